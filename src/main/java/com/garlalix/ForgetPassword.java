/*
 * Lets a user request a password-reset OTP for a mobile number, and moves on to ForLogActivity
 * when the server accepts it. The send button reads the number and calls forgetPassword. That
 * method shows a blocking spinner and posts the number as JSON to Config.FORGET_PASSWORD on the
 * queue kept in requestQueue. The reply is handled in Volley callbacks on the main thread. A
 * success reply opens ForLogActivity with the returned user id; other replies and network errors
 * show a toast and leave the user here. The text link and the back key both start Login and close
 * this screen.
 */
package com.garlalix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {

    private EditText mob_num;
    private Button send_btn;
    TextView tvHoveanaccount;
    /**
     * Stays null until the first send, which is why onDestroy checks it before calling stop.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // These lookups only work after setContentView has inflated the layout above.
        mob_num = findViewById(R.id.mob_num);
        send_btn = findViewById(R.id.send_btn);
        tvHoveanaccount = findViewById(R.id.tvHoveanaccount);
        // Returns to Login with no transition animation; finish removes this screen so back from
        // Login does not come here again.
        tvHoveanaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToLogin = new Intent(ForgetPassword.this, Login.class);
                startActivity(goToLogin);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no trimming or empty check, so an empty field
                // still posts a request with an empty mobile.
                String mobile = mob_num.getText().toString();
                forgetPassword(mobile);
            }
        });

    }

    private void postDataUsingVolley(String mob) {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Config.FORGET_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("response", response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mob);
                params.put("type", "otp");
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Posts {"mobile": mob, "type": "otp"} as JSON to Config.FORGET_PASSWORD. The dialog cannot be
     * cancelled by the user; it is dismissed when any response or a Volley error arrives.
     */
    private void forgetPassword(String mob) {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile",""+mob);
        params.put("type","otp");

        // One queue is kept for this screen and shared by repeated taps; it is stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // new JSONObject(params) turns the map into the request body, so the server receives
        // {"mobile":"...","type":"otp"} as JSON rather than as form fields.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Config.FORGET_PASSWORD, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {

                            // Both conditions must hold: a reply such as
                            // {"status":200,"response_code":"failed","message":"..."} takes the
                            // else branch, and a reply with no numeric status makes getInt throw
                            // into the catch below.
                            if (response.getInt("status") == 200 && response.getString("response_code").equals("success")) {
                                    String msg = response.getString("message");
                                    // The message and user id are both read before anything is
                                    // shown, so a reply missing user_id throws here and the user
                                    // sees only the Error toast, not the server message.
                                    String useId = response.getString("user_id");
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                                    // The extra key "User_id" is case-sensitive, and the receiving
                                    // activity has to read the same key; this screen is not
                                    // finished, so back from there returns here.
                                    Intent goToPassData = new Intent(ForgetPassword.this, ForLogActivity.class);
                                    goToPassData.putExtra("User_id", useId);
                                    startActivity(goToPassData);
                            } else {
                                // optString falls back to "Request failed" when the reply has no
                                // message, so this branch cannot throw.
                                Toast.makeText(getApplicationContext(), response.optString("message", "Request failed"), Toast.LENGTH_LONG).show();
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
                        // The dialog is not cancelable, so dismissing it in both callbacks is the
                        // only way it closes.
                        mDialog.dismiss();
                        Log.e("error", "" + error);
                        Toast.makeText(getApplicationContext(), "Request failed, please try again", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

        };
        requestQueue.add(postRequest);

    }

    private void smsApiHit(String url) {
        AndroidNetworking.get(url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {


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
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Login is started explicitly rather than relied on from the back stack, so back lands on
        // Login even when this screen was opened some other way.
        Intent gotoLog = new Intent(this, Login.class);
        overridePendingTransition(0, 0);
        startActivity(gotoLog);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads, so no further queued requests are
        // processed once the screen is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

}
