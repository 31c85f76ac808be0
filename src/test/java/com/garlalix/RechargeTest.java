/*
 * Robolectric tests for prepaid mobile, DTH and Google Play recharges, the recent-success report
 * and the refusal paths, run as user 102 against the backend state. Most tests open a screen with
 * show, fill it with set, then tap recharge and Confirm through rechargeAndConfirm. dialogWith
 * finds each popup by a view id inside it, because several dialogs can be open at once. Results
 * are checked against the ledger row and the main and commission balances, which start at 5000.00
 * and 150.00, and invoice pages are fetched with http.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.DTHRecharge;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.Dthoparatorview;
import com.garlalix.Fragment.Formlist;
import com.garlalix.Fragment.Googleplayrecharge;
import com.garlalix.Fragment.Oparatorgridview;
import com.garlalix.Fragment.RechargeSuccessTransactionRecent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import backend.State;

public class RechargeTest extends AppTest {

    /** The showing dialog that holds view id, newest first. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back and skips any that are closed, since getShownDialogs
        // keeps dismissed dialogs too; returns null when no open dialog holds the id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** A recharge refused for the session (status 401): the progress closes, no result dialog. */
    private void expiredSessionRechargeReleasesProgress(MainActivity home, String number) {
        // Gives user 102 a new token, so the request is sent with the app's earlier token and
        // refused.
        state.newToken(state.user("102"));
        set(home, R.id.txtSearch, number);
        set(home, R.id.amt_text, "100");
        home.findViewById(R.id.recharge_btn).performClick();
        dialogWith(R.id.confirm).findViewById(R.id.confirm).performClick();
        // The progress dialog must be up after Confirm and must close once the refusal comes back.
        assertTrue(progressShowing());
        idleUntil(() -> !progressShowing());
        // Neither the success nor the error dialog may appear for a session refusal.
        assertNull(dialogWith(R.id.retun_msg));
        assertNull(dialogWith(R.id.retun_msg_error));
    }

    /** DTHRecharge as Dthoparatorview opens it for Tata Play. */
    private static DTHRecharge tataPlay() {
        // Fills the same arguments an operator list would: operator id, name and image.
        Bundle operator = new Bundle();
        operator.putString("optID", "TP");
        operator.putString("optRech", "Tata Play");
        operator.putString("optImg", "tataplay.png");
        DTHRecharge dth = new DTHRecharge();
        dth.setArguments(operator);
        return dth;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static RecyclerView loaded(RecyclerView rv) {
        // Waits until the list has an adapter with at least one row.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static void set(MainActivity home, int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /** Recharge button, then Confirm; returns the result dialog (success or failure). */
    private static Dialog rechargeAndConfirm(MainActivity home, int resultId) {
        home.findViewById(R.id.recharge_btn).performClick();
        // The recharge button only opens a confirm dialog; its Confirm button sends the request.
        dialogWith(R.id.confirm).findViewById(R.id.confirm).performClick();
        // resultId picks which outcome to wait for: retun_msg for success, retun_msg_error for
        // failure.
        idleUntil(() -> dialogWith(resultId) != null);
        return dialogWith(resultId);
    }

    /** The page the invoice button opens in the browser, 3 s after the tap. */
    private static String invoiceFrom(MainActivity home, Dialog result, int button) throws IOException {
        result.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent browser = shadowOf(home).getNextStartedActivity();
        // The invoice opens as an ACTION_VIEW intent; its data URL is then loaded directly.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return http(browser.getDataString(), null);
    }

    private static String http(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With a form the connection writes a request body, which HttpURLConnection sends as a
        // POST; without one it is a plain GET.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void mobileRechargeFromOperatorGridWithDetectedOperatorAndPlan() throws IOException {
        MainActivity home = show("102", new Oparatorgridview());
        tapRow(loaded(home.findViewById(R.id.rv_mobileoperator)), 0);
        assertEquals(Formlist.class, current(home).getClass());

        set(home, R.id.txtSearch, "9987012345");
        EditText operator = home.findViewById(R.id.spnOperator);
        // The operator and circle are detected from the number: 9987012345 gives Airtel in Mumbai.
        idleUntil(() -> operator.getText().toString().equals("Airtel"));
        assertEquals("Mumbai", ((EditText) home.findViewById(R.id.spnCircle)).getText().toString());

        home.findViewById(R.id.view_plan).performClick();
        RecyclerView plans = loaded(dialogWith(R.id.rv_subcategory).findViewById(R.id.rv_subcategory));
        // Airtel has no 2G plans: that tab lists none
        TabLayout tabs = dialogWith(R.id.rv_subcategory).findViewById(R.id.tab_cat);
        tabs.getTabAt(2).select();
        // An empty tab leaves the plan list with no adapter at all, so the wait is for null rather
        // than zero rows.
        idleUntil(() -> plans.getAdapter() == null);
        tabs.getTabAt(0).select();
        // Row 1 of the first tab is a 500 plan and fills the amount field.
        tapRow(loaded(plans), 1);
        assertEquals("500", ((EditText) home.findViewById(R.id.amt_text)).getText().toString());

        Dialog result = rechargeAndConfirm(home, R.id.retun_msg);
        State.Row row = state.ledger.get(0);
        assertEquals("Mobile Recharge of Rs 500.00 successful", text(result, R.id.retun_msg));
        assertEquals("Transaction Id :" + row.ref, text(result, R.id.result));
        // 5000.00 - 500.00 = 4500.00.
        assertEquals("Closing Balance :4500.00", text(result, R.id.retun_closeBalance));
        assertEquals("9987012345 Airtel Mumbai", row.number + " " + row.operator + " " + row.extra.get("circle"));
        // The 12.50 commission on 500.00 is credited to the comm wallet: 150.00 + 12.50 = 162.50.
        assertEquals("12.50", row.commission.toPlainString());
        assertEquals("162.50", state.user("102").balance("comm").toPlainString());

        String page = invoiceFrom(home, result, R.id.buttonA4);
        assertTrue(page, page.contains(row.ref) && page.contains("9987012345") && page.contains("Rs 500.00"));
        result.findViewById(R.id.buttonOk).performClick();
        // OK returns to the dashboard under its home tag.
        assertEquals(DashBoard.class, current(home).getClass());
        assertEquals("Home_fragment", current(home).getTag());
    }

    @Test
    public void operatorAndCirclePickersOverrideDetectionAndROfferFillsAmount() {
        MainActivity home = show("102", new Formlist());
        set(home, R.id.txtSearch, "7000012345");
        EditText operator = home.findViewById(R.id.spnOperator);
        // 7000012345 is detected as Jio; the manual pickers below must replace both detected
        // values.
        idleUntil(() -> operator.getText().toString().equals("Jio"));

        home.findViewById(R.id.change_op).performClick();
        tapRow(loaded(dialogWith(R.id.rv_search_op).findViewById(R.id.rv_search_op)), 0);
        home.findViewById(R.id.change_circle).performClick();
        // Row 0 of the operator picker is Airtel and row 5 of the circle picker is Karnataka.
        tapRow(loaded(dialogWith(R.id.rv_search_cl).findViewById(R.id.rv_search_cl)), 5);
        assertEquals("Airtel", operator.getText().toString());
        assertEquals("Karnataka", ((EditText) home.findViewById(R.id.spnCircle)).getText().toString());

        home.findViewById(R.id.offer).performClick();
        tapRow(loaded(dialogWith(R.id.offer_list).findViewById(R.id.offer_list)), 0);
        // The first offer in the list fills the amount with 179.
        assertEquals("179", ((EditText) home.findViewById(R.id.amt_text)).getText().toString());
    }

    @Test
    public void dthRechargeWithSubscriberLookupAndThermalInvoice() throws IOException {
        MainActivity home = show("102", new Dthoparatorview());
        tapRow(loaded(home.findViewById(R.id.rv_dthoperator)), 0);
        assertEquals(DTHRecharge.class, current(home).getClass());

        set(home, R.id.txtSearch, "1012345678");
        // The subscriber lookup opens a dialog with the customer's name and plan; back2 closes it
        // before the recharge.
        home.findViewById(R.id.customer_details).performClick();
        idleUntil(() -> dialogWith(R.id.customer_name) != null);
        Dialog details = dialogWith(R.id.customer_name);
        assertEquals("Meena Sharma Hindi Basic", text(details, R.id.customer_name) + " " + text(details, R.id.plan_name));
        details.findViewById(R.id.back2).performClick();

        set(home, R.id.amt_text, "299");
        Dialog result = rechargeAndConfirm(home, R.id.retun_msg);
        State.Row row = state.ledger.get(0);
        // A 299.00 DTH recharge earns 8.97 commission.
        assertEquals("DTH Recharge Tata Play 1012345678 299.00 8.97",
                row.service + " " + row.operator + " " + row.number + " " + row.amount + " " + row.commission);
        // 5000.00 - 299.00 = 4701.00.
        assertEquals("Closing Balance :4701.00", text(result, R.id.retun_closeBalance));
        String page = invoiceFrom(home, result, R.id.button_tharmal);
        // The thermal invoice is the 58mm layout.
        assertTrue(page, page.contains("58mm") && page.contains("Tata Play") && page.contains(row.ref));
    }

    @Test
    public void googlePlayRechargeListsTheRedeemCode() {
        MainActivity home = show("102", new Googleplayrecharge());
        set(home, R.id.txtSearch, "9876543210");
        set(home, R.id.amt_text, "100");
        // Google Play has no confirm step or result dialog: success is reported by a toast.
        home.findViewById(R.id.recharge_btn).performClick();
        idleUntil(() -> "Google Play Recharge of Rs 100.00 successful".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView report = loaded(home.findViewById(R.id.rv_google_report));
        idleUntil(() -> report.findViewHolderForAdapterPosition(0) != null);
        TextView code = report.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.apiOprid);
        State.Row row = state.ledger.get(0);
        assertEquals("Redeem code :" + row.extra.get("apiOprID"), code.getText().toString());
        // The redeem code is the row's 16-character apiOprID, shown after "Redeem code :".
        assertEquals(16, row.extra.get("apiOprID").length());
        assertEquals("4900.00", state.user("102").balance("main").toPlainString());
    }

    @Test
    public void recentSuccessfulRechargesWithinTheDatesShowCommission() throws IOException {
        State.User u = signIn("102");
        String session = "user_id=102&logintoken=" + u.token;
        // Two recharges are posted straight to the server endpoints, so both exist before the
        // report screen opens.
        http(Config.MOBILE_PREPAID_RECHARGE_SUBMIT, session + "&recharge_amount=200&mobile=9987012345&operator=Airtel&circle=Mumbai");
        http(Config.DTH_RECHARGE_SUBMIT, session + "&recharge_amount=400&mobile=02512345678&operator=Dish+TV");

        MainActivity home = show("102", new RechargeSuccessTransactionRecent());
        LocalDate today = LocalDate.now();
        // Joins year, month and day with hyphens, unpadded, as the report's date fields receive
        // them.
        String day = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
        set(home, R.id.from_date, day);
        set(home, R.id.to_date, day);
        home.findViewById(R.id.search_btn).performClick();
        RecyclerView list = loaded(home.findViewById(R.id.rv_success_transaction));
        assertEquals(2, list.getAdapter().getItemCount());
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView profit = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profit);
        // The first row shows its commission as ₹14.00.
        assertEquals("\u20B914.00", profit.getText().toString());

        LocalDate before = today.minusDays(1);
        set(home, R.id.to_date, before.getYear() + "-" + before.getMonthValue() + "-" + before.getDayOfMonth());
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void rechargeAboveTheBalanceIsRefusedAndMovesNothing() {
        MainActivity home = show("102", new Formlist());
        set(home, R.id.txtSearch, "9987012345");
        EditText operator = home.findViewById(R.id.spnOperator);
        idleUntil(() -> operator.getText().toString().equals("Airtel"));
        set(home, R.id.amt_text, "5000.01");

        Dialog result = rechargeAndConfirm(home, R.id.retun_msg_error);
        assertEquals("Insufficient balance", text(result, R.id.retun_msg_error));
        // The closing balance stays at 5000.00, and the comm wallet is unchanged below.
        assertEquals("Closing Balance :5000.00", text(result, R.id.retun_closeBalance));
        assertTrue(state.ledger.isEmpty());
        assertEquals("150.00", state.user("102").balance("comm").toPlainString());
    }

    @Test
    public void shortNumberIsCheckedOnScreenAndEmptyAmountByTheServer() {
        MainActivity home = show("102", new Formlist());
        set(home, R.id.txtSearch, "998701234");
        set(home, R.id.amt_text, "100");
        home.findViewById(R.id.recharge_btn).performClick();
        // A 9-digit number is refused on the screen, and no confirm dialog opens.
        assertEquals("Not Less Than 10 Digits", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.confirm));

        home = show("102", tataPlay());
        set(home, R.id.txtSearch, "1012345678");
        Dialog result = rechargeAndConfirm(home, R.id.retun_msg_error);
        assertEquals("Invalid amount", text(result, R.id.retun_msg_error));
        assertTrue(state.ledger.isEmpty());
    }

    @Test
    public void unknownSubscriberAndExpiredSessionReleaseTheProgressDialog() {
        MainActivity home = show("102", tataPlay());

        set(home, R.id.txtSearch, "1099999999");
        // An unknown subscriber: the progress dialog must open and then close without a details
        // dialog.
        home.findViewById(R.id.customer_details).performClick();
        assertTrue(progressShowing());
        idleUntil(() -> !progressShowing());
        assertNull(dialogWith(R.id.customer_name));

        expiredSessionRechargeReleasesProgress(home, "1012345678");
        // The expired-session check runs on both the DTH and the mobile recharge screens.
        expiredSessionRechargeReleasesProgress(show("102", new Formlist()), "9987012345");
        assertTrue(state.ledger.isEmpty());
    }
}
