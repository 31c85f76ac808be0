/*
 * Builds the home screen and keeps its balance current. onCreateView reads the stored id, token
 * and name, wires the notification button and one button per screen through entry, registers a
 * local broadcast receiver, and starts the balance and banner requests. The receiver calls
 * getWalletValue on each broadcast until onDestroyView unregisters it, so the registration lasts
 * as long as the view. The balance request sends only the user id, appended to the URL, while the
 * banner request posts both id and token. Both callbacks ignore failures and leave the views as
 * they were.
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
import java.util.concurrent.Callable;

/**
 * The home screen: the signed-in user's name, main wallet balance, the offer banners, the way to
 * the notifications and the entries of the screens no other screen opens. The balance is fetched
 * again on every "message_subject_intent" broadcast.
 */
public class DashBoard extends Fragment {
    SharedPreferences prefs_register;
    String u_id, log_code;
    private TextView main_wallet_bal;
    private RecyclerView rv_banner;

    /**
     * A final field, so the same instance is registered and later unregistered; unregistering
     * takes the very object that was registered.
     */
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
        // The name comes from the stored preferences only and is not refreshed from the server.
        user_name.setText(prefs_register.getString("U_NAME", ""));
        main_wallet_bal = view.findViewById(R.id.main_wallet_bal);
        rv_banner = view.findViewById(R.id.rv_banner);
        // A horizontal list, so the banners scroll sideways.
        rv_banner.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NotificationService is started as an activity.
                startActivity(new Intent(getActivity(), NotificationService.class));
            }
        });
        // the screens no other screen opens: each has its one entry here
        entry(view, R.id.add_money, InterMidietPayment::new);
        entry(view, R.id.recent_recharges, RechargeSuccessTransactionRecent::new);
        entry(view, R.id.bbps2, BBPS2::new);
        entry(view, R.id.water_bill, WaterBillOperator::new);
        entry(view, R.id.aeps_bank, ApepsBankPref::new);
        entry(view, R.id.cash_deposit, CashDeposit::new);
        entry(view, R.id.onboarding, FinpayOnboarding::new);
        entry(view, R.id.ekyc, Ekyc::new);
        entry(view, R.id.dmr_express, DMRExpressReport::new);

        // Registered here and removed in onDestroyView, so a recreated view registers again
        // without leaving an earlier registration behind.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_subject_intent"));
        // The first balance load runs here; later ones come from broadcasts.
        getWalletValue();
        getBanners();
        return view;
    }

    /** The button with this id opens the screen in contentPanel, as the app's menus do. */
    private void entry(View view, int id, final Callable<Fragment> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // screen.call() runs inside the click, so the fragment is made only when the
                    // button is pressed.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.contentPanel, screen.call(), "Mobile_post_fragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();
                } catch (Exception e) {
                    // Callable.call is declared to throw Exception and onClick cannot throw
                    // checked exceptions, so a failure is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; without it the receiver would keep calling
        // getWalletValue for a view that is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void getWalletValue() {
        // Config.WALLET_AMOUNT followed by the id is the whole URL, and no token is sent.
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
                                // Each successful load replaces the banner adapter.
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
