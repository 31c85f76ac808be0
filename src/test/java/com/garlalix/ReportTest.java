package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.BBPSReport;
import com.garlalix.Fragment.CommissionTransfer;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.Commissionreport;
import com.garlalix.Fragment.Complain;
import com.garlalix.Fragment.FundRequestHistory;
import com.garlalix.Fragment.RechargeHistory;
import com.garlalix.Fragment.Transaction;
import com.garlalix.Fragment.ViewAllFundRequsetandTransfer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

import backend.State;

/** Each report reads back what the app's earlier jobs wrote, sent with those jobs' own requests. */
public class ReportTest extends AppTest {

    private static final String AIRTEL = "&mobile=9987012345&operator=Airtel&circle=Mumbai&recharge_amount=";

    /** A POST of the form (a GET when null), as the app's earlier screens send it; the reply text. */
    private static String post(String url, String form) throws IOException {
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
        return "user_id=" + userId + "&logintoken=" + signIn(userId).token;
    }

    /** The list once it has count rows. */
    private static RecyclerView rows(MainActivity home, int id, int count) {
        RecyclerView list = home.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The receipt dialog once its header holds the profile; taps button, and returns the page the browser opens 3 s later. */
    private static String receipt(MainActivity home, int button) throws IOException {
        Dialog receipt = ShadowDialog.getLatestDialog();
        idleUntil(() -> text(receipt.getWindow().getDecorView(), R.id.name_profile).equals("Asha Retailer"));
        receipt.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString() + "\n" + post(browser.getDataString(), null);
    }

    @Test
    public void rechargeHistoryPagesFiltersFindsByReferenceAndOpensAReceipt() throws Exception {
        String s = session("102");
        for (int i = 1; i <= 5; i++) {
            post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, s + AIRTEL + (100 * i));
        }
        post(Config.DTH_RECHARGE_SUBMIT, s + "&mobile=1012345678&operator=Tata+Play&recharge_amount=299");
        State.Row first = state.ledger.get(0), dth = state.ledger.get(5);

        MainActivity home = show("102", new RechargeHistory());
        RecyclerView list = rows(home, R.id.rv_report_utility, 5);
        assertEquals("Operator: Tata Play", text(row(list, 0), R.id.operater_name));
        assertEquals("Total Amount :\u20B91699.0", text(home.getWindow().getDecorView(), R.id.total_amount));
        home.findViewById(R.id.more_fragment).performClick();
        assertEquals("Transaction Id : " + first.ref, text(row(rows(home, R.id.rv_report_utility, 6), 5), R.id.transection_id));
        assertEquals("Total Amount :\u20B91799.0", text(home.getWindow().getDecorView(), R.id.total_amount));

        home.findViewById(R.id.other_filter).performClick();
        pick(home.findViewById(R.id.spnOperatordth), 2);
        pick(home.findViewById(R.id.spnOperator), 0);
        home.findViewById(R.id.search_btn).performClick();
        View found = row(rows(home, R.id.rv_report_utility, 1), 0);
        assertEquals(" Operator Number : 1012345678", text(found, R.id.recharge_time));
        assertEquals("Total Amount :\u20B9299.0", text(home.getWindow().getDecorView(), R.id.total_amount));
        assertEquals(View.VISIBLE, found.findViewById(R.id.success_view).getVisibility());
        home.findViewById(R.id.off_Filter).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.filter_rechg_layout).getVisibility());

        found.findViewById(R.id.print_view).performClick();
        String page = receipt(home, R.id.final_share_btn);
        assertTrue(page, page.startsWith(Config.BASE_URL + "rechargeInvoicetr/" + dth.id + "\n") && page.contains(dth.ref));

        ((EditText) home.findViewById(R.id.referance_number)).setText(first.ref);
        idleUntil(() -> text(row(rows(home, R.id.rv_report_utility, 1), 0), R.id.transection_id).equals("Transaction Id : " + first.ref));
    }

    @Test
    public void aDateRangeWithoutRechargesListsNothing() throws Exception {
        post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session("102") + AIRTEL + "100");
        MainActivity home = show("102", new RechargeHistory());
        rows(home, R.id.rv_report_utility, 1);
        String yesterday = LocalDate.now().minusDays(1).toString();
        ((EditText) home.findViewById(R.id.from_date)).setText(yesterday);
        ((EditText) home.findViewById(R.id.to_date)).setText(yesterday);
        home.findViewById(R.id.search_btn).performClick();
        rows(home, R.id.rv_report_utility, 0);
    }

    @Test
    public void allTransactionReportListsTheLedgerByDirectionAndType() throws Exception {
        post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session("102") + AIRTEL + "200");
        post(Config.BALANCE_TRANSFER_DOWNLINE, session("101") + "&to_user_id=102&amount=1000&transaction_password=1234&remark=float");

        MainActivity home = show("102", new Transaction());
        View latest = row(rows(home, R.id.rv_alltransaction, 2), 0);
        assertEquals("Service :Fund Transfer", text(latest, R.id.sname));
        assertEquals("Opening Balance :4800.00", text(latest, R.id.before_balance));
        assertEquals("Closing Balance :5800.00", text(latest, R.id.update_balance));

        pick(home.findViewById(R.id.spnType), 1);
        home.findViewById(R.id.search_btn).performClick();
        assertEquals("Type :Debit", text(row(rows(home, R.id.rv_alltransaction, 1), 0), R.id.type));

        pick(home.findViewById(R.id.spnFilter), 4);
        idleUntil(() -> text(home.getWindow().getDecorView(), R.id.total_amount).equals("Total Amount :\u20B91000.00"));
        assertEquals("Type :Credit", text(row(rows(home, R.id.rv_alltransaction, 1), 0), R.id.type));

        // a date search next shows no total of that filter, and an empty range no rows
        drainReplies();
        for (int daysBack = 0; daysBack <= 1; daysBack++) {
            String day = LocalDate.now().minusDays(daysBack).toString();
            ((EditText) home.findViewById(R.id.from_date)).setText(day);
            ((EditText) home.findViewById(R.id.to_date)).setText(day);
            home.findViewById(R.id.search_btn).performClick();
            idleUntil(() -> text(home.getWindow().getDecorView(), R.id.from_date).isEmpty());
            assertEquals("", text(home.getWindow().getDecorView(), R.id.total_amount));
        }
        rows(home, R.id.rv_alltransaction, 0);
    }

    @Test
    public void bbpsReportListsBillsByCategoryWithReceiptAndComplaint() throws Exception {
        String s = session("102");
        post(Config.ELECTRIC_BILL_RECHARGE, s + "&operator=NOVA00000NAT01&canumber=9800000002&respd=&amount=449");
        String bill = new JSONObject(post(Config.ELECTRIC_BILL_FATCH, s + "&operator=DESC00000KAR01&canumber=DEC1001")).getString("res");
        post(Config.ELECTRIC_BILL_RECHARGE, s + "&operator=DESC00000KAR01&canumber=DEC1001&respd=" + bill + "&amount=860.00");
        State.Row nova = state.ledger.get(0);

        MainActivity home = show("102", new BBPSReport());
        rows(home, R.id.rv_bbps, 2);
        pick(home.findViewById(R.id.spnCate), 1);
        home.findViewById(R.id.search_btn).performClick();
        View found = row(rows(home, R.id.rv_bbps, 1), 0);
        assertEquals("Category :Postpaid", text(found, R.id.category));
        assertEquals("Reference ID :" + nova.ref, text(found, R.id.ref_id));

        found.findViewById(R.id.bbps_print_view).performClick();
        String page = receipt(home, R.id.final_print_btn);
        assertTrue(page, page.startsWith(Config.BASE_URL + "bbpsInvoice/" + nova.id + "\n") && page.contains("Karan Mehta"));

        found.findViewById(R.id.bbps_complain_view).performClick();
        assertEquals(Complain.class, current(home).getClass());
        assertEquals(nova.ref, ((EditText) home.findViewById(R.id.ref_id)).getText().toString());
    }

    @Test
    public void commissionReportListsCommissionEarnedAndTransferred() throws Exception {
        String s = session("102");
        post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, s + AIRTEL + "200");
        post(Config.COMMSSION_TRANSFER, s + "&amount=50&trtp=Transfer+To+Wallet&transaction_password=4321");

        MainActivity home = show("102", new Commissionreport());
        RecyclerView list = rows(home, R.id.rv_commission, 2);
        assertEquals("Type :Debit Amount :50.00", text(row(list, 0), R.id.type) + " " + text(row(list, 0), R.id.amount));
        assertEquals("Type :Credit Amount :5.00", text(row(list, 1), R.id.type) + " " + text(row(list, 1), R.id.amount));
        assertTrue(text(row(list, 1), R.id.remark).contains("Airtel 9987012345"));
    }

    @Test
    public void fundRequestReportShowsWhatTheUplineTransferred() throws Exception {
        String s = session("102");
        post(Config.REQUEST_BANK_BALANCE, s + "&bank_id=1&amount=2000&payment_mode=IMPS&ref_no=UTR1&deposit_date=2025-07-01&remark=");
        String upline = "UserId=101&LoginCode=" + signIn("101").token;
        String id = new JSONObject(post(Config.DOWNLINE_FUNDREQUEST_LIST, upline)).getJSONArray("main_array").getJSONObject(0).getString("txnId");
        post(Config.SWITCH_API_UPLINE_REPORT, upline + "&cfId=&cntVal=" + id + "&cfVal=Success");
        post(Config.REQUEST_BANK_BALANCE, session("102") + "&bank_id=2&amount=500&payment_mode=UPI&ref_no=UTR2&deposit_date=2025-07-02&remark=");

        MainActivity home = show("102", new FundRequestHistory());
        RecyclerView amounts = rows(home, R.id.rv_fund_data, 2);
        assertEquals("Request Amount :500.00", text(row(amounts, 0), R.id.user_req_amount));
        assertEquals("Transaction Amount :0.00", text(row(amounts, 0), R.id.user_trn_amount));
        assertEquals("Total Amount :2000.00", text(row(amounts, 0), R.id.total_amount));
        assertEquals("Transaction Amount :2000.00", text(row(amounts, 1), R.id.user_trn_amount));
        assertEquals(View.VISIBLE, row(rows(home, R.id.rv_fund_request, 2), 1).findViewById(R.id.success_view).getVisibility());
    }

    @Test
    public void reportsHubShowsBalancesAndTheReportMenuOfEachUserType() {
        MainActivity home = show("102", new DashBoard());
        shadowOf(home).clickMenuItem(R.id.menu_reports);
        current(home);
        TextView commission = home.findViewById(R.id.planhighlite);
        TextView pending = home.findViewById(R.id.pending_wallet_bal);
        TextView news = home.findViewById(R.id.mywidget);
        idleUntil(() -> commission.getText().length() > 0 && pending.getText().length() > 0 && news.getText().length() > 0);
        assertEquals("Commission Balance:\u20B9150.00", commission.getText().toString());
        assertEquals("\u20B95000.00", text(home.getWindow().getDecorView(), R.id.main_wallet_bal));
        RecyclerView menu = rows(home, R.id.rv_history, 13);
        tapRow(menu, 0);
        assertEquals(RechargeHistory.class, current(home).getClass());

        MainActivity upline = show("101", new DashBoard());
        shadowOf(upline).clickMenuItem(R.id.menu_reports);
        current(upline);
        tapRow(rows(upline, R.id.rv_history, 15), 14);
        assertEquals(ViewAllFundRequsetandTransfer.class, current(upline).getClass());
        shadowOf(upline).clickMenuItem(R.id.menu_reports);
        current(upline);
        upline.findViewById(R.id.go_plan).performClick();
        assertEquals(CommissionTransfer.class, current(upline).getClass());
    }
}
