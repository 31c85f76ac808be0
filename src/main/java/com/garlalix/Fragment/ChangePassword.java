/*
 * Runs a two-step password change from one submit button. The first valid submit sends the old and
 * new passwords with an empty otp, and a 200 reply reveals the OTP row; the next submit sends the
 * same fields plus the typed OTP. The visibility of the OTP row is the only state that separates
 * the two steps, and send uses the code it was given to decide what a 200 means. Subclasses can
 * replace title, url and done to reuse the flow for another password.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.Login;
import com.garlalix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the login password in two steps: the old and new passwords ask for an OTP (sent to the
 * registered mobile), then the same fields with that OTP make the change. After it the user signs
 * in again through Login. CreateTranPassword does the same for the transaction password.
 */
public class ChangePassword extends Fragment {
    SharedPreferences prefs_register;
    String u_id, log_code;
    private EditText old_password, new_password, confirm_password, otp;
    private LinearLayout otp_layout;

    public ChangePassword() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        ((TextView) view.findViewById(R.id.title)).setText(title());
        old_password = view.findViewById(R.id.old_password);
        new_password = view.findViewById(R.id.new_password);
        confirm_password = view.findViewById(R.id.confirm_password);
        otp = view.findViewById(R.id.otp);
        otp_layout = view.findViewById(R.id.otp_layout);
        Button submit_btn = view.findViewById(R.id.submit_btn);
        // Checks run top to bottom and stop at the first problem, which is marked on its own
        // field; for example, an empty old password marks only that field. The OTP is trimmed but
        // the passwords are not.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (old_password.getText().toString().isEmpty()) {
                    old_password.setError("Old Password is Required");
                } else if (new_password.getText().toString().isEmpty()) {
                    new_password.setError("New Password is Required");
                } else if (!new_password.getText().toString().equals(confirm_password.getText().toString())) {
                    confirm_password.setError("Passwords do not match");
                } else if (otp_layout.getVisibility() != View.VISIBLE) {
                    send(url(false), "");
                } else if (otp.getText().toString().trim().isEmpty()) {
                    otp.setError("OTP is Required");
                } else {
                    send(url(true), otp.getText().toString().trim());
                }
            }
        });
        return view;
    }

    protected String title() {
        return "Change Login Password";
    }

    /** The OTP request, or the change itself when the OTP is sent with it. */
    protected String url(boolean withOtp) {
        // Here both steps post to the same endpoint and withOtp is unused; only the otp field
        // differs between the two requests.
        return Config.LOGIN_PASSWORD_CHANGE_OTP;
    }

    /** After the change: sign in again with the new password. */
    protected void done() {
        // The current activity is finished so Back does not return to this screen after the
        // change.
        startActivity(new Intent(getActivity(), Login.class));
        getActivity().finish();
    }

    private void send(String url, final String code) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // The passwords are read at send time, so any edit made between the steps is what goes
        // with the OTP.
        AndroidNetworking.post(url)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("old_password", old_password.getText().toString())
                .addBodyParameter("new_password", new_password.getText().toString())
                .addBodyParameter("otp", code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // The server's message is shown for every reply that parses, whether
                            // it succeeded or not.
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            if (response.getInt("status") == 200) {
                                // An empty code marks the first step, so a 200 there only reveals
                                // the OTP row; with a code, a 200 means the change is done and
                                // done() runs.
                                if (code.isEmpty()) {
                                    otp_layout.setVisibility(View.VISIBLE);
                                } else {
                                    done();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The OTP row stays as it was, so the same step can be submitted again.
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
