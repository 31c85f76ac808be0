/*
 * Exercises the money transfer screens under Robolectric against the stubbed backend in the
 * inherited state: remitter lookup and registration, beneficiary lists, charge quotes,
 * OTP-confirmed transfers, result dialogs and receipts. Small helpers find views in the activity,
 * a dialog or a list row, wait for a list to reach a row count, and wait for a newly opened dialog
 * of an exact class. Each flow runs lookup → beneficiary list → transfer dialog → quote → OTP from
 * state.otp → result dialog → receipt, which is fetched from the URL of a view intent. User 102's
 * "main" wallet starts at 5000.00, as the wrong-OTP test shows, and each balance assertion is
 * derived from that figure.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.DMRFragment;
import com.garlalix.Fragment.DMRFragment2;
import com.garlalix.Fragment.DMTUPI;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.DMTUPIMoneyTransfer;
import com.garlalix.Fragment.RegBeneandViewBene;
import com.garlalix.Fragment.RegBeneandViewBene2;
import com.garlalix.Fragment.RegBeneandViewBene3;
import com.garlalix.Fragment.RegBeneandViewBene4;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Money transfer: the entry, DMT 2, K-transfer 1-4 and UPI transfer, against stubs/backend. */
public class TransferTest extends AppTest {

    static final String REMITTER = "9800000001";

    /** A fresh process: no broadcast receivers left behind by the screens of earlier tests. */
    // ---- helpers: the dialog an action opens, typing and tapping in a view tree ----

