/*
 * Fetches and shows two lists for the signed-in user. The user id and login code come from the
 * "Register Details" preferences and are sent as form fields to two endpoints, each with its own
 * parameter names and success check. onCreateView sets up both RecyclerViews, registers a local
 * receiver and starts both requests; the receiver repeats the same two calls; onDestroyView
 * unregisters it. The two requests run independently and may finish in either order, and each
 * response replaces only its own list's adapter.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.AddRevertAdapter;
import com.garlalix.Adpter.DownlineFundRequestAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AddRevertModel;
import com.garlalix.Model.DownlineFundRequestReportModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "View All Fund Request & Transfers": the balance requests of the downline users, on which the
 * upline sets the status or a remark (DownlineFundRequestAdapter), and the fund transfers to and
 * from the user (AddRevertAdapter). Both are fetched again on every "downline_Status_Edit" the
 * request adapter sends.
 */
public class ViewAllFundRequsetandTransfer extends Fragment {

    /**
     * Read only in onCreateView; only the two strings below are taken from it.
     */
    SharedPreferences prefs_register;
    /**
     * Sent with every request. They fall back to empty strings when no login was saved, and the
     * requests are still sent with those values.
     */
    String u_id, log_code;
    private RecyclerView rv_fund_request, rv_fund_transfer;

    /**
     * Refetches both lists in full instead of patching a single row, so both lists always come
     * from the server's current answer.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getRequests();
            getTransfers();
        }
    };

    /**
     * Order matters here: the credentials and both layout managers must be in place before the
     * fetches start, because the responses send u_id and set adapters on these two views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_all_fund_requset_and_transfer, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rv_fund_request = view.findViewById(R.id.rv_fund_request);
        rv_fund_request.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_fund_transfer = view.findViewById(R.id.rv_fund_transfer);
        rv_fund_transfer.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registered here and unregistered in onDestroyView, so broadcasts only reach the fragment
        // while its views exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("downline_Status_Edit"));
        getRequests();
        getTransfers();
        return view;
    }

    /**
     * Unregistering first stops a later broadcast from starting fetches for views that are gone.
     * Without it, each recreated view would also add another registration.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * The call succeeds only when "status" is the string "success". "main_array" is then read as a
     * JSON array text and parsed by Gson. The TypeToken keeps the element type, which a plain
     * ArrayList.class would lose.
     */
    private void getRequests() {
        AndroidNetworking.post(Config.DOWNLINE_FUNDREQUEST_LIST)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The answer can arrive after the fragment has left its activity; without
                        // a context, neither the adapter nor the Toast can be built.
                        if (getActivity() == null) return;
                        try {
                            // A missing "status" or "main_array" key throws JSONException. It is
                            // only printed, so the list keeps what it showed before.
                            if (response.getString("status").equals("success")) {
                                ArrayList<DownlineFundRequestReportModel> requests = new Gson().fromJson(response.getString("main_array"),
                                        new TypeToken<ArrayList<DownlineFundRequestReportModel>>() {
                                        }.getType());
                                // A fresh adapter replaces any earlier one, so a refresh never
                                // appends to the old rows.
                                rv_fund_request.setAdapter(new DownlineFundRequestAdapter(requests, getActivity()));
                            } else {
                                // Any other status, for example "failed", shows this message and
                                // keeps the previous rows.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load fund requests", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Unlike getRequests, this endpoint takes "user_id" and "logintoken", reports success as the
     * number 200, and puts its rows under "data".
     */
    private void getTransfers() {
        AndroidNetworking.post(Config.REPORT_FUND_REQUST_AND_TRANSFER)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // JSONObject.getInt also accepts "200" sent as a string. Any other
                            // value leaves the list unchanged and shows no message.
                            if (response.getInt("status") == 200) {
                                ArrayList<AddRevertModel> transfers = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<AddRevertModel>>() {
                                        }.getType());
                                rv_fund_transfer.setAdapter(new AddRevertAdapter(transfers, getActivity()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load fund transfers", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
