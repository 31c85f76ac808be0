/*
 * Shows the user's main, AEPS and commission balances and lets them move money between wallets
 * through two forms, each backed by a server call. onCreateView reads the credentials from the
 * "Register Details" preferences, sends them with the requests and loads the balances once. The
 * balances load again on each "message_subject_intent" local broadcast, which both transfer
 * handlers send after their result dialog is confirmed. The first form needs a charge check that
 * fetches the final amount, commission and TDS, then posts the transfer with that final amount.
 * The second posts a commission transfer whose type comes from the spinner.
 */
package com.garlalix.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletToWalletTransfer extends Fragment {

    /**
     * Set only by getWalletValue from its response and shown in the two balance views; nothing
     * else reads them.
     */
    String mainwallet,aepswallet;
    private TextView main_wallet_bal,aeps_wallet_bal;
    private EditText transfer_amount,transaction_password,com_amount,com_trn_password;
    private Button recharge_btn;
    /**
     * u_id, log_code and user_type come from preferences in onCreateView; fnlAmt, totCom, tdsAmt
     * and comTdsAmt hold text from the last successful charge check, and fnlAmt is later posted as
     * "finalamt" with the wallet transfer, so before any successful check it is null.
     */
    String u_id,log_code,user_type,fnlAmt,totCom,tdsAmt,comTdsAmt;
    SharedPreferences prefs_register;
    private TextView tds,tds_with_com,total_com,final_amt,commissionwall;
    private LinearLayout charge_layer;
    private Button charge_check,submit_btn;
    private Spinner spnType;
    String txnType,cuurentdate,CommAmt,userName,Login_name,permit_recharge,device_id,walletStatus;
    TextView retun_msg;
    /**
     * Spinner labels, in adapter order; the selection listener compares against these exact
     * strings, so changing one here without changing the matching comparison leaves tType
     * untouched for that item.
     */
    String[] filter = {"Transfer to main balance","Transfer to AEPS Wallet"};

    /**
     * Sent as "trtp" by the commission transfer; it starts empty and changes only when the spinner
     * listener matches a label.
     */
    private String tType = "";
    private TextView mywidget;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver spans the fragment's
        // whole life, not only the time its view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.mMessageReceiver,
                new IntentFilter("message_subject_intent"));

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the broadcast manager would keep a
        // reference to this destroyed fragment's receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Each "message_subject_intent" refreshes the balances; the transfer dialogs send that action
     * after the user taps OK, on success and on failure alike, so the figures update after every
     * attempt.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserDetails(u_id,log_code);

        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_wallet_to_wallet_transfer, container, false);
        // A missing key yields "", so requests then go out with an empty user id or token and the
        // server's reply decides what is shown.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id =prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type =prefs_register.getString("USER_TYPE", "");
        transfer_amount=(EditText)view.findViewById(R.id.transfer_amount);
        main_wallet_bal=(TextView)view.findViewById(R.id.main_wallet_bal);
        aeps_wallet_bal=(TextView)view.findViewById(R.id.aeps_wallet_bal);
        transaction_password=(EditText)view.findViewById(R.id.transaction_password);
        recharge_btn=(Button)view.findViewById(R.id.recharge_btn);
        tds=(TextView)view.findViewById(R.id.tds);
        tds_with_com=(TextView)view.findViewById(R.id.tds_with_com);
        total_com=(TextView)view.findViewById(R.id.total_com);
        final_amt=(TextView)view.findViewById(R.id.final_amt);
        charge_layer=(LinearLayout)view.findViewById(R.id.charge_layer);
        charge_check=(Button) view.findViewById(R.id.charge_check);
        com_amount=(EditText) view.findViewById(R.id.com_amount);
        com_trn_password=(EditText) view.findViewById(R.id.com_trn_password);
        submit_btn=(Button) view.findViewById(R.id.submit_btn);
        spnType = (Spinner) view.findViewById(R.id.spnType);
        commissionwall = (TextView) view.findViewById(R.id.commissionwall);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnType.setAdapter(adapter);
        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the visible label to the server's type string; for example "Transfer to
                // main balance" becomes "Transfer To Wallet", with different wording and case.
                txnType =  spnType.getSelectedItem().toString();

                if (txnType.equals("Transfer to main balance")) {
                    tType = "Transfer To Wallet";
                }
                if (txnType.equals("Transfer to AEPS Wallet")) {
                    tType = "Transfer to AEPS Wallet";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Both calls set the main and AEPS balance views from different endpoints and response
        // fields, so whichever reply arrives last decides what is shown; only UserDetails sets the
        // commission balance.
        getWalletValue();
        UserDetails(u_id,log_code);


        charge_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as typed, untrimmed and unchecked, so an empty or malformed amount is
                // judged only by the server's status.
                String amt = transfer_amount.getText().toString();
                // The type is fixed to "Transfer To Wallet" here; the spinner only feeds the
                // commission form.
                AndroidNetworking.post(Config.PAYOUTCHARGE_CHECK)
                        .addBodyParameter("user_id", u_id )
                        .addBodyParameter("logintoken", log_code )
                        .addBodyParameter("trtp", "Transfer To Wallet" )
                        .addBodyParameter("amount", amt )
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // If "status" or any of the four figures is missing, getInt or
                                    // getString throws, the catch only logs it, and the section
                                    // stays as it was.
                                    int status = response.getInt("status");
                                    // On success, the charge section replaces the check button
                                    // until the amount changes.
                                    if (status == 200) {
                                        charge_check.setEnabled(true);
                                        charge_layer.setVisibility(View.VISIBLE);
                                        charge_check.setVisibility(View.GONE);
                                         // These strings are kept for the transfer request and
                                         // also shown; for example a "finalamt" of "98.50"
                                         // displays as "Final Amount :98.50".
                                         fnlAmt = response.getString("finalamt");
                                         totCom = response.getString("commission_amt");
                                         tdsAmt = response.getString("tds");
                                         comTdsAmt = response.getString("commission_amt_with_tds");
                                        final_amt.setText("Final Amount :" + fnlAmt);
                                        total_com.setText("Commission :" + totCom);
                                        tds_with_com.setText("Commission With TDS :" + comTdsAmt);
                                        tds.setText("TDS :" + tdsAmt);

                                    } else{
                                        // Any status other than 200 hides the figures and brings
                                        // the check button back so the user can retry.
                                        charge_check.setEnabled(true);
                                        charge_layer.setVisibility(View.GONE);
                                        charge_check.setVisibility(View.VISIBLE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // A network failure leaves the form unchanged and shows nothing.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }
        });

        // A new amount, or the amount cleared after a transfer, drops the old figures and needs its
        // own charge check.
        transfer_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear() after a transfer; only visibility is
                // reset, while fnlAmt and the other figures keep their old values until the next
                // successful check.
                charge_layer.setVisibility(View.GONE);
                charge_check.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Posts the commission transfer with the trimmed amount and password; there is no local
        // empty check and the button is not disabled while the request runs.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidNetworking.post(Config.COMMSSION_TRANSFER)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                      .addBodyParameter("amount", com_amount.getText().toString().trim())
                        .addBodyParameter("trtp", tType)
                        .addBodyParameter("transaction_password",com_trn_password.getText().toString().trim())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // A JSONException from a missing "status" or "message" is only
                                    // logged, so no dialog appears.
                                    int status = response.getInt("status");
                                    if (status == 200) {

                                        // Both branches show the server's message, and on OK both
                                        // clear the commission fields and broadcast a refresh, so
                                        // a failed attempt also wipes the typed password.
                                        String msg = response.getString("message");


                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage(msg);
                                        builder1.setCancelable(true);
                                        builder1.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        com_amount.getText().clear();
                                                        com_trn_password.getText().clear();


                                                        // Delivered within this app process, this reaches
                                                        // mMessageReceiver above, which calls UserDetails to
                                                        // redraw the balances.
                                                        Intent intent1 = new Intent("message_subject_intent");
                                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                                                    }
                                                });

                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }else {

                                        String msg = response.getString("message");

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage(msg);
                                        builder1.setCancelable(true);
                                        builder1.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        com_amount.getText().clear();
                                                        com_trn_password.getText().clear();


                                                        Intent intent1 = new Intent("message_subject_intent");
                                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                                                    }
                                                });

                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                // The reply can arrive after the fragment is detached, when
                                // getActivity() is null and a dialog cannot be built.
                                if (getActivity() != null) {
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Request failed. Please check your balance before trying again.")
                                            .show();
                                }
                            }
                        });
            }
        });


        // Submits the wallet transfer with the typed amount, the transaction password and the
        // final amount from the last charge check.
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String amt=transfer_amount.getText().toString();
                String txnPassword=transaction_password.getText().toString();

                // Disabled before validation so repeated taps cannot queue duplicate requests; it
                // is re-enabled on a validation failure, on a parsed reply and on a network error.
                recharge_btn.setEnabled(false);

                // Only emptiness is checked; amt and txnPassword were already read above, so the
                // values sent are the untrimmed text.
                if (transfer_amount.getText().toString().isEmpty()) {
                    transfer_amount.setError(Html.fromHtml("Field is Empty"));
                    recharge_btn.setEnabled(true);
                } else if (transaction_password.getText().toString().isEmpty()) {
                    transaction_password.setError(Html.fromHtml("Field is Empty"));
                    recharge_btn.setEnabled(true);

                } else {



                    // "finalamt" is whatever fnlAmt holds now, and changing the amount afterwards
                    // does not reset it.
                    AndroidNetworking.post(Config.WALLET_TRANSFER)
                            .addBodyParameter("user_id", u_id)
                            .addBodyParameter("logintoken", log_code)
                            .addBodyParameter("trtp", "Transfer To Wallet")
                            .addBodyParameter("amount", amt)
                            .addBodyParameter("finalamt", fnlAmt)
                            .addBodyParameter("transaction_password", txnPassword)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        int status = response.getInt("status");
                                        // Both keys are read before the status branch; if either
                                        // is missing the catch below only logs the error.
                                        String msg = response.getString("message");
                                        if (status == 200) {

                                            recharge_btn.setEnabled(true);

                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(msg)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                            // Clearing the amount fires the TextWatcher, which
                                                            // hides the charge figures and shows the check
                                                            // button for the next transfer.
                                                            transfer_amount.getText().clear();
                                                            transaction_password.getText().clear();
                                                            Intent intent1 = new Intent("message_subject_intent");
                                                            intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                                                        }
                                                    })
                                                    .show();

                                        } else {
                                            recharge_btn.setEnabled(true);
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText(msg)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                            transfer_amount.getText().clear();
                                                            transaction_password.getText().clear();
                                                            Intent intent1 = new Intent("message_subject_intent");
                                                            intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                                                        }
                                                    })

                                                    .show();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(ANError anError) {
                                    // Re-enabled before the null check so the button recovers even
                                    // when no dialog can be shown.
                                    recharge_btn.setEnabled(true);
                                    if (getActivity() != null) {
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Request failed. Please check your balance before trying again.")
                                                .show();
                                    }
                                }
                            });

                }


            }
        });





        return view;
    }

    /**
     * GETs the balances with the user id appended to the URL and no token, then shows
     * "recharge_balance" as the main wallet and "total" as the AEPS wallet, each prefixed with ₹.
     */
    private void getWalletValue() {

        AndroidNetworking.get(Config.WALLET_AMOUNT +u_id )
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int staus=response.getInt("status");

                            // Any other status, a missing key or a network error leaves the
                            // balance views as they were.
                            if (staus==200) {

                                mainwallet = response.getString("recharge_balance");
                                aepswallet = response.getString("total");
                                main_wallet_bal.setText("₹"+mainwallet);
                                aeps_wallet_bal.setText("₹"+aepswallet);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }// getWalletValue

    /**
     * Posts the id and token to the login check and reads the balances from a two-level payload:
     * "Profile_data" is parsed as JSON, then its "Dtl" value is parsed again to reach the three
     * balance fields.
     */
    private void UserDetails(String u_id, String log_code) {
        AndroidNetworking.post(Config.LOGIN_CHECK)
                .addBodyParameter("user_id",u_id)
                .addBodyParameter("logintoken",log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int staus=response.getInt("status");

                            if (staus==200) {
                                String JsData = response.getString("Profile_data");
                                // getString returns the value as text, so this parse works whether
                                // the server sends the profile as a nested object or as an encoded
                                // JSON string; the same holds for "Dtl" below.
                                JSONObject JSdata = new JSONObject(JsData);
                                String JSSub = JSdata.getString("Dtl");

                                JSONObject object = new JSONObject(JSSub);
                                String user_balance = object.getString("user_balance");
                                String aeps_balance = object.getString("aeps_balance");
                                String comm_balance = object.getString("comm_balance");



                                // Android's org.json getString turns a JSON null into the text
                                // "null", so this test and the empty check catch both absent
                                // cases; for example aeps_balance null shows "₹0.0" and "250"
                                // shows "₹250".
                                if (!aeps_balance.equals("null") && !aeps_balance.equals("")) {
                                    aeps_wallet_bal.setText("₹"+aeps_balance);

                                }else {
                                    aeps_wallet_bal.setText("₹0.0");
                                }

                                if (!user_balance.equals("null") && !user_balance.equals("")) {
                                    main_wallet_bal.setText("₹"+user_balance);

                                }else {
                                    main_wallet_bal.setText("₹0.0");
                                }

                                // Same rule as above for the commission balance; all three fields
                                // must exist, or getString throws before any view is updated.
                                if (!comm_balance.equals("null") && !comm_balance.equals("")) {
                                    commissionwall.setText("Commission Balance:₹"+comm_balance);

                                }else {
                                    commissionwall.setText("₹0.0");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }


}
