/*
 * Drives the account menu's screens end to end against the test backend's state, as retailer 102
 * or its distributor 101. It covers password and PIN changes with an OTP, complaints and upline
 * comments, and adding a retailer who then signs in and submits KYC. It also covers the user and
 * package lists, the prime plan, and the account and profile menus. Each test has show place a
 * fragment on a MainactiveActivity for a user id, acts through view ids, and waits with idleUntil
 * for toasts, row counts or visibility before asserting. Many tests then read state directly to
 * prove a change was stored or refused.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.AddUser;
import com.garlalix.Fragment.ChangePassword;
import com.garlalix.Fragment.Complain;
import com.garlalix.Fragment.ComplainHistoryList;
import com.garlalix.Fragment.ComplainStory;
import com.garlalix.Fragment.ContactUs;
import com.garlalix.Fragment.CreateTranPassword;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.ICICIKYC;
import com.garlalix.Fragment.Mypackage;
import com.garlalix.Fragment.NewOwnKyc;
import com.garlalix.Fragment.PrimiumPlan;
import com.garlalix.Fragment.ViewUser;
import com.garlalix.Model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.State;

/** The account menu's screens, opened as OtherService opens them (retailer 102: types 6/7 menu). */
public class AccountTest extends AppTest {

    /**
     * The cast fails with ClassCastException if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View row, int id) {
        // Returns the whole label, so assertions compare a prefix and its value together.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        // Safe before any toast is shown, since equals on null gives false and the wait simply
        // continues.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list's row at position, once the list has count rows. */
    private static View row(RecyclerView list, int count, int position) {
        // Waits for the full count first, so the row is not read from a partly loaded list.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Then waits for the row to be bound, since the adapter can report items before their
        // views are laid out.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills the password form and submits it; the first submit asks for the OTP. */
    private static void passwords(MainActivity home, String old, String next) {
        type(home, R.id.old_password, old);
        type(home, R.id.new_password, next);
        // Confirm gets the same value as the new password, so any comparison between the two
        // always passes.
        type(home, R.id.confirm_password, next);
        home.findViewById(R.id.submit_btn).performClick();
    }

    /** Once the OTP is asked for, types the one sent for purpose (or another) and submits. */
    private void otpStep(MainActivity home, String purpose, boolean right) {
        View otpLayout = home.findViewById(R.id.otp_layout);
        // The OTP layout becoming visible is the sign that the old password was accepted and an
        // OTP was issued.
        idleUntil(() -> otpLayout.getVisibility() == View.VISIBLE);
        // Reads the OTP the backend issued to user 102 for this purpose, so the test never has to
        // guess it.
        String sent = state.otp(purpose, "102");
        // A wrong OTP is always different from the sent one: 000000, unless 000000 was sent, in
        // which case 111111.
        type(home, R.id.otp, right ? sent : sent.equals("000000") ? "111111" : "000000");
        home.findViewById(R.id.submit_btn).performClick();
    }

    private static void signsIn(String user, String password) {
        // A fresh Login activity, separate from the home screen, proves the credentials work on a
        // real sign-in.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.user_id, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.lyLoginNormal).performClick();
        // peek waits for the start without taking it, then getNext takes it for the check. Sign-in
        // counts only if MainActivity is started.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The retailer raises a complaint through the Complain screen, back on the home screen after. */
    private void raise(Complain form, String subject, String complaint) {
        MainActivity home = show("102", form);
        // Only the service is picked. The category spinner keeps whatever it starts on.
        pick(home.findViewById(R.id.spnService), 0);
        type(home, R.id.subject, subject);
        type(home, R.id.description, complaint);
        home.findViewById(R.id.submit_btn).performClick();
        // Going back to DashBoard is the form's sign of success.
        idleUntil(() -> current(home) instanceof DashBoard);
    }

    @Test
    public void loginPasswordChangedWithAnOtpThenSignsIn() {
        MainActivity home = show("102", new ChangePassword());
        passwords(home, "Ret@1234", "Fresh@999");
        otpStep(home, "password", true);
        // A login password change ends the session: Login is started and the home screen finishes.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The retailer's login is tried with the new password only.
        signsIn("9000000002", "Fresh@999");
    }

    @Test
    public void transactionPasswordChangedWithAnOtp() {
        MainActivity home = show("102", new CreateTranPassword());
        // 4321 is the seeded transaction PIN, which the refusal test also relies on.
        passwords(home, "4321", "8765");
        otpStep(home, "txnPassword", true);
        idleUntil(() -> current(home) instanceof DashBoard);
        // Checks the stored PIN directly, because the screen shows nothing of it.
        assertEquals("8765", state.user("102").txnPassword);
    }

    @Test
    public void aWrongOldPasswordOrOtpIsRefused() {
        MainActivity home = show("102", new ChangePassword());
        passwords(home, "Wrong@1", "Fresh@999");
        // A wrong old password is refused before any OTP exists: the layout stays hidden and the
        // backend holds no OTP for the purpose.
        toast("Old password is wrong");
        assertEquals(View.GONE, home.findViewById(R.id.otp_layout).getVisibility());
        assertNull(state.otp("password", "102"));

        MainActivity pin = show("102", new CreateTranPassword());
        passwords(pin, "4321", "8765");
        // The old PIN is right but the OTP is wrong, so nothing may be stored and the PIN stays
        // 4321.
        otpStep(pin, "txnPassword", false);
        toast("Invalid OTP");
        assertEquals("4321", state.user("102").txnPassword);
    }

    @Test
    public void complaintFromAReportRowIsRaisedAndAnEmptyOneIsNot() {
        Complain form = new Complain();
        Bundle args = new Bundle();
        // The Ref Id argument must appear prefilled in the form's reference field.
        args.putString("Ref Id", "TXN1001");
        form.setArguments(args);
        MainActivity home = show("102", form);
        assertEquals("TXN1001", ((EditText) home.findViewById(R.id.ref_id)).getText().toString());
        // Service 2 and category 1 produce the row's type, Bill Payment / Electricity.
        pick(home.findViewById(R.id.spnService), 2);
        pick(home.findViewById(R.id.spnCategory), 1);
        type(home, R.id.subject, "Bill not updated");
        // The first submit has no description, so it must set a field error and send nothing.
        home.findViewById(R.id.submit_btn).performClick();
        assertEquals("Complaint is Required", ((EditText) home.findViewById(R.id.description)).getError().toString());

        type(home, R.id.description, "Paid the electricity bill but the board shows it unpaid");
        home.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> current(home) instanceof DashBoard);

        MainActivity history = show("102", new ComplainHistoryList());
        // Exactly one row proves the empty submit raised nothing.
        View row = row(history.findViewById(R.id.rv_complain), 1, 0);
        assertEquals("TXN No. :TXN1001", text(row, R.id.txnNo));
        assertEquals("Complain Type :Bill Payment / Electricity", text(row, R.id.complainType));
        // The complaint goes to the retailer's upline. The label is matched verbatim as the app
        // prints it.
        assertEquals("Complaib To :Ravi Distributor", text(row, R.id.complainto));
        // A new complaint shows as pending.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pending_view).getVisibility());
    }

    @Test
    public void distributorCommentsOnItsRetailersTicket() {
        raise(new Complain(), "Recharge failed", "Amount debited, recharge not done");
        // Distributor 101 sees the ticket raised by its retailer.
        MainActivity home = show("101", new ComplainStory());
        RecyclerView tickets = home.findViewById(R.id.rv_ticket);
        assertEquals("Retailer Name :Asha Retailer", text(row(tickets, 1, 0), R.id.retailerName));
        // Tapping the ticket opens a comment dialog, and its positive button saves the comment.
        tapRow(tickets, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.comment)).setText("Refund requested from the operator");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Comment saved");

        MainActivity history = show("102", new ComplainHistoryList());
        View row = row(history.findViewById(R.id.rv_complain), 1, 0);
        // The saved comment comes back on the retailer's own history row as the upline note.
        assertEquals("Upline Note :Refund requested from the operator", text(row, R.id.uplineNotes));
    }

