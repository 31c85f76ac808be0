/*
 * Runs the first step of sign-up: the user types a mobile number, a tap posts it to
 * Config.NEW_SIGNUP, and on a "success" status a full-screen dialog collects the OTP. The OTP
 * view's listener keeps the finished code in ViewOTP, the verify button posts number and code to
 * Config.VERIFY_SIGNUP_OTP, and a "success" reply hands both to SignupTo. The mob_number field,
 * the dialog with its views and one CountDownTimer are shared by these callbacks. timimeroption
 * runs before each new countdown so the old timer is cancelled, and onDestroy cancels the last
 * one. When the countdown ends, the resend link appears and posts the number again.
 */
package com.garlalix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSignUp extends AppCompatActivity {

    private Button send_otp_btn;
    private EditText mobile_number;
    String mob_number,otp;

    Dialog otp_view;
    private OtpTextView otpTextView;
    /**
     * Views inside the current OTP dialog; they are reassigned each time a dialog is built and are
     * written by the countdown callbacks.
     */
    private TextView resend_otp,coundown;
    /**
     * Set only by onOTPComplete. It is null while the OTP view holds no complete code, and is
     * cleared on any other edit and whenever a new dialog is built.
     */
    String ViewOTP;

    /**
     * The one live countdown; each timimeroption call replaces it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sign_up);

        send_otp_btn = findViewById(R.id.recharge_btn2);
        mobile_number = findViewById(R.id.mobile_number);

        send_otp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once per tap and kept in the field, so verify and resend use the number
                // from the latest Send OTP tap even if the box is edited afterwards.
                mob_number = mobile_number.getText().toString();

                // The number is posted as typed, with no local check; any status other than
                // "success" shows the server's statusMsg as a toast.
                AndroidNetworking.post(Config.NEW_SIGNUP)
                        .addBodyParameter("mobile", mob_number)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if(response.getString("status").equals("success"))
                                    {
                                        // The timer writes to coundown and resend_otp only from
                                        // its callbacks, so both fields must point at the new
                                        // dialog's views before a tick is handled; they are
                                        // assigned just below.
                                        timimeroption();
                                        // Dismissing the earlier dialog keeps a second Send OTP
                                        // tap from stacking dialogs, and clearing ViewOTP stops a
                                        // code typed into the old dialog from being verified.
                                        if (otp_view != null) otp_view.dismiss();
                                        ViewOTP = null;
                                        otp_view = new Dialog(NewSignUp.this, R.style.AppBaseTheme);
                                        otp_view.setContentView(R.layout.otp_view);

                                        // The OTP layout reuses the id recharge_btn2; looking it
                                        // up on the dialog, not the activity, returns the verify
                                        // button rather than the Send OTP button.
                                        Button verify_otp_btn = otp_view.findViewById(R.id.recharge_btn2);
                                        TextView view_mobile_number = otp_view.findViewById(R.id.view_mobile_number);
                                        otpTextView = (OtpTextView) otp_view.findViewById(R.id.otp_view);
                                        resend_otp = otp_view.findViewById(R.id.resend_otp);
                                        coundown = otp_view.findViewById(R.id.coundown);

                                        // The +91 prefix is only displayed; mob_number is posted
                                        // without it.
                                        view_mobile_number.setText("We will auto verify the OTP Sent to +91-"+mob_number);
                                        otpTextView.setOtpListener(new OTPListener() {
                                            @Override
                                            public void onInteractionListener() {
                                                ViewOTP = null;
                                            }

                                            @Override
                                            public void onOTPComplete(String otp) {
                                                ViewOTP = otp;
                                            }
                                        });
                                        verify_otp_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (ViewOTP == null) {
                                                    Toast.makeText(NewSignUp.this, "Please enter the complete OTP", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // Not cancelable by the user. It is dismissed by
                                                // onResponse and by onError below.
                                                final ProgressDialog mDialog = new ProgressDialog(NewSignUp.this);
                                                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                mDialog.setMessage("Please wait .....");
                                                mDialog.setCancelable(false);
                                                mDialog.show();

                                                // Posts the number kept from the Send OTP tap
                                                // together with the completed code.
                                                AndroidNetworking.post(Config.VERIFY_SIGNUP_OTP)
                                                        .addBodyParameter("mobile", mob_number)
                                                        .addBodyParameter("otp", ViewOTP)
                                                        .setPriority(Priority.HIGH)
                                                        .build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    if(response.getString("status").equals("success"))
                                                                    {
                                                                            // On success the dialog closes, SignupTo receives
                                                                            // the number under "Mobile Number" and the code
                                                                            // under "otp", and this activity finishes before the
                                                                            // spinner is dismissed.
                                                                            otp_view.dismiss();
                                                                            Intent goToRegister = new Intent(NewSignUp.this,SignupTo.class);
                                                                            goToRegister.putExtra("Mobile Number",mob_number);
                                                                            goToRegister.putExtra("otp",ViewOTP);
                                                                            startActivity(goToRegister);
                                                                            overridePendingTransition(0,0);
                                                                            finish();
                                                                            mDialog.dismiss();
                                                                    }
                                                                    else
                                                                    {
                                                                        // If statusMsg is missing, getString throws and the
                                                                        // catch below prints the trace and dismisses the spinner.
                                                                        String stsMag = response.getString("statusMsg");
                                                                        Toast.makeText(NewSignUp.this, stsMag, Toast.LENGTH_SHORT).show();
                                                                        mDialog.dismiss();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    mDialog.dismiss();
                                                                }
                                                            }
                                                            @Override
                                                            public void onError(ANError error) {
                                                                // A network or HTTP failure only removes the
                                                                // spinner; the OTP dialog stays open so the code can
                                                                // be submitted again.
                                                                mDialog.dismiss();
                                                            }
                                                        });
                                            }
                                        });

                                        resend_otp.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Restarts the 120 s countdown, which hides
                                                // resend_otp again on its next tick. The timer started
                                                // earlier is cancelled first.
                                                timimeroption();
                                                // Same endpoint and body as the first request, using
                                                // mob_number from the last Send OTP tap.
                                                AndroidNetworking.post(Config.NEW_SIGNUP)
                                                        .addBodyParameter("mobile", mob_number)
                                                        .setPriority(Priority.HIGH)
                                                        .build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    // Both statuses show statusMsg; if that key is
                                                                    // missing, the catch only prints the trace.
                                                                    if(response.getString("status").equals("success"))
                                                                    {
                                                                        String stsMag = response.getString("statusMsg");
                                                                        Toast.makeText(NewSignUp.this, stsMag, Toast.LENGTH_SHORT).show();

                                                                    }
                                                                    else
                                                                    {
                                                                        String stsMag = response.getString("statusMsg");
                                                                        Toast.makeText(NewSignUp.this, stsMag, Toast.LENGTH_SHORT).show();
                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            @Override
                                                            public void onError(ANError error) {
                                                            }
                                                        });
                                            }
                                        });
                                        otp_view.show();
                                    }
                                    else
                                    {
                                        // A non-success status leaves the user on the number
                                        // screen; no timer starts and no dialog opens.
                                        String stsMag = response.getString("statusMsg");
                                        Toast.makeText(NewSignUp.this, stsMag, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                // Network or HTTP failure of the first request; no dialog is
                                // built.
                                Toast.makeText(NewSignUp.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });

    }

    /**
     * Counts down 120000 ms, ticking every 1000 ms. Each call cancels the timer started by the
     * previous call and starts a new one, which writes to the two views.
     */
    private void timimeroption() {
        // Cancelling first leaves only one timer writing to coundown, so a resend tap does not
        // leave two countdowns overwriting each other.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                // Worked example: millisUntilFinished 119000 gives hour 0, min 119000 / 60000 = 1
                // and sec 119 % 60 = 59, shown as 00:01:59. With a 120000 ms total the hour part
                // is always 00.
                long hour = (millisUntilFinished / 3600000) % 24;
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;


                coundown.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));

                // Hidden on every tick, so while a countdown runs the resend link stays hidden,
                // including right after onFinish showed it and it was tapped.
                resend_otp.setVisibility(View.GONE);
            }

            public void onFinish() {
                coundown.setText("00:00:00");
                resend_otp.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks after the activity is destroyed, so the callbacks no longer write to the
        // dialog's views.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Login opens with no transition animation and this
        // screen finishes.
        super.onBackPressed();

        Intent GotOaccount=new Intent(NewSignUp.this,Login.class);
        startActivity(GotOaccount);
        overridePendingTransition(0, 0);
        finish();
    }
}
