/*
 * Manages payouts to the user's saved banks. When the view is built, the user id and login token
 * are read once, and the bank list and the payout list are each fetched with one request. A local
 * broadcast receiver is registered to refresh the payout list. Adding a bank posts the form
 * fields, clears them on success and fetches the bank list again; the payout list is refetched
 * only on the broadcast. Each list is replaced only when its reply carries status 200, so a failed
 * or rejected refresh leaves the previous rows on screen.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.garlalix.Adpter.AfterTransferPayoutListAdpter;
import com.garlalix.Adpter.PayoutSaveBankListAdapter;
import com.garlalix.Config;
import com.garlalix.Model.PayoutSaveBankModel;
import com.garlalix.Model.PayoutTransactionModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "PayOut Report": the user's saved payout banks, a form to add one, and the payouts made. A bank
 * row pays out through PayoutSaveBankListAdapter's dialog; the payout list is fetched again on
 * every "message_subject_intent".
 */
public class SettlementPayout extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    /**
     * The five bank form fields; remark is the only one that may be left empty.
     */
    private EditText bank, account_no, ifsc, holder_name, remark;
    private RecyclerView rv_bank, rv_payout;

    /**
     * Live from onCreateView to onDestroyView; each broadcast refetches only the payouts, not the
     * saved banks.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPayouts();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settlement_payout, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        bank = view.findViewById(R.id.bank);
        account_no = view.findViewById(R.id.account_no);
        ifsc = view.findViewById(R.id.ifsc);
        holder_name = view.findViewById(R.id.holder_name);
        remark = view.findViewById(R.id.remark);
        Button add_bank = view.findViewById(R.id.add_bank);
        rv_bank = view.findViewById(R.id.rv_bank);
        rv_payout = view.findViewById(R.id.rv_payout);
        rv_bank.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_payout.setLayoutManager(new LinearLayoutManager(getActivity()));

        add_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bank name, account number, IFSC and holder name must be non-empty before
                // anything is sent; a field holding only spaces passes this check because the text
                // is not trimmed.
                if (bank.getText().toString().isEmpty() || account_no.getText().toString().isEmpty()
                        || ifsc.getText().toString().isEmpty() || holder_name.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please,Input Require Field..", Toast.LENGTH_SHORT).show();
                } else {
                    addBank();
                }
            }
        });

        // Registered before the two fetches start and unregistered in onDestroyView, so each view
        // has exactly one registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
        getBanks();
        getPayouts();
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void getBanks() {
        // A non-cancellable dialog blocks the screen until the bank list reply or error comes
        // back, and both paths dismiss it first.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.API_PAYOUTSAVEBANK)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so a malformed reply, which throws below,
                        // still releases the screen.
                        mDialog.dismiss();
                        try {
                            // Any status other than 200 keeps whatever adapter rv_bank already
                            // has, such as the list shown before a new bank was added.
                            if (response.getInt("status") == 200) {
                                ArrayList<PayoutSaveBankModel> banks = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<PayoutSaveBankModel>>() {
                                        }.getType());
                                rv_bank.setAdapter(new PayoutSaveBankListAdapter(banks, getActivity()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }

    private void addBank() {
        // Values are sent untrimmed, exactly as typed, and remark may be an empty string.
        AndroidNetworking.post(Config.OWN_BANK_ADD_DETAILS)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("bank", bank.getText().toString())
                .addBodyParameter("account_no", account_no.getText().toString())
                .addBodyParameter("ifsc", ifsc.getText().toString())
                .addBodyParameter("holder_name", holder_name.getText().toString())
                .addBodyParameter("remark", remark.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server's message is shown whatever the status; a reply missing
                            // "message" throws here, so neither the toast nor the clearing runs.
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            if (response.getInt("status") == 200) {
                                // Clearing happens only on 200, so a rejected bank keeps its
                                // details in the form for correction.
                                bank.getText().clear();
                                account_no.getText().clear();
                                ifsc.getText().clear();
                                holder_name.getText().clear();
                                remark.getText().clear();
                                // Fetching the banks again, with its blocking dialog, is what
                                // makes the new bank appear in rv_bank; the payouts are left as
                                // they are.
                                getBanks();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The reply may come after the fragment has left its activity, and the
                        // toast is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Bank not added, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * No dialog is shown here, so this fetch runs in the background; it is the method the
     * broadcast calls.
     */
    private void getPayouts() {
        AndroidNetworking.post(Config.PAYOUT_TRN_REPORT_URL)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // As with the banks, a status other than 200 or a failed request keeps
                            // the payout list currently shown.
                            if (response.getInt("status") == 200) {
                                ArrayList<PayoutTransactionModel> payouts = new Gson().fromJson(response.getString("data"),
                                        new TypeToken<ArrayList<PayoutTransactionModel>>() {
                                        }.getType());
                                rv_payout.setAdapter(new AfterTransferPayoutListAdpter(payouts, getActivity()));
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
