/*
 * Registers bank beneficiaries for one remitter mobile, lists and searches them, and runs a
 * multi-step transfer to a picked beneficiary, sending the user id and login token from the
 * "Register Details" preferences with its POST requests. A bank picker fills the bank name, bank
 * id and IFSC that verification and registration send. After a registration attempt, a local
 * "message_addbene_intent" broadcast makes the receiver call getBeneFiciaryAll, which rebuilds the
 * list adapter and its row click handler. That handler opens the transfer dialog, where an OTP
 * request, a charge request and the final transfer share the picked row's fields, selectedMode,
 * fAmt and the last priced amount.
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
import com.garlalix.Adpter.KTransferBeneAdapter;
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
 * Most state lives in fields shared by the anonymous listeners below. The list callbacks write
 * beneficiaryAllModels, filteredList, lim and remName, and the transfer dialog reads them together
 * with the beneficiary fields copied at the moment a row is tapped, so a later reload or tap
 * changes what the next request sends.
 */
public class RegBeneandViewBene extends Fragment {

    /**
     * selectedBankName holds the picked bank's name, selectedBank its bank id and ifscId its IFSC, all set
     * by the bank picker.
     */
    String u_id, log_code,cuurentdate, selectedBankName,selectedBank,ifscId;
    /**
     * Kept after onCreateView reads USER_ID and TokenId from it. Both values default to an empty
     * string when a key is absent, and that string is what then goes out as user_id and logintoken
     * on every POST below.
     */
    SharedPreferences prefs_register;
    private EditText mob_number;
    private EditText ac_holder_fname;
    private EditText ac_holder_lname;
    private EditText ac_number;
    private EditText mobile_number_beni;
    private EditText mobile_number_otp;
    private Button submit_otp;
    private Button btn_submit_add_beni;
    private ProgressBar progress_loader;
    private Button skip;
    private LinearLayout layer_reg_form;
    private Button verifiyac_btn;
    private LinearLayout add_bene_lay;
    /**
     * Filled by getBeneFiciaryAll and never reassigned, so each KTransferBeneAdapter built from
     * it, the filter loop and the row click handler all work on the same instance. Each successful
     * reload clears it first, so entries are replaced rather than appended.
     */
    private ArrayList<KTransferBeneModel> beneficiaryAllModels= new ArrayList<>();
    private RecyclerView rv_beneficiaryall;
    String  userName, Login_name, permit_recharge, user_type,textBank;
    private String RemMobile, selectedMode,remMobileNum,remName,remiiterData;
    /**
     * Holds the current name-filter result. The row click handler reads from it whenever it is
     * non-empty and falls back to beneficiaryAllModels otherwise, so its contents must match the
     * rows the adapter is showing for the position lookup to pick the tapped entry.
     */
    ArrayList<KTransferBeneModel> filteredList = new ArrayList<>();
    KTransferBeneAdapter kTransferBeneAdapter;
    /**
     * Created once per onCreateView. The picker's replies clear and refill this same list, build
     * adapters over it, and the pick handler indexes it by row position, so it must not be
     * replaced by another list while the picker is open.
     */
    ArrayList<PayoutBankNameModel> bankList;
    PayOutBankAdapter payOutBankAdapter;
    /**
     * Set from the transfer reply on success and reset to empty on a failed transfer. ref_id is
     * appended to the invoice URLs that the result dialogs open, and user_bal is shown as the
     * updated balance.
     */
    String user_bal ="",ref_id ="";
    /**
     * Limit text from the last successful list load, shown in the transfer dialog as "Transfer
     * Limit :Rs." followed by this value; it stays empty until a load succeeds.
     */
    String lim ="";
    private String beneficiary_name;
    private String beneficiary_account;
    private String dob;
    String device_id;
    /**
     * The "finalAmount" value from the last successful charge call, sent back unchanged by the
     * transfer call. Being a field, it outlives the dialog that set it and is only replaced by
     * another successful charge reply.
     */
    private String fAmt;
    Dialog dialogMoneyTransfer;
    /**
     * Copied from the tapped row each time the transfer dialog opens. The OTP and transfer
     * requests both send these values, so they always describe whichever row was tapped last.
     */
    private String beneficiary_account_byList,beneficiary_beneid_byList,beneficiary_name_byList,beneficiary_bankname_byList,beneficiary_ifsc_byList,beneficiary_bankid_byList;
    ProgressDialog progressDialog;
    /**
     * dmtDialog holds the current transfer result dialog and DMT_BANK the open bank picker; each
     * is replaced by a new Dialog every time it is opened, and the handlers dismiss whatever the
     * field holds.
     */
    private Dialog dmtDialog,DMT_BANK;

