/*
 * Runs a money-transfer screen for one remitter, whose mobile number arrives in the fragment
 * arguments: it lists that remitter's beneficiaries, registers new ones and sends money to a
 * listed one. onCreateView reads the user id and token from shared preferences, starts the list
 * load through getBeneFiciaryAll and wires every button. The list loads again whenever the local
 * broadcast "message_addbene_intent" arrives, and registration sends that broadcast after a
 * success, a refusal or a network error. Registering uses a bank picked in a search dialog, which
 * sets selectedBank and the IFSC field, and a paid verification call can fill the account holder
 * name first. Tapping a listed row opens a transfer dialog whose steps run in order: a charge
 * query sets fAmt, an OTP request follows, and the transfer posts both with the row's details held
 * in the _byList fields, all through asynchronous callbacks that share the fragment's fields.
 */
package com.garlalix.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.KTransferBeneAdapter2;
import com.garlalix.Adpter.PayOutBankAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.KTransferBeneModel;
import com.garlalix.Model.PayoutBankNameModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mMessageReceiver is registered in onCreate and removed in onDestroy, so list reloads can run for
 * the fragment's whole life, not only while its view is shown.
 */
public class RegBeneandViewBene2 extends Fragment {

    private EditText mob_number;
    /**
     * Beneficiary name, posted as benename at registration. Account verification can overwrite it
     * with the bank's name_at_bank, and a successful registration clears it.
     */
    private EditText ac_holder_fname;
    /**
     * Shows the picked bank's name. Tapping it opens the bank search dialog. Registration posts
     * selectedBank, not this text.
     */
    private EditText ac_holder_lname;
    /**
     * Account number, posted as accno by both the verification and the registration request, and
     * cleared after a successful registration.
     */
    private EditText ac_number;
    /**
     * Holds the IFSC, posted as ifsc by verification and as ifsc_code by registration. Picking a
     * bank that has an IFSC fills it and turns off touch focus. A bank without one empties it and
     * makes it typeable again.
     */
    private EditText mobile_number_beni;
    private Button btn_submit_add_beni;
    /**
     * Beneficiary list. It gets a new adapter on every successful load and is made visible after
     * each edit of the search box.
     */
    private RecyclerView rv_beneficiaryall;
    /**
     * Adapter for rv_beneficiaryall. It is null until the first successful list load, and each
     * later load replaces it. filter forwards to it only once it exists.
     */
    KTransferBeneAdapter2 kTransferBeneAdapter;
    /**
     * Loading spinner for the beneficiary list. A 200 response, any other status and a network
     * error each hide it.
     */
    private ProgressBar progress_loader;
    /**
     * OTP typed for registration, posted as otp and cleared after a successful registration.
     */
    private EditText mobile_number_otp;
    /**
     * Reveals layer_reg_form and then hides itself, so it acts once per created view.
     */
    private Button skip;
    private Button submit_otp;
    /**
     * Registration form container. skip shows it, and it stays shown after a successful
     * registration so another entry can follow.
     */
    private LinearLayout layer_reg_form;
    private LinearLayout add_bene_lay;

    private Button verifiyac_btn;
    /**
     * Result dialog of a transfer. Each transfer response builds a new one, using the success
     * layout or the error layout.
     */
    private Dialog dmtDialog;
    /**
     * Bank search dialog, rebuilt on every tap of the bank name field. A row tap or its back
     * button dismisses it.
     */
    private Dialog DMT_BANK;

    /**
     * Rows matching the last search text. While it is not empty, a row tap reads its position from
     * here instead of from beneficiaryAllModels. Every successful list load empties it.
     */
    ArrayList<KTransferBeneModel> filteredList = new ArrayList<>();
    /**
     * Banks shown in the search dialog. The first fetch, every search response and the row tap all
     * share this single list, which is created once per view.
     */
    ArrayList<PayoutBankNameModel> bankList;
    /**
     * Adapter over bankList, replaced by each bank response. A keystroke notifies the current
     * adapter right after bankList is emptied.
     */
    PayOutBankAdapter payOutBankAdapter;
    /**
     * bank_id of the picked bank, posted as bankid. It stays null until a bank is picked in this
     * fragment instance.
     */
    String selectedBank;

