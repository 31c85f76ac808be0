/*
 * Sells a Google Play recharge for a mobile number and lists the purchases made so far beneath the
 * form. When the view is created it reads the user id and login token from shared preferences and
 * loads the report; the button checks the number and posts the purchase. A successful purchase
 * clears the form, broadcasts "message_subject_intent" so listening screens refetch balances, and
 * loads the report again. The purchase and report calls use different body parameter names and
 * different success signals: a numeric status plus code, or a "success" string.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.GooglePlayReportAdapter;
import com.garlalix.Config;
import com.garlalix.Model.GooglePlayReportModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a Google Play recharge code for a customer's mobile number and lists the codes bought so
 * far, each with its redeem code.
 */
public class Googleplayrecharge extends Fragment {
    private EditText txtSearch, amt_text;
    private Button recharge_btn;
    private RecyclerView rv_google_report;
    SharedPreferences prefs_register;
    String u_id, log_code;
    /**
     * Replaced as a whole on each successful report load.
     */
    ArrayList<GooglePlayReportModel> googlePlayReportModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_googleplayrecharge, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        txtSearch = view.findViewById(R.id.txtSearch);
        amt_text = view.findViewById(R.id.amt_text);
        recharge_btn = view.findViewById(R.id.recharge_btn);
        rv_google_report = view.findViewById(R.id.rv_google_report);
        rv_google_report.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        recharge_btn.setOnClickListener(v -> {
            String mobile_number = txtSearch.getText().toString();
            // Only the length is checked: a nine-character entry is refused, while any entry of
            // ten or more characters is sent, and the amount is sent as typed.
            if (mobile_number.length() < 10) {
                Toast.makeText(getActivity(), "Not Less Than 10 Digits", Toast.LENGTH_LONG).show();
            } else {
                getRecharge(mobile_number, amt_text.getText().toString());
            }
        });

        getReport();
        return view;
    }

    private void getRecharge(String mob_num, String rchg_amt) {
        // A spinner dialog that the user cannot cancel; both callbacks dismiss it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.GOOGLE_PLAY_RECHARGE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("recharge_amount", rchg_amt)
                .addBodyParameter("mobile", mob_num)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // Both status 200 and code 1 are needed: status 200 with any other
                            // code still shows the server message but keeps the form filled and
                            // the report unchanged.
                            if (response.getInt("status") == 200 && response.getInt("code") == 1) {
                                txtSearch.getText().clear();
                                amt_text.getText().clear();
                                // Screens that listen for this action, such as
                                // FundTransferDownline, refetch their balances.
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("message_subject_intent"));
                                getReport();
                            }
                            // The server message is shown for success and failure alike.
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network error the purchase may have been made, so the user is sent
                        // to the report rather than told to retry.
                        mDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error. Please check the report before trying again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void getReport() {
        // This endpoint takes "UserId" and "LoginCode" where the purchase call uses "user_id" and
        // "logintoken".
        AndroidNetworking.post(Config.GOOGLE_PLAY_RECHARGE_REPORT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success here is the string "success", not the numeric 200 the
                            // purchase call checks.
                            if (response.getString("status").equals("success")) {
                                Type listType = new TypeToken<ArrayList<GooglePlayReportModel>>() {
                                }.getType();
                                // "main_array" is read as a JSON string and turned by Gson into a
                                // list whose field names map onto GooglePlayReportModel.
                                googlePlayReportModels = new Gson().fromJson(response.getString("main_array"), listType);
                                // A new adapter per load, so the list shows exactly the latest
                                // reply.
                                rv_google_report.setAdapter(new GooglePlayReportAdapter(googlePlayReportModels, getActivity()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not load report, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
