/*
 * Lists commission history for a date range. On open both date fields are set to today and that
 * day is fetched; the search button fetches again with whatever the fields hold. Every 200 reply
 * replaces the RecyclerView's adapter with rows that Gson parses from the "data" string.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.ComissionListAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ComissionListModel;
import com.garlalix.Model.Common;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * "Commission Report": the commission earned and moved out (Config.VIEW_COMMISSION_HISTORY) between
 * two dates, today's on open.
 */
public class Commissionreport extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    private EditText from_date, to_date;
    private RecyclerView rv_commission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commissionreport, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        // The user id and token come from the registration preferences, with an empty string for a
        // missing key, and go with every request.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        rv_commission = view.findViewById(R.id.rv_commission);
        rv_commission.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The date is formatted in the device's default time zone, for example "2024-03-09" style
        // yyyy-MM-dd, and that text is what fromDate and toDate send.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        from_date.setText(today);
        to_date.setText(today);
        Common.datePicker(from_date);
        Common.datePicker(to_date);

        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field texts are sent as they stand, with no check that the from date comes
                // before the to date.
                getCommission(from_date.getText().toString(), to_date.getText().toString());
            }
        });
        // The first load uses the same today string that was put into both fields.
        getCommission(today, today);
        return view;
    }

    private void getCommission(String frmDate, String toDate) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_COMMISSION_HISTORY)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("fromDate", frmDate)
                .addBodyParameter("toDate", toDate)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // On 200 a new adapter replaces the old list; any other status leaves
                            // the shown rows and only displays the server's message.
                            if (response.getInt("status") == 200) {
                                // "data" is read as a string and parsed into ComissionListModel
                                // rows; if it is missing, the JSONException is logged and the list
                                // keeps its old rows.
                                ArrayList<ComissionListModel> rows = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<ComissionListModel>>() {
                                        }.getType());
                                rv_commission.setAdapter(new ComissionListAdapter(rows, getActivity()));
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // A network error removes the adapter, unlike a non-200 reply, so rows
                        // from an earlier range are not left showing as if they were current.
                        rv_commission.setAdapter(null);
                        // The activity may be gone by the time the reply arrives, so the Toast is
                        // shown only while the fragment is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not load commission report, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
