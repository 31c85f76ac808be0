/*
 * Checks the reset form locally, then posts user_id, OTP and new password in one request behind a
 * progress dialog that cannot be cancelled. The server's message is toasted whatever the status,
 * and only status 200 moves to Login and finishes this activity. The user id comes only from the
 * launching intent, so starting the activity without the User_id extra leaves user_id null.
 */
package com.garlalix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of the password reset: the OTP that ForgetPassword had sent and a new password,
 * posted to Config.USER_TYPE_PASSWORD for the "User_id" it passes. On success it returns to Login.
 */
public class ForLogActivity extends AppCompatActivity {
    private EditText otp, new_password, confirm_password;
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_log);
        // Read once here; every request from this screen reuses it.
        user_id = getIntent().getStringExtra("User_id");

        otp = findViewById(R.id.otp);
        new_password = findViewById(R.id.new_password);
        confirm_password = findViewById(R.id.confirm_password);
        Button submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP is trimmed but the password is not, so leading or trailing spaces count
                // as part of the password and must match the confirmation exactly.
                String code = otp.getText().toString().trim();
                String password = new_password.getText().toString();
                // The checks stop at the first failing field, in the order OTP, password,
                // confirmation, so only one error shows at a time.
                if (code.isEmpty()) {
                    otp.setError("OTP is Required");
                    return;
                }
                if (password.isEmpty()) {
                    new_password.setError("Password is Required");
                    return;
                }
                if (!password.equals(confirm_password.getText().toString())) {
                    confirm_password.setError("Passwords do not match");
                    return;
                }
                updatePassword(code, password);
            }
        });
    }

    private void updatePassword(String code, String password) {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // It cannot be cancelled, so the user cannot submit again until a callback dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.USER_TYPE_PASSWORD)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("otp", code)
                .addBodyParameter("password", password)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // If message or status is missing, getString or getInt throws first,
                            // and the screen stays where it is with only a stack trace.
                            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            if (response.getInt("status") == 200) {
                                Intent goToLogin = new Intent(ForLogActivity.this, Login.class);
                                startActivity(goToLogin);
                                // Zero animations make the switch to Login instant, and finish
                                // removes this screen from the back stack.
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // The dialog is dismissed on error too, and the form keeps its values for
                        // another try.
                        Toast.makeText(getApplicationContext(), "Network error, please try again", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
