/*
 * Lets the signed-in user send main-wallet money to a user of their downline. When the view is
 * created it reads the user id and login token from shared preferences, fetches the wallet balance
 * and the downline list, and registers a local receiver that repeats both fetches. getUsers fills
 * userIds and the spinner labels in one loop, so a spinner position indexes straight into userIds
 * when the transfer is posted. Once the result dialog is confirmed the form is cleared and
 * "message_subject_intent" is broadcast, which makes this screen's own receiver refresh the
 * balances.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "Add Fund Transfer": moves main-wallet balance to a user of the downline, picked from the users
 * Config.BALANCE_TRANSFER_DOWNLINE_DETAILS lists, with the transaction password. The balances on
 * screen are fetched again on "message_subject_intent"; "View Report" opens
 * DownlineFundTranferReport.
 */
public class FundTransferDownline extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    private TextView main_wallet_bal;
    private Spinner spnUser;
    private EditText amount, transaction_password, remark;
    /**
     * Server ids of the downline users, in the same order as the spinner labels; emptied and
     * refilled on every successful user fetch.
     */
    private final ArrayList<String> userIds = new ArrayList<>();

    /**
     * Runs on each "message_subject_intent" broadcast: the one this fragment sends after a
     * transfer, or one sent by another screen such as Googleplayrecharge after a recharge.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWalletValue();
            getUsers();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_transfer_downline, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        main_wallet_bal = view.findViewById(R.id.main_wallet_bal);
        spnUser = view.findViewById(R.id.spnUser);
        amount = view.findViewById(R.id.amount);
        transaction_password = view.findViewById(R.id.transaction_password);
        remark = view.findViewById(R.id.remark);
        Button transfer_btn = view.findViewById(R.id.transfer_btn);
        Button view_report = view.findViewById(R.id.view_report);

        transfer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Spinner reports -1 when it has no adapter or no items, for example before the
                // user list has arrived or when it is empty; this guard keeps userIds.get from
                // being called with -1.
                if (spnUser.getSelectedItemPosition() < 0) {
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else if (amount.getText().toString().isEmpty()) {
                    // Html.fromHtml on plain text just returns it as a Spanned for the error
                    // bubble.
                    amount.setError(Html.fromHtml("Field is Empty"));
                } else if (transaction_password.getText().toString().isEmpty()) {
                    transaction_password.setError(Html.fromHtml("Field is Empty"));
                } else {
                    // The position is valid in userIds because getUsers adds each id and its label
                    // together. Only emptiness is checked here; the amount is sent as typed.
                    transfer(userIds.get(spnUser.getSelectedItemPosition()));
                }
            }
        });
        view_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report replaces this fragment in contentPanel without being added to the
                // back stack.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.contentPanel, new DownlineFundTranferReport(), "Mobile_post_fragment").commit();
            }
        });

        // Registered here and removed in onDestroyView, so the receiver lives only as long as this
        // view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_subject_intent"));
        getWalletValue();
        getUsers();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no broadcast reaches a fragment whose views are gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void getWalletValue() {
        // The user id is appended to the URL of a GET, and no login token is sent.
        AndroidNetworking.get(Config.WALLET_AMOUNT + u_id)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status 200 updates the text; any other status, a parse error or
                            // a network error leaves the previous balance shown.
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

    /** The downline users, each shown with its balance. */
    private void getUsers() {
        // Posts the user id and login token; the reply's "data" array holds one object per
        // downline user.
        AndroidNetworking.post(Config.BALANCE_TRANSFER_DOWNLINE_DETAILS)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                JSONArray users = response.getJSONArray("data");
                                ArrayList<String> names = new ArrayList<>();
                                // Clearing first means a refresh replaces the ids rather than
                                // appending to them, which would shift every position after the
                                // first list.
                                userIds.clear();
                                for (int i = 0; i < users.length(); i++) {
                                    JSONObject user = users.getJSONObject(i);
                                    userIds.add(user.getString("id"));
                                    // Each label joins name, mobile and balance: name N, mobile M
                                    // and user_balance "150" give "N (M) ₹150".
                                    names.add(user.getString("name") + " (" + user.getString("mobile") + ") \u20B9" + user.getString("user_balance"));
                                }
                                // The reply can arrive after the fragment has left its activity,
                                // and the adapter below needs a context.
                                if (getActivity() == null) {
                                    return;
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // A new adapter with items selects the first entry, so after a
                                // refresh the selection goes back to the first user.
                                spnUser.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load downline users", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void transfer(String toUserId) {
        // A modal dialog that the user cannot cancel; both callbacks dismiss it, so the screen is
        // blocked until the request ends.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Sends the chosen recipient id, the amount, the transaction password and the remark,
        // which may be empty, along with the session.
        AndroidNetworking.post(Config.BALANCE_TRANSFER_DOWNLINE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("to_user_id", toUserId)
                .addBodyParameter("amount", amount.getText().toString())
                .addBodyParameter("transaction_password", transaction_password.getText().toString())
                .addBodyParameter("remark", remark.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // Status 200 shows a success alert and any other status an error
                            // alert; both are titled with the server's "message".
                            boolean done = response.getInt("status") == 200;
                            new SweetAlertDialog(getActivity(), done ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(response.getString("message"))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            amount.getText().clear();
                                            transaction_password.getText().clear();
                                            remark.getText().clear();
                                            // This broadcast triggers mMessageReceiver above,
                                            // which refetches the wallet balance and the user
                                            // balances.
                                            Intent intent = new Intent("message_subject_intent");
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                        }
                                    })
                                    .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network error the transfer may or may not have gone through, so the
                        // user is sent to the report rather than told to retry.
                        mDialog.dismiss();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error. Please check View Report before trying again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
