/*
 * Lets a user work with one remitter's beneficiaries: load and search the list, register a new one
 * through a bank picker and a paid name check, and send money to a tapped one. onCreateView reads
 * the user id and token from the "Register Details" preferences and the remitter mobile from the
 * arguments. getBeneFiciaryAll then fills the list and wires each row tap to a transfer dialog.
 * That dialog runs in a fixed order: quote the charges, request an OTP, then submit with the
 * quoted final amount. Each registration result broadcasts "message_addbene_intent", which the
 * receiver registered in onCreate turns into another list load.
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
 * Most state lives in fields because many anonymous callbacks share it. A row tap writes the
 * beneficiary fields, and later network callbacks inside the transfer dialog read them. Views of
 * the fragment layout are looked up once in onCreateView. Views inside the dialogs are looked up
 * again each time a dialog is built.
 */
public class RegBeneandViewBene4 extends Fragment {
    private Button verifiyac_btn, skip, submit_otp, btn_submit_add_beni;
    /**
     * The names here do not match the use: ac_holder_lname shows the picked bank name and
     * mobile_number_beni holds the IFSC sent as ifsc and ifsc_code. ac_holder_fname holds the
     * beneficiary name sent as benename, and mobile_number_otp holds the registration OTP.
     */
    private EditText mob_number, ac_holder_fname, ac_holder_lname, ac_number, mobile_number_beni, mobile_number_otp;
    /**
     * A new dialog replaces this one on every tap of the bank field. The picker's item tap and its
     * back button both dismiss whichever dialog this field holds at that moment.
     */
    private Dialog DMT_BANK;
    /**
     * Both are read once per onCreateView from preferences and are empty strings when a key is
     * missing. Every POST in this fragment sends them as user_id and logintoken.
     */
    String u_id,log_code;
    SharedPreferences prefs_register;
    /**
     * Full beneficiary list from the last successful load. It is cleared and refilled in place,
     * each new adapter is built on this same object, and filter reads from it.
     */
    private ArrayList<KTransferBeneModel> beneficiaryAllModels = new ArrayList<>();
    /**
     * Search results built by filter. Whether this list is empty also decides which list a row tap
     * indexes.
     */
    ArrayList<KTransferBeneModel>  filteredList=new ArrayList<>();
    private RecyclerView rv_beneficiaryall;
    private ProgressBar progress_loader;
    /**
     * Transfer limit text from the last successful list load. Every transfer dialog opened after
     * that load shows it, and it stays empty until the first load.
     */
    String lim = "";
    /**
     * bank_id of the last bank picked in the picker. It stays null until a bank is picked and is
     * sent as bankid on registration.
     */
    String selectedBank;
    /**
     * Written only by the mode spinner's selection listener. Both the OTP request and the transfer
     * request send it as txntype.
     */
    private String selectedMode;
    /**
     * finalAmount from the last successful charge quote. Because it is a field, it outlives the
     * transfer dialog that set it.
     */
    private String fAmt;
    Dialog dialogMoneyTransfer;
    private Dialog dmtDialog;