    SharedPreferences prefs_register;
    /**
     * Read in onCreateView from the preferences file "Register Details" under the keys USER_ID and
     * TokenId, empty when absent. Every POST request here sends them as user_id and logintoken.
     */
    String u_id, log_code;
    String cuurentdate;
    /**
     * Remitter mobile from the "RemiterMobile" argument. The list, verification, registration, OTP
     * and transfer requests post it as mobile. It stays null when the arguments or that key are
     * missing.
     */
    private String RemMobile;
    /**
     * Full beneficiary list from the last successful load. It is created once per view, cleared
     * and refilled by each load, and read by filter.
     */
    private ArrayList<KTransferBeneModel> beneficiaryAllModels;
    /**
     * finalAmount from the last accepted charge query, posted by the transfer. Editing the amount
     * sets it to null until a new charge query succeeds.
     */
    private String fAmt;
    ProgressDialog progressDialog;
    Dialog dialogMoneyTransfer;
    /**
     * Transfer mode last reported by a dialog's spinner, one of IMPS, RTGS or NEFT. The OTP and
     * transfer requests post it as txntype.
     */
    private String selectedMode;
    String Login_name;
    String device_id;
    String userName;
    String user_type;
    String selectedBankName;
    String ifscId, textBank;
    /**
     * lim is the "limit" value from the last successful list load and appears in each transfer
     * dialog. user_bal and ref_id hold the last transfer result, and ref_id ends the receipt URLs.
     */
    String user_bal = "", ref_id = "", lim = "";
    /**
     * remName comes from the list response's remitter array and is posted as rem_name by the OTP
     * and transfer requests.
     */
    private String remName, remMobileNum, remiiterData;
    private String beneficiary_name, beneficiary_account, dob;
    String permit_recharge;
    /**
     * Details of the row tapped last, taken from filteredList or beneficiaryAllModels. The OTP and
     * transfer buttons read them when pressed, so tapping another row replaces what the next
     * request sends.
     */
    private String beneficiary_beneid_byList, beneficiary_name_byList, beneficiary_account_byList, beneficiary_bankname_byList, beneficiary_ifsc_byList, beneficiary_bankid_byList;


    public RegBeneandViewBene2() {
        // Required empty public constructor
    }


