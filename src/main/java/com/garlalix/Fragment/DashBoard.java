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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.AllServiceBannerAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AllServiceBannarModel;
import com.garlalix.NotificationService;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The home screen: the signed-in user's name, main wallet balance, the offer banners and the ways
 * to the notifications, the BBPS route 2 bill payment and the water-bill operators. The balance is
 * fetched again on every "message_subject_intent" broadcast.
 */
public class DashBoard extends Fragment {
    SharedPreferences prefs_register;
    String u_id, log_code;
    private TextView main_wallet_bal;
    private RecyclerView rv_banner;

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWalletValue();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        TextView user_name = view.findViewById(R.id.user_name);
        user_name.setText(prefs_register.getString("U_NAME", ""));
        main_wallet_bal = view.findViewById(R.id.main_wallet_bal);
        rv_banner = view.findViewById(R.id.rv_banner);
        rv_banner.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotificationService.class));
            }
        });
        view.findViewById(R.id.bbps2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new BBPS2());
            }
        });
        view.findViewById(R.id.water_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new WaterBillOperator());
            }
        });

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_subject_intent"));
        getWalletValue();
        getBanners();
        return view;
    }

    /** Opens a screen in contentPanel, as the app's menus do. */
    private void open(Fragment fm) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void getWalletValue() {
        AndroidNetworking.get(Config.WALLET_AMOUNT + u_id)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                main_wallet_bal.setText("\u20B9" + response.getString("recharge_balance"));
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

    private void getBanners() {
        AndroidNetworking.post(Config.OFFER_BANNER)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                Type listType = new TypeToken<ArrayList<AllServiceBannarModel>>() {
                                }.getType();
                                ArrayList<AllServiceBannarModel> banners = new Gson().fromJson(response.getString("data"), listType);
                                rv_banner.setAdapter(new AllServiceBannerAdapter(banners, getActivity()));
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
