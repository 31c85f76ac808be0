/*
 * Lets a user register bank beneficiaries for one remitter, verify an account, browse that
 * remitter's saved beneficiaries and send money to one of them. Every request is an
 * AndroidNetworking call that returns JSON. onCreateView reads the login identity from shared
 * preferences and the remitter mobile from the fragment arguments, wires the registration form and
 * the bank search, and starts getBeneFiciaryAll, which fills the beneficiary list and attaches the
 * per-row transfer dialog. Inside that dialog a transfer runs in a fixed order: a charge quote,
 * then an OTP request, then the transfer itself, with the tapped row's details and the quote
 * carried between steps in fragment fields. A local "message_addbene_intent" broadcast, sent after
 * each registration reply or network error, makes mMessageReceiver call getBeneFiciaryAll again.
 */
package com.garlalix.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.garlalix.Adpter.KTransferBeneAdapter3;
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
 * State lives in fields because the nested callbacks run long after the values they need were
 * chosen. The login values and remitter mobile go into nearly every request, and a tapped
 * beneficiary's details and the last charge quote are read later by the transfer posts.
 */
public class RegBeneandViewBene3 extends Fragment {
    /**
     * Opened in onCreateView; only USER_ID and TokenId are read from it.
     */
    SharedPreferences prefs_register;
    /**
     * The bank search dialog. A fresh one is built on every tap of ac_holder_lname and stored
     * here, and a row click or the back arrow dismisses it.
     */
    private Dialog DMT_BANK;
    private LinearLayout add_bene_lay;
    private LinearLayout layer_reg_form;
    private Button verifiyac_btn;
    private Button skip;
    private Button submit_otp;
    private Button btn_submit_add_beni;
    private EditText mob_number;
    private EditText ac_number;
    /**
     * As the handlers use them, ac_holder_fname holds the beneficiary name, ac_holder_lname the
     * chosen bank name, mobile_number_beni the IFSC and mobile_number_otp the registration OTP.
     */
    private EditText ac_holder_fname;
    private EditText ac_holder_lname;
    private EditText mobile_number_beni;
    private EditText mobile_number_otp;
    /**
     * Remitter mobile taken from the "RemiterMobile" argument. It is posted as mobile by the list,
     * verification, registration, OTP and transfer requests, and it stays null when the fragment
     * has no arguments.
     */
    private String RemMobile;
    /**
     * Hidden by the list load's replies. Nothing in this class makes it visible again, so later
     * reloads run without it.
     */
    private ProgressBar progress_loader;

    /**
     * Its adapter is replaced on every successful list load, and the search box switches its
     * visibility.
     */
    private RecyclerView rv_beneficiaryall;
    /**
     * Every beneficiary from the last successful list load. filter searches it, and row clicks
     * fall back to it when filteredList is empty.
     */
    private ArrayList<KTransferBeneModel> beneficiaryAllModels;
    /**
     * Overwritten from the remitter array on each successful load and posted as rem_name by both
     * transfer steps.
     */
    private String remName;
    private String remMobileNum;