    /**
     * Registering here ties the receiver to the fragment rather than to its view. onDestroy must
     * unregister this same mMessageReceiver object, because unregistering takes the receiver
     * instance itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This action string must match the one the registration callbacks send. The receiver
        // reads nothing from the intent.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_addbene_intent"));

    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate so that no reload is started after the
        // fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Returns the inflated view at once. The list load and every button action finish later in
     * network callbacks that write into the views bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reg_beneand_view_bene2, container, false);
        // The user id and token are read once per view creation, so a later change in the
        // preferences takes effect only when the view is created again.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // bankList and beneficiaryAllModels are new for each view creation. filteredList is
        // created with the fragment and is only ever cleared.
        bankList = new ArrayList<>();
        beneficiaryAllModels = new ArrayList<>();
        mob_number = view.findViewById(R.id.mob_number);
        ac_holder_fname = view.findViewById(R.id.ac_holder_fname);
        ac_holder_lname = view.findViewById(R.id.ac_holder_lname);
        ac_number = view.findViewById(R.id.ac_number);
        mobile_number_beni = view.findViewById(R.id.mobile_number_beni);
        mobile_number_otp = view.findViewById(R.id.mobile_number_otp);
        submit_otp = view.findViewById(R.id.submit_otp);
        btn_submit_add_beni = view.findViewById(R.id.btn_submit_add_beni);
        rv_beneficiaryall = view.findViewById(R.id.rv_beneficiaryall);
        progress_loader = view.findViewById(R.id.progress_loader);
        skip = view.findViewById(R.id.skip);
        layer_reg_form = view.findViewById(R.id.layer_reg_form);
        verifiyac_btn = view.findViewById(R.id.verifiyac_btn);

        add_bene_lay = view.findViewById(R.id.add_bene_lay);
        // Search box for the beneficiary list. It is a local variable because only its watcher
        // uses it.
        EditText bene_subject = view.findViewById(R.id.bene_subject);

        bene_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    rv_beneficiaryall.setVisibility(View.GONE);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on the full box text after each edit, deletions included, and then shows
                // the list.
                filter(editable.toString());
                rv_beneficiaryall.setVisibility(View.VISIBLE);


            }
        });

        // getArguments() returns null when no arguments were set. The resulting exception is
        // caught and logged, and RemMobile stays null for every later request.
        try {
            RemMobile = getArguments().getString("RemiterMobile");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the first list load. Its response arrives only after onCreateView has returned,
        // so the listeners below are in place by then.
        getBeneFiciaryAll();

        // Opens a bank picker. The dialog first lists all banks, then reloads the list from the
        // server on each edit of its search box. A tap on a row fills the bank name and IFSC
        // fields.
        ac_holder_lname.setOnClickListener(view1 -> {
            // Each tap builds a fresh dialog with its own views and listeners. The previous dialog
            // object is not reused.
            DMT_BANK = new Dialog(getActivity(), R.style.AppBaseTheme);
            DMT_BANK.setContentView(R.layout.search_dialog);
            RecyclerView rv_search = DMT_BANK.findViewById(R.id.rv_search);
            EditText search_edttext = DMT_BANK.findViewById(R.id.search_edttext);
            ImageView back_button = DMT_BANK.findViewById(R.id.back_button);
            DMT_BANK.show();

            search_edttext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // bankList is emptied on each keystroke and again by each response before it
                    // refills that same list. The click handler below reads positions from this
                    // list, so it must hold exactly the rows the adapter shows.
                    bankList.clear();
                    // payOutBankAdapter is still null before the first bank response arrives, so
                    // the guard skips the notify.
                    if (payOutBankAdapter != null) {
                        payOutBankAdapter.notifyDataSetChanged();
                    }
                    // The typed text is appended to the list URL as it stands. For example, typing
                    // "sb" requests API_PAYOUT_BANK_LIST followed by "sb".
                    textBank = editable.toString();

                    AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST + textBank)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {

                                        // Expects a "bank" array whose entries each carry
                                        // bank_name, bank_id and ifsc. A missing array or key
                                        // jumps to the catch, which only logs.
                                        JSONArray jsonArray = response.getJSONArray("bank");
                                        // Cleared again because the keystroke's clear ran before
                                        // this request was sent. Without it, rows from an earlier
                                        // response that arrived in between would stay ahead of
                                        // these.
                                        bankList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            PayoutBankNameModel bankModel = new PayoutBankNameModel();
                                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                                            bankModel.setBank_name(jsonobject.getString("bank_name"));
                                            bankModel.setBank_id(jsonobject.getString("bank_id"));
                                            bankModel.setIfsc(jsonobject.getString("ifsc"));
                                            bankList.add(bankModel);
                                        }

                                        // Each response sets a new adapter and attaches the layout
                                        // manager and animator again along with it.
                                        payOutBankAdapter = new PayOutBankAdapter(bankList, getActivity());
                                        rv_search.setAdapter(payOutBankAdapter);
                                        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        rv_search.setLayoutManager(manager);
                                        rv_search.setItemAnimator(new DefaultItemAnimator());
                                        rv_search.setNestedScrollingEnabled(true);
                                        payOutBankAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A failed search leaves the dialog showing whatever bankList
                                // holds, which after a keystroke is the emptied list.
                                @Override
                                public void onError(ANError anError) {
                                }
                            });
                }
            });


            // Fills the dialog with the unfiltered bank list as soon as it opens, before any
            // search text is typed, into the emptied bankList.
            bankList.clear();
            // Same request and parsing as the search response, but without query text.
            AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONArray jsonArray = response.getJSONArray("bank");
                                bankList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PayoutBankNameModel bankModel = new PayoutBankNameModel();
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    bankModel.setBank_name(jsonobject.getString("bank_name"));
                                    bankModel.setBank_id(jsonobject.getString("bank_id"));
                                    bankModel.setIfsc(jsonobject.getString("ifsc"));
                                    bankList.add(bankModel);
                                }

                                payOutBankAdapter = new PayOutBankAdapter(bankList, getActivity());
                                rv_search.setAdapter(payOutBankAdapter);
                                RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_search.setLayoutManager(manager);
                                rv_search.setItemAnimator(new DefaultItemAnimator());
                                rv_search.setNestedScrollingEnabled(true);
                                payOutBankAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                        }
                    });


            rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    selectedBankName = bankList.get(position).getBank_name();
                    // selectedBank (the bank_id) is what registration sends as bankid. selectedBankName
                    // only holds the name shown in the field.
                    selectedBank = bankList.get(position).getBank_id();
                    // Whether ifsc is present decides if the IFSC field is filled and locked, or
                    // emptied for typing.
                    ifscId = bankList.get(position).getIfsc();
                    ac_holder_lname.setText(selectedBankName);

                    // A null or empty ifsc takes the else branch, so the user types the IFSC
                    // before verification or registration reads that field.
                    if (ifscId != null && !ifscId.isEmpty()) {
                        // Turning off touch focus keeps the filled IFSC from being edited by
                        // tapping. The else branch turns it back on for the next bank.
                        mobile_number_beni.setFocusableInTouchMode(false);
                        mobile_number_beni.setText(ifscId);
                    } else {
                        mobile_number_beni.setText("");
                        mobile_number_beni.setFocusableInTouchMode(true);
                    }
                    // Dismissing ends this pick. The next tap on the bank field builds a new
                    // dialog.
                    DMT_BANK.dismiss();


                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));


            // Back closes the dialog and leaves the current bank, selectedBank and IFSC unchanged.
            back_button.setOnClickListener(view12 -> DMT_BANK.dismiss());
        });


        // This is the paid account-name check. It first fetches the charge and shows it for
        // confirmation. Only "Yes, Verify" posts the account number and IFSC (typ "6"). A non-200
        // charge response shows nothing; a network error shows an error alert.
        verifiyac_btn.setOnClickListener(view13 -> {

            // A plain GET that sends no user id, token or account data. It only asks for the
            // verification charge.
            AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getInt("status") == 200) {
                                    // charge is read as a string and used only in the message
                                    // text.
                                    String chrg = response.getString("charge");


                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                    // The message is built from the charge string. For example, a
                                    // charge of "5" makes the message begin with "Rs.5".
                                    builder1.setMessage("Rs." + chrg + "Will be Transfered to the customer's bank account for verification");
                                    // Not cancellable, so the dialog closes only through Cancel or
                                    // Yes, Verify.
                                    builder1.setCancelable(false);
                                    builder1.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
                                    builder1.setPositiveButton("Yes, Verify", (dialog, id) -> {
                                        // The confirm dialog closes first. The request then reads
                                        // the account number and IFSC fields as they are at this
                                        // moment, not as they were when the charge was fetched.
                                        dialog.cancel();

                                        // typ "6" is the same value the registration request
                                        // sends.
                                        AndroidNetworking.post(Config.DMT_PANNYDROP_Name)
                                                .addBodyParameter("user_id", u_id)
                                                .addBodyParameter("logintoken", log_code)
                                                .addBodyParameter("mobile", RemMobile)
                                                .addBodyParameter("accno", ac_number.getText().toString())
                                                .addBodyParameter("ifsc", mobile_number_beni.getText().toString())
                                                .addBodyParameter("typ", "6")
                                                .setPriority(Priority.HIGH)
                                                .build()
                                                .getAsJSONObject(new JSONObjectRequestListener() {
                                                    @Override
                                                    public void onResponse(JSONObject response) {

                                                        try {
                                                            // status and message are both read before branching.
                                                            // A response without message jumps to the catch, and
                                                            // no dialog appears.
                                                            int statusAlart = response.getInt("status");
                                                            String req_MSGg = response.getString("message");

                                                            if (statusAlart == 200) {
                                                                // name_at_bank is read before the success dialog is
                                                                // built, so a 200 response without it shows nothing.
                                                                String name_at_bank = response.getString("name_at_bank");
                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                        .setTitleText(req_MSGg)

                                                                        .setConfirmClickListener(sDialog -> {

                                                                            // The bank's name replaces whatever was typed as the
                                                                            // beneficiary name, and registration then posts it
                                                                            // as benename.
                                                                            ac_holder_fname.setText(name_at_bank);
                                                                            dialog.dismiss();
                                                                            sDialog.dismiss();

                                                                        })
                                                                        .show();
                                                            } else {

                                                                // A refused verification shows the server message
                                                                // and leaves the typed name as it was.
                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText(req_MSGg)

                                                                        .setConfirmClickListener(sDialog -> {

                                                                            sDialog.dismiss();
                                                                            dialog.dismiss();
                                                                        })
                                                                        .show();
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }


                                                    }

                                                    @Override
                                                    public void onError(ANError error) {
                                                        // Once the fragment is detached, getActivity returns
                                                        // null, so the alert is skipped instead of being
                                                        // built without a context.
                                                        if (getActivity() == null) return;
                                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                .setTitleText("Verification request failed. Please try again.")
                                                                .show();
                                                    }
                                                });

                                    });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (getActivity() == null) return;
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Could not get the verification charge. Please try again.")
                                    .show();
                        }
                    });
        });


        // Only visibility changes here. The form fields keep any text already typed.
        skip.setOnClickListener(view14 -> {
            layer_reg_form.setVisibility(View.VISIBLE);
            skip.setVisibility(View.GONE);
        });


        submit_otp.setOnClickListener(view15 -> {


        });


        // Posts the form as it stands when tapped: the name from ac_holder_fname, selectedBank
        // from the bank dialog, the account number, the IFSC field and the OTP, with typ "6".
        btn_submit_add_beni.setOnClickListener(view16 -> AndroidNetworking.post(Config.K_BENE_REGISTRATION)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("benename", ac_holder_fname.getText().toString())
                .addBodyParameter("bankid", selectedBank)
                .addBodyParameter("accno", ac_number.getText().toString())
                .addBodyParameter("ifsc_code", mobile_number_beni.getText().toString())
                .addBodyParameter("otp", mobile_number_otp.getText().toString())
                .addBodyParameter("typ", "6")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A response missing status or message jumps to the catch, so no toast
                            // appears and no reload is broadcast.
                            int status = response.getInt("status");
                            String msg = response.getString("message");
                            // Both branches send the reload broadcast. Success clears the name,
                            // account and OTP fields; failure keeps the form as typed to correct.
                            // The bank name field, selectedBank and its IFSC are not cleared, so
                            // the last picked bank is reused until another one is chosen.
                            if (status == 200) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                // The form stays visible after success so another beneficiary can
                                // be entered.
                                layer_reg_form.setVisibility(View.VISIBLE);
                                Intent intent = new Intent("message_addbene_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // The broadcast reaches mMessageReceiver in this same fragment,
                                // which calls getBeneFiciaryAll. The new beneficiary appears once
                                // that request returns.
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                ac_holder_fname.getText().clear();
                                ac_number.getText().clear();
                                mobile_number_otp.getText().clear();

                            } else {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent("message_addbene_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Skipped after detach, since the toast and the broadcast both need the
                        // activity.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("message_addbene_intent");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                }));

        return view;
    }

    // Reloads the beneficiary list whenever a beneficiary has been added
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast starts its own list request. Two quick broadcasts give two requests,
            // and each successful response rebuilds the list.
            getBeneFiciaryAll();
        }
    };

    /**
     * Loads the remitter and their beneficiaries (typ "2"). On status 200 it stores the limit and
     * remitter name, rebuilds the list and adapter, and attaches the transfer flow to each row.
     * Any other status only hides the loader and leaves the current list as it was. A network
     * error hides the loader and shows a message.
     */
    private void getBeneFiciaryAll() {

        // Posts with typ "2". The response must carry status, and on 200 also limit, a remitter
        // array and a beneficiary array.
        AndroidNetworking.post(Config.K_BENE_LIST)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("typ", "2")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getInt("status") == 200) {

                                // limit is read before the loader is hidden and the lists are
                                // cleared, so a 200 response without it changes nothing on screen.
                                lim = response.getString("limit");
                                progress_loader.setVisibility(View.GONE);
                                beneficiaryAllModels.clear();
                                // filteredList is emptied together with the full list, so row taps
                                // index beneficiaryAllModels until the search text changes again.
                                filteredList.clear();

                                JSONArray jsonArrayrm = response.getJSONArray("remitter");
                                // With several remitter entries, the last entry's name and mobile
                                // win. An empty array keeps the values from the previous load.
                                for (int i = 0; i < jsonArrayrm.length(); i++) {
                                    JSONObject object = jsonArrayrm.getJSONObject(i);

                                    remName = object.getString("name");
                                    remMobileNum = object.getString("mobile");
                                }

                                // Each beneficiary needs all seven keys. A missing one stops the
                                // loop in the catch, with the earlier rows already in
                                // beneficiaryAllModels and the previous adapter still attached.
                                JSONArray jsonArray = response.getJSONArray("beneficiary");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    KTransferBeneModel beneficiaryAllModel = new KTransferBeneModel();
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    beneficiaryAllModel.setBene_id(object.getString("bene_id"));
                                    beneficiaryAllModel.setBankid(object.getString("bankid"));
                                    beneficiaryAllModel.setName(object.getString("name"));
                                    beneficiaryAllModel.setBank_name(object.getString("bank_name"));
                                    beneficiaryAllModel.setAccno(object.getString("accno"));
                                    beneficiaryAllModel.setIfsc(object.getString("ifsc"));
                                    beneficiaryAllModel.setMobile(object.getString("mobile"));

                                    beneficiaryAllModels.add(beneficiaryAllModel);
                                }
                                // A new adapter over the same beneficiaryAllModels list on each
                                // load. The click listener below has to be set on each new
                                // adapter, because it belongs to that adapter object.
                                kTransferBeneAdapter = new KTransferBeneAdapter2(beneficiaryAllModels, getActivity());
                                rv_beneficiaryall.setAdapter(kTransferBeneAdapter);
                                kTransferBeneAdapter.notifyDataSetChanged();
                                RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_beneficiaryall.setLayoutManager(manager);
                                rv_beneficiaryall.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiaryall.setNestedScrollingEnabled(false);

