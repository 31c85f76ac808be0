/*
 * Fetches the fund request history for the signed-in user and shows it as a list. The user id and
 * login token are read once per view. getRequests posts them and, when the reply's status is 200,
 * replaces the list's adapter with one over the parsed "data" rows. A local broadcast receiver,
 * live only while the view exists, calls getRequests again, so the list reflects approvals or
 * rejections made from its rows.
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
import com.garlalix.Adpter.UplineFundDataAdpter;
import com.garlalix.Config;
import com.garlalix.Model.UplineFundDataModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "UplineFund Report": balance requests raised to the upline, the user's own and, for an upline,
 * those of its downline, which it approves or rejects (UplineFundDataAdpter). The list is fetched
 * again on every "message_Upline_intent" the adapter sends.
 */
public class UplineFundDataReport extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    private RecyclerView rv_upline_fund;

    /**
     * Each broadcast triggers a full refetch; nothing in the intent is read.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getRequests();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upline_fund_data_report, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        rv_upline_fund = view.findViewById(R.id.rv_upline_fund);
        rv_upline_fund.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Paired with the unregister in onDestroyView, which ties refreshes to this view's
        // lifetime.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_Upline_intent"));
        getRequests();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * No date range or filter is posted, only the user id and token.
     */
    private void getRequests() {
        AndroidNetworking.post(Config.REPORT_FUND_REQUEST_HISTORY)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Replies may outlive the fragment's attachment; without an activity there
                        // is no context for the adapter or the toast, so the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            if (response.getInt("status") == 200) {
                                ArrayList<UplineFundDataModel> requests = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<UplineFundDataModel>>() {
                                        }.getType());
                                rv_upline_fund.setAdapter(new UplineFundDataAdpter(requests, getActivity()));
                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply missing "status" or "data" ends here without any message to
                            // the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same guard as onResponse, for a request that fails after the fragment is
                        // detached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
