/*
 * Lists money transfers between two dates and keeps that list current. The user id and login token
 * are read once when the view is built. Each call to getReport then posts them with whatever dates
 * the two fields hold at that moment, and replaces the list's adapter with one over the returned
 * rows. The search button, the first load and every local broadcast all go through getReport, so a
 * refresh after a status check or refund keeps the date range shown on screen.
 */
package com.garlalix.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garlalix.Adpter.NewDMTReportAdapter;
import com.garlalix.Config;
import com.garlalix.Model.Common;
import com.garlalix.Model.NewDMTModel;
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
 * "Money Transfer Report": every money transfer of a date range (today at first), whatever its
 * status, with the rows' receipt, refund and status check (NewDMTReportAdapter). The list is
 * fetched again on every "message_dmtreport_intent" the adapter sends after a status check or an
 * OTP refund.
 */
public class NewDMTReport extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    private EditText from_date, to_date;
    private RecyclerView rv_dmrreport;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so refreshes only arrive while
     * this fragment's view exists.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getReport();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_d_m_t_report, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        rv_dmrreport = view.findViewById(R.id.rv_dmrreport);
        rv_dmrreport.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Formatted with Locale.US so the digits stay ASCII whatever the device language; this
        // same text is what the server receives as fromDate and toDate.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        from_date.setText(today);
        to_date.setText(today);
        Common.datePicker(from_date);
        Common.datePicker(to_date);
        view.findViewById(R.id.search_btn).setOnClickListener(v -> getReport());
        // A view rebuilt later runs onCreateView again and registers again, matching the
        // unregister done when the previous view went away.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_dmtreport_intent"));
        getReport();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * No status field is checked: any reply whose "data" parses as a list of NewDMTModel is shown,
     * and an empty array shows an empty list.
     */
    private void getReport() {
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("fromDate", from_date.getText().toString())
                .addBodyParameter("toDate", to_date.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<NewDMTModel> rows = new Gson().fromJson(response.getString("data"),
                                    new TypeToken<ArrayList<NewDMTModel>>() {
                                    }.getType());
                            rv_dmrreport.setAdapter(new NewDMTReportAdapter(rows, getActivity()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rv_dmrreport.setAdapter(null);
                            Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed request also clears the list, for the same reason, and the
                        // toast takes the RecyclerView's context rather than the activity's.
                        rv_dmrreport.setAdapter(null);
                        Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