                                kTransferBeneAdapter.setOnClickListener(new KTransferBeneAdapter2.OnClickListener() {
                                    @Override
                                    public void onClick(int position, KTransferBeneModel model) {

                                        // When a search is active, positions refer to the filtered
                                        // rows. For example, with the text "bc" and beneficiaries
                                        // X and ABC Traders, filteredList holds only ABC Traders,
                                        // so position 0 picks ABC Traders rather than X.
                                        if (filteredList.size() != 0) {
                                            beneficiary_name_byList = filteredList.get(position).getName();
                                            beneficiary_account_byList = filteredList.get(position).getAccno();
                                            // bene_id goes through String.valueOf before it is
                                            // stored, so it is posted as text.
                                            beneficiary_beneid_byList = String.valueOf(filteredList.get(position).getBene_id());
                                            beneficiary_bankname_byList = filteredList.get(position).getBank_name();
                                            beneficiary_ifsc_byList = filteredList.get(position).getIfsc();
                                            beneficiary_bankid_byList = filteredList.get(position).getBankid();
                                        } else {

                                            beneficiary_name_byList = beneficiaryAllModels.get(position).getName();
                                            beneficiary_account_byList = beneficiaryAllModels.get(position).getAccno();
                                            beneficiary_beneid_byList = String.valueOf(beneficiaryAllModels.get(position).getBene_id());
                                            beneficiary_bankname_byList = beneficiaryAllModels.get(position).getBank_name();
                                            beneficiary_ifsc_byList = beneficiaryAllModels.get(position).getIfsc();
                                            beneficiary_bankid_byList = beneficiaryAllModels.get(position).getBankid();

                                        }

                                        // Each row tap builds a new dialog with new listeners.
                                        // dialogMoneyTransfer now points to this dialog, and the
                                        // views found below belong to it.
                                        dialogMoneyTransfer = new Dialog(getActivity(), R.style.AppBaseTheme);
                                        dialogMoneyTransfer.setContentView(R.layout.k_money_transfer_dialog);
                                        dialogMoneyTransfer.show();

                                        // This array order is the spinner order, so IMPS sits at
                                        // position 0.
                                        String[] transferModes = new String[]{"IMPS", "RTGS", "NEFT"};

                                        Spinner spnbank_mode = dialogMoneyTransfer.findViewById(R.id.spnbank_mode);
                                        EditText b_amount_num = dialogMoneyTransfer.findViewById(R.id.b_amount_num);
                                        EditText b_remark = dialogMoneyTransfer.findViewById(R.id.b_remark);
                                        Button btn_submit_tr_money = dialogMoneyTransfer.findViewById(R.id.btn_submit_tr_money);
                                        TextView bank_nm = dialogMoneyTransfer.findViewById(R.id.bank_nm);
                                        TextView bank_ac_nm = dialogMoneyTransfer.findViewById(R.id.bank_ac_nm);
                                        TextView bank_nene_nm = dialogMoneyTransfer.findViewById(R.id.bank_nene_nm);
                                        TextView bank_limit = dialogMoneyTransfer.findViewById(R.id.bank_limit);
                                        Button confm_otp_btn = dialogMoneyTransfer.findViewById(R.id.confm_otp_btn);
                                        LinearLayout layer_otp_kdmt2 = dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt2);

                                        EditText otp_edt = dialogMoneyTransfer.findViewById(R.id.otp_edt);
                                        LinearLayout layer_otp_kdmt1 = dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt1);
                                        LinearLayout layer_trn_kdmt1 = dialogMoneyTransfer.findViewById(R.id.layer_trn_kdmt1);

                                        // These three fields show the GST line, the charges line
                                        // and the final amount from the charge step.
                                        EditText b_amountfinal_num = dialogMoneyTransfer.findViewById(R.id.b_amountfinal_num);
                                        EditText b_amountfinal_com = dialogMoneyTransfer.findViewById(R.id.b_amountfinal_com);
                                        EditText b_amountfinal_alltot = dialogMoneyTransfer.findViewById(R.id.b_amountfinal_alltot);
                                        Button confm_charge = dialogMoneyTransfer.findViewById(R.id.confm_charge);


                                        TextView opTitle = dialogMoneyTransfer.findViewById(R.id.opTitle);
                                        // Back only dismisses. fAmt, selectedMode and the _byList
                                        // fields keep their values until the next dialog or row
                                        // tap.
                                        ImageView backpress = dialogMoneyTransfer.findViewById(R.id.backpress);
                                        backpress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogMoneyTransfer.dismiss();
                                            }
                                        });
                                        opTitle.setText("K Transfer 2");
                                        // The labels use the _byList values just set, so they
                                        // describe the tapped row.
                                        bank_nm.setText("Bank Name :" + beneficiary_bankname_byList);
                                        bank_ac_nm.setText("A/C Number :" + beneficiary_account_byList);
                                        bank_nene_nm.setText("Beneficiary Name :" + beneficiary_name_byList);
                                        // lim comes from the latest successful list load, not from
                                        // the tapped row.
                                        bank_limit.setText("Transfer Limit :" + "Rs." + lim);

                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, transferModes);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnbank_mode.setAdapter(adapter);

                                        spnbank_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                            @Override

                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // selectedMode is a fragment field shared by every
                                                // transfer dialog. This spinner overwrites it
                                                // whenever it reports a selection.
                                                selectedMode = spnbank_mode.getSelectedItem().toString();

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {


                                            }
                                        });

                                        b_amount_num.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable editable) {
                                                // A changed amount needs a new charge query and OTP.
                                                fAmt = null;
                                                layer_otp_kdmt1.setVisibility(View.GONE);
                                                layer_trn_kdmt1.setVisibility(View.GONE);
                                                layer_otp_kdmt2.setVisibility(View.GONE);
                                                confm_otp_btn.setVisibility(View.VISIBLE);
                                                confm_charge.setVisibility(View.VISIBLE);
                                            }
                                        });

                                        confm_otp_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The checks stop at the first empty field and mark
                                                // it. b_remark is posted as transaction_password, so
                                                // both fields must hold text.
                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else if (b_remark.getText().toString().isEmpty()) {
                                                    b_remark.setError(Html.fromHtml("Field is Empty"));
                                                } else {
                                                    // A non-cancellable spinner covers the dialog until
                                                    // the response or the error handler dismisses it.
                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                    progressDialog.show();

                                                    // Requests an OTP for this transfer using the row's
                                                    // _byList details, the mode and the amount.
                                                    // finalAmount is not sent at this step.
                                                    AndroidNetworking.post(Config.K_BENE_TRANSFER2_OTP)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobile", RemMobile)
                                                            .addBodyParameter("bene_id", beneficiary_beneid_byList)
                                                            .addBodyParameter("tr_name", beneficiary_name_byList)
                                                            .addBodyParameter("rem_name", remName)
                                                            .addBodyParameter("account", beneficiary_account_byList)
                                                            .addBodyParameter("bank_id", beneficiary_bankid_byList)
                                                            .addBodyParameter("ifsc", beneficiary_ifsc_byList)
                                                            .addBodyParameter("txntype", selectedMode)
                                                            .addBodyParameter("amount", b_amount_num.getText().toString())
                                                            .addBodyParameter("transaction_password", b_remark.getText().toString())
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        if (response.getInt("status") == 200) {
                                                                            progressDialog.dismiss();
                                                                            // Success shows the OTP entry layer and hides the
                                                                            // request button. The button comes back after an
                                                                            // amount edit or a refused request.
                                                                            layer_otp_kdmt2.setVisibility(View.VISIBLE);
                                                                            confm_otp_btn.setVisibility(View.GONE);
                                                                        } else {
                                                                            String msg = response.getString("message");
                                                                            // A refused request shows the server message, then
                                                                            // removes the spinner and brings the request button
                                                                            // back for another try.
                                                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                    .setTitleText(msg)
                                                                                    .setConfirmClickListener(sDialog -> sDialog.dismiss())
                                                                                    .show();
                                                                            progressDialog.dismiss();
                                                                            layer_otp_kdmt2.setVisibility(View.GONE);
                                                                            confm_otp_btn.setVisibility(View.VISIBLE);


                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(ANError error) {
                                                                    // A network error only removes the spinner. The
                                                                    // request button stays visible for a retry.
                                                                    progressDialog.dismiss();
                                                                }
                                                            });
                                                }

                                            }
                                        });

                                        confm_charge.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // This is the charge step. Only the amount and typ
                                                // "2" are sent. On success fAmt is taken from
                                                // "finalAmount", and the transfer later posts it as
                                                // finalAmount. Editing the amount afterwards clears
                                                // fAmt and returns the dialog to this step.
                                                final String quoteAmt = b_amount_num.getText().toString();
                                                // The charge request sends no beneficiary or mode,
                                                // so the quote depends only on the user and the
                                                // amount.
                                                AndroidNetworking.post(Config.K_BENE_TRANSFER_CHARGE)
                                                        .addBodyParameter("user_id", u_id)
                                                        .addBodyParameter("logintoken", log_code)
                                                        .addBodyParameter("typ", "2")
                                                        .addBodyParameter("amount", quoteAmt)
                                                        .setPriority(Priority.HIGH)
                                                        .build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    // Only status 200 reads finalAmount, gst_charge and
                                                                    // commission_amt. A missing key there throws, and
                                                                    // nothing on screen changes. A quote for an amount
                                                                    // edited since is dropped.
                                                                    if (!quoteAmt.equals(b_amount_num.getText().toString())) return;
                                                                    if (response.getInt("status") == 200) {


                                                                        // For example, if finalAmount is "1010", the total
                                                                        // field shows 1010. The transfer later posts
                                                                        // finalAmount=1010, with the typed amount sent
                                                                        // separately as amount.
                                                                        fAmt = response.getString("finalAmount");
                                                                        String gstAmt = response.getString("gst_charge");
                                                                        String comAmt = response.getString("commission_amt");


                                                                        // The GST line loses touch focus while it shows the
                                                                        // quote. A refused quote restores focus and empties
                                                                        // it.
                                                                        b_amountfinal_num.setFocusableInTouchMode(false);
                                                                        b_amountfinal_num.setText("GST :" + gstAmt);
                                                                        b_amountfinal_com.setText("Charges :" + comAmt);
                                                                        b_amountfinal_alltot.setText(fAmt);

                                                                        // A successful charge query reveals layer_otp_kdmt1
                                                                        // and layer_trn_kdmt1 and hides confm_charge, so the
                                                                        // fee cannot be requested again until the amount is edited.
                                                                        layer_otp_kdmt1.setVisibility(View.VISIBLE);
                                                                        confm_charge.setVisibility(View.GONE);
                                                                        layer_trn_kdmt1.setVisibility(View.VISIBLE);


                                                                    } else {

                                                                        b_amountfinal_num.setFocusableInTouchMode(true);
                                                                        b_amountfinal_num.setText("");

                                                                        String msg = response.getString("message");
                                                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText(msg)
                                                                                .setConfirmClickListener(sDialog -> sDialog.dismiss())
                                                                                .show();
                                                                        // A refused quote keeps the OTP and transfer layers
                                                                        // hidden and leaves confm_charge visible for another
                                                                        // try.
                                                                        layer_otp_kdmt1.setVisibility(View.GONE);
                                                                        confm_charge.setVisibility(View.VISIBLE);
                                                                        layer_trn_kdmt1.setVisibility(View.GONE);


                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(ANError error) {
                                                                // Skipped after detach. The dialog stays at the
                                                                // charge step because nothing else changes.
                                                                if (getActivity() == null) return;
                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText("Unable to fetch charges, please try again")
                                                                        .setConfirmClickListener(sDialog -> sDialog.dismiss())
                                                                        .show();
                                                            }
                                                        });

                                            }
                                        });

                                        btn_submit_tr_money.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Same checks as the OTP request, so an empty amount
                                                // or transaction password never reaches the transfer
                                                // call.
                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else if (b_remark.getText().toString().isEmpty()) {
                                                    b_remark.setError(Html.fromHtml("Field is Empty"));
                                                } else {
                                                    // Disabled before the request so a second tap cannot
                                                    // post the same transfer again. The success, refusal
                                                    // and network error branches each enable it again.
                                                    btn_submit_tr_money.setEnabled(false);

                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                    progressDialog.show();


                                                    // Posts the same fields as the OTP request, plus
                                                    // fAmt from the charge step and the OTP typed into
                                                    // otp_edt.
                                                    AndroidNetworking.post(Config.K_BENE_TRANSFER2)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobile", RemMobile)
                                                            .addBodyParameter("bene_id", beneficiary_beneid_byList)
                                                            .addBodyParameter("tr_name", beneficiary_name_byList)
                                                            .addBodyParameter("rem_name", remName)
                                                            .addBodyParameter("account", beneficiary_account_byList)
                                                            .addBodyParameter("bank_id", beneficiary_bankid_byList)
                                                            .addBodyParameter("ifsc", beneficiary_ifsc_byList)
                                                            .addBodyParameter("txntype", selectedMode)
                                                            .addBodyParameter("amount", b_amount_num.getText().toString())
                                                            .addBodyParameter("finalAmount", fAmt)
                                                            .addBodyParameter("transaction_password", b_remark.getText().toString())
                                                            .addBodyParameter("otp", otp_edt.getText().toString())
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        int status = response.getInt("status");
                                                                        String msg = response.getString("message");
                                                                        if (status == 200) {
                                                                            // On success, the spinner and the transfer dialog
                                                                            // close before the result dialog opens over the
                                                                            // screen.
                                                                            progressDialog.dismiss();
                                                                            dialogMoneyTransfer.dismiss();
                                                                            btn_submit_tr_money.setEnabled(true);
                                                                            // user_bal and ref_id are fragment fields, set on a
                                                                            // successful transfer and emptied by a failure.
                                                                            user_bal = response.getString("updated_user_balance");
                                                                            ref_id = response.getString("ref_id");
                                                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                            dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);
                                                                            dmtDialog.show();
                                                                            TextView massage_balance = dmtDialog.findViewById(R.id.massage_balance);
                                                                            TextView full_trn = dmtDialog.findViewById(R.id.full_trn);
                                                                            TextView update_balance = dmtDialog.findViewById(R.id.update_balance);

                                                                            Button back_btn = dmtDialog.findViewById(R.id.back_btn);
                                                                            Button btn_recipt_a4 = dmtDialog.findViewById(R.id.btn_recipt_a4);

                                                                            Button btn_recipt_tharma = dmtDialog.findViewById(R.id.btn_recipt_tharma);
                                                                            // The server message, the reference and the new
                                                                            // balance are shown exactly as returned.
                                                                            massage_balance.setText(msg);
                                                                            full_trn.setText(ref_id);
                                                                            update_balance.setText(user_bal);


                                                                            back_btn.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {

                                                                                    // Clearing b_amount_num fires its watcher. That sets
                                                                                    // fAmt to null and returns the closed transfer
                                                                                    // dialog to the charge step.
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                }
                                                                            });

                                                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    // Opens BASE_URL + "dmtInvoice/" + ref_id through an
                                                                                    // ACTION_VIEW intent, so a browser or other
                                                                                    // installed handler shows the receipt.
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoice/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    // Same flow as the other receipt button, but with
                                                                                    // the path "dmtInvoicet/".
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoicet/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                        } else {
                                                                            // After a refusal, the transfer dialog stays open
                                                                            // under the error dialog, and its fields and fAmt
                                                                            // are kept.
                                                                            btn_submit_tr_money.setEnabled(true);
                                                                            progressDialog.dismiss();


                                                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                            dmtDialog.setContentView(R.layout.upi_dmt_error_reponse_dilog);
                                                                            dmtDialog.show();

                                                                            TextView massage_balance = dmtDialog.findViewById(R.id.massage_balance);
                                                                            TextView full_trn = dmtDialog.findViewById(R.id.full_trn);
                                                                            TextView update_balance = dmtDialog.findViewById(R.id.update_balance);

                                                                            Button back_btn = dmtDialog.findViewById(R.id.back_btn);
                                                                            Button btn_recipt_a4 = dmtDialog.findViewById(R.id.btn_recipt_a4);

                                                                            Button btn_recipt_tharma = dmtDialog.findViewById(R.id.btn_recipt_tharma);

                                                                            massage_balance.setText(msg);
                                                                            ref_id = user_bal = "";
                                                                            full_trn.setText(ref_id);
                                                                            update_balance.setText(user_bal);

                                                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoice/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoicet/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            // Unlike the back button in the success dialog, this
                                                                            // one also closes the transfer dialog, which is
                                                                            // still open after a refusal.
                                                                            back_btn.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {

                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    dialogMoneyTransfer.dismiss();
                                                                                }
                                                                            });


                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(ANError error) {
                                                                    // A network error closes the spinner and enables the
                                                                    // button again but shows no message, leaving the
                                                                    // transfer dialog as it was.
                                                                    progressDialog.dismiss();
                                                                    btn_submit_tr_money.setEnabled(true);
                                                                }
                                                            });
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                progress_loader.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The loader is hidden even after detach. Only the toast needs the
                        // activity.
                        progress_loader.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Case-insensitive substring match on the beneficiary name. For example, "bc" matches "ABC
     * Traders" because both sides are lower-cased. Rows with a null name never match; empty text
     * matches every other row. Null text changes neither filteredList nor the adapter.
     */
    private void filter(String text) {
        if (text == null) {

        } else {
            // Cleared first, so repeated calls replace the matches instead of adding to them.
            filteredList.clear();
            for (KTransferBeneModel item : beneficiaryAllModels) {
                if (item.getName() != null && item.getName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }

            // The adapter is created in getBeneFiciaryAll, so before the first successful list
            // load only filteredList is updated.
            if (kTransferBeneAdapter != null) {
                // The row tap reads filteredList by position, so it relies on the adapter showing
                // these rows in this same order.
                kTransferBeneAdapter.filterList(filteredList);
            }
        }
    }




}
