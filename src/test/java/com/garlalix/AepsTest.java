/*
 * Drives the AEPS screens inside MainActivity under Robolectric against the test backend, checking
 * dialog text, wallet and customer-account balances, and ledger rows. Each test mounts a fragment
 * with show(), and most then fill a customer form, pick a bank from the search dialog, and answer
 * the RD service capture request with PID data from RdService.capture. The backend's reply then
 * shows a popup whose header answer() reads. Together the assertions give one baseline for user
 * 102: aeps wallet 1000.00, main wallet 5000.00, and ICICI account 345678901234 at 800.00.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.AEPS;
import com.garlalix.Fragment.AEPS2;
import com.garlalix.Fragment.Aadharpay;
import com.garlalix.Fragment.ApepsBankPref;
import com.garlalix.Fragment.AuthDaily2Factor;
import com.garlalix.Fragment.CashDeposit;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.Ekyc;
import com.garlalix.Fragment.FinpayOnboarding;
import com.garlalix.Fragment.FligthSearch;
import com.garlalix.Fragment.ICICIKYC;
import com.garlalix.Fragment.NSDLPan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.AepsRoutes;
import backend.RdService;
import backend.ShadowLocationServices;
import backend.State;

/**
 * Installs the backend's ShadowLocationServices shadow for every test in the class, next to the
 * LocationManager location set in deviceAndLocation.
 */
@org.robolectric.annotation.Config(shadows = ShadowLocationServices.class)
public class AepsTest extends AppTest {

    /**
     * Package of the RD service app that rdInstalled fakes; it also appears in the Play Store link
     * expected when the app is absent.
     */
    private static final String MANTRA = "com.mantra.rdservice";

    /**
     * JUnit runs the superclass's resetBackend before this, so location setup happens after the
     * backend state is reset for the test.
     */
    @Before
    public void deviceAndLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the forms can read a position;
        // withdrawalAndMiniStatementOnTheChosenRail later finds latitude "18.5204" in the ledger
        // row.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The RD service app of the device entry looks installed and answers the capture action. */
    private static void rdInstalled(String pkg) {
        // Registers the package, an activity named pkg + ".Capture", and an intent filter for
        // RdService.CAPTURE, so an implicit capture intent resolves;
        // missingRdAppNoAnswerOrFailedCaptureSendNothing calls this mid-test to go from absent to
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ComponentName capture = new ComponentName(pkg, pkg + ".Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(capture);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(capture, new IntentFilter(RdService.CAPTURE));
    }

    private static void dailyAuthDone(State state, String userId, String rail) {
        // Stores today's ISO date under "userId:rail", for example "102:2". As
        // dailyAuthenticationLeadsToAeps2 shows, a rail without today's entry routes through
        // AuthDaily2Factor instead of opening the form.
        state.area(AepsRoutes.Data.class).authDay.put(userId + ":" + rail, LocalDate.now().toString());
    }

    /**
     * Throws ClassCastException if id is not an EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens the bank picker from field, waits for the list and taps the bank's row. */
    private static void pickBank(View field, String bank) {
        field.performClick();
        // Takes the newest dialog, so the click must open the picker before anything else shows a
        // dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.findViewById(R.id.rv_search);
        // The bank list is filled from a backend reply, so this waits for at least one row before
        // scanning.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            int position = i;
            // Rows only get view holders once laid out, so each position is awaited before its
            // text is compared.
            idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
            // Matches the row's whole text exactly; the first match is tapped through tapRow, so
            // the host's touch listener sees a real tap.
            if (((TextView) rows.findViewHolderForAdapterPosition(i).itemView).getText().toString().equals(bank)) {
                tapRow(rows, i);
                return;
            }
        }
        // Reached only when no row text equals bank.
        throw new AssertionError("no bank " + bank);
    }