    /**
     * Created once per view, so it outlives each search dialog. It is cleared whenever a dialog
     * opens and whenever the query changes.
     */
    ArrayList<PayoutBankNameModel> bankList;
    /**
     * Initialised at declaration so neither filter nor the row click handler ever meets null. When
     * it is non-empty, row positions are taken against it instead of the full list.
     */
    ArrayList<KTransferBeneModel> filteredList = new ArrayList<>();
    /**
     * Null until the first successful load; both the row clicks and the search go through it.
     */
    KTransferBeneAdapter3 kTransferBeneAdapter;
    String selectedBankName;
    /**
     * u_id and log_code come from shared preferences and default to empty strings. They are posted
     * as user_id and logintoken by every request except the bank-list GETs and the
     * verification-charge GET.
     */
    String u_id;
    PayOutBankAdapter payOutBankAdapter;
    /**
     * The current text of the bank search box. Each bank-list reply compares against it so that
     * replies for a query the user has since changed are dropped.
     */
    String textBank;
    /**
     * Stays null until a row in the bank search dialog is clicked, and keeps the last pick across
     * registrations.
     */
    String selectedBank;
    String ifscId;
    String log_code;
    private String beneficiary_name;
    private String beneficiary_account;
    private String dob;
    /**
     * Transfer dialog for the last tapped beneficiary. Each tap builds a new one and overwrites
     * this field; the back arrow, a successful transfer and the failure dialog's back button
     * dismiss it.
     */
    Dialog dialogMoneyTransfer;
    /**
     * Details of the tapped beneficiary, copied on each row click and read later by the OTP and
     * transfer requests. beneficiary_bankname_byList is also shown in the dialog but is posted
     * only with the transfer.
     */
    private String beneficiary_name_byList;
    private String beneficiary_account_byList;
    private String beneficiary_bankname_byList;
    private String beneficiary_ifsc_byList;
    private String beneficiary_beneid_byList;
    private String beneficiary_bankid_byList;
    private String remiiterData;
    private String fAmt;
    /**
     * Compared as text with the amount box, so "500" and "500.00" count as different amounts and
     * force a new quote.
     */
    private String quotedAmt;
    /**
     * Shared by the OTP and transfer steps. Each request creates a new one and stores it here, and
     * the callbacks dismiss whatever this field holds when they run.
     */
    ProgressDialog progressDialog;
    /**
     * user_bal and ref_id start empty; a successful transfer fills them from the response.
     */
    String user_bal = "";
    String ref_id = "";
    /**
     * Result dialog of the last transfer attempt, success or failure. Its buttons dismiss
     * whichever dialog this field holds when clicked.
     */
    private Dialog dmtDialog;
    /**
     * The transfer mode last reported by the spinner in a transfer dialog, posted as txntype by
     * both the OTP and transfer requests. Because it is a field, it carries over from one dialog
     * to the next.
     */
    private String selectedMode;
    String user_type, cuurentdate, permit_recharge, userName;
    String Login_name, device_id;
    /**
     * Transfer limit text from the last successful list load, shown in every transfer dialog; it
     * is empty before any load succeeds.
     */
    String lim="";
    /**
     * The receiver is registered here and unregistered in onDestroy, so reload broadcasts reach
     * the fragment for its whole lifetime, not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_addbene_intent"));
    }

    /**
     * Unregisters from the same LocalBroadcastManager before teardown, pairing with the
     * registration in onCreate so the receiver does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Inflates the layout, loads the stored user id and token, and binds every view the handlers
     * use. It then reads the remitter mobile, starts the list load, and attaches the handlers for
     * bank search, account verification, revealing the form and registration. The views are bound
     * before getBeneFiciaryAll is called because its callbacks write to progress_loader and
     * rv_beneficiaryall.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reg_beneand_view_bene3, container, false);
        // MODE_PRIVATE keeps this preferences file private to the app; a missing key yields the
        // empty-string default.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        // Both lists are recreated with each view, so a re-created view starts empty until the
        // next load or search reply.
        bankList = new ArrayList<>();
        beneficiaryAllModels = new ArrayList<>();

        mob_number = v.findViewById(R.id.mob_number);
        ac_holder_fname = v.findViewById(R.id.ac_holder_fname);
        ac_holder_lname = v.findViewById(R.id.ac_holder_lname);
        ac_number = v.findViewById(R.id.ac_number);
        mobile_number_beni = v.findViewById(R.id.mobile_number_beni);
        mobile_number_otp = v.findViewById(R.id.mobile_number_otp);
        submit_otp = v.findViewById(R.id.submit_otp);
        btn_submit_add_beni = v.findViewById(R.id.btn_submit_add_beni);
        rv_beneficiaryall = v.findViewById(R.id.rv_beneficiaryall);
        progress_loader = v.findViewById(R.id.progress_loader);
        skip = v.findViewById(R.id.skip);
        layer_reg_form = v.findViewById(R.id.layer_reg_form);
        verifiyac_btn = v.findViewById(R.id.verifiyac_btn);
        add_bene_lay = v.findViewById(R.id.add_bene_lay);
        // Search box over the beneficiary list: each edit runs filter with the box's full text and
        // then makes the list visible.
        EditText edittext = v.findViewById(R.id.bene_subject);
        edittext.addTextChangedListener(new TextWatcher() {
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
                // filter("") matches every beneficiary that has a name, so clearing the box
                // refills filteredList with the whole list rather than emptying it.
                filter(editable.toString());
                rv_beneficiaryall.setVisibility(View.VISIBLE);
            }
        });

        // getArguments() returns null when the fragment was created without a Bundle. The catch
        // then swallows the resulting NullPointerException and RemMobile stays null.
        try {
            RemMobile = getArguments().getString("RemiterMobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after RemMobile is read because the list request posts it. The reply arrives
        // asynchronously and fills the list later.
        getBeneFiciaryAll();
        // Tapping ac_holder_lname opens a bank search instead of taking typed text. The search
        // loads the full bank list, re-queries on every edit of the search box, and writes the
        // picked bank back into the form.
        ac_holder_lname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and stored in DMT_BANK, which the row click
                // and back arrow later dismiss.
                DMT_BANK = new Dialog(getActivity(), R.style.AppBaseTheme);
                DMT_BANK.setContentView(R.layout.search_dialog);
                RecyclerView rv_search = DMT_BANK.findViewById(R.id.rv_search);
                EditText search_edttext = DMT_BANK.findViewById(R.id.search_edttext);
                ImageView back_button = DMT_BANK.findViewById(R.id.back_button);
                DMT_BANK.show();

                // Each edit of the search box sends a new request for the typed text. Replies can
                // arrive out of order, and the query check in onResponse handles that.
                search_edttext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The list is cleared as soon as the query changes, before the request
                        // goes out. Rows are appended only when that request's response arrives,
                        // and rv_search and the click handler share bankList.
                        bankList.clear();
                        // The adapter is null until some bank reply has built one. Notifying it
                        // here blanks the visible rows at once instead of leaving the previous
                        // query's results on screen while the new request runs.
                        if (payOutBankAdapter != null) {
                            payOutBankAdapter.notifyDataSetChanged();
                        }
                        textBank = s.toString();
                        // query captures the text this request was sent for, while textBank keeps
                        // changing as the user types.
                        final String query = textBank;
                        AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST + textBank).setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Drops a reply for an older query. After typing "SB" then
                                        // "SBI", if the "SB" reply arrives last, query is "SB"
                                        // while textBank is "SBI", so that reply is ignored and
                                        // the "SBI" rows stay.
                                        if (!query.equals(textBank)) {
                                            return;
                                        }
                                        // Cleared again because an earlier reply for the same text
                                        // may already have filled the list. Typing "SB", then
                                        // "SBI", then deleting back to "SB" sends two "SB"
                                        // requests, and both pass the check.
                                        bankList.clear();
                                        try {
                                            // A missing "bank" array, or a missing field in any
                                            // row, throws JSONException. The catch prints it, and
                                            // no new adapter is set for this reply.
                                            JSONArray jsonArray = response.getJSONArray("bank");

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                PayoutBankNameModel bankModel = new PayoutBankNameModel();
                                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                bankModel.setBank_name(jsonobject.getString("bank_name"));
                                                bankModel.setBank_id(jsonobject.getString("bank_id"));
                                                bankModel.setIfsc(jsonobject.getString("ifsc"));
                                                bankList.add(bankModel);
                                            }
                                            // Each response builds a new adapter over the shared
                                            // bankList.
                                            payOutBankAdapter = new PayOutBankAdapter(bankList, getActivity());
                                            rv_search.setAdapter(payOutBankAdapter);
                                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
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

                    }
                });

                // This is the unfiltered load when the dialog opens, sent with no query appended,
                // into the emptied bankList.
                bankList.clear();
                // Reset before the request so the reply's isEmpty check passes unless the user
                // types something first.
                textBank = "";
                AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST).setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // If the user has typed before this unfiltered reply arrives,
                                // textBank is no longer empty and the reply is dropped, so it
                                // cannot overwrite that query's results.
                                if (!textBank.isEmpty()) {
                                    return;
                                }
                                // Cleared before filling so this reply replaces rather than
                                // extends rows a search reply added. Typing "A" and deleting it
                                // sends a query with "" appended, and that reply also passes its
                                // check.
                                bankList.clear();
                                try {
                                    JSONArray jsonArray = response.getJSONArray("bank");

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
                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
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
                // Clicks read from bankList, the same list every PayOutBankAdapter here is
                // built on, so a position maps to the row on screen. selectedBankName receives the bank
                // name, which is copied into ac_holder_lname, and selectedBank receives the bank
                // id later posted as bankid.
                rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        selectedBankName = bankList.get(position).getBank_name();
                        selectedBank = bankList.get(position).getBank_id();
                        ifscId = bankList.get(position).getIfsc();
                        ac_holder_lname.setText(selectedBankName);
                        // A bank with an IFSC fills mobile_number_beni and locks it against
                        // editing. A bank whose ifsc is null or empty clears the field and makes
                        // it editable so the user types the IFSC, which verification and
                        // registration both post.
                        if (ifscId != null && !ifscId.isEmpty()) {
                            mobile_number_beni.setFocusableInTouchMode(false);
                            mobile_number_beni.setText(ifscId);
                        } else {
                            mobile_number_beni.setText("");
                            mobile_number_beni.setFocusableInTouchMode(true);
                        }
                        DMT_BANK.dismiss();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

                // Closes the search without changing the selected bank, the bank-name field or the
                // IFSC field.
                back_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DMT_BANK.dismiss();
                    }
                });

            }
        });


        verifiyac_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account verification runs in two steps. It first fetches the charge and asks for
                // confirmation, then posts the account and IFSC only after "Yes, Verify" is
                // tapped. A status other than 200 on the charge call shows nothing; a network error
                // shows an error alert.
                AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE).setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Only status 200 leads to the confirmation; the charge text
                                    // is shown exactly as the server sent it inside the message.
                                    if (response.getInt("status") == 200) {
                                        String chrg = response.getString("charge");
                                        // setCancelable(false) means the confirmation closes only
                                        // through Cancel or "Yes, Verify", not by tapping outside
                                        // or pressing back.
                                        final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage("Rs." + chrg + "Will be Transfered to the customer's bank account for verification");
                                        builder1.setCancelable(false);
                                        builder1.setNegativeButton(
                                                "Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        builder1.setPositiveButton(
                                                "Yes, Verify",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        // Verification posts only the account number and
                                                        // IFSC from the form, with the same typ "7" that the
                                                        // registration request uses.
                                                        AndroidNetworking.post(Config.DMT_PANNYDROP_Name)
                                                                .addBodyParameter("user_id", u_id)
                                                                .addBodyParameter("logintoken", log_code)
                                                                .addBodyParameter("mobile", RemMobile)
                                                                .addBodyParameter("accno", ac_number.getText().toString())
                                                                .addBodyParameter("ifsc", mobile_number_beni.getText().toString())
                                                                .addBodyParameter("typ", "7")
                                                                .setPriority(Priority.HIGH)
                                                                .build().getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    int statusAlart = response.getInt("status");
                                                                    String req_MSGg = response.getString("message");
                                                                    // On success the name returned by the bank is held
                                                                    // until the user confirms the alert. Only then is it
                                                                    // written into ac_holder_fname, the field
                                                                    // registration posts as benename.
                                                                    if (statusAlart == 200) {
                                                                        String name_at_bank = response.getString("name_at_bank");
                                                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                                .setTitleText(req_MSGg)
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        ac_holder_fname.setText(name_at_bank);
                                                                                        dialog.dismiss();
                                                                                        sDialog.dismiss();
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } else {
                                                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText(req_MSGg)
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.dismiss();
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(ANError error) {
                                                                // getActivity() is null once the fragment is
                                                                // detached, and no alert can be built without a
                                                                // Context, so the failure is dropped silently then.
                                                                if (getActivity() != null) {
                                                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Verification request failed. Please try again.")
                                                                            .show();
                                                                }
                                                            }
                                                        });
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
                            public void onError(ANError error) {
                                // Same detached-fragment guard as the verification request's error
                                // handler.
                                if (getActivity() != null) {
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Could not get the verification charge. Please try again.")
                                            .show();
                                }
                            }
                        });

            }
        });

        // Reveals the registration form and hides the skip button; nothing in this class hides the
        // form again.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layer_reg_form.setVisibility(View.VISIBLE);
                skip.setVisibility(View.GONE);
            }
        });
        submit_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Posts the registration form as entered: the name from ac_holder_fname, the bank id from
        // the search dialog, the account number, the IFSC from mobile_number_beni and the typed
        // OTP, with typ "7".
        btn_submit_add_beni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidNetworking.post(Config.K_BENE_REGISTRATION)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", RemMobile)
                        .addBodyParameter("benename", ac_holder_fname.getText().toString())
                        .addBodyParameter("bankid", selectedBank)
                        .addBodyParameter("accno", ac_number.getText().toString())
                        .addBodyParameter("ifsc_code", mobile_number_beni.getText().toString())
                        .addBodyParameter("otp", mobile_number_otp.getText().toString())
                        .addBodyParameter("typ", "7")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // status starts at 0 so the local has a value before getInt runs;
                                // it is read only inside the try.
                                int status = 0;
                                try {
                                    status = response.getInt("status");
                                    String msg = response.getString("message");
                                    // Both branches broadcast "message_addbene_intent" so
                                    // listeners reload the beneficiary list. Success clears the
                                    // typed name, account and OTP for another entry; any other
                                    // status leaves the form as typed to correct. The chosen bank
                                    // name in ac_holder_lname, selectedBank and its IFSC are kept
                                    // for the next registration.
                                    if (status == 200) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        layer_reg_form.setVisibility(View.VISIBLE);
                                        Intent i = new Intent("message_addbene_intent");
                                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                                        ac_holder_fname.getText().clear();
                                        ac_number.getText().clear();
                                        mobile_number_otp.getText().clear();
                                    } else {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent("message_addbene_intent");
                                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // Returns before the toast and the broadcast when the fragment is
                                // detached, since both need the activity.
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent("message_addbene_intent");
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                            }
                        });
            }
        });

        return v;
    }

    /**
     * This loads the remitter and its beneficiaries with typ "2". The loader is hidden for both
     * status outcomes and on a network error, but stays visible on a JSON parse failure.
     */
    private void getBeneFiciaryAll() {
        AndroidNetworking.post(Config.K_BENE_LIST)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("typ", "2")
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status 200 touches the list. Any other status keeps the
                            // previous rows and adapter and just hides the loader.
                            if (response.getInt("status") == 200) {
                                // limit is read first, so a reply without it throws before the
                                // loader is hidden or the lists are cleared, and the old list
                                // stays on screen.
                                lim = response.getString("limit");
                                progress_loader.setVisibility(View.GONE);
                                // The list is cleared before refilling, so a reload triggered by
                                // mMessageReceiver does not duplicate entries; the new adapter
                                // shows the full list, so an old search result no longer applies.
                                beneficiaryAllModels.clear();
                                filteredList.clear();
                                // With several remitter entries the loop keeps the last one's name
                                // and mobile. With none, remName keeps its value from an earlier
                                // load, or stays null.
                                JSONArray jsonArrayrm = response.getJSONArray("remitter");
                                for (int i = 0; i < jsonArrayrm.length(); i++) {
                                    JSONObject object = jsonArrayrm.getJSONObject(i);
                                    remName = object.getString("name");
                                    remMobileNum = object.getString("mobile");
                                }
                                JSONArray jsonArray = response.getJSONArray("beneficiary");
                                // Every field is read with getString, so a row missing any key
                                // aborts the loop. beneficiaryAllModels then holds only the rows
                                // parsed so far, and no new adapter is attached.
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

                                // The adapter is built over beneficiaryAllModels itself, the same
                                // list filter searches.
                                kTransferBeneAdapter = new KTransferBeneAdapter3(beneficiaryAllModels, getActivity());
                                rv_beneficiaryall.setAdapter(kTransferBeneAdapter);
                                kTransferBeneAdapter.notifyDataSetChanged();

                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_beneficiaryall.setLayoutManager(manager);
                                rv_beneficiaryall.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiaryall.setNestedScrollingEnabled(false);

                                // The listener goes on the adapter created just above. Each
                                // successful load creates a new adapter, so the listener is
                                // attached again on every load.
                                kTransferBeneAdapter.setOnClickListener(new KTransferBeneAdapter3.OnClickListener() {
                                    @Override
                                    public void onClick(int position, KTransferBeneModel model) {
                                        LinearLayout layer_otp_kdmt2, layer_otp_kdmt1, layer_trn_kdmt1;

                                        // A non-empty filteredList is taken as the list on screen,
                                        // so position indexes it; otherwise position indexes the
                                        // full list. With "ra" typed over Ravi, Suresh and
                                        // Prakash, filteredList is [Ravi, Prakash] and position 1
                                        // picks Prakash.
                                        if (filteredList.size() != 0) {
                                            beneficiary_name_byList = filteredList.get(position).getName();
                                            beneficiary_account_byList = filteredList.get(position).getAccno();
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

                                        // Each tap builds a new transfer dialog, and every view
                                        // and handler below belongs to it. Its three steps are the
                                        // charge quote on confm_charge, the OTP request on
                                        // confm_otp_btn and the transfer on btn_submit_tr_money.
                                        dialogMoneyTransfer = new Dialog(getActivity(), R.style.AppBaseTheme);
                                        dialogMoneyTransfer.setContentView(R.layout.k_money_transfer_dialog);
                                        dialogMoneyTransfer.show();

                                        // The spinner offers these three strings, and the chosen
                                        // one is posted unchanged as txntype.
                                        String[] transferModes = {"IMPS", "RTGS", "NEFT"};
                                        Spinner spnbank_mode;
                                        spnbank_mode = dialogMoneyTransfer.findViewById(R.id.spnbank_mode);
                                        EditText b_amount_num = dialogMoneyTransfer.findViewById(R.id.b_amount_num);
                                        EditText b_remark = dialogMoneyTransfer.findViewById(R.id.b_remark);
                                        Button btn_submit_tr_money = dialogMoneyTransfer.findViewById(R.id.btn_submit_tr_money);
                                        TextView bank_nm = dialogMoneyTransfer.findViewById(R.id.bank_nm);
                                        TextView bank_ac_nm = dialogMoneyTransfer.findViewById(R.id.bank_ac_nm);
                                        TextView bank_nene_nm = dialogMoneyTransfer.findViewById(R.id.bank_nene_nm);
                                        TextView bank_limit = dialogMoneyTransfer.findViewById(R.id.bank_limit);

                                        Button confm_otp_btn = dialogMoneyTransfer.findViewById(R.id.confm_otp_btn);
                                        layer_otp_kdmt2 = dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt2);
                                        EditText otp_edt = dialogMoneyTransfer.findViewById(R.id.otp_edt);
                                        layer_otp_kdmt1 = dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt1);
                                        layer_trn_kdmt1 = dialogMoneyTransfer.findViewById(R.id.layer_trn_kdmt1);
                                        EditText b_amountfinal_num = dialogMoneyTransfer.findViewById(R.id.b_amountfinal_num);
                                        EditText b_amountfinal_com = dialogMoneyTransfer.findViewById(R.id.b_amountfinal_com);
                                        EditText b_amountfinal_alltot = dialogMoneyTransfer.findViewById(R.id.b_amountfinal_alltot);
                                        Button confm_charge = dialogMoneyTransfer.findViewById(R.id.confm_charge);
                                        TextView opTitle = dialogMoneyTransfer.findViewById(R.id.opTitle);
                                        ImageView backpress = dialogMoneyTransfer.findViewById(R.id.backpress);

                                        backpress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogMoneyTransfer.dismiss();
                                            }
                                        });

                                        // The header labels come from the copied row values. lim
                                        // is the limit from the last list load and is the same for
                                        // every beneficiary.
                                        opTitle.setText("K Transfer 3");
                                        bank_nm.setText("Bank Name :" + beneficiary_bankname_byList);
                                        bank_ac_nm.setText("A/C Number :" + beneficiary_account_byList);
                                        bank_nene_nm.setText("Beneficiary Name :" + beneficiary_name_byList);
                                        bank_limit.setText("Transfer Limit :Rs." + lim);


                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, transferModes);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnbank_mode.setAdapter(adapter);

