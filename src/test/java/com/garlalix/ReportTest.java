/*
 * Seeds the backend through the same HTTP endpoints the app's screens call, either through post
 * with a session string or through call as user 102. It then opens each report fragment in a
 * MainActivity and waits on its RecyclerView for an exact row count before reading row text.
 * Receipts are checked by tapping a print or share button, letting the main looper run past the
 * delay, and reading or fetching the URL of the browser intent that starts. Several tests also
 * check user 102's wallet in state: each transfer shown lowers it by the amount plus 10, and each
 * refund restores it. Two tests swap a report address or renew a token to reach the error paths.
 */
package com.garlalix;

import static com.garlalix.TransferTest.confirmSweet;
import static com.garlalix.TransferTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Adpter.AepsSettementReportAdapter;
import com.garlalix.Adpter.MiniStatementReportAdapter;
import com.garlalix.Fragment.AepsReport;
import com.garlalix.Fragment.BBPSReport;
import com.garlalix.Fragment.CashDepositReport;
import com.garlalix.Fragment.CommissionTransfer;
import com.garlalix.Fragment.DMRExpressReport;
import com.garlalix.Fragment.DMTRefundPending;
import com.garlalix.Fragment.DMTRefundSuccess;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.Commissionreport;
import com.garlalix.Fragment.Complain;
import com.garlalix.Fragment.FundRequestHistory;
import com.garlalix.Fragment.MPOSReport;
import com.garlalix.Fragment.NewDMTReport;
import com.garlalix.Fragment.RechargeHistory;
import com.garlalix.Fragment.Transaction;
import com.garlalix.Fragment.ViewAllFundRequsetandTransfer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

import backend.RdService;
import backend.State;

/**
 * Each report reads back what the app's earlier jobs wrote, sent with those jobs' own requests: the recharge,
 * ledger, BBPS, commission and fund-request reports, then the money-transfer and AEPS reports.
 */
public class ReportTest extends AppTest {

    /**
     * Query-string tail shared by the prepaid recharges; callers append the amount.
     */
    private static final String AIRTEL = "&mobile=9987012345&operator=Airtel&circle=Mumbai&recharge_amount=";
    /**
     * The remitter mobile that every transfer and AEPS request below uses, and the key for their
     * OTPs in state.
     */
    static final String REMITTER = "9800000001";

    /** A POST of the form (a GET when null), as the app's earlier screens send it; the reply text. */
    private static String post(String url, String form) throws IOException {
        // Setting doOutput makes the request a POST; with form null it stays a GET. The whole
        // reply is read and decoded as UTF-8, and HttpURLConnection throws an IOException on an
        // error status, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private String session(String userId) {
        // Each call signs in again, so the string carries the token from that sign-in.
        return "user_id=" + userId + "&logintoken=" + signIn(userId).token;
    }