    @Test
    public void contactUsShowsTheCompanyAddress() {
        MainActivity home = show("102", new ContactUs());
        TextView email = home.findViewById(R.id.contact_email);
        // The details load asynchronously, so the test waits for non-empty text before comparing.
        idleUntil(() -> email.getText().length() > 0);
        assertEquals("Email : support@garlalix.example", email.getText().toString());
        assertEquals("Garlalix Payments Support", ((TextView) home.findViewById(R.id.company_name)).getText().toString());
    }

    /** AddUser's form with a retailer typed in under this mobile. */
    private static void retailer(MainActivity home, String mobile) {
        Spinner types = home.findViewById(R.id.spnUserType);
        // Index 0 must be Retailer, checked by name before the form is filled.
        pick(types, 0);
        assertEquals("Retailer", ((UserModel) types.getSelectedItem()).getUser_type_name());
        type(home, R.id.name, "Vikram Joshi");
        type(home, R.id.firm_name, "Joshi Mobiles");
        type(home, R.id.mobile, mobile);
        type(home, R.id.email, "vikram@example.com");
    }

    @Test
    public void distributorAddsARetailerWhoSignsInAndADuplicateIsRefused() {
        MainActivity home = show("101", new AddUser());
        retailer(home, "9000000002");
        // The first submit reuses a login that is already registered, so it must be refused as a
        // duplicate.
        home.findViewById(R.id.submit_btn).performClick();
        toast("Mobile number already registered");

        // Only the mobile is changed. The rest of the form is reused for the real add.
        type(home, R.id.mobile, "9123456781");
        home.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> current(home) instanceof DashBoard);
        State.User u = state.byLogin("9123456781");
        // The new user sits under the distributor who added it, with user type 6.
        assertEquals("101", u.parentId);
        assertEquals("6", u.userType);
        // Signs in with the password the backend generated, read from state.
        signsIn("9123456781", u.password);

