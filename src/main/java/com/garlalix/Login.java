/*
 * Signs a user in against Config.LOGIN, either with mobile and password or with mobile, password
 * and OTP, and saves the returned session on success. The two click handlers in onclick check the
 * fields and call LoginData (type "0") or LoginWithOpt (type "1"). Each of these builds a JSON
 * body, sends it on a fresh Volley queue that stops itself when the request finishes, and parses
 * the reply with the same branching. A reply with login equal to 1 stores the user id, token, name
 * and type in the "Register Details" preferences and replaces this screen with MainActivity. OTP
 * flags in the reply swap the normal layout for the OTP layout. Back sends the task away and ends
 * the process.
 */
package com.garlalix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText password, user_id, otpText;

    private TextView forget_password, sign;
    /**
     * lyLoginWithOptHideShow holds the OTP input and is shown when the server asks for an OTP,
     * while lyLoginNormal, the password-only submit, is hidden; a successful login flips them
     * back.
     */
    LinearLayout lyLoginWithOpt, lyLoginNormal, lyLoginWithOptHideShow;

    /**
     * Read once in onCreate and saved under ANDROID_ID with the session after a successful login.
     */
    String android_id;
    /**
     * The "Register Details" file where a successful login writes the session values.
     */
    SharedPreferences prefs_register;
    SharedPreferences prefs_category, serviceIdsave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Settings.Secure.ANDROID_ID is a 64-bit hex string that stays fixed for this app's
        // signing key, user and device until a factory reset.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        prefs_register = getSharedPreferences("Register Details",
                Context.MODE_PRIVATE);
        prefs_category = getSharedPreferences(
                "CategoryID", Context.MODE_PRIVATE);
        serviceIdsave = getSharedPreferences("ICONID",
                Context.MODE_PRIVATE);

        user_id = (EditText) findViewById(R.id.user_id);
        password = (EditText) findViewById(R.id.password);
        otpText = (EditText) findViewById(R.id.otpText);
        lyLoginWithOpt = (LinearLayout) findViewById(R.id.lyLoginWithOpt);
        sign = (TextView) findViewById(R.id.sign);
        lyLoginNormal = (LinearLayout) findViewById(R.id.lyLoginNormal);
        forget_password = (TextView) findViewById(R.id.forget_password);
        lyLoginWithOptHideShow = (LinearLayout) findViewById(R.id.lyLoginWithOptHideShow);
        // Listeners are attached only after every view above is found, since onclick dereferences
        // them directly.
        onclick();

    }

    public void onclick() {

        // Login is not finished here, so it stays underneath ForgetPassword.
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToForgetPassword = new Intent(Login.this, ForgetPassword.class);
                startActivity(goToForgetPassword);
                overridePendingTransition(0, 0);

            }
        });

        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToRegister = new Intent(Login.this, SignupTo.class);
                startActivity(goToRegister);
                overridePendingTransition(0, 0);
            }
        });

        // The OTP submit requires all three fields, but the check is for exact empty strings, so a
        // field holding only spaces counts as filled and is sent.
        lyLoginWithOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mob = user_id.getText().toString();
                String pass = password.getText().toString();
                String otp = otpText.getText().toString();
                if (mob.equals("") || pass.equals("") || otp.equals("")) {
                    LayoutInflater inflater = getLayoutInflater();
                    // The custom toast view is inflated from toast_massege and set on a plain
                    // Toast, which is how the message gets the custom layout.
                    View toastLayout = inflater.inflate(R.layout.toast_massege, (ViewGroup) findViewById(R.id.custom_toast_layout));
                    TextView toastTextView = (TextView) toastLayout.findViewById(R.id.custom_toast_message);
                    toastTextView.setText("Please,Input Require Field..");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastLayout);
                    toast.show();

                    return;
                }

                LoginWithOpt(mob, pass, otp);

            }
        });
        // The normal submit needs only mobile and password; the OTP text is read and passed on,
        // but LoginData puts no otp field in the body.
        lyLoginNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mob = user_id.getText().toString();
                String pass = password.getText().toString();
                String otp = otpText.getText().toString();
                if (mob.equals("") || pass.equals("")) {
                    LayoutInflater inflater = getLayoutInflater();
                    View toastLayout = inflater.inflate(R.layout.toast_massege, (ViewGroup) findViewById(R.id.custom_toast_layout));
                    TextView toastTextView = (TextView) toastLayout.findViewById(R.id.custom_toast_message);
                    toastTextView.setText("Please,Input Require Field..");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastLayout);
                    toast.show();

                    return;
                }

                LoginData(mob, pass, otp);


            }
        });

    }

    /**
     * super.onBackPressed finishes this activity, moveTaskToBack(true) sends the whole task to the
     * background, and System.exit(1) ends the process, so the next launch starts a new process and
     * MyApplication.onCreate runs again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
        System.exit(1);
    }


    /**
     * Password login: posts {"username": mob, "password": pass, "type": "0"} and handles the
     * reply; the otp parameter is not used in the body.
     */
    private void LoginData(String mob, String pass, String otp) {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject object = new JSONObject();
        try {
            //input your API parameters
            object.put("username", mob);
            object.put("password", pass);
            // The type string separates the two login modes on one endpoint: "0" here, "1" in
            // LoginWithOpt.
            object.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Config.LOGIN,
                object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            // status is the server's own field in the JSON body; because it is a
                            // local read once, exactly one of this block and the status != 200
                            // block below runs.
                            if (status == 200) {
                                mDialog.dismiss();
                                // The dialog is already dismissed, so if login or any later key is
                                // missing, the JSONException lands in the catch with the spinner
                                // gone.
                                int login = response.getInt("login");
                                if (login == 1) {
                                    String msg = response.getString("message");
                                    Toast.makeText(getApplicationContext(), msg,
                                            Toast.LENGTH_LONG).show();
                                    // The view changes and field clearing happen before the
                                    // session keys are read, so a reply missing token, for
                                    // example, still clears the fields but then throws, with no
                                    // navigation and nothing saved.
                                    lyLoginWithOptHideShow.setVisibility(View.GONE);
                                    lyLoginNormal.setVisibility(View.VISIBLE);
                                    user_id.getText().clear();
                                    password.getText().clear();

                                    // This local String user_id shadows the EditText field of the
                                    // same name for the rest of the block.
                                    String user_id = response.getString("user_id");
                                    int login1 = response.getInt("login");
                                    String user_type = response.getString("user_type");
                                    String message = response.getString("message");
                                    String token = response.getString("token");
                                    String user_name = response.getString("user_name");

                                    // finish only schedules this activity's destruction, so the
                                    // preference writes below still run in this callback.
                                    Intent goToHome = new Intent(Login.this, MainActivity.class);
                                    startActivity(goToHome);
                                    overridePendingTransition(0, 0);
                                    finish();
                                    // startActivity only queues the launch, so MainActivity's
                                    // onCreate runs after this callback returns; by then apply has
                                    // already updated the in-memory preferences, even if the disk
                                    // write is still pending.
                                    SharedPreferences.Editor edit = prefs_register.edit();
                                    edit.putString("USER_ID", user_id);
                                    // USER_NAME stores the mobile the user typed, while U_NAME
                                    // stores the server's user_name; the token goes under both
                                    // TokenId and LOGIN_CODE, and the user type under both
                                    // User_Type and USER_TYPE.
                                    edit.putString("USER_NAME", mob);
                                    edit.putString("TokenId", token);
                                    edit.putString("U_NAME", user_name);
                                    edit.putString("User_Type", user_type);
                                    edit.putString("USER_TYPE", user_type);
                                    edit.putString("LOGIN_CODE", token);
                                    edit.putString("ANDROID_ID", android_id);
                                    edit.apply();
                                } else if (response.getInt("otp_sent") == 1 || response.getInt("otp_enable") == 1) {
                                    // OTP step required: show the OTP input
                                    lyLoginWithOptHideShow.setVisibility(View.VISIBLE);
                                    // With the normal submit hidden, the next attempt goes through
                                    // lyLoginWithOpt and LoginWithOpt with type "1" and the typed
                                    // OTP. The || short-circuits, so otp_enable is read only when
                                    // otp_sent is not 1, and a missing key makes getInt throw into
                                    // the catch.
                                    lyLoginNormal.setVisibility(View.GONE);

                                } else if (response.getInt("otp_sent") == 0 || response.getInt("otp_enable") == 1) {
                                    // Given the branch above, this runs only when otp_sent is 0
                                    // and otp_enable is not 1; for example,
                                    // {"login":0,"otp_sent":0,"otp_enable":0,"message":"..."}
                                    // shows the server message.
                                    String msg = response.getString("message");

                                    Toast.makeText(getApplicationContext(), msg
                                            ,
                                            Toast.LENGTH_LONG).show();

                                } else {
                                    // Reached when otp_sent is neither 0 nor 1 and otp_enable is
                                    // not 1, for example when otp_sent is 2.
                                    Toast.makeText(getApplicationContext(), "Please Contact Admin"
                                            ,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                            // For a non-200 body status the dialog is dismissed before message is
                            // read, so a missing message still closes the spinner before the
                            // catch.
                            if (status != 200) {
                                mDialog.dismiss();
                                String msg = response.getString("message");

                                Toast.makeText(getApplicationContext(), msg
                                        ,
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley routes network failures and HTTP error status codes here, not to
                        // onResponse, so the body status field is only ever seen for successful
                        // HTTP replies.
                        mDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Login failed, please try again",
                                Toast.LENGTH_LONG).show();
                    }
                }
        ) {

        };
        //add this request to the queue
        queue.add(postRequest);
        // The queue is created per call, so this listener only sees this login request. It empties
        // that queue's cache and stops it once the request finishes, whether it succeeded or failed.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Registering the listener after add still catches this request, because Volley
                // delivers the finish on the main thread, which is busy running this method until
                // it returns.
                queue.getCache().clear();
                queue.stop();
            }
        });

    }

    /**
     * OTP login: same request and reply handling as LoginData, but the body is
     * {"username","password","type":"1","otp"} and success also clears the OTP field; a change to
     * the reply format has to be made in both methods.
     */
    private void LoginWithOpt(String mob, String pass, String otp) {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject object = new JSONObject();
        try {
            //input your API parameters
            object.put("username", mob);
            object.put("password", pass);
            // Type "1" tells the shared endpoint that this body carries an OTP.
            object.put("type", "1");
            object.put("otp", otp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Config.LOGIN,
                object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 200) {
                                mDialog.dismiss();
                                int login = response.getInt("login");
                                if (login == 1) {
                                    String msg = response.getString("message");
                                    Toast.makeText(getApplicationContext(), msg
                                            ,
                                            Toast.LENGTH_LONG).show();
                                    user_id.getText().clear();
                                    password.getText().clear();
                                    // Unlike LoginData, this also clears otpText, so the next OTP
                                    // login starts with an empty OTP field.
                                    otpText.getText().clear();
                                    lyLoginWithOptHideShow.setVisibility(View.GONE);
                                    lyLoginNormal.setVisibility(View.VISIBLE);

                                    String user_id = response.getString("user_id");
                                    int login1 = response.getInt("login");
                                    String user_type = response.getString("user_type");
                                    String message = response.getString("message");
                                    String token = response.getString("token");
                                    String user_name = response.getString("user_name");

                                    Intent goToHome = new Intent(Login.this, MainActivity.class);
                                    startActivity(goToHome);
                                    overridePendingTransition(0, 0);
                                    finish();
                                    SharedPreferences.Editor edit = prefs_register.edit();
                                    edit.putString("USER_ID", user_id);
                                    edit.putString("USER_NAME", mob);
                                    edit.putString("TokenId", token);
                                    edit.putString("U_NAME", user_name);
                                    edit.putString("User_Type", user_type);
                                    edit.putString("USER_TYPE", user_type);
                                    edit.putString("LOGIN_CODE", token);
                                    edit.putString("ANDROID_ID", android_id);
                                    edit.apply();
                                } else if (response.getInt("otp_sent") == 1 || response.getInt("otp_enable") == 1) {
                                    // OTP step required: show the OTP input
                                    lyLoginWithOptHideShow.setVisibility(View.VISIBLE);
                                    // If the reply asks for an OTP again, the OTP layout stays
                                    // visible and the entered values are kept.
                                    lyLoginNormal.setVisibility(View.GONE);

                                } else if (response.getInt("otp_sent") == 0 || response.getInt("otp_enable") == 1) {
                                    String msg = response.getString("message");

                                    Toast.makeText(getApplicationContext(), msg
                                            ,
                                            Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Contact Admin"
                                            ,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                            // As in LoginData, the non-200 path dismisses the spinner and shows
                            // the server's message.
                            if (status != 200) {
                                mDialog.dismiss();
                                String msg = response.getString("message");

                                Toast.makeText(getApplicationContext(), msg,
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Login failed, please try again",
                                Toast.LENGTH_LONG).show();
                    }
                }
        ) {

        };

        //add this request to the queue
        queue.add(postRequest);
        // Same per-call teardown as in LoginData: this queue only ever holds this one request, so
        // clearing and stopping it affects nothing else.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }
}