    /** The list once it has count rows. */
    private static RecyclerView rows(MainActivity home, int id, int count) {
        RecyclerView list = home.findViewById(id);
        // The wait needs an exact count, so rows with 0 waits for a list emptied by a search.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object root, int id) {
        // Dialogs, views and the home activity each have their own findViewById, and any other
        // root fails the cast.
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : root instanceof View ? ((View) root).findViewById(id)
                : ((MainActivity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The receipt dialog once its header holds the profile; taps button, and returns the page the browser opens 3 s later. */
    private static String receipt(MainActivity home, int button) throws IOException {
        Dialog receipt = ShadowDialog.getLatestDialog();
        // The header's name arrives with a later reply, and the wait ensures the receipt is filled
        // before the tap.
        idleUntil(() -> text(receipt.getWindow().getDecorView(), R.id.name_profile).equals("Asha Retailer"));
        receipt.findViewById(button).performClick();
        // The button starts the browser only after a three-second delay on the main looper, and
        // idling that long releases the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // URL and page are joined by a newline, so callers check the URL with startsWith(url +
        // "\n") and the page with contains.
        return browser.getDataString() + "\n" + post(browser.getDataString(), null);
    }

    @Test
    public void rechargeHistoryPagesFiltersFindsByReferenceAndOpensAReceipt() throws Exception {
        String session = session("102");
        // Five prepaid recharges of 100 to 500, then a DTH recharge of 299. The ledger holds them
        // oldest first, so index 0 is the 100 recharge and index 5 the DTH one.
        for (int i = 1; i <= 5; i++) {
            post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session + AIRTEL + (100 * i));
        }
        post(Config.DTH_RECHARGE_SUBMIT, session + "&mobile=1012345678&operator=Tata+Play&recharge_amount=299");
        State.Row first = state.ledger.get(0), dth = state.ledger.get(5);

        MainActivity home = show("102", new RechargeHistory());
        // The first page shows five rows, newest first: the 299 DTH plus 500, 400, 300 and 200,
        // totalling 1699.
        RecyclerView list = rows(home, R.id.rv_report_utility, 5);
        assertEquals("Operator: Tata Play", text(row(list, 0), R.id.operater_name));
        assertEquals("Total Amount :\u20B91699.0", text(home.getWindow().getDecorView(), R.id.total_amount));
        home.findViewById(R.id.more_fragment).performClick();
        // The next page adds the oldest row, the 100 recharge, as position 5, and the total rises
        // to 1799.
        assertEquals("Transaction Id : " + first.ref, text(row(rows(home, R.id.rv_report_utility, 6), 5), R.id.transection_id));
        assertEquals("Total Amount :\u20B91799.0", text(home.getWindow().getDecorView(), R.id.total_amount));

        home.findViewById(R.id.other_filter).performClick();
        // DTH operator position 2 with mobile operator position 0 narrows the list to the single
        // DTH recharge.
        pick(home.findViewById(R.id.spnOperatordth), 2);
        pick(home.findViewById(R.id.spnOperator), 0);
        home.findViewById(R.id.search_btn).performClick();
        View found = row(rows(home, R.id.rv_report_utility, 1), 0);
        // The leading space is part of the label.
        assertEquals(" Operator Number : 1012345678", text(found, R.id.recharge_time));
        assertEquals("Total Amount :\u20B9299.0", text(home.getWindow().getDecorView(), R.id.total_amount));
        assertEquals(View.VISIBLE, found.findViewById(R.id.success_view).getVisibility());
        home.findViewById(R.id.off_Filter).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.filter_rechg_layout).getVisibility());

        // The row's print button opens the receipt. Its share button starts the browser on the
        // invoice for that ledger row's ID, whose page must carry the row's reference.
        found.findViewById(R.id.print_view).performClick();
        String page = receipt(home, R.id.final_share_btn);
        assertTrue(page, page.startsWith(Config.BASE_URL + "rechargeInvoicetr/" + dth.id + "\n") && page.contains(dth.ref));

        ((EditText) home.findViewById(R.id.referance_number)).setText(first.ref);
        // Typing a reference filters without the search button, so the wait polls until the one
        // row shown is the first recharge.
        idleUntil(() -> text(row(rows(home, R.id.rv_report_utility, 1), 0), R.id.transection_id).equals("Transaction Id : " + first.ref));
    }