    private String remMobileNum;
    /**
     * On each successful load, remName is taken from the last element of the remitter array and
     * later sent as rem_name.
     */
    private String remName;
    /**
     * These six are copied from the tapped beneficiary and read later by the OTP and transfer
     * requests. A later tap overwrites all six.
     */
    private String beneficiary_name_byList;
    private String beneficiary_account_byList;
    private String beneficiary_beneid_byList;
    private String beneficiary_bankname_byList;
    private String beneficiary_ifsc_byList;
    private String beneficiary_bankid_byList;
    /**
     * Shared by the OTP step and the transfer step. Each step builds a new dialog into this field,
     * and that step's callbacks dismiss whatever the field holds when they run.
     */
    ProgressDialog progressDialog;
    PayOutBankAdapter payOutBankAdapter;
    /**
     * One list serves every picker dialog, every picker adapter and the item tap handler. It is
     * cleared rather than replaced so they all keep seeing the same object.
     */
    ArrayList<PayoutBankNameModel> bankList;
    /**
     * Latest search text in the picker, empty when the picker opens. Responses compare against it
     * to drop stale results.
     */
    String textBank;
    String selectedBankName;
    /**
     * IFSC of the picked bank. It is copied into mobile_number_beni only when it is non-empty.
     */
    String ifscId;
    KTransferBeneAdapter kTransferBeneAdapter;
    private LinearLayout add_bene_lay;
    private LinearLayout layer_reg_form;
    String Login_name;
    /**
     * Remitter mobile taken from the "RemiterMobile" argument. The list, verify, registration, OTP
     * and transfer requests all send it as mobile.
     */
    private String RemMobile;
    String device_id;
    private String remiiterData;
    private String beneficiary_name;
    private String beneficiary_account;
    String userName;
    String user_type;
    String permit_recharge;
    String user_bal="";
    String ref_id="";
    String cuurentdate;
    private String dob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate and removed in onDestroy, so it lives for the
        // whole fragment instance, across any number of view re-creations. Each matching broadcast
        // reloads the list. Being a local broadcast, it can only be reached by senders in this
        // app's process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_addbene_intent"));
    }

    @Override
    public void onDestroy() {
        // Unregistering here mirrors the registration in onCreate. Without it the
        // LocalBroadcastManager would keep a reference to this receiver, and later broadcasts
        // would still call getBeneFiciaryAll on a destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_reg_beneand_view_bene, container, false);
        // Missing keys fall back to an empty string, which is then sent to the server as is.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // A fresh bank list is created per view creation, and all the picker code below works on
        // this field.
        bankList = new ArrayList<>();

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
        // Search box for the beneficiary list. It is a local because only its own watcher uses it.
        EditText bene_subject = view.findViewById(R.id.bene_subject);

        bene_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each keystroke filters and forces the list visible. An emptied box shows the full
            // list again, because empty text matches every name.
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());


                rv_beneficiaryall.setVisibility(View.VISIBLE);

            }
        });

        // getArguments() returns null when the fragment was created without a Bundle. The
        // resulting NullPointerException is caught and printed, and RemMobile keeps its earlier
        // value, which is null on the first pass. A Bundle without the key also yields null.
        try {
            RemMobile = getArguments().getString("RemiterMobile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list load starts here, before the button listeners below are set. Its response is
        // handled asynchronously and builds its own adapter and row-tap handler, so nothing set up
        // below depends on it having finished.
        getBeneFiciaryAll();

        // ac_holder_lname acts as the bank picker; the chosen bank's IFSC goes into mobile_number_beni
        ac_holder_lname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and new view lookups, so each opening gets its own
                // watcher and touch listener instead of stacking them on one view.
                DMT_BANK = new Dialog(getActivity(), R.style.AppBaseTheme);
                DMT_BANK.setContentView(R.layout.search_dialog);

                RecyclerView rv_search = DMT_BANK.findViewById(R.id.rv_search);
                EditText search_edttext = DMT_BANK.findViewById(R.id.search_edttext);
                ImageView back_button = DMT_BANK.findViewById(R.id.back_button);
                // The dialog is shown before its watcher and first request are set up, and the
                // list stays empty until a response fills it.
                DMT_BANK.show();

                search_edttext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The list is cleared on each keystroke, and every response refills this
                        // same bankList. That includes the unfiltered load started when
                        // the dialog opened. A response that arrives after a newer keystroke is
                        // dropped.
                        bankList.clear();
                        // The adapter is null until a response has arrived at least once. When it
                        // exists, notifying right after the clear empties the visible list at once
                        // instead of leaving the previous results on screen.
                        if (payOutBankAdapter != null) {
                            payOutBankAdapter.notifyDataSetChanged();
                        }
                        textBank = s.toString();
                        // query is the fixed copy of the text for this request, while textBank
                        // keeps changing with later keystrokes. The comparison in onResponse tells
                        // the two apart.
                        final String query = textBank;
                        // The query text is URL-encoded and appended to the bank-list endpoint. An empty
                        // query, e.g. after deleting all text, requests the same URL as the
                        // initial load.
                        AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST + Uri.encode(textBank))
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // Example: the user types "S", then "SB". The "S"
                                            // response arrives with query "S" while textBank is
                                            // already "SB", so it returns before touching
                                            // bankList.
                                            if (!query.equals(textBank)) return;

                                            // A missing "bank" array or item key throws
                                            // JSONException, which is caught after the list was
                                            // already cleared, leaving the dialog empty. bankList
                                            // is cleared again here because two responses for the
                                            // same text, such as after deleting and retyping a
                                            // letter, would otherwise add their banks twice.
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
                                            // Each response builds a new adapter on bankList
                                            // itself, so the tap handler below indexes the same
                                            // list the rows show.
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

                // Unfiltered load shown when the dialog opens, into the emptied bankList.
                bankList.clear();
                // Resetting textBank does two things. A search response still pending from an
                // earlier opening now fails its query check, and this load's own check passes
                // unless the user types first.
                textBank = "";
                AndroidNetworking.get(Config.API_PAYOUT_BANK_LIST)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // This response is dropped once the user has typed, because
                                    // the search response for that text owns bankList by then.
                                    // Example: the user types "H" before it arrives, textBank is
                                    // "H", and the unfiltered result is discarded.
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
                                    // Same rebuild as for a search response, on the same shared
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

                // Position is read from bankList at tap time, so it has to stay the list object
                // the adapter displays; each adapter built above wraps this very list. Bank name
                // goes to ac_holder_lname, bank id to selectedBank (sent later as bankid on
                // registration), IFSC to mobile_number_beni.
                rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                    @Override
                    public void onClick(final View view, final int position) {
                        selectedBankName = bankList.get(position).getBank_name();
                        selectedBank = bankList.get(position).getBank_id();
                        ifscId = bankList.get(position).getIfsc();

                        ac_holder_lname.setText(selectedBankName);

                        // A bank with an IFSC fills mobile_number_beni and locks it against touch
                        // focus. A bank with a null or empty IFSC clears the field and unlocks it
                        // so the code can be typed by hand. Example: picking a bank whose ifsc is
                        // "" leaves an empty, editable field.
                        if (ifscId != null && !ifscId.isEmpty()){
                            mobile_number_beni.setFocusableInTouchMode(false);
                            mobile_number_beni.setText(ifscId);
                        } else {
                            mobile_number_beni.setText("");
                            mobile_number_beni.setFocusableInTouchMode(true);
                        }

                        // Dismissing ends this picker, but its list and adapter stay in the shared
                        // fields. The next opening clears them first.
                        DMT_BANK.dismiss();
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

                back_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the picker without changing anything picked. The bank name, bank
                        // id and IFSC keep whatever was last chosen.
                        DMT_BANK.dismiss();
                    }
                });
            }
        });

        verifiyac_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification is two-step. First the charge is fetched and shown for the user to
                // accept. Only "Yes, Verify" sends the account number and IFSC. A charge status
                // other than 200 shows nothing; a network error shows an error alert.
                AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // A missing status or charge key throws JSONException, which
                                    // is only printed, so no prompt appears.
                                    int status = response.getInt("status");
                                    if (status == 200) {
                                        String chrg = response.getString("charge");
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        // chrg is shown exactly as the server sent it; nothing
                                        // here parses it as a number.
                                        builder1.setMessage("Rs." + chrg +"" +
                                                "Will be Transfered to the customer's bank account for verification");
                                        // The prompt is not cancelable, so back or an outside
                                        // touch cannot close it. Only Cancel or Yes, Verify can.
                                        builder1.setCancelable(false);
                                        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder1.setPositiveButton("Yes, Verify", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // The account number and IFSC are read at the moment
                                                // Yes, Verify is tapped. Nothing checks them for
                                                // emptiness first, so empty fields reach the server
                                                // as empty strings.
                                                AndroidNetworking.post(Config.DMT_PANNYDROP_Name)
                                                        .addBodyParameter("user_id", u_id)
                                                        .addBodyParameter("logintoken", log_code)
                                                        .addBodyParameter("mobile", RemMobile)
                                                        .addBodyParameter("accno", ac_number.getText().toString())
                                                        .addBodyParameter("ifsc", mobile_number_beni.getText().toString())
                                                        .addBodyParameter("typ", "8")
                                                        .setPriority(Priority.HIGH)
                                                        .build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    // status and message are both read before branching,
                                                                    // so a response lacking either one skips both
                                                                    // alerts.
                                                                    int statusAlart = response.getInt("status");
                                                                    String req_MSGg = response.getString("message");
                                                                    if (statusAlart == 200) {

                                                                        // name_at_bank is read only on success. Once the
                                                                        // success alert is confirmed it goes into
                                                                        // ac_holder_fname, which registration later sends as
                                                                        // benename.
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
                                                                // The null check keeps the alert from being built
                                                                // after the fragment has left its activity, because
                                                                // the alert needs the activity as its context.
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
                                if (getActivity() != null) {
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Could not get the verification charge. Please try again.")
                                            .show();
                                }
                            }
                        });
            }
        });

        // This is one-way: the registration form is shown and the skip button is hidden. Nothing
        // in this fragment hides the form again.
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

        btn_submit_add_beni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is read at tap time and sent without local checks. The name, account
                // number and OTP come from their fields, the IFSC from mobile_number_beni, and
                // selectedBank goes as bankid, which holds no value until a bank has been picked.
                AndroidNetworking.post(Config.K_BENE_REGISTRATION)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", RemMobile)
                        .addBodyParameter("benename", ac_holder_fname.getText().toString())
                        .addBodyParameter("bankid", selectedBank)
                        .addBodyParameter("accno", ac_number.getText().toString())
                        .addBodyParameter("ifsc_code", mobile_number_beni.getText().toString())
                        .addBodyParameter("otp", mobile_number_otp.getText().toString())
                        .addBodyParameter("typ", "8")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    String msg = response.getString("message");
                                    // Success and failure both broadcast to reload the list.
                                    // Success clears the name, account and OTP fields; failure
                                    // leaves the form as typed to correct. The bank label,
                                    // selectedBank and the IFSC are not cleared, so the next
                                    // registration reuses the last picked bank unless another is
                                    // chosen.
                                    if (status == 200) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        // The form stays open so the next beneficiary can be
                                        // entered straight away.
                                        layer_reg_form.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent("message_addbene_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // This fragment's own receiver picks up the broadcast and
                                        // calls getBeneFiciaryAll, so the list refreshes without a
                                        // direct call.
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                        ac_holder_fname.getText().clear();
                                        ac_number.getText().clear();
                                        mobile_number_otp.getText().clear();
                                    }else {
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
                                // Returns early when the fragment is detached, because both the
                                // Toast and LocalBroadcastManager need the activity as context.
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
     * Posts the user id, token and remitter mobile to the beneficiary list endpoint. On status 200
     * it rebuilds the list, the adapter and the row-tap handler. Both the first view creation and
     * every "message_addbene_intent" broadcast call it, so loads can overlap, and each successful
     * response replaces the whole list.
     */
    private void getBeneFiciaryAll() {
        AndroidNetworking.post(Config.K_BENE_LIST)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", RemMobile)
                .addBodyParameter("typ", "8")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 200) {
                                // limit is read first. A response with status 200 but no limit
                                // throws before the loader is hidden, leaving the progress bar up
                                // and the old list in place.
                                lim = response.getString("limit");

                                progress_loader.setVisibility(View.GONE);
                                beneficiaryAllModels.clear();
                                // the new adapter shows the full list, so an old search result no longer applies
                                filteredList.clear();

                                // Only the last remitter entry's name and mobile survive the loop.
                                // An empty array leaves both at the previous load's values, or
                                // null if no load has set them.
                                JSONArray jsonArrayrm = response.getJSONArray("remitter");
                                for (int i = 0; i < jsonArrayrm.length(); i++) {
                                    JSONObject object = jsonArrayrm.getJSONObject(i);
                                    remName = object.getString("name");
                                    remMobileNum = object.getString("mobile");
                                }
                                // Every beneficiary item must carry all seven keys. A missing one
                                // throws and aborts the rest of the load, including the adapter
                                // rebuild, leaving the list only partly refilled.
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

                                // The adapter is rebuilt on each load, but the text in
                                // bene_subject is not cleared. After a reload the full list shows
                                // under any leftover query until the next keystroke filters it
                                // again.
                                kTransferBeneAdapter = new KTransferBeneAdapter(beneficiaryAllModels, getActivity());
                                rv_beneficiaryall.setAdapter(kTransferBeneAdapter);
                                kTransferBeneAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_beneficiaryall.setLayoutManager(manager);
                                rv_beneficiaryall.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiaryall.setNestedScrollingEnabled(false);

                                // The tap handler is set on each new adapter, so only the current
                                // adapter's rows open transfers. It reads the lists as they are at
                                // tap time, not as they were at load time.
                                kTransferBeneAdapter.setOnClickListener(new KTransferBeneAdapter.OnClickListener() {
                                    @Override
                                    public void onClick(int position, KTransferBeneModel model) {

                                        // Which list a tap position indexes depends only on
                                        // whether filteredList is non-empty. A cleared search box
                                        // fills filteredList with every named beneficiary, which
                                        // is what the adapter then shows.
                                        if(filteredList.size() != 0){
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

                                        // Each tap builds a new transfer dialog and points the
                                        // field at it. The back arrow, the success path and the
                                        // failure dialog's Back button all dismiss it through that
                                        // field.
                                        dialogMoneyTransfer = new Dialog(getActivity(), R.style.AppBaseTheme);
                                        dialogMoneyTransfer.setContentView(R.layout.k_money_transfer_dialog);

                                        dialogMoneyTransfer.show();

                                        // This array sets the spinner order, and the first entry,
                                        // IMPS, is where the spinner starts.
                                        final String transferModes[] = {"IMPS", "RTGS", "NEFT"};

                                        Spinner spnbank_mode = dialogMoneyTransfer.findViewById(R.id.spnbank_mode);
                                        EditText b_amount_num = dialogMoneyTransfer.findViewById(R.id.b_amount_num);
                                        EditText b_remark = dialogMoneyTransfer.findViewById(R.id.b_remark);
                                        Button btn_submit_tr_money = dialogMoneyTransfer.findViewById(R.id.btn_submit_tr_money);
                                        TextView bank_nm = dialogMoneyTransfer.findViewById(R.id.bank_nm);
                                        TextView bank_ac_nm = dialogMoneyTransfer.findViewById(R.id.bank_ac_nm);
                                        TextView bank_nene_nm = dialogMoneyTransfer.findViewById(R.id.bank_nene_nm);
                                        TextView bank_limit = dialogMoneyTransfer.findViewById(R.id.bank_limit);
                                        Button confm_otp_btn = dialogMoneyTransfer.findViewById(R.id.confm_otp_btn);
                                        LinearLayout layer_otp_kdmt2= dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt2);
                                        LinearLayout layer_otp_kdmt1= dialogMoneyTransfer.findViewById(R.id.layer_otp_kdmt1);
                                        LinearLayout layer_trn_kdmt1= dialogMoneyTransfer.findViewById(R.id.layer_trn_kdmt1);
                                        EditText b_amountfinal_num= dialogMoneyTransfer.findViewById(R.id.b_amountfinal_num);
                                        EditText b_amountfinal_com= dialogMoneyTransfer.findViewById(R.id.b_amountfinal_com);
                                        EditText b_amountfinal_alltot= dialogMoneyTransfer.findViewById(R.id.b_amountfinal_alltot);
                                        Button confm_charge= dialogMoneyTransfer.findViewById(R.id.confm_charge);
                                        EditText otp_edt= dialogMoneyTransfer.findViewById(R.id.otp_edt);

                                        TextView opTitle = dialogMoneyTransfer.findViewById(R.id.opTitle);
                                        ImageView backpress = dialogMoneyTransfer.findViewById(R.id.backpress);

                                        backpress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogMoneyTransfer.dismiss();
                                            }
                                        });

                                        opTitle.setText("K Transfer 4");
                                        // These texts are set once from the tapped beneficiary's
                                        // copied fields. A list reload while the dialog is open
                                        // does not update them.
                                        bank_nm.setText("Bank Name :" + beneficiary_bankname_byList);
                                        bank_ac_nm.setText("A/C Number :" + beneficiary_account_byList);
                                        bank_nene_nm.setText("Beneficiary Name :" + beneficiary_name_byList);
                                        bank_limit.setText("Transfer Limit :Rs." + lim);

                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, transferModes);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnbank_mode.setAdapter(adapter);
                                        // The listener writes the fragment-level selectedMode, so
                                        // the mode sent is whatever this spinner last reported.
                                        // Android also reports the spinner's initial selection,
                                        // which gives IMPS before any user choice.
                                        spnbank_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                selectedMode = spnbank_mode.getSelectedItem().toString();

                                            }

                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });

                                        // Requests the transfer OTP. Amount and b_remark must be
                                        // non-empty, checked in that order, so only the first
                                        // empty one shows an error. b_remark's text is sent as
                                        // transaction_password, and no charge quote is needed for
                                        // this step.
                                        confm_otp_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else if (b_remark.getText().toString().isEmpty()) {
                                                    b_remark.setError(Html.fromHtml("Field is Empty"));
                                                } else {

                                                    // The progress dialog is not cancelable, so the user
                                                    // cannot start a second request while one runs. Both
                                                    // status branches and onError dismiss it.
                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                    progressDialog.show();

                                                    AndroidNetworking.post(Config.K_BENE_TRANSFER4_OTP)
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
                                                                        int status = response.getInt("status");
                                                                        // On success the OTP layer appears and the request
                                                                        // button hides, so the OTP cannot be requested twice
                                                                        // from this dialog. On a server error the reverse
                                                                        // happens, bringing the button back for a retry.
                                                                        if (status == 200) {
                                                                            progressDialog.dismiss();
                                                                            layer_otp_kdmt2.setVisibility(View.VISIBLE);
                                                                            confm_otp_btn.setVisibility(View.GONE);
                                                                        }
                                                                        else {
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
                                                                    // The progress dialog is dismissed before the
                                                                    // attachment check, because it exists whether or not
                                                                    // the fragment is still attached.
                                                                    progressDialog.dismiss();
                                                                    if (getActivity() != null) {
                                                                        Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });

                                                }
                                            }
                                        });

                                        // Fetches GST, charges and final amount for the typed
                                        // amount. fAmt keeps the finalAmount of the last
                                        // successful call and is sent as finalAmount with the
                                        // transfer, which asks for a new quote once the amount
                                        // field no longer matches chargedAmount. On a non-200
                                        // status fAmt keeps its old value.
                                        final String[] chargedAmount = new String[1];
                                        View.OnClickListener chargeListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The amount is captured at tap time. Example: a
                                                // quote is asked for "500" and the amount is changed
                                                // to "600" before the response. chargedAmount
                                                // becomes "500", and submit rejects "600" until a
                                                // new quote is fetched.
                                                final String chargeAmount = b_amount_num.getText().toString();
                                                AndroidNetworking.post(Config.K_BENE_TRANSFER_CHARGE)
                                                        .addBodyParameter("user_id", u_id)
                                                        .addBodyParameter("logintoken", log_code)
                                                        .addBodyParameter("typ", "4")
                                                        .addBodyParameter("amount", chargeAmount)
                                                        .setPriority(Priority.HIGH)
                                                        .build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    int status = response.getInt("status");
                                                                    if (status == 200) {
                                                                        fAmt = response.getString("finalAmount");
                                                                        chargedAmount[0] = chargeAmount;
                                                                        String gstAmt = response.getString("gst_charge");
                                                                        String comAmt = response.getString("commission_amt");

                                                                        // b_amountfinal_num is reused to show the GST text
                                                                        // and is locked against touch focus.
                                                                        // b_amountfinal_alltot shows fAmt, the value that
                                                                        // submit will send.
                                                                        b_amountfinal_num.setFocusableInTouchMode(false);
                                                                        b_amountfinal_num.setText("GST :"+gstAmt);
                                                                        b_amountfinal_com.setText("Charges :"+comAmt);
                                                                        b_amountfinal_alltot.setText(fAmt);
                                                                        // Success shows the OTP and transfer layers and
                                                                        // hides the quote button. Submit brings the button
                                                                        // back when the amount no longer matches.
                                                                        layer_otp_kdmt1.setVisibility(View.VISIBLE);
                                                                        confm_charge.setVisibility(View.GONE);
                                                                        layer_trn_kdmt1.setVisibility(View.VISIBLE);
                                                                    }
                                                                    else {
                                                                        // A failed quote unlocks and empties the GST field,
                                                                        // hides both layers and brings back the quote
                                                                        // button. chargedAmount also keeps its earlier
                                                                        // value, so an amount quoted earlier in this dialog
                                                                        // can still be submitted.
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
                                                                // Returns early when detached, because the alert
                                                                // needs the activity as its context.
                                                                if (getActivity() == null) return;
                                                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                        .setTitleText("Unable to fetch charges, please try again")
                                                                        .show();
                                                            }
                                                        });
                                            }
                                        };

                                        confm_charge.setOnClickListener(chargeListener);

                                        // Final transfer step. Sends the same fields as the OTP
                                        // request, plus fAmt as finalAmount and the OTP typed in
                                        // otp_edt. The typed amount must be the one the charge
                                        // step last priced in this dialog.
                                        btn_submit_tr_money.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Checks run in order: amount empty, b_remark empty,
                                                // then amount equal as text to the last quoted
                                                // amount. Example: a quote for "500" with "500.00"
                                                // typed fails the text comparison and needs a new
                                                // quote.
                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError(Html.fromHtml("Field is Empty"));
                                                } else if (b_remark.getText().toString().isEmpty()) {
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
                                                    // Sends the same body as the OTP request plus
                                                    // finalAmount and otp. otp_edt is not checked, so an
                                                    // empty OTP is sent as an empty string.
                                                    AndroidNetworking.post(Config.K_BENE_TRANSFER4)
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
                                                                            progressDialog.dismiss();

                                                                            // On success the transfer dialog closes at once, and
                                                                            // a result dialog shows the message, the reference
                                                                            // and the new balance.
                                                                            dialogMoneyTransfer.dismiss();
                                                                            btn_submit_tr_money.setEnabled(true);
                                                                            // user_bal and ref_id are fragment fields, read by
                                                                            // the receipt links; a failure empties them.
                                                                            user_bal = response.getString("updated_user_balance");
                                                                            ref_id = response.getString("ref_id");
                                                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                            dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);
                                                                            dmtDialog.show();
                                                                            TextView massage_balance = dmtDialog.findViewById(R.id.massage_balance);
                                                                            TextView full_trn =dmtDialog. findViewById(R.id.full_trn);
                                                                            TextView update_balance = dmtDialog.findViewById(R.id.update_balance);
                                                                            Button back_btn = dmtDialog.findViewById(R.id.back_btn);
                                                                            Button btn_recipt_a4 = dmtDialog.findViewById(R.id.btn_recipt_a4);
                                                                            Button btn_recipt_tharma = dmtDialog.findViewById(R.id.btn_recipt_tharma);
                                                                            massage_balance.setText(msg);
                                                                            full_trn.setText(ref_id);
                                                                            update_balance.setText(user_bal);

                                                                            // Back clears amount and remark in the closed
                                                                            // transfer dialog's views. That dialog is not shown
                                                                            // again, because a new tap builds a new one.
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
                                                                                    // Opens BASE_URL + "dmtInvoice/" + ref_id with
                                                                                    // ACTION_VIEW, reading ref_id from the field at
                                                                                    // click time. Example: reference R1 gives BASE_URL +
                                                                                    // "dmtInvoice/R1".
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"dmtInvoice/"+ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    // The second receipt uses the "dmtInvoicet/" path
                                                                                    // with the same reference.
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"dmtInvoicet/"+ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });
                                                                        } else {
                                                                            // A failure has no ref_id or balance, so this dialog
                                                                            // shows none from an earlier transfer.
                                                                            btn_submit_tr_money.setEnabled(true);
                                                                            progressDialog.dismiss();
                                                                            // On failure the transfer dialog stays open behind
                                                                            // the error dialog so the user can correct the input
                                                                            // and resubmit. Only the Back button here closes
                                                                            // both dialogs.
                                                                            dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                                                            dmtDialog.setContentView(R.layout.upi_dmt_error_reponse_dilog);
                                                                            dmtDialog.show();
                                                                            TextView massage_balance = dmtDialog.findViewById(R.id.massage_balance);
                                                                            TextView full_trn= dmtDialog.findViewById(R.id.full_trn);
                                                                            TextView update_balance = dmtDialog.findViewById(R.id.update_balance);
                                                                            Button back_btn= dmtDialog.findViewById(R.id.back_btn);
                                                                            Button btn_recipt_a4 = dmtDialog.findViewById(R.id.btn_recipt_a4);
                                                                            Button btn_recipt_tharma= dmtDialog.findViewById(R.id.btn_recipt_tharma);
                                                                            massage_balance.setText(msg);
                                                                            ref_id = user_bal = "";
                                                                            full_trn.setText(ref_id);
                                                                            update_balance.setText(user_bal);

                                                                            // With ref_id emptied, these links open BASE_URL
                                                                            // followed by the bare path, such as BASE_URL +
                                                                            // "dmtInvoice/".
                                                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"dmtInvoice/"+ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });
                                                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
                                                                                    dmtDialog.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"dmtInvoicet/"+ref_id));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                            back_btn.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_amount_num.getText().clear();
                                                                                    b_remark.getText().clear();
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
                                                                    // A network error leaves the transfer dialog and all
                                                                    // its fields as they were. Tapping submit again
                                                                    // would send the same request again.
                                                                    progressDialog.dismiss();
                                                                    if (getActivity() != null) {
                                                                        Toast.makeText(getActivity(), "Transfer status unknown, please check the transaction history before retrying", Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            });

                                                }
                                            }
                                        });

                                    }
                                });
                            } else {
                                // A non-200 status only hides the loader. The previous list,
                                // adapter and tap handler stay in place.
                                progress_loader.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network failure the loader is hidden as well, and any previously
                        // loaded list stays on screen.
                        progress_loader.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * The receiver is a field set when the fragment is constructed, so it exists before onCreate
     * registers it. Any in-process "message_addbene_intent" broadcast reloads the list. That
     * includes the ones this fragment sends after registration and ones that reach other
     * registered instances.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getBeneFiciaryAll();
        }
    };

    /**
     * Rebuilds filteredList from the beneficiaries whose name contains text, ignoring case, and
     * hands it to the current adapter; empty text keeps every named one. Null text does nothing.
     * Before a successful list load creates kTransferBeneAdapter, only filteredList is rebuilt.
     */
    private void filter(String text) {
        if(text!=null) {
            filteredList.clear();

            for (KTransferBeneModel item : beneficiaryAllModels) {
                // Both sides are lowercased with the default locale. Example: "sbi" matches a name
                // "Sbi Savings". Items without a name are never kept.
                if (item.getName() != null && item.getName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            if (kTransferBeneAdapter != null) {
                kTransferBeneAdapter.filterList(filteredList);
            }
        }
    }
}
