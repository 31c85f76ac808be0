package com.garlalix;

import static com.garlalix.TransferTest.confirmSweet;
import static com.garlalix.TransferTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Adpter.AepsSettementReportAdapter;
import com.garlalix.Adpter.MiniStatementReportAdapter;
import com.garlalix.Fragment.AepsReport;
import com.garlalix.Fragment.CashDepositReport;
import com.garlalix.Fragment.DMRExpressReport;
import com.garlalix.Fragment.DMTRefundPending;
import com.garlalix.Fragment.DMTRefundSuccess;
import com.garlalix.Fragment.MPOSReport;
import com.garlalix.Fragment.NewDMTReport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.RdService;
import backend.State;

/** The money-transfer and AEPS reports, each reading back rows that the app's earlier jobs wrote. */
public class Report2Test extends AppTest {

    static final String REMITTER = "9800000001";

    /** A form POST to the backend as the app's screens send it, signed in as 102; the JSON answer. */
    private JSONObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("user_id=102&logintoken=" + state.user("102").token);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Object root, int id) {
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : root instanceof View ? ((View) root).findViewById(id)
                : ((MainActivity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static RecyclerView list(MainActivity home, int id, int rows) {
        RecyclerView rv = home.findViewById(id);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the receipt buttons' 3-second "Downloading" delay pass. */
    private static void afterDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private BigDecimal balance() {
        return state.user("102").balance("main");
    }

    /** A DMT 2 transfer as DMRFragment2 sends it: the OTP step, then the transfer with the remitter's OTP. Its reference. */
    private String dmt2(String beneId, String amount) throws Exception {
        String[] form = {"mobile", REMITTER, "bene_id", beneId, "txntype", "2", "txnbank", "1", "amount", amount, "transaction_password", "4321"};
        call("Api1/doDmttransaction2_otp", form);
        String[] withOtp = java.util.Arrays.copyOf(form, form.length + 2);
        withOtp[form.length] = "otp";
        withOtp[form.length + 1] = state.otp("transfer-DMT2", REMITTER);
        return call("Api1/doDmttransaction2", withOtp).getString("ref_id");
    }

    /** A DMT 2 transfer to an account the bank doesn't hold, which the status check finds returned. */
    private String returned(String amount) throws Exception {
        String bene = call("Api1/saveDmtbeneficiary2", "re_mobile", REMITTER, "benename", "RAJU NAIK", "mobile", REMITTER,
                "bankid", "1", "accno", "30099999999", "ifsc_code", "SBIN0000001").getString("bene_id");
        String ref = dmt2(bene, amount);
        assertTrue(call("Api2/checkDmtstatus", "ref_id", ref).getString("message").contains("Failed"));
        return ref;
    }

    @Test
    public void expressReportListsTodaysTransferWithTotalAndReceipt() throws Exception {
        signIn("102");
        dmt2("601", "1000");
        MainActivity home = show("102", new DMRExpressReport());
        View row = row(list(home, R.id.rv_dmrreport, 1), 0);
        assertEquals("Total Amount :\u20B91000.00", text(home, R.id.total_amount));
        assertEquals("Transfer Name :MEENA KUMARI", text(row, R.id.transaction_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.success_view).getVisibility());

        row.findViewById(R.id.dmt_print_view).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("Closing Balance :\u20B93990.00", text(receipt, R.id.close_amount));
        idleUntil(() -> text(receipt, R.id.name_profile).equals("Agent Name :Asha Retailer"));
    }

    @Test
    public void moneyTransferReportChecksAReturnedKTransferAndRefundsIt() throws Exception {
        signIn("102");
        String bene = call("Api2/SaveBeneficiary", "mobile", REMITTER, "benename", "RAJU NAIK", "bankid", "2",
                "accno", "50199999999", "ifsc_code", "HDFC0000001", "otp", "").getString("bene_id");
        String[] form = {"mobile", REMITTER, "bene_id", bene, "txntype", "2", "amount", "500", "transaction_password", "4321"};
        call("Api2/doDmtTransaction3_otp", form);
        String[] withOtp = java.util.Arrays.copyOf(form, form.length + 2);
        withOtp[form.length] = "otp";
        withOtp[form.length + 1] = state.otp("transfer-K", REMITTER);
        assertEquals("Rs.500.00 to RAJU NAIK is pending at the bank", call("Api2/doDmtTransaction3", withOtp).getString("message"));
        assertEquals(new BigDecimal("4490.00"), balance());

        MainActivity home = show("102", new NewDMTReport());
        RecyclerView rv = list(home, R.id.rv_dmrreport, 1);
        View pending = row(rv, 0);
        assertEquals("Status:Pending", text(pending, R.id.status));
        assertEquals("Transfer Type :K Transfer", text(pending, R.id.apitype));
        assertEquals(View.GONE, pending.findViewById(R.id.dmr_refund_view).getVisibility());
        assertTrue(confirmSweet(() -> pending.findViewById(R.id.dmr_status).performClick()).contains("Failed"));
        // the report reloads on the row's broadcast: the refund is now due
        idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null
                && text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.status).equals("Status:Failed"));
        View failed = row(rv, 0);
        assertEquals(View.GONE, failed.findViewById(R.id.dmr_status).getVisibility());

        Dialog refund = opens(Dialog.class, () -> failed.findViewById(R.id.dmr_refund_view).performClick());
        assertEquals(12, text(refund, R.id.otp_text).length());
        ((EditText) refund.findViewById(R.id.trnpass_text)).setText("4321");
        assertEquals("Rs.510.00 refunded to your wallet", confirmSweet(() -> refund.findViewById(R.id.recharge_btn).performClick()));
        assertEquals(new BigDecimal("5000.00"), balance());

        failed.findViewById(R.id.dmr_print_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.final_print_btn).performClick();
        String receipt = page(shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(receipt, receipt.contains("RAJU NAIK") && receipt.contains("K Transfer 1") && receipt.contains("Failed"));
    }

    @Test
    public void pendingRefundNeedsTheRemittersOtpThenListsAsRefunded() throws Exception {
        signIn("102");
        String ref = returned("700");
        assertEquals(new BigDecimal("4290.00"), balance());
        MainActivity home = show("102", new DMTRefundPending());
        View row = row(list(home, R.id.rv_dmrreport, 1), 0);
        assertEquals("Transaction ID:" + ref, text(row, R.id.transaction_id));

        Dialog refund = opens(Dialog.class, () -> row.findViewById(R.id.dmr_refund_view).performClick());
        assertEquals("OTP sent to the remitter's mobile " + REMITTER, ShadowToast.getTextOfLatestToast());
        String otp = state.otp("refund " + ref, REMITTER);
        ((EditText) refund.findViewById(R.id.otp_text)).setText(otp.equals("000000") ? "111111" : "000000");
        ((EditText) refund.findViewById(R.id.trnpass_text)).setText("4321");
        refund.findViewById(R.id.recharge_btn).performClick();
        idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("4290.00"), balance());

        ((EditText) refund.findViewById(R.id.otp_text)).setText(otp);
        refund.findViewById(R.id.recharge_btn).performClick();
        idleUntil(() -> "Rs.710.00 refunded to your wallet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("5000.00"), balance());
        // the dialog closes and the list reloads without the refunded row
        assertFalse(refund.isShowing());
        list(home, R.id.rv_dmrreport, 0);

        home.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DMTRefundSuccess(), "Mobile_post_fragment").commitNow();
        View refunded = row(list(home, R.id.rv_dmrreport, 1), 0);
        assertEquals("Transaction ID:" + ref, text(refunded, R.id.transaction_id));
        assertEquals(View.GONE, refunded.findViewById(R.id.dmr_refund_view).getVisibility());
    }

    /** An AEPS request as the AEPS screen sends it, with a captured fingerprint. */
    private JSONObject aeps(String path, String... more) throws Exception {
        String pid = RdService.capture("<PidOptions><Opts fCount=\"1\" fType=\"2\" env=\"P\"/></PidOptions>", true);
        String[] form = {"mobile", REMITTER, "aadhar", "234567890123", "bank", "607094", "bankid", "2", "pid", pid,
                "device", "MANTRA", "latitude", "18.5204", "longitude", "73.8567"};
        String[] all = java.util.Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        return call(path, all);
    }

    @Test
    public void cashDepositReportSearchesAndOpensTheWithdrawalReceipt() throws Exception {
        signIn("102");
        String id = aeps("Api1/Aepswithdrawal", "amount", "500").getString("id");
        MainActivity home = show("102", new CashDepositReport());
        RecyclerView rv = list(home, R.id.rv_aeps_list, 1);
        RecyclerView.Adapter<?> first = rv.getAdapter();
        ((EditText) home.findViewById(R.id.referance_number)).setText("TXN" + id);
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> rv.getAdapter() != first && rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("Type :Withdrawal", text(row, R.id.type));
        assertEquals("AMOUNT :\u20B9500.00", text(row, R.id.amount));

        row.findViewById(R.id.aeps_print_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.final_print_btn).performClick();
        afterDelay();
        String receipt = shadowOf(home).getNextStartedActivity().getDataString();
        assertEquals(Config.BASE_URL + "aepsInvoice/" + id, receipt);
        assertTrue(page(receipt).contains("Withdrawal receipt"));
    }

    @Test
    public void aepsReportShowsTransactionsMiniStatementsAndSettlements() throws Exception {
        signIn("102");
        aeps("Api1/miniStatement");
        call("Api1/payoutTrnasaction1", "trtp", "Transfer To Wallet", "amount", "200", "finalamt", "201.05", "transaction_password", "4321");
        MainActivity home = show("102", new AepsReport());
        RecyclerView rv = list(home, R.id.rv_aeps_report, 1);
        assertEquals("Type :Mini Statement", text(row(rv, 0), R.id.type));

        Spinner kind = home.findViewById(R.id.report_type);
        kind.setSelection(1);
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> rv.getAdapter() instanceof MiniStatementReportAdapter && rv.getAdapter().getItemCount() == 1);
        assertEquals("Aadhar Number :XXXXXXXX0123", text(row(rv, 0), R.id.aadhar_no));

        kind.setSelection(2);
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> rv.getAdapter() instanceof AepsSettementReportAdapter && rv.getAdapter().getItemCount() == 1);
        View settled = row(rv, 0);
        assertEquals("SETTLEMENT TYPE :Settle to Wallet", text(settled, R.id.settlementType));
        assertEquals(View.GONE, settled.findViewById(R.id.bank_name).getVisibility());
        assertEquals(View.VISIBLE, settled.findViewById(R.id.success_view).getVisibility());
    }

    /** No job of the app writes micro-ATM rows (it has no card-device flow): the test writes one as that flow would. */
    @Test
    public void microAtmReportListsCardTransactionsWithReceiptPage() throws Exception {
        State.User u = signIn("102");
        State.Row atm = state.move(u, "aeps", "CR", "Micro ATM", "State Bank of India", "XXXXXXXXXXXX4321",
                new BigDecimal("1500"), BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        atm.extra.put("type", "Cash Withdrawal");
        MainActivity home = show("102", new MPOSReport());
        View row = row(list(home, R.id.rv_microatm, 1), 0);
        assertEquals("Card Number :XXXXXXXXXXXX4321", text(row, R.id.cardnm));
        assertEquals("Txn Type :Cash Withdrawal", text(row, R.id.txnType));

        row.findViewById(R.id.print_view).performClick();
        afterDelay();
        String receipt = shadowOf(home).getNextStartedActivity().getDataString();
        assertEquals(Config.BASE_URL2 + "microatm/" + atm.ref, receipt);
        assertTrue(page(receipt).contains("1500.00"));
    }
}