    /**
     * Ignores the intent's contents. Any "message_addbene_intent" broadcast, including the ones
     * this fragment sends after each registration attempt, triggers a full list reload for the
     * current RemMobile.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getBeneFiciaryAll();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver spans the fragment's
        // whole life rather than a single view. The action string must match the one used by the
        // sendBroadcast calls in the registration handler.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_addbene_intent"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; after this call the receiver no longer gets
        // "message_addbene_intent" broadcasts, and it happens before the superclass tears the
        // fragment down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view is returned to the fragment framework,
        // which adds it to the container itself.
        View view = inflater.inflate(R.layout.fragment_reg_beneand_view_bene,
                container, false);
        // The credentials are reread on each view creation, so a token saved to "Register Details"
        // after a previous view was built is picked up the next time this runs.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        // A fresh list per view. The picker listeners created below read the bankList field, so
        // the list must exist before the first tap on the bank field.
        bankList = new ArrayList<>();
        mob_number           =(EditText)view.findViewById(R.id.mob_number);
        ac_holder_fname       =(EditText)view.findViewById(R.id.ac_holder_fname);
        ac_holder_lname      =(EditText)view.findViewById(R.id.ac_holder_lname);
        ac_number        =(EditText)view.findViewById(R.id.ac_number);
        mobile_number_beni        =(EditText)view.findViewById(R.id.mobile_number_beni);
        mobile_number_otp        =(EditText)view.findViewById(R.id.mobile_number_otp);
        submit_otp        =(Button)view.findViewById(R.id.submit_otp);
        btn_submit_add_beni        =(Button)view.findViewById(R.id.btn_submit_add_beni);
        rv_beneficiaryall       =(RecyclerView)view.findViewById(R.id.rv_beneficiaryall);
        progress_loader       =(ProgressBar)view.findViewById(R.id.progress_loader);
        skip       =(Button)view.findViewById(R.id.skip);
        layer_reg_form       =(LinearLayout)view.findViewById(R.id.layer_reg_form);
        verifiyac_btn       =(Button)view.findViewById(R.id.verifiyac_btn);
        add_bene_lay       =(LinearLayout)view.findViewById(R.id.add_bene_lay);
        // Kept local because only its text watcher uses it, feeding the typed text to filter after
        // each change.
        final EditText bene_subject       =(EditText)view.findViewById(R.id.bene_subject);




        // Every edit re-runs the name filter and makes the list visible. Clearing the box restores
        // the full list, because empty text matches every name.
        bene_subject.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence sequence, int i, int i2,
                                          int i3) {

            }

            public void onTextChanged(CharSequence sequence, int i, int i2,
                                      int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
                rv_beneficiaryall.setVisibility(View.VISIBLE);
            }
        });






        // getArguments() returns null when the fragment was created without a Bundle. The
        // exception that follows is caught here, RemMobile stays null, and the list load below
        // still runs with that value as the mobile.
        try {
            RemMobile = getArguments().getString("RemiterMobile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the first list load as soon as the views are bound; progress_loader is hidden
        // whenever this call answers, whether with success, another status or a network error.
        getBeneFiciaryAll();

        // Tapping ac_holder_lname opens the bank search dialog; the pick handler later writes the
        // chosen bank name back into this same field.
        ac_holder_lname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog per tap, stored in DMT_BANK so the pick handler and the back button
                // below can dismiss it.
                DMT_BANK = new Dialog(getActivity(), R.style.AppBaseTheme);
                DMT_BANK.setContentView(R.layout.search_dialog);
                final RecyclerView rv_search = (RecyclerView) DMT_BANK.findViewById(R.id.rv_search);
                final EditText search_edttext = (EditText) DMT_BANK.findViewById(R.id.search_edttext);
                final ImageView back_button = (ImageView) DMT_BANK.findViewById(R.id.back_button);

                // Shown before any request starts; the list inside stays empty until the first
                // reply arrives.
                DMT_BANK.show();


                search_edttext.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence sequence, int i, int i2,
                                                  int i3) {

                    }

                    public void onTextChanged(CharSequence sequence, int i, int i2,
                                              int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each keystroke clears the shared list and starts a new request; only the
                        // response for the latest text refills it. The pick
                        // handler reads bankList by position, so the adapter and the click
                        // handler must keep using this same list instance.
                        bankList.clear();
                        if (payOutBankAdapter != null) {
                            payOutBankAdapter.notifyDataSetChanged();
                        }
                        // textBank is a field shared with the unfiltered load below and holds the
                        // latest typed text, while query freezes the text this particular request
                        // was made for.
                        textBank = s.toString();
                        final String query = textBank;
                        // The search text is URL-encoded and appended to the URL. An empty box therefore
                        // requests the same URL as the unfiltered load below.
                        AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST + Uri.encode(textBank))
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // Drops a reply whose text no longer matches the box.
                                            // Example: typing "SB" sends requests for "S" and then
                                            // "SB"; if the "S" reply arrives last, query is "S",
                                            // textBank is "SB", and that reply is ignored.
                                            if (!query.equals(textBank)) return;

                                            JSONArray jsonArray = response.getJSONArray("bank");
                                            // Cleared again because the keystroke's clear ran
                                            // before the request. If two replies match the same
                                            // text, for example after deleting and retyping a
                                            // letter, the second replaces the first instead of
                                            // appending to it.
                                            bankList.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                PayoutBankNameModel bankModel = new PayoutBankNameModel();
                                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                bankModel.setBank_name(jsonobject.getString("bank_name"));
                                                bankModel.setBank_id(jsonobject.getString("bank_id"));
                                                bankModel.setIfsc(jsonobject.getString("ifsc"));
                                                bankList.add(bankModel);
                                            }

                                            // A new adapter per reply, built over the same
                                            // bankList, with a new vertical LinearLayoutManager
                                            // each time, so the pick handler's position lookup
                                            // matches the rows shown.
                                            payOutBankAdapter = new PayOutBankAdapter(bankList, getActivity());
                                            rv_search.setAdapter(payOutBankAdapter);

                                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                            rv_search.setLayoutManager(manager);
                                            rv_search.setItemAnimator(new DefaultItemAnimator());
                                            rv_search.setNestedScrollingEnabled(true);
                                            payOutBankAdapter.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A failed request leaves bankList as the keystroke left it,
                                    // already cleared, so the picker shows no banks for that text
                                    // until the next change.
                                    @Override
                                    public void onError(ANError anError) {
                                    }
                                });
                    }
                });


                // Loads the unfiltered bank list into the emptied bankList as soon as the picker
                // opens.
                bankList.clear();
                // Reset so the guard in the reply below accepts it. If the user types before it
                // arrives, textBank becomes non-empty and this unfiltered reply is dropped in
                // favour of the search reply.
                textBank = "";
                AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (!textBank.isEmpty()) return;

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

                                    // Same steps as the typed-search reply; both build the adapter
                                    // over bankList, so the index lookup in the pick handler is
                                    // correct whichever reply filled the list.
                                    payOutBankAdapter = new PayOutBankAdapter(bankList, getActivity());
                                    rv_search.setAdapter(payOutBankAdapter);

                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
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


                // Position indexes bankList, the list every PayOutBankAdapter here is built
                // from. The bank name goes into ac_holder_lname, the bank id into selectedBank and
                // the IFSC into mobile_number_beni.
                rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // position comes from the tapped RecyclerView row and is used directly as
                        // the bankList index, which matches while the adapter on screen was built
                        // over the current bankList contents.
                        selectedBankName =  bankList.get(position).getBank_name();
                        selectedBank =  bankList.get(position).getBank_id();
                        ifscId  =  bankList.get(position).getIfsc();

                        ac_holder_lname.setText(selectedBankName);
                        // A non-empty IFSC is written into mobile_number_beni and the field stops
                        // taking touch focus; a null or empty IFSC blanks the field and makes it
                        // editable so the user can type one in.
                        if (ifscId != null && !ifscId.isEmpty()){
                            mobile_number_beni.setFocusableInTouchMode(false);
                            mobile_number_beni.setText(ifscId);
                        }else {
                            mobile_number_beni.setText("");
                            mobile_number_beni.setFocusableInTouchMode(true);
                        }

                        // Dismissing ends this picker; the next tap on the bank field builds a new
                        // dialog, clears bankList and loads the unfiltered list again.
                        DMT_BANK.dismiss();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

                // Closes the picker without touching selectedBankName, selectedBank or ifscId, so
                // any earlier pick stays in effect.
                back_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DMT_BANK.dismiss();
                    }
                });

            }
        });


        // Verification takes two calls. The first only fetches the charge to show the user. The
        // name lookup runs only after "Yes, Verify", and nothing is shown when the charge call
        // returns a status other than 200; a network error shows an error alert.
        verifiyac_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain GET with no parameters; only the reply's status and charge are read from
                // it.
                AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // A status other than 200 leaves the button with no
                                    // visible result.
                                    if (response.getInt("status")==200) {
                                        // The charge text is placed into the message as is, right
                                        // after "Rs." and before the explanation, with no
                                        // formatting or number parsing.
                                        final String chrg = response.getString("charge");

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        builder1.setMessage("Rs."+chrg+"Will be Transfered to the customer's bank account for verification");
                                        // Not cancelable, so the user has to press Cancel or Yes,
                                        // Verify to leave it.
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
                                                        // The confirmation is cancelled before the request
                                                        // starts; the result alerts below still call dismiss
                                                        // on this same dialog reference.
                                                        dialog.cancel();

                                                        // Sends the typed account number and the text of
                                                        // mobile_number_beni, which the bank picker fills
                                                        // with the IFSC, with typ "5"; the mobile is
                                                        // RemMobile from the fragment arguments.
                                                        AndroidNetworking.post(Config.DMT_PANNYDROP_Name)
                                                                .addBodyParameter("user_id", u_id)
                                                                .addBodyParameter("logintoken", log_code)
                                                                .addBodyParameter("mobile", RemMobile)
                                                                .addBodyParameter("accno", ac_number.getText().toString())
                                                                .addBodyParameter("ifsc", mobile_number_beni.getText().toString())
                                                                .addBodyParameter("typ", "5")
                                                                .setPriority(Priority.HIGH)
                                                                .build()
                                                                .getAsJSONObject(new JSONObjectRequestListener() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {

                                                                        try {

                                                                            // Both outcomes read status and message first and
                                                                            // show the server's message as the alert title.
                                                                            int statusAlart = response.getInt("status");
                                                                            String req_MSGg = response.getString("message");
                                                                            if (statusAlart == 200) {

                                                                                // Read only on status 200; a reply without
                                                                                // name_at_bank throws JSONException, which the catch
                                                                                // below only prints, so no alert appears at all.
                                                                                final String  name_at_bank = response.getString("name_at_bank");

                                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                                        .setTitleText(req_MSGg)
                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                            @Override
                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                // The bank-returned name replaces whatever the user
                                                                                                // typed in ac_holder_fname, and registration later
                                                                                                // sends that field as benename; it is written only
                                                                                                // when the user confirms the success alert.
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
                                                                        // The reply can arrive after the fragment is
                                                                        // detached, when getActivity() returns null; the
                                                                        // alert is skipped in that case.
                                                                        if (getActivity() != null) {
                                                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                    .setTitleText("Verification request failed. Please try again.")
                                                                                    .show();
                                                                        }
                                                                    }
                                                                });




                                                    }
                                                });


                                        // Built and shown only on status 200, after both buttons
                                        // have been set on the builder.
                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                // Same detach guard as the name lookup; the charge error alert is
                                // skipped when no activity is attached.
                                if (getActivity() != null) {
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Could not get the verification charge. Please try again.")
                                            .show();
                                }
                            }
                        });


            }
        });
        // Reveals the registration form and hides the skip button itself; no code in this class
        // hides the form again, since the registration success branch also sets it visible.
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


        // Sends the fields as they stand, together with the OTP typed in mobile_number_otp, in one
        // request; bankid is selectedBank, which only the bank picker sets, and ifsc_code is the
        // picker-filled or typed IFSC. The server's status and message decide the outcome.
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
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    final String msg = response.getString("message");
                                    // Both outcomes reload the list. On 200 the typed fields are
                                    // cleared for the next entry; otherwise the form keeps them to
                                    // correct.
                                    if (status==200){

                                        // Shows the server's message before resetting the form and
                                        // reloading.
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        layer_reg_form.setVisibility(View.VISIBLE);

                                        // Reloads the list through mMessageReceiver; the broadcast
                                        // reaches every receiver registered for this action,
                                        // including this fragment's own.
                                        Intent intent = new Intent("message_addbene_intent");
                                        //send local broadcast
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                        // The bank name in ac_holder_lname, the stored
                                        // selectedBank and the bank's IFSC are not cleared. A
                                        // following registration therefore reuses the same bank
                                        // unless another is picked.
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
                                // Returns before touching getActivity() when the fragment is
                                // detached; otherwise the user is told and the list is reloaded,
                                // as in both reply branches.
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent("message_addbene_intent");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                        });

            }
        });

        return view;
    }



    /**
     * Loads the remitter and beneficiary list for RemMobile with typ "1". On a status other than
     * 200, only the loader is hidden and the existing list and adapter stay as they were. On a
     * network error, the loader is hidden and a message is shown.
     */
    private void getBeneFiciaryAll(){
        // Posts the credentials and remitter mobile with typ "1"; the limit, the remitter array
        // and the beneficiary array all come from this one reply.
        AndroidNetworking.post(Config.K_BENE_LIST)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("typ", "1")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 200) {

                                 // Read first, so a 200 reply without "limit" throws before the
                                 // loader is hidden or either list is touched, and the loader
                                 // stays visible.
                                 lim = response.getString("limit");

                                progress_loader.setVisibility(View.GONE);
                                // Cleared so this reload replaces, rather than adds to, the
                                // entries from the previous load.
                                beneficiaryAllModels.clear();
                                // the new adapter shows the full list, so an old search result no longer applies
                                filteredList.clear();


                                JSONArray jsonArrayrm = response.getJSONArray("remitter");

                                // Each pass overwrites remName and remMobileNum, so with several
                                // remitter entries the last one wins, and an empty array keeps the
                                // values from the previous load. remName is sent as rem_name by
                                // the OTP and transfer calls.
                                for (int i = 0; i < jsonArrayrm.length(); i++) {
                                    JSONObject object = jsonArrayrm.getJSONObject(i);
                                    remName = object.getString("name");
                                    remMobileNum = object.getString("mobile");

                                }






                                JSONArray jsonArray = response.getJSONArray("beneficiary");
                                // Each entry needs all seven keys; a missing one throws
                                // JSONException, which stops the loop with a partly filled list
                                // and skips the adapter rebuild below.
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

                                // Built over beneficiaryAllModels; the click listener set below
                                // belongs to this adapter, so it is attached again on every
                                // successful load.
                                kTransferBeneAdapter = new KTransferBeneAdapter(beneficiaryAllModels, getActivity());
                                rv_beneficiaryall.setAdapter(kTransferBeneAdapter);
                                kTransferBeneAdapter.notifyDataSetChanged();

                                // A new vertical LinearLayoutManager per load; nested scrolling is
                                // turned off so the list scrolls with its parent rather than on
                                // its own.
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_beneficiaryall.setLayoutManager(manager);
                                rv_beneficiaryall.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiaryall.setNestedScrollingEnabled(false);
                                // Runs when a row is tapped. position indexes filteredList while
                                // it holds entries and beneficiaryAllModels otherwise; a filter
                                // with no matches leaves filteredList empty, so the full list is
                                // used for the lookup.
                                kTransferBeneAdapter.setOnClickListener(new KTransferBeneAdapter.OnClickListener() {
                                    @Override
                                    public void onClick(int position, KTransferBeneModel model) {

                                        if (filteredList.size() != 0) {

                                            beneficiary_name_byList = filteredList.get(position).getName();
                                            beneficiary_account_byList = filteredList.get(position).getAccno();
                                            // String.valueOf turns the id into the string that the
                                            // OTP and transfer requests send as bene_id.
                                            beneficiary_beneid_byList = String.valueOf(filteredList.get(position).getBene_id());
                                            beneficiary_bankname_byList = filteredList.get(position).getBank_name();
                                            beneficiary_ifsc_byList = filteredList.get(position).getIfsc();
                                            beneficiary_bankid_byList= filteredList.get(position).getBankid();

                                        } else {

                                            beneficiary_name_byList = beneficiaryAllModels.get(position).getName();
                                            beneficiary_account_byList = beneficiaryAllModels.get(position).getAccno();
                                            beneficiary_beneid_byList = String.valueOf(beneficiaryAllModels.get(position).getBene_id());
                                            beneficiary_bankname_byList = beneficiaryAllModels.get(position).getBank_name();
                                            beneficiary_ifsc_byList = beneficiaryAllModels.get(position).getIfsc();
                                            beneficiary_bankid_byList = beneficiaryAllModels.get(position).getBankid();

                                        }

                                        // A new transfer dialog per tap, stored in
                                        // dialogMoneyTransfer so the back arrow and the transfer
                                        // reply can dismiss it; every view below is looked up in
                                        // this dialog, not in the fragment view.
                                        dialogMoneyTransfer=new Dialog(getActivity(), R.style.AppBaseTheme);
                                        dialogMoneyTransfer.setContentView(R.layout.k_money_transfer_dialog);
                                        dialogMoneyTransfer.show();

                                        // The spinner's listener copies the chosen mode into the
                                        // selectedMode field, which the OTP and transfer calls
                                        // send as txntype.
                                        String[] transferModes = {"IMPS", "RTGS","NEFT"};

                                        final Spinner spnbank_mode           = (Spinner) dialogMoneyTransfer.findViewById(R.id.spnbank_mode);
                                        final EditText b_amount_num          = (EditText)dialogMoneyTransfer.findViewById(R.id.b_amount_num);
                                        final EditText b_remark              = (EditText)dialogMoneyTransfer.findViewById(R.id.b_remark);
                                        final Button btn_submit_tr_money     = (Button)dialogMoneyTransfer.findViewById(R.id.btn_submit_tr_money);
                                        final TextView bank_nm               = (TextView)dialogMoneyTransfer.findViewById(R.id.bank_nm);
                                        final TextView bank_ac_nm            = (TextView)dialogMoneyTransfer.findViewById(R.id.bank_ac_nm);
                                        final TextView bank_nene_nm          = (TextView)dialogMoneyTransfer.findViewById(R.id.bank_nene_nm);
                                        final TextView bank_limit            = (TextView)dialogMoneyTransfer.findViewById(R.id.bank_limit);
                                        final Button confm_otp_btn          = (Button)dialogMoneyTransfer.findViewById(R.id.confm_otp_btn);
                                        final LinearLayout layer_otp_kdmt2    = (LinearLayout)dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt2);
                                        final LinearLayout layer_otp_kdmt1    = (LinearLayout)dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt1);
                                        final LinearLayout layer_trn_kdmt1    = (LinearLayout)dialogMoneyTransfer.findViewById(R.id.layer_trn_kdmt1);
                                        final EditText b_amountfinal_num    = (EditText)dialogMoneyTransfer.findViewById(R.id.b_amountfinal_num);
                                        final EditText b_amountfinal_com    = (EditText)dialogMoneyTransfer.findViewById(R.id.b_amountfinal_com);
                                        final EditText b_amountfinal_alltot    = (EditText)dialogMoneyTransfer.findViewById(R.id.b_amountfinal_alltot);
                                        final Button  confm_charge    = (Button)dialogMoneyTransfer.findViewById(R.id.confm_charge);
                                        final EditText    otp_edt    = (EditText)dialogMoneyTransfer.findViewById(R.id.otp_edt);
                                        final TextView     opTitle    = (TextView)dialogMoneyTransfer.findViewById(R.id.opTitle);
                                        ImageView   backpress = (ImageView) dialogMoneyTransfer.findViewById(R.id.backpress);

                                        // Closes the transfer dialog; the values kept in fields,
                                        // such as fAmt and selectedMode, stay as they are for the
                                        // next dialog.
                                        backpress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogMoneyTransfer.dismiss();
                                            }
                                        });
                                        // A fixed title set in code, not taken from any reply.
                                        opTitle.setText("K Transfer 1");
                                        bank_nm.setText("Bank Name :" + beneficiary_bankname_byList);
                                        bank_ac_nm.setText("A/C Number :" + beneficiary_account_byList);
                                        bank_nene_nm.setText("Beneficiary Name :" + beneficiary_name_byList);
                                        bank_limit.setText("Transfer Limit :Rs." + lim);

                                        // Built from transferModes with the platform's simple
                                        // spinner layouts, so the modes appear in the order IMPS,
                                        // RTGS, NEFT.
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, transferModes);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnbank_mode.setAdapter(adapter);
                                        spnbank_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                                                // On selecting a spinner item
                                                selectedMode = spnbank_mode.getSelectedItem().toString();
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });

                                        // Asks the server to send an OTP. The amount is checked
                                        // first and the remark second; only the first empty one
                                        // gets an error, and no request is made until both hold
                                        // text.
                                        confm_otp_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {



                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else {
                                                    if (b_remark.getText().toString().isEmpty()) {
                                                        b_remark.setError(Html.fromHtml("Field is Empty"));
                                                    } else {
                                                        // progressDialog is a field; each request replaces
                                                        // it, and the reply handlers dismiss whichever
                                                        // dialog the field holds when they run.
                                                        progressDialog = new ProgressDialog(getActivity());
                                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                        progressDialog.setCancelable(false);
                                                        progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                        progressDialog.show();



                                                        // Sends the beneficiary fields copied from the
                                                        // tapped row, the spinner mode, the typed amount,
                                                        // and the remark box's text as transaction_password.
                                                        AndroidNetworking.post(Config.K_BENE_TRANSFER1_OTP)
                                                                .addBodyParameter("user_id", u_id)
                                                                .addBodyParameter("logintoken", log_code)
                                                                .addBodyParameter("mobile", RemMobile)
                                                                .addBodyParameter("bene_id", beneficiary_beneid_byList)
                                                                .addBodyParameter("tr_name", beneficiary_name_byList)
                                                                .addBodyParameter("rem_name", remName)
                                                                .addBodyParameter("account", beneficiary_account_byList)
                                                                .addBodyParameter("bank_id", beneficiary_bankid_byList)
                                                                .addBodyParameter("ifsc",beneficiary_ifsc_byList)
                                                                .addBodyParameter("txntype", selectedMode)
                                                                .addBodyParameter("amount", b_amount_num.getText().toString())
                                                                .addBodyParameter("transaction_password", b_remark.getText().toString())
                                                                .setPriority(Priority.HIGH)
                                                                .build()
                                                                .getAsJSONObject(new JSONObjectRequestListener() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        try {
                                                                           int statuscode = response.getInt("status");
                                                                            // On 200 the OTP section appears and the request
                                                                            // button hides, so it cannot be pressed again while
                                                                            // that section is shown; any other status shows the
                                                                            // message, hides the section and brings the button
                                                                            // back.
                                                                            if (statuscode==200) {
                                                                                progressDialog.dismiss();
                                                                                layer_otp_kdmt2.setVisibility(View.VISIBLE);
                                                                                confm_otp_btn.setVisibility(View.GONE);
                                                                            } else {


                                                                                // message is read only on failure; a failed reply
                                                                                // without it throws JSONException before the
                                                                                // progress dialog is dismissed, so the dialog stays
                                                                                // open.
                                                                                final String  msg = response.getString("message");

                                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                        .setTitleText(msg)
                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                            @Override
                                                                                            public void onClick(SweetAlertDialog sDialog) {

                                                                                                sDialog.dismiss();

                                                                                            }
                                                                                        })
                                                                                        .show();

                                                                                // Dismissed only after the error alert is shown; the
                                                                                // section and button are then reset so another OTP
                                                                                // request can be made.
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
                                                                        // Dismisses before the detach check so the progress
                                                                        // dialog closes even when no toast can be shown.
                                                                        progressDialog.dismiss();
                                                                        if (getActivity() != null) {
                                                                            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                });

                                                    }
                                                }


                                            }

                                        });


                                        // The charge step sends typ "1" and the typed amount. On
                                        // 200, it stores "finalAmount" in fAmt, which the transfer
                                        // call sends back as "finalAmount", and the priced amount in
                                        // chargedAmount, which the transfer call must still match.
                                        final String[] chargedAmount = new String[1];
                                        View.OnClickListener chargeClickListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Captured at click time, so editing the amount box
                                                // while the request is in flight does not change
                                                // which amount this reply is recorded against.
                                                final String chargeAmount = b_amount_num.getText().toString();
                                                AndroidNetworking.post(Config.K_BENE_TRANSFER_CHARGE)
                                                        .addBodyParameter("user_id", u_id)
                                                        .addBodyParameter("logintoken", log_code)
                                                        .addBodyParameter("typ", "1")
                                                        .addBodyParameter("amount", chargeAmount)
                                                        .setPriority(Priority.HIGH)
                                                        .build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    int statuscode = response.getInt("status");
                                                                    if (statuscode==200) {
                                                                        fAmt = response.getString("finalAmount");
                                                                        chargedAmount[0] = chargeAmount;
                                                                        // GST and commission are only displayed; the total
                                                                        // shown in b_amountfinal_alltot is fAmt exactly as
                                                                        // returned, not summed here.
                                                                        String gstAmt = response.getString("gst_charge");
                                                                        String comAmt = response.getString("commission_amt");


                                                                        // b_amountfinal_num is reused to show the GST line
                                                                        // and stops taking touch focus; the failure branch
                                                                        // below reverses both.
                                                                        b_amountfinal_num.setFocusableInTouchMode(false);
                                                                        b_amountfinal_num.setText("GST :" +gstAmt);
                                                                        b_amountfinal_com.setText("Charges :" +comAmt);
                                                                        b_amountfinal_alltot.setText(fAmt);

                                                                        // Success shows the OTP and transfer sections and
                                                                        // hides the charge button; the button comes back
                                                                        // only through a failed charge reply or an amount
                                                                        // mismatch when the transfer is pressed.
                                                                        layer_otp_kdmt1.setVisibility(View.VISIBLE);
                                                                        confm_charge.setVisibility(View.GONE);
                                                                        layer_trn_kdmt1.setVisibility(View.VISIBLE);

                                                                    } else{


                                                                        // A failed charge does not reset chargedAmount or
                                                                        // fAmt, so an amount priced earlier in this dialog
                                                                        // still passes the transfer check.
                                                                        b_amountfinal_num.setFocusableInTouchMode(true);
                                                                        b_amountfinal_num.setText("");
                                                                        final String  msg = response.getString("message");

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
                                                                // Returns when detached; otherwise a generic alert
                                                                // is shown and the sections keep their current
                                                                // visibility.
                                                                if (getActivity() == null) return;
                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText("Unable to fetch charges, please try again")
                                                                        .show();
                                                            }
                                                        });
                                            }
                                        };

                                        confm_charge.setOnClickListener(chargeClickListener);

                                        // The final transfer repeats the OTP request's fields and
                                        // adds fAmt and the typed OTP. The typed amount must be the
                                        // one the charge step last priced in this dialog.
                                        btn_submit_tr_money.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else {
                                                    if (b_remark.getText().toString().isEmpty()) {
                                                        b_remark.setError(Html.fromHtml("Field is Empty"));
                                                    } else if (!b_amount_num.getText().toString().equals(chargedAmount[0])) {
                                                        b_amount_num.setError(Html.fromHtml("Please check charges for this amount"));
                                                        confm_charge.setVisibility(View.VISIBLE);
                                                    } else {
                                                        progressDialog = new ProgressDialog(getActivity());
                                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                        progressDialog.setCancelable(false);
                                                        progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                        progressDialog.show();



                                                        // Adds fAmt from the last successful charge and the
                                                        // typed OTP to the fields the OTP request sent; the
                                                        // row fields and selectedMode are read as they stand
                                                        // when the button is pressed.
                                                        AndroidNetworking.post(Config.K_BENE_TRANSFER)
                                                                .addBodyParameter("user_id", u_id)
                                                                .addBodyParameter("logintoken", log_code)
                                                                .addBodyParameter("mobile", RemMobile)
                                                                .addBodyParameter("bene_id", beneficiary_beneid_byList)
                                                                .addBodyParameter("tr_name", beneficiary_name_byList)
                                                                .addBodyParameter("rem_name", remName)
                                                                .addBodyParameter("account", beneficiary_account_byList)
                                                                .addBodyParameter("bank_id", beneficiary_bankid_byList)
                                                                .addBodyParameter("ifsc",beneficiary_ifsc_byList)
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
                                                                            final String msg = response.getString("message");
                                                                            // On success the progress and transfer dialogs close
                                                                            // before the result dialog opens.
                                                                            if (status==200){
                                                                                progressDialog.dismiss();
                                                                                dialogMoneyTransfer.dismiss();
                                                                                btn_submit_tr_money.setEnabled(true);
                                                                                // user_bal and ref_id are read only on success; a
                                                                                // failure empties them.
                                                                                user_bal = response.getString("updated_user_balance");
                                                                                ref_id = response.getString("ref_id");

                                                                                // The result dialog shows the server message, ref_id
                                                                                // and new balance; each of its three buttons clears
                                                                                // the amount and remark boxes and closes it, and two
                                                                                // of them then open an invoice page.
                                                                                dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                                dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);
                                                                                dmtDialog.show();

                                                                                TextView massage_balance = (TextView) dmtDialog.findViewById(R.id.massage_balance);
                                                                                TextView full_trn = (TextView) dmtDialog.findViewById(R.id.full_trn);
                                                                                TextView update_balance = (TextView) dmtDialog.findViewById(R.id.update_balance);
                                                                                Button back_btn = (Button) dmtDialog.findViewById(R.id.back_btn);
                                                                                Button btn_recipt_a4 = (Button) dmtDialog.findViewById(R.id.btn_recipt_a4);
                                                                                Button btn_recipt_tharma = (Button) dmtDialog.findViewById(R.id.btn_recipt_tharma);


                                                                                massage_balance.setText(msg);
                                                                                full_trn.setText(ref_id);
                                                                                update_balance.setText(user_bal);

                                                                                back_btn.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        b_amount_num.getText().clear();
                                                                                        b_remark.getText().clear();

                                                                                        dmtDialog.dismiss();
                                                                                    }
                                                                                });

                                                                                btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        b_amount_num.getText().clear();
                                                                                        b_remark.getText().clear();

                                                                                        dmtDialog.dismiss();
                                                                                        // The invoice URL is BASE_URL followed by
                                                                                        // "dmtInvoice/" and ref_id, opened with ACTION_VIEW
                                                                                        // by whatever app on the device handles the link.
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
                                                                                        // Same steps as the other receipt button, but with
                                                                                        // the "dmtInvoicet/" path.
                                                                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoicet/" + ref_id));
                                                                                        getActivity().startActivity(browserIntent);
                                                                                    }
                                                                                });

                                                                            } else {
                                                                                // On failure the transfer dialog stays open behind
                                                                                // the error dialog, so the user can correct the
                                                                                // input; this dialog's back button closes both.
                                                                                btn_submit_tr_money.setEnabled(true);
                                                                                progressDialog.dismiss();


                                                                                // A failure has no ref_id or balance, so the error
                                                                                // dialog shows none from an earlier transfer.
                                                                                dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                                dmtDialog.setContentView(R.layout.upi_dmt_error_reponse_dilog);
                                                                                dmtDialog.show();

                                                                                TextView massage_balance = (TextView) dmtDialog.findViewById(R.id.massage_balance);
                                                                                TextView full_trn = (TextView) dmtDialog.findViewById(R.id.full_trn);
                                                                                TextView update_balance = (TextView) dmtDialog.findViewById(R.id.update_balance);
                                                                                Button back_btn = (Button) dmtDialog.findViewById(R.id.back_btn);
                                                                                Button btn_recipt_a4 = (Button) dmtDialog.findViewById(R.id.btn_recipt_a4);
                                                                                Button btn_recipt_tharma = (Button) dmtDialog.findViewById(R.id.btn_recipt_tharma);

                                                                                massage_balance.setText(msg);
                                                                                // With ref_id empty, the receipt buttons below open
                                                                                // the invoice path with nothing after the slash, for
                                                                                // example BASE_URL followed by "dmtInvoice/".
                                                                                ref_id = user_bal = "";
                                                                                full_trn.setText(ref_id);
                                                                                update_balance.setText(user_bal);

                                                                                // Wired the same way as the success dialog's receipt
                                                                                // buttons: clear the amount and remark, close the
                                                                                // error dialog, then open the invoice path built
                                                                                // from ref_id.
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

                                                                                back_btn.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        b_amount_num.getText().clear();
                                                                                        b_remark.getText().clear();

                                                                                        // Unlike the success dialog, this back button also
                                                                                        // closes the transfer dialog that is still open
                                                                                        // behind it.
                                                                                        dialogMoneyTransfer.dismiss();
                                                                                        dmtDialog.dismiss();

                                                                                    }
                                                                                });

                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(ANError error) {
                                                                        // No result dialog and no retry here, as the
                                                                        // transfer may or may not have gone through; the
                                                                        // user is pointed to the transaction history and the
                                                                        // transfer dialog stays open.
                                                                        progressDialog.dismiss();
                                                                        if (getActivity() != null) {
                                                                            Toast.makeText(getActivity(), "Transfer status unknown, please check the transaction history before retrying", Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }
                                                                });




                                                    }
                                                }
                                            }
                                        });


                                    }
                                });





                            }else {
                                progress_loader.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        progress_loader.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }




    /**
     * Case-insensitive substring match on the beneficiary name. For example, "RAM" matches
     * "Sriram". Entries with a null name are skipped; empty text matches every other entry, and
     * null text changes nothing.
     */
    private void filter(String text) {

        if (text != null) {

            // Cleared and refilled in place, so the adapter and the click handler, which both use
            // this instance, see the new result.
            filteredList.clear();

            for (KTransferBeneModel item : beneficiaryAllModels) {

                if (item.getName() != null){
                    // Both sides are lowercased with the default locale on each call, and every
                    // entry is checked again on each keystroke.
                    if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                        filteredList.add(item);
                    }
                }
            }
            // The adapter is handed filteredList itself, not a copy. The click handler then
            // indexes that same list when filteredList is non-empty. Before the first
            // successful list load there is no adapter yet.
            if (kTransferBeneAdapter != null) {
                kTransferBeneAdapter.filterList(filteredList);
            }

        }
    }
}