        MainActivity mine = show(u.id, new DashBoard());
        shadowOf(mine).clickMenuItem(R.id.menu_profile);
        current(mine);
        View upload = mine.findViewById(R.id.manual_ekyc_btn);
        // The fresh retailer has no KYC yet, so the profile offers the manual upload button.
        idleUntil(() -> upload.getVisibility() == View.VISIBLE);
        upload.performClick();
        assertEquals(NewOwnKyc.class, current(mine).getClass());
        type(mine, R.id.pan_number, "ABCDE1234F");
        type(mine, R.id.adhar_number, "123412341234");
        type(mine, R.id.address, "4 Station Lane");
        mine.findViewById(R.id.btn_submit).performClick();
        toast("KYC submitted for verification");
        // Reopening the profile must show the submitted KYC as pending.
        shadowOf(mine).clickMenuItem(R.id.menu_profile);
        current(mine);
        TextView kyc = mine.findViewById(R.id.approve_ekyc_msg);
        idleUntil(() -> kyc.getText().toString().equals("Your KYC has been submitted successfully and in Pending for Verification"));

        // signed in again elsewhere: this screen's session adds no one
        MainActivity stale = show("101", new AddUser());
        // A new token for 101 replaces the one this screen holds. The submit must then fail with
        // session expired and create no user.
        state.newToken(state.user("101"));
        retailer(stale, "9123456782");
        stale.findViewById(R.id.submit_btn).performClick();
        toast("Session expired, please login again");
        assertNull(state.byLogin("9123456782"));
    }

    @Test
    public void viewUserListsActiveAndInactiveDownline() {
        MainActivity home = show("101", new ViewUser());
        Spinner types = home.findViewById(R.id.spnOperatorData);
        pick(types, 0);
        // Level 6 is the same user type that added retailers receive.
        assertEquals("6", ((UserModel) types.getSelectedItem()).getUser_level());
        RecyclerView users = home.findViewById(R.id.rv_view_user);
        // recharge_btn acts as the search button here, and the list loads only when it is pressed.
        home.findViewById(R.id.recharge_btn).performClick();
        View row = row(users, 1, 0);
        assertEquals("Name :Asha Retailer", text(row, R.id.name));
        assertEquals("User Recharge Balance :5000.00", text(row, R.id.user_rech_bal));
        assertEquals("Plan :Retailer Standard", text(row, R.id.plan));

        Spinner active = home.findViewById(R.id.spnActive);
        // Index 1 selects In-active. The distributor has no inactive downline, so the list
        // empties.
        pick(active, 1);
        idleUntil(() -> "In-active".equals(active.getSelectedItem()));
        home.findViewById(R.id.recharge_btn).performClick();
        idleUntil(() -> users.getAdapter().getItemCount() == 0);
    }

    @Test
    public void myPackageShowsTheCommissionPerService() {
        MainActivity home = show("102", new Mypackage());
        // Three rows, one per service in the package, with mobile recharge first.
        View row = row(home.findViewById(R.id.rv_package), 3, 0);
        assertEquals("Mobile Recharge", text(row, R.id.service));
        assertEquals("2.50", text(row, R.id.commission));
        assertEquals("Percent", text(row, R.id.commission_type));
    }

    @Test
    public void primePlanActivatedForItsFee() {
        state.user("102").userType = "3"; // PrimiumPlan offers activation to user type "3" only
        MainActivity home = show("102", new PrimiumPlan());
        View activate = home.findViewById(R.id.recharge_btn);
        idleUntil(() -> activate.getVisibility() == View.VISIBLE);
        assertEquals("Plan fee: \u20b9499.00", ((TextView) home.findViewById(R.id.altP)).getText().toString());
        activate.performClick();
        toast("Prime plan activated");
        // The 499.00 fee is taken from a main balance of 5000.00, leaving 4501.00.
        assertEquals(new BigDecimal("4501.00"), state.user("102").balance("main"));

        MainActivity again = show("102", new PrimiumPlan());
        TextView message = again.findViewById(R.id.massage);
        idleUntil(() -> message.getText().toString().startsWith("Your prime plan is active"));
        // Once the plan is active, the screen says so and hides the activate button.
        assertEquals(View.GONE, again.findViewById(R.id.recharge_btn).getVisibility());
    }

    @Test
    public void accountMenuShowsBalancesBankNewsAndTheMenuOfEachUserType() {
        MainActivity home = show("102", new DashBoard());
        shadowOf(home).clickMenuItem(R.id.menu_account);
        current(home);
        TextView main = home.findViewById(R.id.main_wallet_bal);
        TextView bank = home.findViewById(R.id.bank_ac);
        TextView news = home.findViewById(R.id.mywidget);
        // The three fields load separately, so the test waits for all of them before asserting.
        idleUntil(() -> main.getText().length() > 0 && bank.getText().length() > 0 && news.getText().length() > 0);
        assertEquals("\u20B95000.00", main.getText().toString());
        assertTrue(bank.getText().toString().startsWith("Account No.: "));
        RecyclerView menu = home.findViewById(R.id.rv_profile_view);
        // The retailer's menu has 5 entries, and index 3 opens ContactUs.
        idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5);
        tapRow(menu, 3);
        assertEquals(ContactUs.class, current(home).getClass());

        MainActivity upline = show("101", new DashBoard());
        shadowOf(upline).clickMenuItem(R.id.menu_account);
        current(upline);
        RecyclerView uplineMenu = upline.findViewById(R.id.rv_profile_view);
        // The distributor's menu has 7 entries, and index 5 opens ViewUser.
        idleUntil(() -> uplineMenu.getAdapter() != null && uplineMenu.getAdapter().getItemCount() == 7);
        tapRow(uplineMenu, 5);
        assertEquals(ViewUser.class, current(upline).getClass());
    }

    @Test
    public void profileShowsDetailsAndVirtualAccountAndLeadsToOnboardingAndComplaint() {
        MainActivity home = show("102", new DashBoard());
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        current(home);
        TextView name = home.findViewById(R.id.full_name);
        TextView account = home.findViewById(R.id.ac_number);
        idleUntil(() -> name.getText().length() > 0 && account.getText().length() > 0);
        assertEquals("Asha Retailer", name.getText().toString());
        assertEquals("Account Number :9876500000102", account.getText().toString());
        assertEquals("Your KYC has been verified successfully", ((TextView) home.findViewById(R.id.approve_ekyc_msg)).getText().toString());
        View onboarding = home.findViewById(R.id.update_ekyc_btn);
        // Even with KYC verified, the onboarding button still shows, and it leads to ICICIKYC.
        assertEquals(View.VISIBLE, onboarding.getVisibility());
        onboarding.performClick();
        assertEquals(ICICIKYC.class, current(home).getClass());
        TextView charge = home.findViewById(R.id.charge_view);
        // Waits for the onboarding charge to load so the fragment has settled before the test
        // navigates away.
        idleUntil(() -> charge.getText().length() > 0);

        shadowOf(home).clickMenuItem(R.id.menu_profile);
        current(home);
        TextView again = home.findViewById(R.id.full_name);
        TextView accountAgain = home.findViewById(R.id.ac_number);
        // The reopened profile's fields are awaited again before the complaint link is tapped.
        idleUntil(() -> again.getText().length() > 0 && accountAgain.getText().length() > 0);
        home.findViewById(R.id.complain).performClick();
        assertEquals(Complain.class, current(home).getClass());
    }
}
