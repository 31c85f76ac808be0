/*
 * Fetches the recharge operators for the "Mobile Recharge" service and lays them out three per
 * row. The user id and login code are read from preferences once per view, then posted. A reply
 * whose "status" is "success" has its "main_array" parsed into NewModileOperatorModel rows for
 * MobilePrepaidAdapter, and only then are the grid's layout manager, animator and touch listener
 * attached. Any other status, or a reply missing those keys, shows "No Data Found".
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.MobilePrepaidAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.NewModileOperatorModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the mobile recharge operators in a grid. Tapping one opens the recharge form (Formlist),
 * which finds the operator and circle from the number itself.
 */
public class Oparatorgridview extends Fragment {
    String u_id, log_code;
    SharedPreferences prefs_register;
    /**
     * Starts empty and is replaced by the parsed list once a successful reply arrives, so it holds
     * the last successful fetch.
     */
    ArrayList<NewModileOperatorModel> mobileOparatorModels;
    MobilePrepaidAdapter mobilePrepaidAdapter;
    private RecyclerView rv_mobileoperator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oparatorgridview, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        // This screen reads the "LOGIN_CODE" preference and posts it as LoginCode next to UserId,
        // whereas the other screens here send "TokenId" as logintoken.
        log_code = prefs_register.getString("LOGIN_CODE", "");
        mobileOparatorModels = new ArrayList<>();
        rv_mobileoperator = view.findViewById(R.id.rv_mobileoperator);
        getOperatorView(u_id, log_code);
        return view;
    }

    private void getOperatorView(String user_id, String login_code) {
        AndroidNetworking.post(Config.ALL_RECHARGE_OPERATOR)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("serviceCode", "Mobile Recharge")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // early avoids building an adapter or a toast with a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // Status is compared as the exact string "success", not as a number;
                            // "Success" with a capital fails the equals check and shows "No Data
                            // Found".
                            if (response.getString("status").equals("success")) {
                                Type listType = new TypeToken<ArrayList<NewModileOperatorModel>>() {
                                }.getType();
                                mobileOparatorModels = new Gson().fromJson(response.getString("main_array"), listType);
                                mobilePrepaidAdapter = new MobilePrepaidAdapter(mobileOparatorModels, getActivity());
                                rv_mobileoperator.setAdapter(mobilePrepaidAdapter);
                                // Three columns: with seven operators, the grid holds rows of 3, 3
                                // and 1.
                                rv_mobileoperator.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                rv_mobileoperator.setItemAnimator(new DefaultItemAnimator());
                                // RecyclerTouchListener reports taps with the tapped view and its
                                // adapter position; this handler opens Formlist for any position,
                                // replacing the current screen in contentPanel.
                                rv_mobileoperator.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_mobileoperator, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        Fragment fm = new Formlist();
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply missing "status" or "main_array" throws here and gets the
                            // same message as an unsuccessful status.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Guarded like onResponse, since a failed request can also finish after
                        // the fragment is detached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load operators, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
