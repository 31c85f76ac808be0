/*
 * Aadhaar Pay screen built on the AEPS base: it reuses bindForm for the shared form, points the
 * request at Config.AADHARPAY_WITHDRAW with an amount required, and adds two side requests. Each
 * edit of the amount field posts the text to Config.AADHARPAY_CHARGE and shows the returned charge
 * or the server's message in charge_view. getReport fills rv_aadharpay with the current day's rows
 * on creation and again whenever done() runs. u_id and log_code are not declared here, so they
 * come from the base class.
 */
package com.garlalix.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.AadharpayReportAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AadharpayReportModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Aadhaar Pay: the customer pays the merchant from a bank account with a fingerprint (the AEPS
 * form and capture), after the charge for the amount is shown; today's Aadhaar Pay
 * transactions are listed below.
 */
public class Aadharpay extends AEPS {

    private TextView charge_view;
    private RecyclerView rv_aadharpay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aadharpay, container, false);
        // amount is used right below but never assigned in this class, so bindForm has to run
        // first to set it.
        bindForm(view);
        charge_view = view.findViewById(R.id.charge_view);
        rv_aadharpay = view.findViewById(R.id.rv_aadharpay);
        rv_aadharpay.setLayoutManager(new LinearLayoutManager(getActivity()));
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every character change, so typing 1500 posts four requests, for 1, 15,
                // 150 and 1500, and clearing the field posts an empty amount.
                getCharge(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getReport();
        return view;
    }

    @Override
    String url() {
        return Config.AADHARPAY_WITHDRAW;
    }

    @Override
    boolean needsAmount() {
        return true;
    }

    @Override
    void done() {
        // Re-runs getReport, so the list is fetched again and replaced with the server's current
        // rows for today.
        getReport();
    }

    private void getCharge(String amt) {
        AndroidNetworking.post(Config.AADHARPAY_CHARGE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("amount", amt)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A status of 200 shows "Charge : " followed by the currency string
                            // and the charge field. Any other status shows the message field
                            // instead. If a field is missing, the JSONException leaves the
                            // previous text in place.
                            charge_view.setText(response.getInt("status") == 200
                                    ? "Charge : " + getString(R.string.currency) + response.getString("charge")
                                    : response.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored, so charge_view keeps whatever the last handled
                    // response put there.
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    private void getReport() {
        // Locale.US keeps the digits ASCII whatever the device locale. Sending the same value as
        // fromDate and toDate limits the report to the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        AndroidNetworking.post(Config.AADHARPAY_REPORT_LIST)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", today)
                .addBodyParameter("toDate", today)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // This endpoint reports status as the string "success", unlike the
                            // numeric 200 of the charge call. Any other status leaves the existing
                            // adapter untouched.
                            if (response.getString("status").equals("success")) {
                                ArrayList<AadharpayReportModel> rows = new Gson().fromJson(response.getString("main_array"),
                                        new TypeToken<ArrayList<AadharpayReportModel>>() {
                                        }.getType());
                                rv_aadharpay.setAdapter(new AadharpayReportAdapter(rows, getActivity()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
}