                                        spnbank_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> av, View arg1, int pos, long id) {

                                                // selectedMode is a fragment field and the only link
                                                // from this spinner to the two requests below.
                                                selectedMode = spnbank_mode.getSelectedItem().toString();

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {
                                            }
                                        });

                                        // Requests the OTP for this transfer. Both the amount and
                                        // the b_remark text are required, and b_remark's text is
                                        // posted as transaction_password. Success reveals
                                        // layer_otp_kdmt2 and hides this button; any other status
                                        // shows the server message and restores the button.
                                        confm_otp_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Fields are checked in order and only the first
                                                // empty one gets an error; with both empty, only the
                                                // amount box is marked.
                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else if (b_remark.getText().toString().isEmpty()) {
                                                    b_remark.setError(Html.fromHtml("Field is Empty"));
                                                } else {
                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                    progressDialog.show();
                                                    // The OTP request carries the same beneficiary,
                                                    // remitter and mode values as the transfer, but no
                                                    // bank_name, finalAmount or otp.
                                                    AndroidNetworking.post(Config.K_BENE_TRANSFER3_OTP)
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
                                                            .build().getAsJSONObject(new JSONObjectRequestListener() {
                                                        @Override
                                                        public void onResponse(JSONObject response) {
                                                            try {
                                                                if (response.getInt("status") == 200) {
                                                                    progressDialog.dismiss();
                                                                    layer_otp_kdmt2.setVisibility(View.VISIBLE);
                                                                    confm_otp_btn.setVisibility(View.GONE);
                                                                } else {
                                                                    String msg = response.getString("message");
                                                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText(msg)
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismiss();
                                                                                }
                                                                            })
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
                                                            // The progress dialog is closed first in every case;
                                                            // only the toast needs the activity.
                                                            progressDialog.dismiss();
                                                            if (getActivity() != null) {
                                                                Toast.makeText(getActivity(), error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });

                                        // Asks the server, with typ "3", what the typed amount
                                        // will cost. The amount is captured once in quoteAmt, so
                                        // quotedAmt is set to exactly the text that was quoted
                                        // even if the box changes while the request is pending.
                                        confm_charge.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final String quoteAmt = b_amount_num.getText().toString();
                                                AndroidNetworking.post(Config.K_BENE_TRANSFER_CHARGE)
                                                        .addBodyParameter("user_id", u_id)
                                                        .addBodyParameter("logintoken", log_code)
                                                        .addBodyParameter("typ", "3")
                                                        .addBodyParameter("amount", quoteAmt)
                                                        .setPriority(Priority.HIGH).build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    if (response.getInt("status") == 200) {
                                                                        // fAmt is set only by a successful charge quote, and
                                                                        // the transfer request posts it unchanged as
                                                                        // finalAmount. The quote covers whatever
                                                                        // b_amount_num held when confm_charge was pressed;
                                                                        // editing the amount afterwards does not recompute
                                                                        // fAmt, so the transfer step asks for a new quote.
                                                                        fAmt = response.getString("finalAmount");
                                                                        quotedAmt = quoteAmt;
                                                                        String gstAmt = response.getString("gst_charge");
                                                                        String comAmt = response.getString("commission_amt");
                                                                        // b_amountfinal_num is locked and reused to show the
                                                                        // GST text, b_amountfinal_com shows the charges and
                                                                        // b_amountfinal_alltot shows the final amount. The
                                                                        // OTP and transfer layers then appear and this
                                                                        // button hides.
                                                                        b_amountfinal_num.setFocusableInTouchMode(false);
                                                                        b_amountfinal_num.setText("GST :" + gstAmt);
                                                                        b_amountfinal_com.setText("Charges :" + comAmt);
                                                                        b_amountfinal_alltot.setText(fAmt);
                                                                        layer_otp_kdmt1.setVisibility(View.VISIBLE);
                                                                        confm_charge.setVisibility(View.GONE);
                                                                        layer_trn_kdmt1.setVisibility(View.VISIBLE);
                                                                    } else {
                                                                        // A refused quote unlocks and empties
                                                                        // b_amountfinal_num, hides both later layers and
                                                                        // brings this button back. fAmt and quotedAmt keep
                                                                        // the values from any earlier successful quote.
                                                                        b_amountfinal_num.setFocusableInTouchMode(true);
                                                                        b_amountfinal_num.setText("");
                                                                        String msg = response.getString("message");
                                                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText(msg)
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.dismiss();
                                                                                    }
                                                                                })
                                                                                .show();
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
                                                                // Returns without an alert once the fragment is
                                                                // detached, because the alert needs the activity.
                                                                if (getActivity() == null) return;
                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText("Unable to fetch charges, please try again")
                                                                        .show();
                                                            }
                                                        });
                                            }
                                        });

                                        btn_submit_tr_money.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Validation runs in order: amount present, then
                                                // b_remark present, then the amount still equal to
                                                // the quoted one. If "500" was quoted and the box
                                                // now holds "700", the transfer layer hides and
                                                // confm_charge returns for a new quote.
                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else if (b_remark.getText().toString().isEmpty()) {
                                                    b_remark.setError(Html.fromHtml("Field is Empty"));
                                                } else if (!b_amount_num.getText().toString().equals(quotedAmt)) {
                                                    layer_trn_kdmt1.setVisibility(View.GONE);
                                                    confm_charge.setVisibility(View.VISIBLE);
                                                    b_amount_num.setError(Html.fromHtml("Amount changed, check charges again"));
                                                } else {
                                                    // The submit button is disabled before the request
                                                    // so a second tap cannot post the same transfer
                                                    // twice while it is in flight. Every outcome
                                                    // re-enables it. The progress dialog cannot be
                                                    // cancelled by the user, so only the request
                                                    // callbacks below close it.
                                                    btn_submit_tr_money.setEnabled(false);
                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                    progressDialog.show();


                                                    // The transfer posts everything the OTP request did,
                                                    // plus bank_name, finalAmount from the quote and the
                                                    // OTP typed in otp_edt.
                                                    AndroidNetworking.post(Config.K_BENE_TRANSFER3)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobile", RemMobile)
                                                            .addBodyParameter("bene_id", beneficiary_beneid_byList)
                                                            .addBodyParameter("tr_name", beneficiary_name_byList)
                                                            .addBodyParameter("rem_name", remName)
                                                            .addBodyParameter("account", beneficiary_account_byList)
                                                            .addBodyParameter("bank_id", beneficiary_bankid_byList)
                                                            .addBodyParameter("bank_name", beneficiary_bankname_byList)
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
                                                                    // status starts at 0; a reply without status or
                                                                    // message throws and lands in the catch below.
                                                                    int status = 0;
                                                                    try {
                                                                        status = response.getInt("status");
                                                                        String msg = response.getString("message");
                                                                        // A successful transfer closes both the progress
                                                                        // dialog and the transfer dialog before the result
                                                                        // dialog opens. ref_id and user_bal are kept in
                                                                        // fields because the receipt buttons read them; a
                                                                        // failure empties them.
                                                                        if (status == 200) {
                                                                            progressDialog.dismiss();
                                                                            dialogMoneyTransfer.dismiss();
                                                                            btn_submit_tr_money.setEnabled(true);
                                                                            user_bal = response.getString("updated_user_balance");
                                                                            ref_id = response.getString("ref_id");
                                                                            // The result dialog's three labels show the server
                                                                            // message, the reference and the updated balance.
                                                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                            dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);
                                                                            dmtDialog.show();
                                                                            TextView massage_balance;
                                                                            TextView full_trn;
                                                                            TextView update_balance;
                                                                            Button back_btn, btn_recipt_a4, btn_recipt_tharma;

                                                                            massage_balance = dmtDialog.findViewById(R.id.massage_balance);
                                                                            full_trn = dmtDialog.findViewById(R.id.full_trn);
                                                                            update_balance = dmtDialog.findViewById(R.id.update_balance);
                                                                            back_btn = dmtDialog.findViewById(R.id.back_btn);
                                                                            btn_recipt_a4 = dmtDialog.findViewById(R.id.btn_recipt_a4);
                                                                            btn_recipt_tharma = dmtDialog.findViewById(R.id.btn_recipt_tharma);

                                                                            massage_balance.setText(msg);
                                                                            full_trn.setText(ref_id);
                                                                            update_balance.setText(user_bal);

                                                                            // Back only closes the result dialog. The transfer
                                                                            // dialog was already dismissed above, and the
                                                                            // cleared amount and password boxes belong to it.
                                                                            back_btn.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                }
                                                                            });
                                                                            // Both receipt buttons clear the same boxes, close
                                                                            // the result dialog and open an invoice page for
                                                                            // ref_id through ACTION_VIEW. They differ only in
                                                                            // the path, "dmtInvoice/" or "dmtInvoicet/".
                                                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {

                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoice/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoicet/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                        } else {
                                                                            // A refused transfer closes only the progress
                                                                            // dialog. The transfer dialog stays open beneath the
                                                                            // error dialog, so the inputs can be changed and
                                                                            // submitted again.
                                                                            btn_submit_tr_money.setEnabled(true);
                                                                            progressDialog.dismiss();
                                                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                            dmtDialog.setContentView(R.layout.upi_dmt_error_reponse_dilog);
                                                                            dmtDialog.show();
                                                                            TextView massage_balance;
                                                                            TextView full_trn;
                                                                            TextView update_balance;
                                                                            Button back_btn, btn_recipt_a4, btn_recipt_tharma;

                                                                            massage_balance = dmtDialog.findViewById(R.id.massage_balance);
                                                                            full_trn = dmtDialog.findViewById(R.id.full_trn);
                                                                            update_balance = dmtDialog.findViewById(R.id.update_balance);

                                                                            btn_recipt_a4 = dmtDialog.findViewById(R.id.btn_recipt_a4);
                                                                            btn_recipt_tharma = dmtDialog.findViewById(R.id.btn_recipt_tharma);
                                                                            back_btn = dmtDialog.findViewById(R.id.back_btn);

                                                                            massage_balance.setText(msg);
                                                                            ref_id = user_bal = "";
                                                                            full_trn.setText(ref_id);
                                                                            update_balance.setText(user_bal);

                                                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoice/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoicet/" + ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            // Unlike the success dialog's back button, this one
                                                                            // also closes the transfer dialog that stayed open
                                                                            // after the refusal.
                                                                            back_btn.setOnClickListener(v1 -> {
                                                                                b_amount_num.getText().clear();
                                                                                b_remark.getText().clear();
                                                                                dmtDialog.dismiss();
                                                                                dialogMoneyTransfer.dismiss();
                                                                            });
                                                                        }


                                                                    } catch (JSONException e) {
                                                                        // A malformed reply closes the progress dialog and
                                                                        // re-enables submit but opens no result dialog, and
                                                                        // the transfer dialog stays open.
                                                                        e.printStackTrace();
                                                                        progressDialog.dismiss();
                                                                        btn_submit_tr_money.setEnabled(true);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(ANError error) {
                                                                    // Network failure gets the same recovery plus a
                                                                    // toast with the library's error detail, and the
                                                                    // transfer dialog stays open.
                                                                    progressDialog.dismiss();
                                                                    btn_submit_tr_money.setEnabled(true);
                                                                    if (getActivity() != null) {
                                                                        Toast.makeText(getActivity(), error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                }
                                            }
                                        });

                                    }
                                });
                            } else {
                                // Any status other than 200 leaves the previous list and adapter
                                // in place.
                                progress_loader.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The loader is hidden before the detached check, so the spinner stops
                        // even when no toast can be shown.
                        progress_loader.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Matching is a case-insensitive substring test on the beneficiary name, and entries with a
     * null name never match; an empty query matches every other entry. A null query leaves
     * filteredList and the adapter as they were. Before a list load has built kTransferBeneAdapter,
     * a call does nothing.
     */
    private void filter(String text) {
        if (text == null || kTransferBeneAdapter == null) {

        } else {
            // Cleared first so each keystroke rebuilds the result from the full list instead of
            // narrowing the previous result; deleting a character widens the match again.
            filteredList.clear();
            for (KTransferBeneModel item : beneficiaryAllModels) {
                // Both sides are lowercased with the default locale before the substring test, so
                // "RA" matches "Ravi" and "Prakash" but not "Suresh".
                if (item.getName() != null && item.getName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            // The same filteredList object is handed over on every call and refilled in place by
            // later calls.
            kTransferBeneAdapter.filterList(filteredList);
        }
    }

    /**
     * Every "message_addbene_intent" broadcast (a beneficiary added here or deleted from a row)
     * reloads the remitter and beneficiary list.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, where the other handlers also
            // run. The reload uses the current RemMobile, and the registration handler's own
            // broadcast reaches this receiver too, which is how a newly added beneficiary appears
            // in the list.
            getBeneFiciaryAll();
        }
    };
}