    /** Taps Capture in the device dialog and answers the RD service request it starts. */
    private static void capture(MainActivity home, boolean finger) {
        // The capture button in the device dialog starts the RD request with
        // startActivityForResult; the next lines consume that request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCapture2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RdService.CAPTURE, request.intent.getAction());
        // Answers with PID_DATA built from the app's own PID_OPTIONS. With finger false the
        // capture fails, which the app reports as "Capture timed out".
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("PID_DATA", RdService.capture(request.intent.getStringExtra("PID_OPTIONS"), finger)));
    }

    /** The text of the answer popup's header once it shows. */
    private static String answer() {
        // Waits for the header view, not just any dialog, because the newest dialog can still be
        // the device dialog until the backend reply arrives.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.heade_of_popup) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.heade_of_popup)).getText().toString();
    }

    /** Fills AEPS / Aadhaar Pay's customer form; amount null leaves it out. */
    private static View customer(MainActivity home, String aadhaar, String bank, String amount) {
        // Returns the form so a test can change fields and submit again. Callers pass amount null
        // for balance enquiry and mini statement.
        View form = current(home).getView();
        type(form, R.id.mobile_number, "9800000001");
        type(form, R.id.adhar_number, aadhaar);
        pickBank(form.findViewById(R.id.spnbank_edttext), bank);
        if (amount != null) {
            type(form, R.id.amount, amount);
        }
        return form;
    }

    @Test
    public void withdrawalAndMiniStatementOnTheChosenRail() {
        rdInstalled(MANTRA);
        // With today's authentication on rail 2, tapping bank_2 opens AEPS directly.
        dailyAuthDone(state, "102", "2");
        MainActivity home = show("102", new ApepsBankPref());
        home.findViewById(R.id.bank_2).performClick();
        assertEquals(AEPS.class, current(home).getClass());
        View form = customer(home, "234567890123", "State Bank of India", "500");
        form.findViewById(R.id.btn_submit).performClick();
        capture(home, true);
        assertEquals("Withdrawal successful", answer());
        Dialog popup = ShadowDialog.getLatestDialog();
        // Shows the customer's account balance. A 500 withdrawal leaving 12000.00 agrees with the
        // 11500.00 left after the 1000 Aadhaar Pay debit in a later test, from 12500.00.
        assertEquals("Available Balance \u20B912000.00", ((TextView) popup.findViewById(R.id.availablebalance)).getText().toString());
        // A withdrawal credits the agent's aeps wallet: 1000.00 + 500 = 1500.00.
        assertEquals("1500.00", state.user("102").balance("aeps").toPlainString());
        State.Row row = state.ledger.get(0);
        assertEquals("Withdrawal", row.extra.get("type"));
        // The ledger keeps only the last four Aadhaar digits.
        assertEquals("XXXXXXXX0123", row.extra.get("aadhar"));
        assertEquals("2", row.extra.get("api"));
        assertEquals("18.5204", row.extra.get("latitude"));

        // The popup is dismissed before the next request, so the later dialog lookups find new
        // dialogs.
        popup.findViewById(R.id.thnk_btn).performClick();
        form.findViewById(R.id.rb_ministatement).performClick();
        // Choosing mini statement hides the amount field, so no amount is sent.
        assertEquals(View.GONE, form.findViewById(R.id.amount).getVisibility());
        form.findViewById(R.id.btn_submit).performClick();
        capture(home, true);
        assertEquals("Mini Statement successful", answer());
        RecyclerView lines = ShadowDialog.getLatestDialog().findViewById(R.id.rv_miniStm);
        assertEquals(3, lines.getAdapter().getItemCount());
        // The mini statement is the second ledger row, so its id is at index 1.
        String id = state.ledger.get(1).id;
        ShadowDialog.getLatestDialog().findViewById(R.id.full_print).performClick();
        // Full print opens the invoice URL built from that row id as a started activity.
        assertEquals(Config.BASE_URL + "miniStatementInvoice/" + id, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void dailyAuthenticationLeadsToAeps2() {
        rdInstalled(MANTRA);
        MainActivity home = show("102", new ApepsBankPref());
        home.findViewById(R.id.bank_3).performClick();
        idleUntil(() -> current(home) instanceof AuthDaily2Factor);
        View auth = current(home).getView();
        // The authentication form comes prefilled with the signed-in user's mobile and Aadhaar
        // number.
        assertEquals("9000000002", ((EditText) auth.findViewById(R.id.mobile_number)).getText().toString());
        assertEquals("567890123456", ((EditText) auth.findViewById(R.id.adhar_number)).getText().toString());

        ((CheckBox) auth.findViewById(R.id.check_btn_active)).setChecked(true);
        auth.findViewById(R.id.btn_submit_tr_money).performClick();
        capture(home, true);
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.amount_view) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Daily authentication successful", ((TextView) result.findViewById(R.id.amount_view)).getText().toString());
        // Closing the success dialog replaces the screen with AEPS2, carrying the rail as the
        // "bank" argument.
        result.findViewById(R.id.thnk_btn).performClick();
        assertEquals(AEPS2.class, current(home).getClass());
        assertEquals("3", current(home).getArguments().getString("bank"));

        View form = customer(home, "345678901234", "ICICI Bank", null);
        // Checks that filling the form and picking a bank did not leave AEPS2.
        assertEquals(AEPS2.class, current(home).getClass());
        form.findViewById(R.id.rb_balance).performClick();
        form.findViewById(R.id.btn_submit).performClick();
        capture(home, true);
        assertEquals("Balance Enquiry successful", answer());
        assertEquals("Available Balance \u20B9800.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.availablebalance)).getText().toString());
        // The enquiry is the first ledger row and records rail "3".
        assertEquals("3", state.ledger.get(0).extra.get("api"));
    }

    @Test
    public void cashDepositDebitsMainWalletAndListsEachBankOnce() {
        rdInstalled(MANTRA);
        MainActivity home = show("102", new CashDeposit());
        View form = current(home).getView();
        View bankField = form.findViewById(R.id.spnbank_edttext_withdraw);
        // The picker is opened and closed twice; both times it must list 8 banks, so reopening
        // does not append duplicates.
        for (int open = 0; open < 2; open++) {
            bankField.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            RecyclerView rows = picker.findViewById(R.id.rv_search);
            idleUntil(() -> rows.getAdapter() != null);
            assertEquals(8, rows.getAdapter().getItemCount());
            picker.findViewById(R.id.back_button).performClick();
        }
        type(form, R.id.mobile_number_withdrawal, "9800000001");
        type(form, R.id.adhar_number_withdrawal, "345678901234");
        pickBank(bankField, "ICICI Bank");
        type(form, R.id.amount_withdrawal, "700");
        form.findViewById(R.id.btn_submit_withdrawal_money).performClick();
        capture(home, true);
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.availablebalance) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Cash Deposit successful", ((TextView) popup.findViewById(R.id.heade_of_popup)).getText().toString());
        // Cash deposit debits the main wallet: 5000.00 − 700 = 4300.00.
        assertEquals("Available Balance \u20B94300.00", ((TextView) popup.findViewById(R.id.availablebalance)).getText().toString());
        assertEquals("4300.00", state.user("102").balance("main").toPlainString());
        // The customer's ICICI account, looked up with code "508534", rises from 800.00 to
        // 1500.00.
        assertEquals("1500.00", state.area(AepsRoutes.Data.class).account("345678901234", "508534").balance.toPlainString());
        assertEquals("Cash Deposit", state.ledger.get(0).extra.get("type"));
    }

    @Test
    public void aadhaarPayCreditsAepsWalletLessChargeAndListsIt() {
        rdInstalled(MANTRA);
        MainActivity home = show("102", new Aadharpay());
        View form = customer(home, "234567890123", "State Bank of India", "1000");
        TextView charge = form.findViewById(R.id.charge_view);
        // The charge is fetched after the amount is typed, so this waits for the text.
        idleUntil(() -> charge.getText().length() > 0);
        assertEquals("Charge : \u20B910.00", charge.getText().toString());
        form.findViewById(R.id.btn_submit).performClick();
        capture(home, true);
        assertEquals("Aadhaar Pay successful", answer());
        // The aeps wallet gains the amount less the charge: 1000.00 + 1000 − 10 = 1990.00.
        assertEquals("1990.00", state.user("102").balance("aeps").toPlainString());
        assertEquals("11500.00", state.area(AepsRoutes.Data.class).account("234567890123", "607094").balance.toPlainString());
        RecyclerView today = form.findViewById(R.id.rv_aadharpay);
        // The list of Aadhaar Pay transactions reloads after the payment and must hold exactly one
        // row.
        idleUntil(() -> today.getAdapter() != null && today.getAdapter().getItemCount() == 1);
        idleUntil(() -> today.findViewHolderForAdapterPosition(0) != null);
        View row = today.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Txn Amount :\u20B91000.00", ((TextView) row.findViewById(R.id.txnAmount)).getText().toString());
        assertEquals("Aadhar Number :XXXXXXXX0123", ((TextView) row.findViewById(R.id.aadhar_no)).getText().toString());
    }

    @Test
    public void merchantOnboardingGoesThroughItsFourSteps() {
        MainActivity home = show("102", new FinpayOnboarding());
        View screen = current(home).getView();
        Spinner company = screen.findViewById(R.id.spnCompany);
        Spinner states = screen.findViewById(R.id.spnState);
        // Both spinners are filled from replies, so typing waits until each has a selection.
        idleUntil(() -> company.getSelectedItem() != null && states.getSelectedItem() != null);
        for (int id : new int[]{R.id.company_ac, R.id.ifsc_ac, R.id.ac_holder, R.id.bank_name, R.id.bank_branch}) {
            type(screen, id, "X1");
        }
        screen.findViewById(R.id.recharge_btn).performClick();
        View sendOtp = screen.findViewById(R.id.sendotp_btn);
        idleUntil(() -> sendOtp.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layer_first).getVisibility());

        sendOtp.performClick();
        View save = screen.findViewById(R.id.save_btn);
        idleUntil(() -> save.getVisibility() == View.VISIBLE);
        // The OTP is read from backend state under the "onboarding" purpose for user 102.
        type(screen, R.id.otp_edt, state.otp("onboarding", "102"));
        save.performClick();
        View finger = screen.findViewById(R.id.finger_btn);
        idleUntil(() -> finger.getVisibility() == View.VISIBLE);

        finger.performClick();
        // Picks the first entry of the list the finger button shows, which leads to the capture
        // request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        capture(home, true);
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.amount_view) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Fingerprint verified", ((TextView) result.findViewById(R.id.amount_view)).getText().toString());
        result.findViewById(R.id.thnk_btn).performClick();
        View status = screen.findViewById(R.id.stustus_btn);
        idleUntil(() -> status.getVisibility() == View.VISIBLE);

        status.performClick();
        TextView outcome = screen.findViewById(R.id.status_result);
        idleUntil(() -> outcome.getText().toString().equals("You have successfully completed merchant onboarding"));
        // The backend records onboarding step "1" for the user once status is checked.
        assertEquals("1", state.area(AepsRoutes.Data.class).step("102"));
    }

    @Test
    public void bankOnboardingFromProfileChargesThenCompletes() {
        MainActivity home = show("102", new ICICIKYC());
        TextView charge = home.findViewById(R.id.charge_view);
        idleUntil(() -> charge.getText().length() > 0);
        assertEquals("Onboarding charge : \u20B9100.00", charge.getText().toString());
        home.findViewById(R.id.onboard_btn).performClick();
        TextView status = home.findViewById(R.id.status_view);
        idleUntil(() -> status.getText().length() > 0);
        assertEquals("Onboarding request submitted", status.getText().toString());
        // The onboarding charge is taken from the main wallet: 5000.00 − 100 = 4900.00.
        assertEquals("4900.00", state.user("102").balance("main").toPlainString());

        // Reopens the screen the way the profile does, passing the user's stored onboarding status
        // as "onBoardKYC".
        ICICIKYC resume = new ICICIKYC();
        Bundle args = new Bundle();
        args.putString("onBoardKYC", state.user("102").onboardingStatus);
        resume.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, resume, "Mobile_post_fragment").commitNow();
        TextView outcome = resume.getView().findViewById(R.id.status_view);
        idleUntil(() -> outcome.getText().length() > 0);
        assertEquals("Merchant onboarding completed", outcome.getText().toString());
        // A completed onboarding hides the onboard button.
        assertEquals(View.GONE, resume.getView().findViewById(R.id.onboard_btn).getVisibility());
        assertEquals("1", state.user("102").onboardingStatus);
    }

    @Test
    public void ekycPageFromHomeIsServedForTheUser() throws Exception {
        MainActivity home = show("102", new DashBoard());
        home.findViewById(R.id.ekyc).performClick();
        assertEquals(Ekyc.class, current(home).getClass());
        String page = shadowOf((WebView) home.findViewById(R.id.ekyc_web)).getLastLoadedUrl();
        // The page URL ends with user 102's mobile, the same number prefilled in
        // dailyAuthenticationLeadsToAeps2.
        assertEquals(Config.KYC_SETUP_URL + "9000000002", page);
        // Fetches the page over real HTTP from the backend to check what it serves for that user.
        String html = fetch(page);
        assertTrue(html, html.contains("KYC setup") && html.contains("Asha Retailer"));
    }

    @Test
    public void panAndTravelPagesAreServedForTheSignedInUser() throws Exception {
        MainActivity home = show("102", new NSDLPan());
        // show() signed in with a new token, so the expected URL uses that token.
        String token = state.user("102").token;
        String pan = shadowOf((WebView) home.findViewById(R.id.ekyc_web)).getLastLoadedUrl();
        assertEquals(Config.NSDL_PAN_FORM_URL + "?user_id=102&logintoken=" + token, pan);
        assertTrue(fetch(pan).contains("NSDL PAN application"));

        Bundle args = new Bundle();
        args.putString("AirUrl", Config.BASE_URL + "travel_air?user_id=102&logintoken=" + token);
        FligthSearch flights = new FligthSearch();
        flights.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, flights, "Home").commitNow();
        String air = shadowOf((WebView) flights.getView().findViewById(R.id.ekyc_web)).getLastLoadedUrl();
        assertTrue(fetch(air).contains("Flight booking"));
        assertTrue(fetch(air).contains("Asha Retailer"));
        // A wrong login token gets a "Session expired" page instead of content.
        assertTrue(fetch(Config.BASE_URL + "giblins?user_id=102&logintoken=wrong").contains("Session expired"));
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8; try-with-resources closes the stream even if reading
        // fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void missingRdAppNoAnswerOrFailedCaptureSendNothing() {
        // No RD app is installed yet, so submitting must warn and open its store page instead of
        // capturing.
        MainActivity home = show("102", aepsOnRail("2"));
        View form = customer(home, "234567890123", "State Bank of India", "500");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please install `Mantra RD Service`.", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + MANTRA, shadowOf(home).getNextStartedActivity().getDataString());

        rdInstalled(MANTRA);
        form.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCapture2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // A cancelled result with no data must not send a request.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.btn_submit).performClick();
        // A failed capture must end in the timed-out alert, not a backend call.
        capture(home, false);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Capture timed out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(state.ledger.isEmpty());
        // After all three failures the aeps wallet is still 1000.00 and the ledger is empty.
        assertEquals("1000.00", state.user("102").balance("aeps").toPlainString());
    }

    @Test
    public void bankRefusesUnknownAadhaarAndWithdrawalAboveBalance() {
        rdInstalled(MANTRA);
        MainActivity home = show("102", aepsOnRail("2"));
        View form = customer(home, "999999999999", "State Bank of India", "500");
        form.findViewById(R.id.btn_submit).performClick();
        capture(home, true);
        // An Aadhaar number with no account at the bank is refused by name of bank.
        assertEquals("No account with this Aadhaar number in State Bank of India", answer());
        // Failed answers hide the full print button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.full_print).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.thnk_btn).performClick();

        type(form, R.id.adhar_number, "345678901234");
        pickBank(form.findViewById(R.id.spnbank_edttext), "ICICI Bank");
        // 1000 exceeds the ICICI account's 800.00, so the bank refuses.
        type(form, R.id.amount, "1000");
        form.findViewById(R.id.btn_submit).performClick();
        capture(home, true);
        assertEquals("Insufficient balance in customer account", answer());
        assertEquals("1000.00", state.user("102").balance("aeps").toPlainString());
        assertEquals("800.00", state.area(AepsRoutes.Data.class).account("345678901234", "508534").balance.toPlainString());
        // The refused withdrawal is the second ledger row at index 1 with status "Failed", after
        // the unknown-Aadhaar attempt at index 0.
        assertEquals("Failed", state.ledger.get(1).extra.get("status"));
    }

    /** AEPS as ApepsBankPref opens it, with the day's authentication done. */
    private AEPS aepsOnRail(String rail) {
        // Seeds today's authentication for the rail and passes it as the "bank" argument, matching
        // what ApepsBankPref hands to AEPS.
        dailyAuthDone(state, "102", rail);
        Bundle args = new Bundle();
        args.putString("bank", rail);
        AEPS aeps = new AEPS();
        aeps.setArguments(args);
        return aeps;
    }
}
