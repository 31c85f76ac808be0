/*
 * Robolectric tests drive the wallet screens end to end: adding money through a payment gateway,
 * UPI apps or a UPI web page, moving money between wallets and from commission, paying out to a
 * saved bank with an OTP, and sending or requesting funds between an upline and its downline. Each
 * test opens a fragment for a user through show, types into views and clicks them by id. It then
 * waits on the main looper until the screen shows the expected text, and checks the backend state:
 * balances, top-up orders and ledger entries. Dialogs are found as the latest one Robolectric
 * recorded. Private fields of the screens are read by reflection where a test needs their timer or
 * payee.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.CashFreePaymentGateWay;
import com.garlalix.Fragment.CommissionTransfer;
import com.garlalix.Fragment.DownlineFundTranferReport;
import com.garlalix.Fragment.FundRequestHistory;
import com.garlalix.Fragment.FundTransferDownline;
import com.garlalix.Fragment.InterMidietPayment;
import com.garlalix.Fragment.PaymentUPIWebview;
import com.garlalix.Fragment.SettlementPayout;
import com.garlalix.Fragment.UPIWEBVIEW;
import com.garlalix.Fragment.UplineFundDataReport;
import com.garlalix.Fragment.Upitransfer;
import com.garlalix.Fragment.UpiTransferOtherSection;
import com.garlalix.Fragment.UpitransferHistoryFrame;
import com.garlalix.Fragment.ViewAllFundRequsetandTransfer;
import com.garlalix.Fragment.WalletToWalletTransfer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Timer;
import java.util.TimerTask;

import backend.UpiApp;
import backend.WalletRoutes;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class WalletTest extends AppTest {

    /**
     * Casts to TextView, so it also reads EditText fields, because EditText extends TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText runs any TextWatcher on the field, so the screen reacts as it would to typing.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * The decor view holds the whole window, so ids inside the shown fragment or a dialog can be
     * found from it.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Waits until the most recent dialog is both of the asked type and showing, so a dialog that
     * has already closed, or one of another kind, is never returned.
     */
    private static Dialog nextDialog(Class<? extends Dialog> type) {
        idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm button of the SweetAlert shown next; returns its title, or its text when it has none. */
    private static String confirmSweet() {
        Dialog d = nextDialog(SweetAlertDialog.class);
        String title = text(d.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text);
        String content = text(d.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text);
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return title.isEmpty() ? content : title;
    }

    /** Taps a button of the AlertDialog shown next; returns its message. */
    private static String answerAlert(int button) {
        AlertDialog d = (AlertDialog) nextDialog(AlertDialog.class);
        String message = text(d.getWindow().getDecorView(), android.R.id.message);
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private static void waitForText(View root, int id, String expected) {
        idleUntil(() -> expected.equals(text(root, id)));
    }

    /**
     * Reads the balance from the backend state, not from the screen, so it checks what was stored.
     */
    private BigDecimal balance(String user, String wallet) {
        return state.user(user).balance(wallet);
    }

    /**
     * Waits until exactly one top-up order exists and returns it. If the count stays at any other
     * number the wait does not return, so callers must create exactly one order.
     */
    private WalletRoutes.TopUp onlyOrder() {
        WalletRoutes.Data wallet = state.area(WalletRoutes.Data.class);
        idleUntil(() -> wallet.orders.size() == 1);
        return wallet.orders.values().iterator().next();
    }

    // ---- adding money ----

    @Test
    public void chooserOpensGatewayWhoseOrderStaysUnpaid() {
        // The user is 102, whose main wallet starts at 5000.00. Submitting only creates an order:
        // the balance stays 5000.00 and the ledger stays empty until the order is paid.
        MainActivity home = show("102", new InterMidietPayment());
        home.findViewById(R.id.paytm_icon).performClick();
        assertEquals(CashFreePaymentGateWay.class, current(home).getClass());
        waitForText(root(home), R.id.wallet_balance, "Wallet Balance :5000.00");

        type(root(home), R.id.amount, "500");
        home.findViewById(R.id.btn_submit).performClick();
        WalletRoutes.TopUp order = onlyOrder();
        assertEquals("Cashfree", order.route);
        assertEquals(new BigDecimal("500.00"), order.amount);
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_view_time_req).getVisibility());
        assertEquals(new BigDecimal("5000.00"), balance("102", "main"));
        assertTrue(state.ledger.isEmpty());
    }

    @Test
    public void gatewayAmountTakesNoMoreDigitsThanItCanRead() {
        // Eleven nines are typed but the order holds 999999999.00, so the field keeps only nine
        // digits.
        MainActivity home = show("102", new CashFreePaymentGateWay());
        type(root(home), R.id.amount, "99999999999");
        home.findViewById(R.id.btn_submit).performClick();
        assertEquals(new BigDecimal("999999999.00"), onlyOrder().amount);
    }

    @Test
    public void gatewayPaymentAfterNewPaymentIsAnOrderOfItsOwn() throws Exception {
        // After btn_refresh a second submit must make a new order. The first order, looked up by
        // its id, still holds 500.00, so the 700 payment did not overwrite it.
        MainActivity home = show("102", new CashFreePaymentGateWay());
        type(root(home), R.id.amount, "500");
        home.findViewById(R.id.btn_submit).performClick();
        WalletRoutes.TopUp first = onlyOrder();
        home.findViewById(R.id.btn_refresh).performClick();
        type(root(home), R.id.amount, "700");
        home.findViewById(R.id.btn_submit).performClick();
        // Lets the second submit's reply arrive before the orders are counted.
        drainReplies();

        WalletRoutes.Data wallet = state.area(WalletRoutes.Data.class);
        assertEquals(2, wallet.orders.size());
        assertEquals(new BigDecimal("500.00"), wallet.orders.get(first.id).amount);
    }

    /**
     * Reads the private timerObj field. Each call reads it afresh, so after the view is rebuilt it
     * returns the new timer.
     */
    private static Timer gatewayTimer(CashFreePaymentGateWay screen) throws ReflectiveOperationException {
        java.lang.reflect.Field timer = CashFreePaymentGateWay.class.getDeclaredField("timerObj");
        timer.setAccessible(true);
        return (Timer) timer.get(screen);
    }

    /**
     * A cancelled Timer throws IllegalStateException on schedule. A live one takes the no-op task
     * and is then cancelled, so this probe ends any timer it finds running and can only be used as
     * a final check.
     */
    private static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60_000);
            timer.cancel();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Test
    public void gatewayTimerStopsWithItsViewAndRunsAgainWhenShownAgain() throws Exception {
        MainActivity home = show("102", new CashFreePaymentGateWay());
        CashFreePaymentGateWay screen = (CashFreePaymentGateWay) current(home);
        Timer first = gatewayTimer(screen);
        // Replacing the screen on the back stack destroys its view, and the timer read before must
        // then be cancelled.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new InterMidietPayment())
                .addToBackStack(null).commit();
        current(home);
        assertTrue(cancelled(first));

        // Popping back shows the same fragment instance with a new view. Its balance loads again,
        // and the timer now in the field is a live one.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(screen, current(home));
        waitForText(root(home), R.id.wallet_balance, "Wallet Balance :5000.00");
        assertFalse(cancelled(gatewayTimer(screen)));
    }

    /** Upitransfer from the chooser, amount typed, a UPI app picked: the pay intent it starts. */
    private ShadowActivity.IntentForResult payByUpiApp(MainActivity home, String amount) {
        // Opens the UPI screen from the chooser; the wallet balance and the payee ids load in
        // separate replies, so both are awaited.
        home.findViewById(R.id.instant_click).performClick();
        Upitransfer screen = (Upitransfer) current(home);
        waitForText(root(home), R.id.wallet_balance, "Wallet Balance :5000.00");
        idleUntil(() -> !payee(screen).isEmpty()); // the UPI ids arrive in their own reply
        type(root(home), R.id.amount, amount);
        home.findViewById(R.id.btn_submit).performClick();
        // The app-choice dialog is the latest plain Dialog. Clicking the bhim button starts the
        // pay intent for a result.
        nextDialog(Dialog.class).findViewById(R.id.bhim).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(home).getNextStartedActivityForResult();
        // The intent names the picked app's package and carries the typed amount unchanged in the
        // am parameter.
        assertEquals("in.org.npci.upiapp", pay.intent.getComponent().getPackageName());
        assertEquals(amount, pay.intent.getData().getQueryParameter("am"));
        return pay;
    }

    /**
     * Reads the private BhimVPA field. A reflection failure becomes an AssertionError so that it
     * fails the test.
     */
    private static String payee(Upitransfer screen) {
        try {
            java.lang.reflect.Field bhim = Upitransfer.class.getDeclaredField("BhimVPA");
            bhim.setAccessible(true);
            return (String) bhim.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unpaidUpiTopUpShowsFailureAndLeavesBalance() {
        MainActivity home = show("102", new InterMidietPayment());
        ShadowActivity.IntentForResult pay = payByUpiApp(home, "250");
        // The payee in the pa parameter is the collect id the screen loaded.
        assertEquals("garlalix.collect@upi", pay.intent.getData().getQueryParameter("pa"));
        assertFalse(onlyOrder().paid);

        shadowOf(home).receiveResult(pay.intent, Activity.RESULT_OK, UpiApp.answer(pay.intent));
        idleUntil(() -> "UPI Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("5000.00"), balance("102", "main"));
        assertEquals("Wallet Balance :5000.00", text(root(home), R.id.wallet_balance));
    }

    @Test
    public void paidUpiTopUpCreditsWalletAndRefreshesBalance() {
        MainActivity home = show("102", new InterMidietPayment());
        ShadowActivity.IntentForResult pay = payByUpiApp(home, "250");
        onlyOrder().paid = true;

        shadowOf(home).receiveResult(pay.intent, Activity.RESULT_OK, UpiApp.answer(pay.intent, true));
        assertEquals("Payment successful, Rs.250.00 added to your wallet", confirmSweet());
        waitForText(root(home), R.id.wallet_balance, "Wallet Balance :5250.00");
        // The first ledger entry records the app used as its mode and keeps the app's status in
        // its remark.
        assertEquals("BHIM", state.ledger.get(0).extra.get("mode"));
        assertTrue(state.ledger.get(0).extra.get("remark").contains("Status=SUCCESS"));
    }

    @Test
    public void upiAppPayCarriesItsOrderAsReference() {
        MainActivity home = show("102", new InterMidietPayment());
        home.findViewById(R.id.instant_click).performClick();
        Upitransfer screen = (Upitransfer) current(home);
        idleUntil(() -> !payee(screen).isEmpty());
        type(root(home), R.id.amount, "250");
        home.findViewById(R.id.btn_submit).performClick();
        nextDialog(Dialog.class).findViewById(R.id.gpay).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(onlyOrder().id, pay.intent.getData().getQueryParameter("tr"));
    }

    @Test
    public void upiTopUpAmountsTakeNoMoreDigitsThanTheyCanRead() {
        for (Fragment screen : new Fragment[] {new Upitransfer(), new UpitransferHistoryFrame(), new UpiTransferOtherSection()}) {
            MainActivity home = show("102", screen);
            type(root(home), R.id.amount, "99999999999");
            home.findViewById(R.id.btn_submit).performClick();
            nextDialog(Dialog.class).findViewById(R.id.gpay).performClick();
            assertEquals("999999999", shadowOf(home).getNextStartedActivityForResult().intent.getData().getQueryParameter("am"));
        }
    }

    @Test
    public void upiPageTopUpOpensTheServerPageOfItsOrder() {
        MainActivity home = show("102", new PaymentUPIWebview());
        type(root(home), R.id.amount, "100");
        home.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> current(home) instanceof UPIWEBVIEW);

        WebView page = home.findViewById(R.id.upi_web);
        WalletRoutes.TopUp order = onlyOrder();
        assertEquals(backend.base + "Api1/upiPay/" + order.id, shadowOf(page).getLastLoadedUrl());
        assertEquals(new BigDecimal("100.00"), order.amount);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "upi://pay?pa=garlalix.collect@upi&am=100.00");
        assertEquals("upi", shadowOf(home).getNextStartedActivity().getData().getScheme());
        assertEquals(new BigDecimal("5000.00"), balance("102", "main"));
    }

    // ---- wallet and commission transfers ----

    @Test
    public void walletTransferPreviewsChargeAndMovesAepsToMain() {
        // The charge check for 1000 gives a final amount of 1005.25.
        MainActivity home = show("102", new WalletToWalletTransfer());
        waitForText(root(home), R.id.main_wallet_bal, "\u20B95000.00");
        type(root(home), R.id.transfer_amount, "1000");
        home.findViewById(R.id.charge_check).performClick();
        waitForText(root(home), R.id.final_amt, "Final Amount :1005.25");
        // a new amount drops those figures and has its own charge checked
        type(root(home), R.id.transfer_amount, "500");
        assertEquals(View.GONE, home.findViewById(R.id.charge_layer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.charge_check).getVisibility());
        home.findViewById(R.id.charge_check).performClick();
        // For 500 the final amount is 502.63, including a TDS of 0.13.
        waitForText(root(home), R.id.final_amt, "Final Amount :502.63");
        assertEquals("TDS :0.13", text(root(home), R.id.tds));

        type(root(home), R.id.transaction_password, "4321");
        home.findViewById(R.id.recharge_btn).performClick();
        assertTrue(confirmSweet().startsWith("Transaction successful"));
        // Main rises by the typed 500 to 5500.00. The aeps wallet drops by the final amount,
        // 1000.00 minus 502.63, to 497.37.
        waitForText(root(home), R.id.main_wallet_bal, "\u20B95500.00");
        waitForText(root(home), R.id.aeps_wallet_bal, "\u20B9497.37");
    }

    @Test
    public void walletTransferRefusesWrongPasswordAndAmountAboveBalance() {
        // The first try uses 100, within the 1000.00 aeps balance, so the refusal comes from the
        // password alone.
        MainActivity home = show("102", new WalletToWalletTransfer());
        type(root(home), R.id.transfer_amount, "100");
        type(root(home), R.id.transaction_password, "1111");
        home.findViewById(R.id.recharge_btn).performClick();
        assertEquals("Invalid transaction password", confirmSweet());

        // With the right password, 1000 is refused because it exceeds what the aeps balance of
        // 1000.00 can cover. Neither try changes the balance or writes to the ledger.
        type(root(home), R.id.transfer_amount, "1000");
        type(root(home), R.id.transaction_password, "4321");
        home.findViewById(R.id.recharge_btn).performClick();
        assertEquals("Insufficient balance", confirmSweet());
        assertEquals(new BigDecimal("1000.00"), balance("102", "aeps"));
        assertTrue(state.ledger.isEmpty());
    }

    @Test
    public void commissionTransferMovesCommissionToAepsWallet() {
        MainActivity home = show("102", new CommissionTransfer());
        waitForText(root(home), R.id.commissionwall, "Commission Balance:\u20B9150.00");
        ((Spinner) home.findViewById(R.id.spnType)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(root(home), R.id.com_amount, "100");
        type(root(home), R.id.com_trn_password, "4321");
        home.findViewById(R.id.submit_btn).performClick();

        // The amount moves: commission goes from 150.00 to 50.00, and the aeps wallet goes from
        // 1000.00 to 1100.00.
        assertEquals("Rs.100.00 commission transferred", answerAlert(AlertDialog.BUTTON_POSITIVE));
        waitForText(root(home), R.id.commissionwall, "Commission Balance:\u20B950.00");
        waitForText(root(home), R.id.aeps_wallet_bal, "\u20B91100.00");
    }

    // ---- payout to a saved bank ----

    @Test
    public void payoutToSavedBankAsksOtpAndListsThePayout() throws Exception {
        // User 101 first saves a bank. The list then has one row, whose fund_apply button opens
        // the payout dialog.
        MainActivity home = show("101", new SettlementPayout());
        type(root(home), R.id.bank, "HDFC Bank");
        type(root(home), R.id.account_no, "123456789012");
        type(root(home), R.id.ifsc, "HDFC0000001");
        type(root(home), R.id.holder_name, "Ravi Kumar");
        home.findViewById(R.id.add_bank).performClick();
        RecyclerView banks = home.findViewById(R.id.rv_bank);
        idleUntil(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() == 1);
        idleUntil(() -> banks.findViewHolderForAdapterPosition(0) != null);
        banks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fund_apply).performClick();

        View dialog = nextDialog(Dialog.class).getWindow().getDecorView();
        ((Spinner) dialog.findViewById(R.id.mode_name)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        type(dialog, R.id.b_amount_num, "1000");
        dialog.findViewById(R.id.charge_check).performClick();
        // A 1000 payout has a final amount of 1010.50 once charges are added.
        waitForText(dialog, R.id.final_amt, "Final Amount :1010.50");
        type(dialog, R.id.transaction_password, "1234");
        // Even after pending replies settle, typing the password alone does not open the OTP
        // section; only confirm_btn does.
        drainReplies();
        assertEquals(View.GONE, dialog.findViewById(R.id.otp_lay).getVisibility());
        dialog.findViewById(R.id.confm_btn).performClick();
        idleUntil(() -> dialog.findViewById(R.id.otp_lay).getVisibility() == View.VISIBLE);

        // The OTP is the one the backend state issued to user 101 for a payout.
        type(dialog, R.id.otp_send, state.otp("payout", "101"));
        dialog.findViewById(R.id.confm_final_btn).performClick();
        answerAlert(AlertDialog.BUTTON_POSITIVE);
        // The closing figure is what remains after the final amount of 1010.50 is taken.
        assertTrue(confirmSweet().endsWith("Rs.3989.50"));
        assertEquals("IMPS", state.ledger.get(0).extra.get("mode"));
        RecyclerView payouts = home.findViewById(R.id.rv_payout);
        idleUntil(() -> payouts.getAdapter() != null && payouts.getAdapter().getItemCount() == 1);
        idleUntil(() -> payouts.findViewHolderForAdapterPosition(0) != null);
        // The payout row shows the settled 1000.00, not the 1010.50 charged.
        assertEquals("Settlement Amount :1000.00", text(payouts.findViewHolderForAdapterPosition(0).itemView, R.id.settled_amount));
    }

    // ---- funds with the downline ----

    @Test
    public void fundTransferToDownlineMovesBalanceAndShowsInReport() {
        // The spinner lists user 101's one downline. A transfer of 1000 takes main from 25000.00
        // to 24000.00. The spinner entry then shows the downline at 6000.00.
        MainActivity home = show("101", new FundTransferDownline());
        Spinner users = home.findViewById(R.id.spnUser);
        idleUntil(() -> users.getCount() == 1);
        type(root(home), R.id.amount, "1000");
        type(root(home), R.id.transaction_password, "1234");
        home.findViewById(R.id.transfer_btn).performClick();
        assertTrue(confirmSweet().startsWith("Rs.1000.00 transferred to Asha Retailer"));
        waitForText(root(home), R.id.main_wallet_bal, "\u20B924000.00");
        idleUntil(() -> String.valueOf(users.getItemAtPosition(0)).endsWith("\u20B96000.00"));

        home.findViewById(R.id.view_report).performClick();
        assertEquals(DownlineFundTranferReport.class, current(home).getClass());
        RecyclerView report = home.findViewById(R.id.rv_funddownline);
        idleUntil(() -> report.getAdapter() != null && report.getAdapter().getItemCount() == 1);
        // The report total is printed with one decimal place, unlike the other amounts.
        assertEquals("Total Amount :\u20B91000.0", text(root(home), R.id.total_amount));
        // a name that matches no one, then a date search with the box cleared: every user again
        type(root(home), R.id.search_for_user_name_mobile, "Nobody");
        home.findViewById(R.id.search_btn_filter).performClick();
        idleUntil(() -> report.getAdapter().getItemCount() == 0);
        // The date search brings the row back even though the name box still holds the unmatched
        // name, so that button does not apply the name filter.
        type(root(home), R.id.from_date, LocalDate.now().toString());
        type(root(home), R.id.to_date, LocalDate.now().toString());
        home.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> report.getAdapter().getItemCount() == 1);

        // A fresh screen for the same user lists the transfer with the downline's closing balance
        // of 6000.00.
        MainActivity upline = show("101", new ViewAllFundRequsetandTransfer());
        RecyclerView transfers = upline.findViewById(R.id.rv_fund_transfer);
        idleUntil(() -> transfers.getAdapter() != null && transfers.getAdapter().getItemCount() == 1);
        idleUntil(() -> transfers.findViewHolderForAdapterPosition(0) != null);
        View row = transfers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("To User : Asha Retailer", ((TextView) row.findViewById(R.id.to_user)).getText().toString());
        assertEquals("Closing Balance :6000.00", ((TextView) row.findViewById(R.id.rcv_updated_bal)).getText().toString());
    }

    /** The retailer's requests, through FundRequestHistory: a deposit into the first company bank, then one to the upline. */
    private MainActivity askForFunds() {
        // User 102 sees two company banks. The first one is selected by default for the deposit
        // request.
        MainActivity home = show("102", new FundRequestHistory());
        Spinner banks = home.findViewById(R.id.spnBank);
        idleUntil(() -> banks.getCount() == 2);
        type(root(home), R.id.amount, "2000");
        type(root(home), R.id.ref_no, "UTR778899");
        home.findViewById(R.id.request_btn).performClick();
        idleUntil(() -> "Request sent to Ravi Distributor".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so that the second wait must see a new toast. Otherwise the first
        // request's toast would satisfy it.
        ShadowToast.reset();
        type(root(home), R.id.amount, "300");
        home.findViewById(R.id.upline_btn).performClick();
        idleUntil(() -> "Request sent to Ravi Distributor".equals(ShadowToast.getTextOfLatestToast()));
        return home;
    }

    @Test
    public void fundRequestsGoToTheUplineAndListAsPending() {
        // Only the deposit request is in this list, shown by its reference number and bank
        // account. The ledger stays empty, so requests alone move no money.
        MainActivity home = askForFunds();
        RecyclerView mine = home.findViewById(R.id.rv_fund_request);
        idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        idleUntil(() -> mine.findViewHolderForAdapterPosition(0) != null);
        View row = mine.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.pending_view).getVisibility());
        assertEquals("TXN NO. :UTR778899", text(row, R.id.txnNo));
        assertEquals("Account Number :30012345678", text(row, R.id.ac_no));
        assertTrue(state.ledger.isEmpty());
    }

    @Test
    public void uplineRemarksAndApprovesDepositRequestMovingItsMoney() {
        askForFunds();
        // User 101 sees the deposit request first.
        MainActivity home = show("101", new ViewAllFundRequsetandTransfer());
        RecyclerView requests = home.findViewById(R.id.rv_fund_request);
        idleUntil(() -> requests.getAdapter() != null && requests.findViewHolderForAdapterPosition(0) != null);
        View row = requests.findViewHolderForAdapterPosition(0).itemView;
        // typed into the field as it shows: the remark saved is what was typed
        ((EditText) row.findViewById(R.id.uplineRemarks)).append("paid in SBI");
        row.findViewById(R.id.remark_btn).performClick();
        // Saving the remark toasts success, and the rebound row must then show the typed remark.
        idleUntil(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> requests.findViewHolderForAdapterPosition(0) != null
                && "paid in SBI".equals(text(requests.findViewHolderForAdapterPosition(0).itemView, R.id.uplineRemarks)));
        // This reset keeps the earlier success toast from satisfying the approval wait.
        ShadowToast.reset();

        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stus_btn).performClick();
        View dialog = nextDialog(AlertDialog.class).getWindow().getDecorView();
        ((Spinner) dialog.findViewById(R.id.spnOperatorPackage)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.sub_btn).performClick();
        idleUntil(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> requests.findViewHolderForAdapterPosition(0) != null
                && requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.success_view).getVisibility() == View.VISIBLE);
        // The 2000 deposit moves from 101's main wallet, down to 23000.00, to 102's, up to
        // 7000.00.
        assertEquals(new BigDecimal("23000.00"), balance("101", "main"));
        assertEquals(new BigDecimal("7000.00"), balance("102", "main"));
    }

    @Test
    public void uplineApprovesRequestOnUplineFundReportMovingItsMoney() {
        askForFunds();
        // This report lists the 300 request made with upline_btn. Its action buttons show while it
        // is pending.
        MainActivity home = show("101", new UplineFundDataReport());
        RecyclerView requests = home.findViewById(R.id.rv_upline_fund);
        idleUntil(() -> requests.getAdapter() != null && requests.findViewHolderForAdapterPosition(0) != null);
        View row = requests.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.action_lay).getVisibility());
        row.findViewById(R.id.approved).performClick();
        AlertDialog ask = (AlertDialog) nextDialog(AlertDialog.class);
        // The positive button confirms the approval, and the SweetAlert then reports it.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Request approved", confirmSweet());
        idleUntil(() -> requests.findViewHolderForAdapterPosition(0) != null
                && "Approved".equals(text(requests.findViewHolderForAdapterPosition(0).itemView, R.id.confrmattion_name)));
        // Once approved, the row reads Approved and hides its actions.
        assertEquals(View.GONE, requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_lay).getVisibility());
        // The 300 moves: 101 goes to 24700.00 and 102 to 5300.00.
        assertEquals(new BigDecimal("24700.00"), balance("101", "main"));
        assertEquals(new BigDecimal("5300.00"), balance("102", "main"));
    }
}
