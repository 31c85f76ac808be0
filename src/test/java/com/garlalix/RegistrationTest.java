/*
 * Drives the sign-up, OTP, password-reset and notification screens under Robolectric against the
 * test backend, then checks each result on screen and in the records the inherited state exposes.
 * Every flow follows the same chain. A click records an activity start, started pops and checks
 * that intent, and the test builds the next activity from it, so each started call must come after
 * the click that causes it. The typing, date and spinner helpers fill forms the way a user does,
 * and the state's otp lookups supply the codes a user would receive.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.ViewUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class RegistrationTest extends AppTest {

    /**
     * Waits until the activity has recorded a start, then takes that intent off the shadow's
     * queue, so a later call sees only a later start. The class check fails the test if the click
     * led elsewhere. The intent is returned so the caller can build the next activity with its
     * extras.
     */
    private static Intent started(Activity from, Class<?> to) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Sets the text directly, which runs the field's text watchers as typing would but sends no
     * key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a date field and sets the picker's date, as the user does. */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // The click is expected to have shown a DatePickerDialog; reading the latest dialog relies
        // on no other dialog opening in between.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, as in the platform picker, so 1992, 2, 5 is March and appears in
        // the user list as 1992-03-05.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the picker's date listener write the chosen date into the
        // field before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Not AppTest.pick: with setSelection(position, false) the form's choices don't come through (its tests fail); setSelection(int) reports at once. */
    private static void choose(Spinner spinner, int position) {
        // The adapter may be filled only after a reply arrives, so this waits for more than
        // position items; selecting earlier would have nothing to select.
        idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // Waiting on the selected position confirms the spinner took the choice before the test
        // goes on.
        idleUntil(() -> spinner.getSelectedItemPosition() == position);
    }

    /** Signs in through Login with these credentials and expects the home screen. */
    private static void signsIn(String user, String password) {
        // A fresh Login each time, so the caller's earlier activities don't affect this one.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.user_id, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.lyLoginNormal).performClick();
        // Reaching MainActivity is the only proof of sign-in here; a refused password starts no
        // MainActivity, so this call cannot pass.
        started(login, MainActivity.class);
    }

    @Test
    public void fullFormRegistersAUserWhoCanSignIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The sign button must lead to the full form, and its intent is passed on so the form gets
        // any extras Login set.
        login.findViewById(R.id.sign).performClick();
        SignupTo form = Robolectric.buildActivity(SignupTo.class, started(login, SignupTo.class)).setup().get();

        // Submitting the empty form first checks that validation stops at the name field.
        form.findViewById(R.id.recharge_btn2).performClick();
        assertEquals("Name Field is Required", ((EditText) form.findViewById(R.id.etName)).getError().toString());

        type(form, R.id.etName, "Meera Shah");
        type(form, R.id.etFatherName, "Anil Shah");
        pickDate(form.findViewById(R.id.tvDoB), 1992, 2, 5);
        type(form, R.id.etShopName, "Meera Telecom");
        type(form, R.id.etEmail, "meera@example.com");
        type(form, R.id.etMobile, "9123456780");
        type(form, R.id.etPanNo, "ABCDE1234F");
        type(form, R.id.etAdharNo, "123412341234");
        type(form, R.id.etAddress, "7 Hill Road");
        type(form, R.id.etPincode, "411001");
        type(form, R.id.etReferalID, "101");
        // State comes before city, and the positions chosen here are the ones the record below
        // reads back as state and city.
        choose(form.findViewById(R.id.spnState), 1);
        choose(form.findViewById(R.id.spnCity), 2);
        form.findViewById(R.id.recharge_btn2).performClick();
        // The form finishes itself once the backend accepts the registration, and that is what
        // this waits on.
        idleUntil(form::isFinishing);

        // The mobile number serves as the login. No user-type field is touched on this form, yet
        // the record must hold type 6.
        State.User u = state.byLogin("9123456780");
        assertEquals("Meera Shah", u.name);
        assertEquals("Maharashtra", u.state);
        assertEquals("Mumbai", u.city);
        assertEquals("6", u.userType);
        // Signing in with the password the backend stored proves the account works end to end.
        signsIn("9123456780", u.password);

        // The referral ID typed above names user 101, so signing in as 101 and listing its users
        // must show the new account.
        MainActivity upline = show("101", new ViewUser());
        choose(upline.findViewById(R.id.spnOperatorData), 0);
        upline.findViewById(R.id.recharge_btn).performClick();
        RecyclerView users = upline.findViewById(R.id.rv_view_user);
        // Two rows are expected, with the new account at position 1.
        idleUntil(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);
        // Scrolling first makes the list bind a holder for position 1, which may lie off screen
        // otherwise.
        users.scrollToPosition(1);
        idleUntil(() -> users.findViewHolderForAdapterPosition(1) != null);
        View row = users.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Name :Meera Shah", text(row, R.id.name));
        assertEquals("Pincode :411001", text(row, R.id.pin));
        assertEquals("PAN Card :ABCDE1234F", text(row, R.id.pan_cd));
        assertEquals("Aadhar Number :123412341234", text(row, R.id.aadhar_no));
        // The double space after Birth belongs to the label, and the month reads 03 from the
        // picker's zero-based 2.
        assertEquals("Date Of Birth  :1992-03-05", text(row, R.id.dob));
        // No gender was entered on the form, yet the row must read Male.
        assertEquals("Gender :Male", text(row, R.id.gen));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mobileOtpLeadsToTheFullFormAndAWrongOtpIsRefused() {
        // This route starts from NewSignUp with only a mobile number.
        NewSignUp start = Robolectric.buildActivity(NewSignUp.class).setup().get();
        type(start, R.id.mobile_number, "9123456780");
        start.findViewById(R.id.recharge_btn2).performClick();
        // The OTP dialog appears only after the backend answers, so the wait checks both that a
        // dialog exists and that it holds the otp field.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.otp_view) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        EditText otp = otpDialog.findViewById(R.id.otp_view);
        String sent = state.otp("signup", "9123456780");
        otpDialog.findViewById(R.id.recharge_btn2).performClick();
        // An empty field is refused on the device at once with a toast, so no wait is needed.
        assertEquals("Please enter the complete OTP", ShadowToast.getTextOfLatestToast());

        // Typing whichever of two fixed codes differs from the one sent makes the code surely
        // wrong: if the sent code is 000000, 111111 is typed.
        otp.setText(sent.equals("000000") ? "111111" : "000000");
        otpDialog.findViewById(R.id.recharge_btn2).performClick();
        // A wrong code is refused only after the backend replies, so this waits for the toast.
        idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        otp.setText(sent);
        otpDialog.findViewById(R.id.recharge_btn2).performClick();
        // The right code moves on to the full form, carrying the mobile as an extra.
        assertEquals("9123456780", started(start, SignupTo.class).getStringExtra("Mobile Number"));
    }

    @Test
    public void shortFormRegistersAndRefusesARegisteredMobile() {
        SignUp form = Robolectric.buildActivity(SignUp.class).setup().get();
        type(form, R.id.user_name, "Kiran Rao");
        type(form, R.id.business_name, "Kiran Recharge");
        type(form, R.id.mobile_number, "9000000002");
        type(form, R.id.email_add, "kiran@example.com");
        type(form, R.id.address, "3 Lake View");
        type(form, R.id.pin_code, "560001");
        // State and city are typed here, not chosen from spinners as on the full form.
        type(form, R.id.state, "Karnataka");
        type(form, R.id.city, "Bengaluru");
        // Position 1 of the user-type spinner is saved as type 3, asserted at the end.
        choose(form.findViewById(R.id.spnUserType), 1);
        form.findViewById(R.id.signup_btn).performClick();
        // This mobile already belongs to user 102, as the reset test below shows, so the backend
        // refuses it.
        idleUntil(() -> "Data Already Exist".equals(ShadowToast.getTextOfLatestToast()));

        // Only the mobile changes, and the rest of the form is sent again as typed.
        type(form, R.id.mobile_number, "9876543210");
        form.findViewById(R.id.signup_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The success dialog comes from the SweetAlert library, and its confirm button leads to
        // Login.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        started(form, Login.class);
        assertEquals("Kiran Rao", state.byLogin("9876543210").name);
        assertEquals("3", state.byLogin("9876543210").userType);
    }

    @Test
    public void passwordResetWithOtpThenSignsInWithTheNewPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class, started(login, ForgetPassword.class)).setup().get();
        type(forget, R.id.mob_num, "9000000002");
        forget.findViewById(R.id.send_btn).performClick();
        // The backend resolves the mobile to user ID 102, which rides on the intent into the OTP
        // screen.
        Intent next = started(forget, ForLogActivity.class);
        assertEquals("102", next.getStringExtra("User_id"));

        ForLogActivity reset = Robolectric.buildActivity(ForLogActivity.class, next).setup().get();
        // The reset code is keyed by user ID, not by mobile.
        type(reset, R.id.otp, state.otp("reset", "102"));
        type(reset, R.id.new_password, "New@5678");
        type(reset, R.id.confirm_password, "New@5678");
        reset.findViewById(R.id.submit_btn).performClick();
        started(reset, Login.class);
        // Signing in with the new password shows the reset took effect.
        signsIn("9000000002", "New@5678");
    }

    @Test
    public void notificationsBetweenTwoDatesFromTheHomeScreen() {
        // The dashboard for user 102 holds the notifications button that opens the list.
        MainActivity home = show("102", new DashBoard());
        home.findViewById(R.id.notifications).performClick();
        NotificationService notes = Robolectric.buildActivity(NotificationService.class, started(home, NotificationService.class)).setup().get();
        // Month 11 is December, so the range runs from the 1st to the 31st.
        pickDate(notes.findViewById(R.id.from_date), 2026, 11, 1);
        pickDate(notes.findViewById(R.id.to_date), 2026, 11, 31);
        // The field shows the day without zero padding, unlike the user list's date.
        assertEquals("2026-12-1", ((TextView) notes.findViewById(R.id.from_date)).getText().toString());
        notes.findViewById(R.id.search_btn).performClick();

        RecyclerView list = notes.findViewById(R.id.rv_notification);
        idleUntil(() -> list.getAdapter() != null);
        // Two notifications fall in this range, and the count is read as soon as the adapter
        // appears.
        assertEquals(2, list.getAdapter().getItemCount());
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notesTitle);
        assertEquals("New operator", title.getText().toString());
        assertNotNull(notes.findViewById(R.id.back_button));
        notes.findViewById(R.id.back_button).performClick();
        // Back finishes the activity rather than opening another screen.
        assertTrue(notes.isFinishing());
    }
}