    /** Runs action and waits for the dialog of exactly this class it opens. */
    static <T extends Dialog> T opens(Class<T> type, Runnable action) {
        // The dialog that was latest before the action is kept, so a dialog that was already open
        // cannot satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // The class is compared with ==, not instanceof. opens(Dialog.class, …) therefore matches
        // only a plain Dialog, never an AlertDialog or SweetAlertDialog, and the type passed must
        // be the exact class the screen builds.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().getClass() == type);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The title of the SweetAlert action opens, after tapping its confirm button. */
    static String confirmSweet(Runnable action) {
        SweetAlertDialog sweet = opens(SweetAlertDialog.class, action);
        // The title is read before the confirm tap, because the tap may change or close the
        // dialog.
        String title = sweet.getTitleText();
        sweet.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return title;
    }

    static String message(AlertDialog alert) {
        // android.R.id.message is the TextView that AlertDialog puts its message in.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * Dispatches on the root's type so one id lookup serves dialogs, row views and the activity.
     * Any other object is cast to MainActivity and fails with ClassCastException.
     */
    private static View find(Object root, int id) {
        return root instanceof Dialog ? ((Dialog) root).findViewById(id)
                : root instanceof View ? ((View) root).findViewById(id) : ((MainActivity) root).findViewById(id);
    }

    private static void type(Object root, int id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    private static void click(Object root, int id) {
        find(root, id).performClick();
    }

    private static RecyclerView list(Object root, int id, int rows) {
        RecyclerView rv = (RecyclerView) find(root, id);
        // Waits for an adapter with exactly this many items. With rows 0 it still needs an
        // adapter, so it cannot confirm a list whose adapter was removed.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // A position can have an item but no view holder until layout has run, so this waits for
        // the holder before returning its view.
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private BigDecimal balance(String user) {
        return state.user(user).balance("main");
    }

    private static String page(Intent browser) throws Exception {
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Reads the page behind the receipt URL as UTF-8, so receipt assertions check the served
        // content, not the intent.
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- entry ----

    @Test
    public void entryOpensEachRouteTheKTransfersWithTheRemitter() {
        // Parallel to screens: buttons[i] must open screens[i]. A fresh DMRFragment is shown on
        // each pass because the click replaces it.
        int[] buttons = {R.id.btn_dmt2, R.id.btn_ktransfer1, R.id.btn_ktransfer2, R.id.btn_ktransfer3, R.id.btn_ktransfer4, R.id.btn_upi};
        Class<?>[] screens = {DMRFragment2.class, RegBeneandViewBene.class, RegBeneandViewBene2.class,
                RegBeneandViewBene3.class, RegBeneandViewBene4.class, DMTUPI.class};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity home = show("102", new DMRFragment());
            type(home, R.id.mobile_number, REMITTER);
            click(home, buttons[i]);
            assertEquals(screens[i], current(home).getClass());
            assertEquals("Mobile_post_fragment", current(home).getTag());
            // Only the K-transfer screens, whose names start with "RegBene", load the remitter's
            // beneficiaries, each with the single seeded row.
            if (screens[i].getSimpleName().startsWith("RegBene")) {
                assertEquals("Account Name:SURESH PATIL",
                        text(row(list(home, R.id.rv_beneficiaryall, 1), 0), R.id.beneficiary_nmae));
            }
        }
    }

    // ---- DMT 2 ----

    /** DMRFragment2 for the seeded remitter: the beneficiary dialog with its one recipient loaded. */
    private Dialog dmt2Beneficiaries(MainActivity home) {
        type(home, R.id.mobile_number, REMITTER);
        // The lookup's welcome title proves the remitter exists. After its confirm, the latest
        // dialog is the beneficiary dialog, which is why it is read from ShadowDialog straight
        // after.
        assertEquals("Welcome Ramesh Kumar", confirmSweet(() -> click(home, R.id.btn_submit)));
        Dialog beneficiaries = ShadowDialog.getLatestDialog();
        list(beneficiaries, R.id.rv_beneficiaryall, 1);
        return beneficiaries;
    }

    /** The transfer dialog for the recipient in that row. */
    private Dialog dmt2Transfer(Dialog beneficiaries, int position) {
        View button = row((RecyclerView) find(beneficiaries, R.id.rv_beneficiaryall), position).findViewById(R.id.buttontransfer);
        return opens(Dialog.class, button::performClick);
    }

    /** ... with amount and password typed and the charge quoted. */
    private Dialog dmt2Quote(Dialog beneficiaries, String amount, String password) {
        Dialog transfer = dmt2Transfer(beneficiaries, 0);
        type(transfer, R.id.b_amount_num, amount);
        type(transfer, R.id.b_remark, password);
        click(transfer, R.id.confm_btn);
        // The quote arrives asynchronously: the total section may show before the total is filled
        // in, so both conditions are waited for.
        idleUntil(() -> find(transfer, R.id.total_section).getVisibility() == View.VISIBLE
                && text(transfer, R.id.dmt_total).length() > 0);
        return transfer;
    }

    @Test
    public void dmt2RegistersANewRemitterWithOtp() {
        MainActivity home = show("102", new DMRFragment2());
        type(home, R.id.mobile_number, "9811111111");
        // An unknown mobile opens the registration form as a plain Dialog rather than a welcome
        // alert.
        Dialog form = opens(Dialog.class, () -> click(home, R.id.btn_submit));
        type(form, R.id.mobile_number_remiter, "9811111111");
        type(form, R.id.first_name_remiter, "Kavita");
        type(form, R.id.last_name_remiter, "Rao");
        type(form, R.id.address_remiter, "3 Lake Road");
        type(form, R.id.pincode_remiter, "411002");
        click(form, R.id.register_btn);
        // Registering swaps the register button for the OTP layer; the OTP is the one the stub
        // issued under "dmt2-remitter" for this mobile.
        idleUntil(() -> find(form, R.id.layer_otp).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(form, R.id.register_btn).getVisibility());

        type(form, R.id.otp_remiter, state.otp("dmt2-remitter", "9811111111"));
        AlertDialog done = opens(AlertDialog.class, () -> click(form, R.id.otp_btn));
        assertEquals("Remitter registered successfully", message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !form.isShowing());

        type(home, R.id.mobile_number, "9811111111");
        // The same lookup now finds the new remitter by the name just registered.
        assertEquals("Welcome Kavita Rao", confirmSweet(() -> click(home, R.id.btn_submit)));
    }

    @Test
    public void dmt2BeneficiariesSearchNameCheckAddAndSync() {
        Dialog beneficiaries = dmt2Beneficiaries(show("102", new DMRFragment2()));
        // The search is typed before the add, to show that the reload after the add ignores it.
        type(beneficiaries, R.id.bene_subject, "meena");

        click(beneficiaries, R.id.skip);
        assertEquals(View.VISIBLE, find(beneficiaries, R.id.add_bene_lay).getVisibility());
        Dialog picker = opens(Dialog.class, () -> click(beneficiaries, R.id.ac_holder_lname));
        // The bank picker lists 6 banks. Row 2 fills both the bank and its IFSC.
        tapRow(list(picker, R.id.rv_search, 6), 2);
        assertFalse(picker.isShowing());
        assertEquals("ICICI Bank", text(beneficiaries, R.id.ac_holder_lname));
        assertEquals("ICIC0000001", text(beneficiaries, R.id.mobile_number_beni));
        type(beneficiaries, R.id.ac_number, "00011122233");

        AlertDialog fee = opens(AlertDialog.class, () -> click(beneficiaries, R.id.verifiyac_btn));
        assertTrue(message(fee).startsWith("Rs.3.00 "));
        assertEquals("Verified: ANITA DESAI", confirmSweet(() -> fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals("ANITA DESAI", text(beneficiaries, R.id.ac_holder_fname));
        // Verifying the account charged the Rs.3.00 fee quoted in the alert: 5000.00 − 3.00 =
        // 4997.00.
        assertEquals(new BigDecimal("4997.00"), balance("102"));

        click(beneficiaries, R.id.btn_submit_add_beni);
        // the add reloads the whole list, and the search typed before it no longer steers the taps
        list(beneficiaries, R.id.rv_beneficiaryall, 2);
        // The new beneficiary is row 1, after the seeded one.
        assertEquals("ANITA DESAI", text(dmt2Transfer(beneficiaries, 1), R.id.b_name));

        AlertDialog synced = opens(AlertDialog.class, () -> click(beneficiaries, R.id.sync));
        assertEquals("Remitter Ramesh Kumar synced: 2 beneficiaries", message(synced));

        // a search emptied again lists every beneficiary
        type(beneficiaries, R.id.bene_subject, "anita");
        list(beneficiaries, R.id.rv_beneficiaryall, 1);
        type(beneficiaries, R.id.bene_subject, "");
        list(beneficiaries, R.id.rv_beneficiaryall, 2);
    }

    @Test
    public void dmt2SendsMoneyWithChargeOtpAndReceipt() throws Exception {
        MainActivity home = show("102", new DMRFragment2());
        Dialog transfer = dmt2Quote(dmt2Beneficiaries(home), "1000", "4321");
        // The charge for 1000 is quoted as 10.0, so the total is 1000 + 10 = 1010.00.
        assertEquals("10.0", text(transfer, R.id.dmt_charge));
        assertEquals("1010.00", text(transfer, R.id.dmt_total));

        confirmSweet(() -> click(transfer, R.id.confm_otp_btn));
        assertEquals(View.VISIBLE, find(transfer, R.id.layer_otp_dmt2).getVisibility());
        type(transfer, R.id.otp_edt, state.otp("transfer-DMT2", REMITTER));
        Dialog result = opens(Dialog.class, () -> click(transfer, R.id.btn_submit_tr_money));
        assertEquals("Rs.1000.00 sent to MEENA KUMARI", text(result, R.id.status_response));
        assertEquals("Closeing Amount :Rs. 3990.00", text(result, R.id.amount_response));
        // The whole total leaves the wallet: 5000.00 − 1010.00 = 3990.00.
        assertEquals(new BigDecimal("3990.00"), balance("102"));

        click(result, R.id.btn_recipt_a4);
        String receipt = page(shadowOf(home).getNextStartedActivity());
        assertTrue(receipt, receipt.contains("MEENA KUMARI") && receipt.contains("30012345678") && receipt.contains("1010.00"));
    }

    @Test
    public void dmt2WrongOtpMovesNoMoney() {
        Dialog transfer = dmt2Quote(dmt2Beneficiaries(show("102", new DMRFragment2())), "500", "4321");
        confirmSweet(() -> click(transfer, R.id.confm_otp_btn));
        String otp = state.otp("transfer-DMT2", REMITTER);
        // Picks a code that differs from the issued OTP, whatever the OTP is.
        type(transfer, R.id.otp_edt, otp.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP", confirmSweet(() -> click(transfer, R.id.btn_submit_tr_money)));
        // The wallet still holds its starting 5000.00.
        assertEquals(new BigDecimal("5000.00"), balance("102"));
    }

    @Test
    public void dmt2EmptyAmountAsksNoOtp() {
        Dialog transfer = dmt2Transfer(dmt2Beneficiaries(show("102", new DMRFragment2())), 0);
        type(transfer, R.id.b_remark, "4321");
        click(transfer, R.id.confm_otp_btn);
        assertEquals("Field is Empty", ((EditText) find(transfer, R.id.b_amount_num)).getError().toString());
        // The empty amount is rejected on the form, before any OTP is requested from the stub.
        assertNull(state.otp("transfer-DMT2", REMITTER));
    }

    @Test
    public void anAmountChangedAfterItsQuoteIsQuotedAgain() {
        Dialog dmt2 = dmt2Quote(dmt2Beneficiaries(show("102", new DMRFragment2())), "1000", "4321");
        // Editing the amount after a quote hides the quoted total (DMT 2) or the OTP layer
        // (K-transfer), so the old quote cannot be confirmed.
        type(dmt2, R.id.b_amount_num, "500");
        assertEquals(View.GONE, find(dmt2, R.id.total_section).getVisibility());
        Dialog k2 = kQuote(kScreen("102", new RegBeneandViewBene2(), 1), "100", "4321");
        type(k2, R.id.b_amount_num, "200");
        assertEquals(View.GONE, find(k2, R.id.layer_otp_kdmt1).getVisibility());
    }

    // ---- K-transfer 1-4 ----

    /** A K-transfer screen opened for the seeded remitter, its beneficiary list loaded. */
    private MainActivity kScreen(String user, Fragment screen, int rows) {
        // The K-transfer screens take the remitter from the "RemiterMobile" argument instead of a
        // lookup.
        Bundle args = new Bundle();
        args.putString("RemiterMobile", REMITTER);
        screen.setArguments(args);
        MainActivity home = show(user, screen);
        list(home, R.id.rv_beneficiaryall, rows);
        return home;
    }

    /** The transfer dialog of the first beneficiary with amount and password typed and the charge quoted. */
    private Dialog kQuote(MainActivity home, String amount, String password) {
        View button = row((RecyclerView) find(home, R.id.rv_beneficiaryall), 0).findViewById(R.id.buttontransfer);
        Dialog transfer = opens(Dialog.class, button::performClick);
        type(transfer, R.id.b_amount_num, amount);
        type(transfer, R.id.b_remark, password);
        // Here the charge is quoted by confm_charge, and the OTP layer showing is the sign that
        // the quote has arrived.
        click(transfer, R.id.confm_charge);
        idleUntil(() -> find(transfer, R.id.layer_otp_kdmt1).getVisibility() == View.VISIBLE);
        return transfer;
    }

    @Test
    public void kTransferChecksAndAddsABeneficiary() throws Exception {
        MainActivity home = kScreen("102", new RegBeneandViewBene3(), 1);
        click(home, R.id.skip);
        Dialog picker = opens(Dialog.class, () -> click(home, R.id.ac_holder_lname));
        list(picker, R.id.rv_search, 6);
        // The picker is closed and reopened to check that a second load shows the same 6 banks,
        // not duplicates.
        click(picker, R.id.back_button);
        // opened again, the picker lists each bank once
        picker = opens(Dialog.class, () -> click(home, R.id.ac_holder_lname));
        // Row 5's bank has no single IFSC, so the IFSC field stays editable and is typed by hand.
        tapRow(list(picker, R.id.rv_search, 6), 5);
        assertEquals("Maharashtra Gramin Bank", text(home, R.id.ac_holder_lname));
        // a bank without one IFSC leaves the IFSC to be typed
        assertTrue(find(home, R.id.mobile_number_beni).isFocusableInTouchMode());
        type(home, R.id.mobile_number_beni, "MAHG0001234");
        type(home, R.id.ac_number, "40055566677");

        AlertDialog fee = opens(AlertDialog.class, () -> click(home, R.id.verifiyac_btn));
        assertEquals("Verified: VIJAY SHINDE", confirmSweet(() -> fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals("VIJAY SHINDE", text(home, R.id.ac_holder_fname));
        // The verification fee again leaves 5000.00 − 3.00 = 4997.00.
        assertEquals(new BigDecimal("4997.00"), balance("102"));

        click(home, R.id.btn_submit_add_beni);
        View row = row(list(home, R.id.rv_beneficiaryall, 2), 1);
        assertEquals("Account Name:VIJAY SHINDE", text(row, R.id.beneficiary_nmae));
        assertEquals("Beneficiary added successfully", ShadowToast.getTextOfLatestToast());

        // two more at a bank that sets (and locks) the IFSC: the second keeps that IFSC
        picker = opens(Dialog.class, () -> click(home, R.id.ac_holder_lname));
        tapRow(list(picker, R.id.rv_search, 6), 2);
        // Adds rows 3 and 4 with account numbers "00011122233" and "00011122244". The IFSC set by
        // the bank picked above must survive both saves.
        for (int rows = 3; rows <= 4; rows++) {
            type(home, R.id.ac_holder_fname, "ANITA DESAI");
            type(home, R.id.ac_number, "000111222" + rows + rows);
            click(home, R.id.btn_submit_add_beni);
            list(home, R.id.rv_beneficiaryall, rows);
        }
        assertEquals("ICIC0000001", text(home, R.id.mobile_number_beni));
        // a refused save leaves the form as typed, to correct
        type(home, R.id.ac_holder_fname, "ANITA DESAI");
        // This is the account the rows = 4 pass already saved, so the stub refuses it as a
        // duplicate.
        type(home, R.id.ac_number, "00011122244");
        click(home, R.id.btn_submit_add_beni);
        idleUntil(() -> "Beneficiary already added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, find(home, R.id.layer_reg_form).getVisibility());
        assertEquals("00011122244", text(home, R.id.ac_number));

        // Pending replies are drained so the adds' reloads cannot overwrite the search results
        // that follow.
        drainReplies();
        type(home, R.id.bene_subject, "vijay");
        list(home, R.id.rv_beneficiaryall, 1);
        type(home, R.id.bene_subject, "");
        list(home, R.id.rv_beneficiaryall, 4);
    }

    @Test
    public void kTransferSearchBeforeAnyListFindsNothing() throws Exception {
        Bundle args = new Bundle();
        // A remitter whose beneficiaries never loaded: searching must not create an adapter.
        args.putString("RemiterMobile", "9111111111");
        Fragment screen = new RegBeneandViewBene2();
        screen.setArguments(args);
        MainActivity home = show("102", screen);
        drainReplies();
        type(home, R.id.bene_subject, "s");
        assertNull(((RecyclerView) find(home, R.id.rv_beneficiaryall)).getAdapter());
    }

    @Test
    public void kTransferRowVerifiesForAFeeAndDeletes() {
        MainActivity home = kScreen("102", new RegBeneandViewBene2(), 1);
        View row = row((RecyclerView) find(home, R.id.rv_beneficiaryall), 0);
        AlertDialog fee = opens(AlertDialog.class, () -> click(row, R.id.verify_btn));
        assertEquals("Verified: SURESH PATIL", confirmSweet(() -> fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals(new BigDecimal("4997.00"), balance("102"));
        // a verification the bank refuses is shown as an error
        state.user("102").wallets.put("main", BigDecimal.ONE);
        AlertDialog again = opens(AlertDialog.class, () -> click(row, R.id.verify_btn));
        SweetAlertDialog refused = opens(SweetAlertDialog.class, () -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlertType());
        refused.dismiss();

        assertEquals("Beneficiary deleted", confirmSweet(() -> click(row, R.id.delete_btn)));
        // Deleting the only beneficiary leaves an adapter with 0 rows.
        list(home, R.id.rv_beneficiaryall, 0);
    }

    @Test
    public void eachKTransferRouteSendsWithChargeOtpAndReceipt() throws Exception {
        Fragment[] screens = {new RegBeneandViewBene(), new RegBeneandViewBene2(), new RegBeneandViewBene3(), new RegBeneandViewBene4()};
        // The running balance is tracked across all four routes, since they share user 102's
        // wallet.
        BigDecimal left = balance("102");
        MainActivity home = null;
        for (int n = 1; n <= 4; n++) {
            home = kScreen("102", screens[n - 1], 1);
            Dialog transfer = kQuote(home, "100", "4321");
            assertEquals("K Transfer " + n, text(transfer, R.id.opTitle));
            // Each earlier transfer of 100 lowers the remitter's limit by 100: for n = 3 it reads
            // 25000 − 200 = 24800.00.
            assertEquals("Transfer Limit :Rs." + (25000 - 100 * (n - 1)) + ".00", text(transfer, R.id.bank_limit));
            assertEquals("110.00", text(transfer, R.id.b_amountfinal_alltot));
            click(transfer, R.id.confm_otp_btn);
            idleUntil(() -> find(transfer, R.id.layer_otp_kdmt2).getVisibility() == View.VISIBLE);
            type(transfer, R.id.otp_edt, state.otp("transfer-K", REMITTER));
            Dialog result = opens(Dialog.class, () -> click(transfer, R.id.btn_submit_tr_money));
            left = left.subtract(new BigDecimal("110"));
            assertEquals("Rs.100.00 sent to SURESH PATIL", text(result, R.id.massage_balance));
            assertEquals(left.toPlainString(), text(result, R.id.update_balance));
            assertEquals(left, balance("102"));

            click(result, R.id.btn_recipt_tharma);
            String receipt = page(shadowOf(home).getNextStartedActivity());
            assertTrue(receipt, receipt.contains(text(result, R.id.full_trn)) && receipt.contains("K Transfer " + n)
                    && receipt.contains("SURESH PATIL") && receipt.contains("IMPS"));
        }
        // a wrong OTP next: the failure shows no reference or balance of the transfer before it
        Dialog transfer = kQuote(home, "100", "4321");
        click(transfer, R.id.confm_otp_btn);
        idleUntil(() -> find(transfer, R.id.layer_otp_kdmt2).getVisibility() == View.VISIBLE);
        type(transfer, R.id.otp_edt, state.otp("transfer-K", REMITTER).equals("000000") ? "111111" : "000000");
        Dialog failed = opens(Dialog.class, () -> click(transfer, R.id.btn_submit_tr_money));
        assertEquals("Invalid OTP", text(failed, R.id.massage_balance));
        // The reference and balance fields are joined so one assertion checks that both are empty.
        assertEquals("", text(failed, R.id.full_trn) + text(failed, R.id.update_balance));
    }

    @Test
    public void kTransferRefusesAboveTheLimitAndTheBalance() {
        // User 101's remitter limit is 25000.00, so 25001 is refused.
        Dialog transfer = kQuote(kScreen("101", new RegBeneandViewBene(), 1), "25001", "1234");
        assertEquals("Amount exceeds the remitter's monthly limit, available Rs.25000.00",
                confirmSweet(() -> click(transfer, R.id.confm_otp_btn)));
        // 5000 plus its charge is more than user 102's 5000.00 wallet.
        Dialog retailer = kQuote(kScreen("102", new RegBeneandViewBene4(), 1), "5000", "4321");
        assertEquals("Insufficient balance", confirmSweet(() -> click(retailer, R.id.confm_otp_btn)));
        // Neither refusal asked the stub for an OTP.
        assertNull(state.otp("transfer-K", REMITTER));
    }

    // ---- UPI transfer ----

    /** DMTUPI for the seeded remitter hands on to DMTUPIMoneyTransfer, with its saved UPI ids loaded. */
    private MainActivity upiTransfer(int savedIds) {
        MainActivity home = show("102", new DMTUPI());
        type(home, R.id.mobile_number, REMITTER);
        click(home, R.id.btn_otpsend_submit);
        // Waits for the hand-over, then for the transaction section, before the saved-id list can
        // be counted.
        idleUntil(() -> current(home) instanceof DMTUPIMoneyTransfer);
        idleUntil(() -> find(home, R.id.transaction_section).getVisibility() == View.VISIBLE);
        list(home, R.id.rv_upilist, savedIds);
        return home;
    }

    private Dialog upiPay(MainActivity home, String amount) {
        type(home, R.id.bene_amt, amount);
        type(home, R.id.tran_password, "4321");
        // "4321" is the transaction password used throughout for user 102.
        return opens(Dialog.class, () -> click(home, R.id.btn_pay));
    }

    @Test
    public void leavingTheUpiScreenBeforeTheReplyStaysOnTheNewScreen() throws Exception {
        MainActivity home = show("102", new DMTUPI());
        type(home, R.id.mobile_number, REMITTER);
        click(home, R.id.btn_otpsend_submit);
        // Back is pressed before the lookup's reply arrives; after the drain the reply must not
        // have moved the app off the dashboard.
        home.onBackPressed();
        drainReplies();
        assertTrue(current(home) instanceof DashBoard);
    }

    @Test
    public void upiRegistersTheRemitterWithOtpThenTheBeneficiaryName() throws Exception {
        MainActivity home = show("102", new DMTUPI());
        type(home, R.id.mobile_number, "9822222222");
        click(home, R.id.btn_otpsend_submit);
        // A new remitter is asked for an OTP first and then for a name; each step reveals its
        // field only after the previous reply.
        idleUntil(() -> find(home, R.id.otp_field).getVisibility() == View.VISIBLE);
        type(home, R.id.remitter_otp, state.otp("upi-remitter", "9822222222"));
        click(home, R.id.btn_conotpsend_submit);
        idleUntil(() -> find(home, R.id.remiter_name_field).getVisibility() == View.VISIBLE);
        type(home, R.id.remitter_name, "Sunil Jadhav");
        click(home, R.id.btn_remtregster_submit);

        idleUntil(() -> current(home) instanceof DMTUPIMoneyTransfer);
        // The registered mobile is passed on to the transfer screen as its "RemiterMobile"
        // argument.
        assertEquals("9822222222", current(home).getArguments().getString("RemiterMobile"));
        // two replies land in either order: the beneficiary check (shows the field) and the saved ids load
        idleUntil(() -> find(home, R.id.bene_name_field).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("Register the beneficiary name"));
        type(home, R.id.bene_name, "Sunil Jadhav");
        click(home, R.id.btn_register);
        idleUntil(() -> ShadowToast.showedToast("Beneficiary registered"));
        assertEquals(View.VISIBLE, find(home, R.id.transaction_section).getVisibility());
        // and pays right away
        drainReplies();
        type(home, R.id.bene_upi_manual, "suresh@ybl");
        assertEquals("Rs.100.00 paid to SURESH PATIL", text(upiPay(home, "100"), R.id.massage_balance));
    }

    @Test
    public void upiChecksForAFeePicksPaysAndDeletesSavedIds() throws Exception {
        MainActivity home = upiTransfer(1);
        assertEquals("Beneficiary :Ramesh Kumar", text(home, R.id.tv_fetch_bene));
        type(home, R.id.bene_upi_manual, "anita@paytm");
        // Checking a typed id costs a fee, confirmed in the alert. Once it is confirmed, the id
        // joins the saved list as row 1.
        AlertDialog fee = opens(AlertDialog.class, () -> click(home, R.id.btn_fetch_upi));
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> find(home, R.id.tick_sign).getVisibility() == View.VISIBLE);
        RecyclerView ids = list(home, R.id.rv_upilist, 2);
        assertEquals("Paytm", text(row(ids, 1), R.id.single_list_item_handeler));
        assertEquals(new BigDecimal("4997.00"), balance("102"));

        // The typed id is cleared so the payment uses the saved id checked in row 0.
        type(home, R.id.bene_upi_manual, "");
        click(row(ids, 0), R.id.single_list_item_check_button);
        Dialog result = upiPay(home, "100");
        assertEquals("Rs.100.00 paid to MEENA KUMARI", text(result, R.id.massage_balance));
        // A 100 payment plus a charge of 10: 4997.00 − 110.00 = 4887.00.
        assertEquals(new BigDecimal("4887.00"), balance("102"));
        result.dismiss();

        click(row(ids, 0), R.id.delete_upi);
        View last = row(list(home, R.id.rv_upilist, 1), 0);
        assertEquals("anita@paytm", text(last, R.id.single_list_item_check_button));
        // the last one deleted: no row stays, and Pay has no id to pay
        click(last, R.id.delete_upi);
        // Deleting the last id removes the adapter entirely, which is why this waits for null
        // instead of calling list with 0.
        idleUntil(() -> ids.getAdapter() == null);
        type(home, R.id.bene_amt, "100");
        click(home, R.id.btn_pay);
        drainReplies();
        // The Pay tap with no id moved no money.
        assertEquals(new BigDecimal("4887.00"), balance("102"));
    }

    @Test
    public void upiPaysATypedOrScannedIdWithReceipt() throws Exception {
        MainActivity home = upiTransfer(1);
        EditText upiId = (EditText) find(home, R.id.bene_upi_manual);
        // Typing "xyz" with the cursor at its end brings up handle suggestions. PhonePe's list has
        // 3 suffixes, and row 0 appends "@ybl".
        upiId.setText("xyz");
        upiId.setSelection(3);
        idleUntil(() -> "PhonePe".equals(text(home, R.id.pref_2)));
        click(home, R.id.pref_2);
        tapRow(list(home, R.id.extention, 3), 0);
        assertEquals("xyz@ybl", upiId.getText().toString());

        click(home, R.id.scanpay);
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // a code that is no UPI link leaves the id as typed
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "upi:pay?pa=x@ybl"));
        assertEquals("xyz@ybl", upiId.getText().toString());
        Intent read = new Intent().putExtra(Intents.Scan.RESULT, "upi://pay?pa=suresh@ybl&pn=Suresh&am=200");
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, read);
        assertEquals("suresh@ybl", upiId.getText().toString());

        Dialog result = upiPay(home, "200");
        assertEquals("Rs.200.00 paid to SURESH PATIL", text(result, R.id.massage_balance));
        // 5000.00 − 200 − 10 = 4790.00; the receipt total is 210.00.
        assertEquals("4790.00", text(result, R.id.update_balance));
        click(result, R.id.btn_recipt_a4);
        String receipt = page(shadowOf(home).getNextStartedActivity());
        assertTrue(receipt, receipt.contains("SURESH PATIL") && receipt.contains("suresh@ybl") && receipt.contains("210.00"));
    }
}
