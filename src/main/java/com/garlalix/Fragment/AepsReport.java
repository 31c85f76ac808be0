/*
 * Shows one of three reports for the date range in from_date and to_date. Both fields start at the
 * current day, and getReport runs once on creation and again on each tap of search_btn. getReport
 * branches on the spinner position. Position 0 posts to Config.API_AEPS_REPORT and reads "data"
 * without a status check. Any other position posts to the mini statement or settlement endpoint
 * with differently named credentials and reads "main_array" only when status is "success". Each
 * response replaces the RecyclerView's adapter.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.AepsReportAdapter;
import com.garlalix.Adpter.AepsSettementReportAdapter;
import com.garlalix.Adpter.MiniStatementReportAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AepsReportModel;
import com.garlalix.Model.AepsSettlementReportModel;
import com.garlalix.Model.Common;
import com.garlalix.Model.MinistatementreportModel;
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
 * "AEPS Report" for a date range (today at first): the AEPS transactions with their receipts
 * (AepsReportAdapter), the mini statements (MiniStatementReportAdapter) or the AEPS wallet's
 * settlements (AepsSettementReportAdapter), as picked in report_type.
 */
public class AepsReport extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    private EditText from_date, to_date;
    private Spinner report_type;
    private RecyclerView rv_aeps_report;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aeps_report, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        report_type = view.findViewById(R.id.report_type);
        rv_aeps_report = view.findViewById(R.id.rv_aeps_report);
        rv_aeps_report.setLayoutManager(new LinearLayoutManager(getActivity()));
        // yyyy-MM-dd with Locale.US gives ASCII digits regardless of device locale. The same text
        // goes in both fields, so the first load covers only the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        from_date.setText(today);
        to_date.setText(today);
        Common.datePicker(from_date);
        Common.datePicker(to_date);
        // The lambda reads the spinner and both fields at tap time, so edits made since the last
        // search take effect.
        view.findViewById(R.id.search_btn).setOnClickListener(v -> getReport());
        getReport();
        return view;
    }

    private void getReport() {
        // Read once here and captured by the callbacks, so changing the spinner while a request is
        // pending does not change which adapter its response builds.
        int kind = report_type.getSelectedItemPosition();
        // Sent as the text stands; nothing here checks the format or that from is not after to.
        String from = from_date.getText().toString(), to = to_date.getText().toString();
        if (kind == 0) {
            AndroidNetworking.post(Config.API_AEPS_REPORT)
                    .addBodyParameter("user_id", u_id)
                    .addBodyParameter("logintoken", log_code)
                    .addBodyParameter("fromDate", from)
                    .addBodyParameter("toDate", to)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A missing "data" key throws, and the list keeps whatever it
                                // showed before.
                                ArrayList<AepsReportModel> rows = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<AepsReportModel>>() {
                                        }.getType());
                                rv_aeps_report.setAdapter(new AepsReportAdapter(rows, getActivity()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                        }
                    });
            return;
        }
        // Position 1 selects the mini statement endpoint; 2 and any higher position select
        // settlements. These endpoints take UserId and LoginCode rather than the user_id and
        // logintoken names used above.
        AndroidNetworking.post(kind == 1 ? Config.MINISTATEMENT_REPORT : Config.API_AEPS_SETTLEMENT_REPORT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", from)
                .addBodyParameter("toDate", to)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                String rows = response.getString("main_array");
                                if (kind == 1) {
                                    // The explicit type witness pins fromJson(String, Type), which
                                    // is generic in its return, to the list type the adapter
                                    // constructor takes.
                                    rv_aeps_report.setAdapter(new MiniStatementReportAdapter(new Gson().<ArrayList<MinistatementreportModel>>fromJson(rows,
                                            new TypeToken<ArrayList<MinistatementreportModel>>() {
                                            }.getType()), getActivity()));
                                } else {
                                    rv_aeps_report.setAdapter(new AepsSettementReportAdapter(new Gson().<ArrayList<AepsSettlementReportModel>>fromJson(rows,
                                            new TypeToken<ArrayList<AepsSettlementReportModel>>() {
                                            }.getType()), getActivity()));
                                }
                            } else {
                                // A non-success status empties the list, unlike a network error,
                                // which leaves the previous rows on screen.
                                rv_aeps_report.setAdapter(null);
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