    @Test
    public void aDateRangeWithoutRechargesListsNothing() throws Exception {
        // One recharge today gives the unfiltered list a row, so an empty result after the search
        // comes from the date range alone.
        post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session("102") + AIRTEL + "100");
        MainActivity home = show("102", new RechargeHistory());
        rows(home, R.id.rv_report_utility, 1);
        // Yesterday holds no recharge, as the one above is dated today.
        String yesterday = LocalDate.now().minusDays(1).toString();
        ((EditText) home.findViewById(R.id.from_date)).setText(yesterday);
        ((EditText) home.findViewById(R.id.to_date)).setText(yesterday);
        home.findViewById(R.id.search_btn).performClick();
        rows(home, R.id.rv_report_utility, 0);
    }

    @Test
    public void theSourceFilterHoldsThroughTheNextPage() throws Exception {
        // Six recharges give the list a second page to fetch.
        for (int i = 1; i <= 6; i++) {
            post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session("102") + AIRTEL + (100 * i));
        }
        MainActivity home = show("102", new RechargeHistory());
        rows(home, R.id.rv_report_utility, 5);
        // Source position 1 matches none of these recharges, so the search empties the list.
        pick(home.findViewById(R.id.spnsource), 1);
        home.findViewById(R.id.search_btn).performClick();
        rows(home, R.id.rv_report_utility, 0);
        // The next page under that filter must keep it: once the replies are drained, the list is
        // still empty.
        home.findViewById(R.id.more_fragment).performClick();
        drainReplies();
        rows(home, R.id.rv_report_utility, 0);
        // Source position 2 matches them, and the first page again holds five.
        pick(home.findViewById(R.id.spnsource), 2);
        home.findViewById(R.id.search_btn).performClick();
        rows(home, R.id.rv_report_utility, 5);
    }

    @Test
    public void allTransactionReportListsTheLedgerByDirectionAndType() throws Exception {
        post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session("102") + AIRTEL + "200");
        // A 200 recharge debits user 102, then upline 101 sends it 1000, giving two ledger rows.
        post(Config.BALANCE_TRANSFER_DOWNLINE, session("101") + "&to_user_id=102&amount=1000&transaction_password=1234&remark=float");

        MainActivity home = show("102", new Transaction());
        View latest = row(rows(home, R.id.rv_alltransaction, 2), 0);
        assertEquals("Service :Fund Transfer", text(latest, R.id.sname));
        // 4800 is left after the 200 recharge, and the 1000 from 101 makes 5800.
        assertEquals("Opening Balance :4800.00", text(latest, R.id.before_balance));
        assertEquals("Closing Balance :5800.00", text(latest, R.id.update_balance));

        // Type position 1 keeps only the debit.
        pick(home.findViewById(R.id.spnType), 1);
        home.findViewById(R.id.search_btn).performClick();
        assertEquals("Type :Debit", text(row(rows(home, R.id.rv_alltransaction, 1), 0), R.id.type));

        // Filter position 4 keeps the credit and totals its 1000. It applies as soon as it is
        // picked, without the search button.
        pick(home.findViewById(R.id.spnFilter), 4);
        idleUntil(() -> text(home.getWindow().getDecorView(), R.id.total_amount).equals("Total Amount :\u20B91000.00"));
        assertEquals("Type :Credit", text(row(rows(home, R.id.rv_alltransaction, 1), 0), R.id.type));

        // a date search next shows no total of that filter, and an empty range no rows
        drainReplies();
        // The loop runs for today, then yesterday. Each search clears the date fields when done,
        // which is what the wait watches for.
        for (int daysBack = 0; daysBack <= 1; daysBack++) {
            String day = LocalDate.now().minusDays(daysBack).toString();
            ((EditText) home.findViewById(R.id.from_date)).setText(day);
            ((EditText) home.findViewById(R.id.to_date)).setText(day);
            home.findViewById(R.id.search_btn).performClick();
            idleUntil(() -> text(home.getWindow().getDecorView(), R.id.from_date).isEmpty());
            assertEquals("", text(home.getWindow().getDecorView(), R.id.total_amount));
        }
        // After yesterday's search the list is empty.
        rows(home, R.id.rv_alltransaction, 0);
    }

    @Test
    public void aTypeFilterAnsweredAfterLeavingAllTransactionsIsDropped() throws Exception {
        MainActivity home = show("102", new Transaction());
        // Earlier replies are delivered first, so the only reply still pending is the one the pick
        // triggers.
        drainReplies();
        synchronized (state) { // the backend answers only once the screen has gone
            pick(home.findViewById(R.id.spnFilter), 4);
            // Removing the fragment while the lock is held means it is gone before its reply
            // arrives.
            home.getSupportFragmentManager().beginTransaction().remove(current(home)).commitNow();
        }
        // Delivering the late reply must raise nothing; the test asserts nothing beyond that.
        drainReplies();
    }

    @Test
    public void bbpsReportListsBillsByCategoryWithReceiptAndComplaint() throws Exception {
        String session = session("102");
        // The first bill is paid without a fetch, so respd is empty.
        post(Config.ELECTRIC_BILL_RECHARGE, session + "&operator=NOVA00000NAT01&canumber=9800000002&respd=&amount=449");
        // The second bill is fetched first, and the fetched res goes back as respd on payment.
        String bill = new JSONObject(post(Config.ELECTRIC_BILL_FATCH, session + "&operator=DESC00000KAR01&canumber=DEC1001")).getString("res");
        post(Config.ELECTRIC_BILL_RECHARGE, session + "&operator=DESC00000KAR01&canumber=DEC1001&respd=" + bill + "&amount=860.00");
        // Ledger row 0 is the first bill, the one the category filter keeps.
        State.Row nova = state.ledger.get(0);

        MainActivity home = show("102", new BBPSReport());
        rows(home, R.id.rv_bbps, 2);
        // Category position 1 keeps the postpaid bill.
        pick(home.findViewById(R.id.spnCate), 1);
        home.findViewById(R.id.search_btn).performClick();
        View found = row(rows(home, R.id.rv_bbps, 1), 0);
        assertEquals("Category :Postpaid", text(found, R.id.category));
        assertEquals("Reference ID :" + nova.ref, text(found, R.id.ref_id));

        found.findViewById(R.id.bbps_print_view).performClick();
        String page = receipt(home, R.id.final_print_btn);
        // The invoice path uses the ledger row ID, and the page body is also checked for a name.
        assertTrue(page, page.startsWith(Config.BASE_URL + "bbpsInvoice/" + nova.id + "\n") && page.contains("Karan Mehta"));

        // The complaint button replaces the report with the Complain fragment, filled with the
        // row's reference.
        found.findViewById(R.id.bbps_complain_view).performClick();
        assertEquals(Complain.class, current(home).getClass());
        assertEquals(nova.ref, ((EditText) home.findViewById(R.id.ref_id)).getText().toString());
    }

    @Test
    public void bbpsSearchThatFailsEmptiesTheListAndSaysSo() throws Exception {
        post(Config.ELECTRIC_BILL_RECHARGE, session("102") + "&operator=NOVA00000NAT01&canumber=9800000002&respd=&amount=449");
        MainActivity home = show("102", new BBPSReport());
        rows(home, R.id.rv_bbps, 1);
        pick(home.findViewById(R.id.spnCate), 1);
        // The real address is kept, so the finally block restores it even when an assertion fails
        // and later tests are unaffected.
        String report = Config.BBPS_REPORT;
        Config.BBPS_REPORT = "http://127.0.0.1:1/billPaymentReport/"; // nothing listens there: the search gets no answer
        try {
            home.findViewById(R.id.search_btn).performClick();
            rows(home, R.id.rv_bbps, 0);
            assertEquals("Could not load report", ShadowToast.getTextOfLatestToast());
        } finally {
            Config.BBPS_REPORT = report;
        }
        // With the address restored, the same search lists the bill again.
        home.findViewById(R.id.search_btn).performClick();
        rows(home, R.id.rv_bbps, 1);
        // Clearing toasts means the wait below can only match a new one.
        ShadowToast.reset();
        state.newToken(state.user("102")); // signed in again elsewhere: the server refuses this session
        home.findViewById(R.id.search_btn).performClick();
        rows(home, R.id.rv_bbps, 0);
        idleUntil(() -> "Could not load report".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commissionReportListsCommissionEarnedAndTransferred() throws Exception {
        String session = session("102");
        // The 200 recharge earns 5.00 commission, then 50 moves from commission to the wallet.
        post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session + AIRTEL + "200");
        post(Config.COMMSSION_TRANSFER, session + "&amount=50&trtp=Transfer+To+Wallet&transaction_password=4321");

        MainActivity home = show("102", new Commissionreport());
        RecyclerView list = rows(home, R.id.rv_commission, 2);
        // Newest first: the 50 transfer as a debit, then the 5.00 credit, whose remark names the
        // recharge.
        assertEquals("Type :Debit Amount :50.00", text(row(list, 0), R.id.type) + " " + text(row(list, 0), R.id.amount));
        assertEquals("Type :Credit Amount :5.00", text(row(list, 1), R.id.type) + " " + text(row(list, 1), R.id.amount));
        assertTrue(text(row(list, 1), R.id.remark).contains("Airtel 9987012345"));
    }

    @Test
    public void fundRequestReportShowsWhatTheUplineTransferred() throws Exception {
        String session = session("102");
        // User 102 asks for 2000, and the upline marks the first request in its downline list as
        // Success. Then 102 asks for 500, which stays unanswered.
        post(Config.REQUEST_BANK_BALANCE, session + "&bank_id=1&amount=2000&payment_mode=IMPS&ref_no=UTR1&deposit_date=2025-07-01&remark=");
        // The upline endpoints take UserId and LoginCode as field names instead of user_id and
        // logintoken.
        String upline = "UserId=101&LoginCode=" + signIn("101").token;
        String id = new JSONObject(post(Config.DOWNLINE_FUNDREQUEST_LIST, upline)).getJSONArray("main_array").getJSONObject(0).getString("txnId");
        post(Config.SWITCH_API_UPLINE_REPORT, upline + "&cfId=&cntVal=" + id + "&cfVal=Success");
        post(Config.REQUEST_BANK_BALANCE, session("102") + "&bank_id=2&amount=500&payment_mode=UPI&ref_no=UTR2&deposit_date=2025-07-02&remark=");

        MainActivity home = show("102", new FundRequestHistory());
        RecyclerView amounts = rows(home, R.id.rv_fund_data, 2);
        // Row 0 is the newer 500 request, not yet transferred; row 1 is the 2000 one, transferred
        // in full.
        assertEquals("Request Amount :500.00", text(row(amounts, 0), R.id.user_req_amount));
        assertEquals("Transaction Amount :0.00", text(row(amounts, 0), R.id.user_trn_amount));
        assertEquals("Total Amount :2000.00", text(row(amounts, 0), R.id.total_amount));
        assertEquals("Transaction Amount :2000.00", text(row(amounts, 1), R.id.user_trn_amount));
        // In the request list, the approved request's row shows the success mark.
        assertEquals(View.VISIBLE, row(rows(home, R.id.rv_fund_request, 2), 1).findViewById(R.id.success_view).getVisibility());
    }

    @Test
    public void reportsHubShowsBalancesAndTheReportMenuOfEachUserType() {
        MainActivity home = show("102", new DashBoard());
        // The reports menu item opens the hub, whose balance and news views fill from replies;
        // hence the wait on all three.
        shadowOf(home).clickMenuItem(R.id.menu_reports);
        current(home);
        TextView commission = home.findViewById(R.id.planhighlite);
        TextView pending = home.findViewById(R.id.pending_wallet_bal);
        TextView news = home.findViewById(R.id.mywidget);
        idleUntil(() -> commission.getText().length() > 0 && pending.getText().length() > 0 && news.getText().length() > 0);
        assertEquals("Commission Balance:\u20B9150.00", commission.getText().toString());
        assertEquals("\u20B95000.00", text(home.getWindow().getDecorView(), R.id.main_wallet_bal));
        // User 102 sees 13 report entries, and the first opens the recharge history.
        RecyclerView menu = rows(home, R.id.rv_history, 13);
        tapRow(menu, 0);
        assertEquals(RechargeHistory.class, current(home).getClass());

        MainActivity upline = show("101", new DashBoard());
        shadowOf(upline).clickMenuItem(R.id.menu_reports);
        current(upline);
        // Upline 101 sees 15, and the last, position 14, opens the fund-request and transfer view.
        tapRow(rows(upline, R.id.rv_history, 15), 14);
        assertEquals(ViewAllFundRequsetandTransfer.class, current(upline).getClass());
        // The hub is opened again because the tap replaced it.
        shadowOf(upline).clickMenuItem(R.id.menu_reports);
        current(upline);
        upline.findViewById(R.id.go_plan).performClick();
        assertEquals(CommissionTransfer.class, current(upline).getClass());
    }

    /** A form POST to the backend as the app's screens send it, signed in as 102; the JSON answer. */
    private JSONObject call(String path, String... kv) throws Exception {
        // The token is read from state, so a test must sign 102 in first, as each caller here
        // does.
        StringBuilder body = new StringBuilder("user_id=102&logintoken=" + state.user("102").token);
        // Arguments alternate name and value. Values are URL-encoded and names are not, and an odd
        // count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The reply must be a JSON object, or JSONObject's constructor throws.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the receipt buttons' 3-second "Downloading" delay pass. */
    private static void afterDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private BigDecimal balance() {
        // Reads user 102's main wallet from state rather than from the screen.
        return state.user("102").balance("main");
    }

    /** A DMT 2 transfer as DMRFragment2 sends it: the OTP step, then the transfer with the remitter's OTP. Its reference. */
    private String dmt2(String beneId, String amount) throws Exception {
        // The same form goes to both steps, with the fields the app sends.
        String[] form = {"mobile", REMITTER, "bene_id", beneId, "txntype", "2", "txnbank", "1", "amount", amount, "transaction_password", "4321"};
        call("Api1/doDmttransaction2_otp", form);
        // copyOf pads the form with two nulls, which are filled with the otp name and the code
        // issued to this remitter.
        String[] withOtp = java.util.Arrays.copyOf(form, form.length + 2);
        withOtp[form.length] = "otp";
        withOtp[form.length + 1] = state.otp("transfer-DMT2", REMITTER);
        // The ref_id of the second reply is how the reports identify the transfer.
        return call("Api1/doDmttransaction2", withOtp).getString("ref_id");
    }

    /** A DMT 2 transfer to an account the bank doesn't hold, which the status check finds returned. */
    private String returned(String amount) throws Exception {
        // A new beneficiary is saved for the remitter, and its bene_id receives the transfer.
        String bene = call("Api1/saveDmtbeneficiary2", "re_mobile", REMITTER, "benename", "RAJU NAIK", "mobile", REMITTER,
                "bankid", "1", "accno", "30099999999", "ifsc_code", "SBIN0000001").getString("bene_id");
        String ref = dmt2(bene, amount);
        // The status check must already report the transfer as failed, so it is due a refund.
        assertTrue(call("Api2/checkDmtstatus", "ref_id", ref).getString("message").contains("Failed"));
        return ref;
    }

    @Test
    public void expressReportListsTodaysTransferWithTotalAndReceipt() throws Exception {
        signIn("102");
        // Beneficiary 601 is expected to exist for the remitter. The 1000 transfer takes 1010 from
        // 5000, so the receipt's closing balance reads 3990.
        dmt2("601", "1000");
        MainActivity home = show("102", new DMRExpressReport());
        View row = row(rows(home, R.id.rv_dmrreport, 1), 0);
        // The total sits on the activity, so text takes its MainActivity branch.
        assertEquals("Total Amount :\u20B91000.00", text(home, R.id.total_amount));
        assertEquals("Transfer Name :MEENA KUMARI", text(row, R.id.transaction_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.success_view).getVisibility());

        row.findViewById(R.id.dmt_print_view).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        // The closing balance is shown at once, while the header's name waits for a reply below.
        assertEquals("Closing Balance :\u20B93990.00", text(receipt, R.id.close_amount));
        idleUntil(() -> text(receipt, R.id.name_profile).equals("Agent Name :Asha Retailer"));
    }

    @Test
    public void moneyTransferReportChecksAReturnedKTransferAndRefundsIt() throws Exception {
        signIn("102");
        // This route saves the beneficiary through Api2 with an empty otp and transfers through
        // doDmtTransaction3, whose code state keys as transfer-K.
        String bene = call("Api2/SaveBeneficiary", "mobile", REMITTER, "benename", "RAJU NAIK", "bankid", "2",
                "accno", "50199999999", "ifsc_code", "HDFC0000001", "otp", "").getString("bene_id");
        String[] form = {"mobile", REMITTER, "bene_id", bene, "txntype", "2", "amount", "500", "transaction_password", "4321"};
        call("Api2/doDmtTransaction3_otp", form);
        String[] withOtp = java.util.Arrays.copyOf(form, form.length + 2);
        withOtp[form.length] = "otp";
        withOtp[form.length + 1] = state.otp("transfer-K", REMITTER);
        // The bank leaves the transfer pending, yet 510 is already debited: 5000 less 510 is 4490.
        assertEquals("Rs.500.00 to RAJU NAIK is pending at the bank", call("Api2/doDmtTransaction3", withOtp).getString("message"));
        assertEquals(new BigDecimal("4490.00"), balance());

        MainActivity home = show("102", new NewDMTReport());
        RecyclerView rv = rows(home, R.id.rv_dmrreport, 1);
        View pending = row(rv, 0);
        assertEquals("Status:Pending", text(pending, R.id.status));
        assertEquals("Transfer Type :K Transfer", text(pending, R.id.apitype));
        // A pending row offers a status check but no refund.
        assertEquals(View.GONE, pending.findViewById(R.id.dmr_refund_view).getVisibility());
        // The status dialog's text must report the failure.
        assertTrue(confirmSweet(() -> pending.findViewById(R.id.dmr_status).performClick()).contains("Failed"));
        // the report reloads on the row's broadcast: the refund is now due
        idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null
                && text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.status).equals("Status:Failed"));
        View failed = row(rv, 0);
        // Once the row is failed, its status button is hidden.
        assertEquals(View.GONE, failed.findViewById(R.id.dmr_status).getVisibility());

        Dialog refund = opens(Dialog.class, () -> failed.findViewById(R.id.dmr_refund_view).performClick());
        // The OTP field already holds a twelve-character value, so only the transaction password
        // is typed.
        assertEquals(12, text(refund, R.id.otp_text).length());
        ((EditText) refund.findViewById(R.id.trnpass_text)).setText("4321");
        // The refund returns the full 510, bringing the balance back to 5000.
        assertEquals("Rs.510.00 refunded to your wallet", confirmSweet(() -> refund.findViewById(R.id.recharge_btn).performClick()));
        assertEquals(new BigDecimal("5000.00"), balance());

        failed.findViewById(R.id.dmr_print_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.final_print_btn).performClick();
        // The receipt page is fetched from the browser intent's URL and must name the beneficiary,
        // the transfer type and the failure.
        String receipt = page(shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(receipt, receipt.contains("RAJU NAIK") && receipt.contains("K Transfer 1") && receipt.contains("Failed"));
    }

    @Test
    public void pendingRefundNeedsTheRemittersOtpThenListsAsRefunded() throws Exception {
        signIn("102");
        // The 700 transfer that came back leaves 4290, as 710 was debited.
        String ref = returned("700");
        assertEquals(new BigDecimal("4290.00"), balance());
        MainActivity home = show("102", new DMTRefundPending());
        View row = row(rows(home, R.id.rv_dmrreport, 1), 0);
        assertEquals("Transaction ID:" + ref, text(row, R.id.transaction_id));

        Dialog refund = opens(Dialog.class, () -> row.findViewById(R.id.dmr_refund_view).performClick());
        // Opening the refund dialog sends an OTP to the remitter, which state keys by the transfer
        // reference.
        assertEquals("OTP sent to the remitter's mobile " + REMITTER, ShadowToast.getTextOfLatestToast());
        String otp = state.otp("refund " + ref, REMITTER);
        ((EditText) refund.findViewById(R.id.otp_text)).setText(otp.equals("000000") ? "111111" : "000000");
        ((EditText) refund.findViewById(R.id.trnpass_text)).setText("4321");
        // A code other than the one sent is refused, and the balance stays at 4290.
        refund.findViewById(R.id.recharge_btn).performClick();
        idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("4290.00"), balance());

        ((EditText) refund.findViewById(R.id.otp_text)).setText(otp);
        // The right code refunds 710 and restores 5000.
        refund.findViewById(R.id.recharge_btn).performClick();
        idleUntil(() -> "Rs.710.00 refunded to your wallet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("5000.00"), balance());
        // the dialog closes and the list reloads without the refunded row
        assertFalse(refund.isShowing());
        rows(home, R.id.rv_dmrreport, 0);

        // Swapping in the refund-success fragment, in the same container and under the same tag,
        // shows the refunded transfer there, with no refund button.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DMTRefundSuccess(), "Mobile_post_fragment").commitNow();
        View refunded = row(rows(home, R.id.rv_dmrreport, 1), 0);
        assertEquals("Transaction ID:" + ref, text(refunded, R.id.transaction_id));
        assertEquals(View.GONE, refunded.findViewById(R.id.dmr_refund_view).getVisibility());
    }

    /** An AEPS request as the AEPS screen sends it, with a captured fingerprint. */
    private JSONObject aeps(String path, String... more) throws Exception {
        // The PID block comes from RdService.capture with these options and goes into the form as
        // the app sends it.
        String pid = RdService.capture("<PidOptions><Opts fCount=\"1\" fType=\"2\" env=\"P\"/></PidOptions>", true);
        String[] form = {"mobile", REMITTER, "aadhar", "234567890123", "bank", "607094", "bankid", "2", "pid", pid,
                "device", "MANTRA", "latitude", "18.5204", "longitude", "73.8567"};
        // The caller's extra name-value pairs are appended after the fixed fields.
        String[] all = java.util.Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        return call(path, all);
    }

    @Test
    public void cashDepositReportSearchesAndOpensTheWithdrawalReceipt() throws Exception {
        signIn("102");
        // The withdrawal's id is used both for the report search, prefixed with TXN, and in the
        // receipt URL.
        String id = aeps("Api1/Aepswithdrawal", "amount", "500").getString("id");
        MainActivity home = show("102", new CashDepositReport());
        RecyclerView rv = rows(home, R.id.rv_aeps_list, 1);
        // The first adapter already holds one row, so the wait below must see a new adapter from
        // the search, not just a count of one.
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
        // The receipt URL is the AEPS invoice path with the withdrawal's id.
        assertEquals(Config.BASE_URL + "aepsInvoice/" + id, receipt);
        assertTrue(page(receipt).contains("Withdrawal receipt"));
    }

    @Test
    public void aepsReportShowsTransactionsMiniStatementsAndSettlements() throws Exception {
        signIn("102");
        aeps("Api1/miniStatement");
        // A 200 payout to the wallet follows the mini statement, giving the settlement row read
        // later.
        call("Api1/payoutTrnasaction1", "trtp", "Transfer To Wallet", "amount", "200", "finalamt", "201.05", "transaction_password", "4321");
        MainActivity home = show("102", new AepsReport());
        RecyclerView rv = rows(home, R.id.rv_aeps_report, 1);
        assertEquals("Type :Mini Statement", text(row(rv, 0), R.id.type));

        Spinner kind = home.findViewById(R.id.report_type);
        // setSelection(int) applies at once, and the search then swaps in the mini-statement
        // adapter.
        kind.setSelection(1);
        home.findViewById(R.id.search_btn).performClick();
        // The count is one both before and after the search, so the wait checks the adapter's
        // class.
        idleUntil(() -> rv.getAdapter() instanceof MiniStatementReportAdapter && rv.getAdapter().getItemCount() == 1);
        // Only the last four digits of the Aadhaar number stay readable: 234567890123 shows as
        // XXXXXXXX0123.
        assertEquals("Aadhar Number :XXXXXXXX0123", text(row(rv, 0), R.id.aadhar_no));

        kind.setSelection(2);
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> rv.getAdapter() instanceof AepsSettementReportAdapter && rv.getAdapter().getItemCount() == 1);
        View settled = row(rv, 0);
        assertEquals("SETTLEMENT TYPE :Settle to Wallet", text(settled, R.id.settlementType));
        // A settlement to the wallet shows no bank name.
        assertEquals(View.GONE, settled.findViewById(R.id.bank_name).getVisibility());
        assertEquals(View.VISIBLE, settled.findViewById(R.id.success_view).getVisibility());
    }

    /** No job of the app writes micro-ATM rows (it has no card-device flow): the test writes one as that flow would. */
    @Test
    public void microAtmReportListsCardTransactionsWithReceiptPage() throws Exception {
        State.User u = signIn("102");
        // The row is written straight into state with amount 1500 and status Success.
        State.Row atm = state.move(u, "aeps", "CR", "Micro ATM", "State Bank of India", "XXXXXXXXXXXX4321",
                new BigDecimal("1500"), BigDecimal.ZERO, BigDecimal.ZERO, "Success");
        // The transaction type goes into the row's extra map, where the report reads it.
        atm.extra.put("type", "Cash Withdrawal");
        MainActivity home = show("102", new MPOSReport());
        View row = row(rows(home, R.id.rv_microatm, 1), 0);
        assertEquals("Card Number :XXXXXXXXXXXX4321", text(row, R.id.cardnm));
        assertEquals("Txn Type :Cash Withdrawal", text(row, R.id.txnType));

        row.findViewById(R.id.print_view).performClick();
        afterDelay();
        String receipt = shadowOf(home).getNextStartedActivity().getDataString();
        // Unlike the AEPS receipt, this URL uses BASE_URL2 and the row's reference instead of its
        // ID.
        assertEquals(Config.BASE_URL2 + "microatm/" + atm.ref, receipt);
        // The page must show the amount with two decimals.
        assertTrue(page(receipt).contains("1500.00"));
    }
}
