/*
 * Robolectric tests of the sign-in screen: a password sign-in that goes straight home, an OTP
 * second step for the distributor account, a wrong OTP, and a wrong or empty password. login
 * builds a fresh Login activity, fills the user and password fields and taps the normal sign-in
 * button. landOnHome waits for the next started activity, checks that it is MainActivity and
 * builds it from that same intent, so the home screen gets whatever Login passed on.
 */
package com.garlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlalix.Fragment.DashBoard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private Login login(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.user_id)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Only taps the button; callers wait for the outcome themselves, since it may be a new
        // activity, an OTP step or a toast.
        login.findViewById(R.id.lyLoginNormal).performClick();
        return login;
    }

    private MainActivity landOnHome(Login login) {
        // peek leaves the intent in place for the getNextStartedActivity call below, which
        // consumes it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void passwordSignInLandsOnDashBoardWithBalance() {
        MainActivity home = landOnHome(login("9000000002", "Ret@1234"));

        // The session is kept in the "Register Details" preferences; LOGIN_CODE holds the same
        // value as TokenId, and both must equal the backend's token for user 102.
        SharedPreferences session = home.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        assertEquals("102", session.getString("USER_ID", ""));
        assertEquals(state.user("102").token, session.getString("TokenId", ""));
        assertEquals(session.getString("TokenId", ""), session.getString("LOGIN_CODE", ""));
        assertEquals("6", session.getString("USER_TYPE", ""));

        // The dashboard must sit in contentPanel under the tag Home_fragment.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.contentPanel);
        assertEquals(DashBoard.class, shown.getClass());
        assertEquals("Home_fragment", shown.getTag());
        TextView balance = home.findViewById(R.id.main_wallet_bal);
        idleUntil(() -> balance.getText().length() > 0);
        assertEquals("\u20B95000.00", balance.getText().toString());
        assertEquals("Asha Retailer", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void otpSignInShowsOtpStepThenSignsIn() {
        Login login = login("distributor", "Dist@1234");
        View otpBlock = login.findViewById(R.id.lyLoginWithOptHideShow);
        idleUntil(() -> otpBlock.getVisibility() == View.VISIBLE);
        // In the OTP step the normal sign-in button is hidden and no activity has started yet.
        assertEquals(View.GONE, login.findViewById(R.id.lyLoginNormal).getVisibility());
        assertNull(shadowOf(login).peekNextStartedActivity());

        ((EditText) login.findViewById(R.id.otpText)).setText(state.otp("login", "101"));
        login.findViewById(R.id.lyLoginWithOpt).performClick();
        MainActivity home = landOnHome(login);
        TextView balance = home.findViewById(R.id.main_wallet_bal);
        idleUntil(() -> balance.getText().length() > 0);
        assertEquals("\u20B925000.00", balance.getText().toString());
    }

    @Test
    public void wrongOtpIsRefused() {
        Login login = login("distributor", "Dist@1234");
        View otpBlock = login.findViewById(R.id.lyLoginWithOptHideShow);
        idleUntil(() -> otpBlock.getVisibility() == View.VISIBLE);
        String otp = state.otp("login", "101");
        ((EditText) login.findViewById(R.id.otpText)).setText(otp.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.lyLoginWithOpt).performClick();
        idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldIsChecked() {
        Login login = login("9000000002", "wrong");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // The activity stays open and starts nothing after the server refuses the password.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).peekNextStartedActivity());

        ((EditText) login.findViewById(R.id.password)).setText("");
        login.findViewById(R.id.lyLoginNormal).performClick();
        // The empty-field warning is a toast with a custom view, so its text is read from
        // custom_toast_message.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
        assertEquals("Please,Input Require Field..", message.getText().toString());
    }
}
