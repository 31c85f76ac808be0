/*
 * Runs a money-transfer flow for one remitter mobile number over HTTP. A lookup by mobile either
 * opens a beneficiary dialog, where recipients can be searched, verified, added and synced, or
 * opens a registration form with an OTP step. Picking a recipient opens a transfer dialog that
 * moves through three steps in order: a charge quote, an OTP request, then the transfer carrying
 * that OTP. Every request carries the user id and login token read from preferences when the view
 * is created, and each JSON answer counts as a success when its "status" is 200. The steps share
 * state through fields. The looked-up mobile, the list and limits from getBeneFiciaryAll, the
 * clicked recipient's details and the total from getCharge all feed the later requests. A local
 * broadcast sent after each add attempt makes the fragment reload its list.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.garlalix.Adpter.BeneficiaryAdapter;
import com.garlalix.Adpter.DMT2BeniLisAdapter;
import com.garlalix.Adpter.PayOutBankAdapter;
import com.garlalix.Config;
import com.garlalix.Model.BeneficiaryModel;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.DMT2BENILISTMODEL;
import com.garlalix.Model.PayoutBankNameModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flow state lives in fields that nested listeners share. Each dialog is rebuilt on use and
 * rebinds the view fields that point into it, such as b_name, dmt_total, rv_beneficiaryall and
 * progress_loader. Any handler that reads those fields therefore works on the most recently built
 * dialog of that kind, not on the dialog it was created in.
 */
public class DMRFragment2 extends Fragment {

    private String address;
    private String pincode;
    private String beneficiary_name;
    /**
     * Value of the "USER_ID" preference, sent as user_id in every request. It is an empty string
     * when the preference is missing, and it is read once per view creation.
     */
    String u_id;
    /**
     * Value of the "TokenId" preference, sent as logintoken with every request. Because it is read
     * only in onCreateView, a token stored later is not picked up until the view is created again.
     */
    String log_code;
    ProgressDialog progressDialog;

    private Button btn_submit_ben;
    private Button skip;
    private ProgressBar progress_loader;
    private RelativeLayout beni_list_layout;
    private Button confm_btn;
    private EditText beni_nmae;
    private RecyclerView rv_beneficiary;
    ArrayList<BeneficiaryModel> beneficiaryModels;
    /**
     * Full recipient list from the last list load. getBeneFiciaryAll clears and refills it, filter
     * scans it, and the click handler indexes it by position when filteredList is empty.
     */
    ArrayList<DMT2BENILISTMODEL> beneficiaryAllModels;
    BeneficiaryAdapter beneficiaryAdapter;
    /**
     * The adapter is replaced on every list load. filter calls filterList on it, so at least one
     * list load must have finished before the search box is used.
     */
    DMT2BeniLisAdapter beneficiaryAllAdapter;
    private EditText beni_accountno;
    private EditText beni_ifsc;
    private Button btn_submit;
    private Button btn_submit_for_customer;
    String cell_number;
    private EditText mobile_number;
    private EditText remitter_first;
    private EditText remitter_last;
    String remitter_namefast,remitter_namelast;
    String remitter_last_name;
    private EditText first_name_remi;
    private EditText last_name_remi;
    private EditText address_num;
    private EditText pin_code;
    private EditText b_name;
    private EditText b_account_num;
    private EditText b_amount_num;
    private EditText b_remark;
    private EditText from_date;
    private EditText to_date;
    private EditText dob_date;
    private Button search_btn;
    /**
     * selectedMode holds the spinner label and mode holds the txntype code derived from it: "IMPS"
     * gives "2" and "NEFT" gives "1". mode stays null until the mode spinner in a transfer dialog
     * reports a selection.
     */
    String selectedMode;
    String mode;

    private LinearLayout total_section;
    private Button btn_submit_add_beni;
    private EditText dmt_total;
    private EditText dmt_charge,mobile_number_beni,ac_number,ac_holder_fname,ac_holder_lname;
    private EditText mobile_number_remi;
    private String dob;
    private LinearLayout add_bene_lay;
    private Button btn_submit_tr_money;

    private Button sync;

    String device_id;
    String otpVfy;
    String token;
    SharedPreferences prefs_register,prefs_remittermobile;
    int statusAlart;
    private String doB;
    /**
     * One list shared by the bank search responses, the full-list response and the row click
     * handler. Each response builds a new adapter around this same list, so positions reported by
     * a click index bankList directly.
     */
    ArrayList<PayoutBankNameModel>bankList;
    String statersp;

    private RecyclerView rv_beneficiaryall;
    private String beneficiary_account;
    /**
     * textBank is the latest bank search text, and each search response is checked against it.
     * selectedBank is the bank_id of the picked row, sent as bankid when a beneficiary is added.
     * selectedBank keeps its value across dialogs until another row is picked.
     */
    String textBank,selectedBank;
    PayOutBankAdapter payOutBankAdapter;
    private Dialog DMT_BANK;
    private TextView breakcharge;

    private Spinner spnBank;
    Dialog dmt_transaction_dialog;
    private TextView txt_title_beni;


    String OTP_Code_Two;
    String OTP_Code;
    String selectedBankName;

    String[] filter_limitbank = {"bank1", "bank2", "bank3"};
    /**
     * Mode spinner entries. The selection handler compares against these exact strings, so a label
     * changed here but not there would leave mode unchanged for that entry.
     */
    String[] filter_Modebank = {"IMPS", "NEFT"};


    /**
     * Today's date, captured in onCreateView and again on each recipient click. The date pickers
     * open on these values. The pickers' own year and month parameters shadow these fields, so
     * picking a date leaves them unchanged.
     */
    Calendar calendar;
    int year, month, dayOfMonth;
    DatePickerDialog datePickerDialog;
    /**
     * res_code from the latest remitter lookup. It is a field, so it keeps the previous lookup's
     * value until the next answer overwrites it.
     */
    int reqResponse;

    Dialog dialogRemitterRegister;
    Dialog dialogAddBeneficiary;
    Dialog dialogMoneyTransfer;

    String remiter_first_name;
    /**
     * Remitter mobile taken from the lookup field when the button is tapped. It is kept after that
     * field is cleared and is sent as the mobile in the list, add, sync, verification,
     * account-details, OTP and transfer requests. A new lookup therefore moves the whole flow to
     * the new number.
     */
    String remiter_mob_number;
    String code;
    /**
     * Current search result over beneficiaryAllModels. Each list load clears it. When it is
     * non-empty, the recipient click handler reads positions from it instead of from the full
     * list.
     */
    ArrayList<DMT2BENILISTMODEL> filteredList = new ArrayList<>();

    String softResponse;

    /**
     * Today as text. onCreateView sets it in yyyy-MM-dd form, and each recipient click overwrites
     * it in dd-MM-yyyy form, so its format depends on which of the two ran last.
     */
    String cuurentdate;
    private EditText otp_text;

    private String gst_state;
    private String beneficiary_account_byList;

    /**
     * Details of the recipient most recently clicked, copied from whichever list the click handler
     * chose. The account-details, OTP and transfer requests read them from these fields, so a
     * later click replaces what every open transfer dialog would send.
     */
    private String beneficiary_name_byList;
    private String beneficiary_beneid_byList;
    private String beneficiary_bankname_byList;
    private String beneficiary_ifsc_byList;
    String remFirstName;
    String remLastName;
    String remMobile;
    private String remiiterData;

    /**
     * total_limit from customer_data.data. The transfer dialog shows it as the server sent it,
     * without parsing.
     */
    String sendermonthlyAvaiable;

    /**
     * available_limit from the same customer data, shown as text in the transfer dialog.
     */
    String senderAvaiable;
    String amt;
    /**
     * user_code from the remitter's customer data. Only the final transfer request sends it.
     */
    String user_code;
    String user_type;
    String frmCount;
    String frmMsg;
    String limReng;


    /**
     * Reloads the recipient list whenever "message_addbene_intent" is broadcast locally. The
     * add-beneficiary handler sends that broadcast after every answered add request, whether it
     * succeeded or failed.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getBeneFiciaryAll();
        }
    };

    /**
     * Registration happens in onCreate and removal in onDestroy, so a reload broadcast is heard
     * for the fragment's whole life, even while no view exists. Both calls use getActivity, which
     * is non-null between attach and detach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("message_addbene_intent"));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate so the
        // receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the lookup screen. Every later screen is a dialog built from the lookup's
        // response.
        View view = inflater.inflate(R.layout.fragment_d_m_r2, container, false);

        // Opens two preference files, but only the register file is read in this method.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_remittermobile = getActivity().getSharedPreferences("Remittermobile", Context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");



        // The lists are created per view. Creating the view again drops any loaded recipients and
        // bank rows, and the adapters later built around these lists hold these same instances.
        bankList = new ArrayList<>();
        beneficiaryModels = new ArrayList<>();
        beneficiaryAllModels = new ArrayList<>();
        mobile_number = (EditText) view.findViewById(R.id.mobile_number);
        remitter_first = (EditText) view.findViewById(R.id.remitter_first);
        remitter_last = (EditText) view.findViewById(R.id.remitter_last);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        // Defaults for the date pickers: today's year, zero-based month and day of month.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat dateFormat = new SimpleDateFormat(("yyyy-MM-dd"));
        Date todayDate = new Date();
        cuurentdate = dateFormat.format(todayDate);






        // Lookup of the remitter by mobile. The wait dialog cannot be cancelled. The response
        // handler dismisses it on a network error, on a parse exception, on a non-200 status and
        // in each res_code branch.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Read once here. Later steps use this field rather than the EditText, which is
                // cleared on both res_code outcomes.
                remiter_mob_number = mobile_number.getText().toString();
                final ProgressDialog mDialog = new ProgressDialog(getActivity());
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage("Please wait .....");
                mDialog.setCancelable(false);
                mDialog.show();




                // Posts user_id, logintoken and mobile as form fields. A status of 200 leads into
                // the res_code branches, and any other status shows the server message in an error
                // alert.
                AndroidNetworking.post(Config.DMR2_FIRTST_STEP)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", remiter_mob_number)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    String msg = response.getString("message");
                                     // res_code is read before status is checked, so an answer
                                     // without it throws. The catch then only dismisses the wait
                                     // dialog, and no message is shown.
                                     reqResponse = response.getInt("res_code");
                                    if(status==200) {
                                        // res_code 1: remitter exists, 0: remitter has to register first
                                        if (reqResponse == 1) {
                                            mDialog.dismiss();
                                            // The success alert comes first. The beneficiary
                                            // dialog is built only when the user confirms this
                                            // alert.
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(msg)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            // Clears the lookup field at confirmation.
                                                            // remiter_mob_number already holds the number for
                                                            // every following request.
                                                            mobile_number.getText().clear();
                                                            sDialog.dismiss();

                                                            // A full-screen dialog is built anew on each
                                                            // confirmation, and the shared view fields are bound
                                                            // to it. getBeneFiciaryAll, the bank picker and the
                                                            // verify and add handlers all work on this newest
                                                            // dialog through those fields.
                                                            dialogAddBeneficiary = new Dialog(getActivity(), R.style.AppBaseTheme);
                                                            dialogAddBeneficiary.setContentView(R.layout.fragment_benifciary_add3);
                                                            spnBank = (Spinner) dialogAddBeneficiary.findViewById(R.id.spnBank);
                                                            // mobile_number_beni carries the IFSC. The bank
                                                            // picker fills or clears it, and both the verify
                                                            // request and the add request send its text as the
                                                            // IFSC.
                                                            mobile_number_beni = (EditText) dialogAddBeneficiary.findViewById(R.id.mobile_number_beni);

                                                            ac_number = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_number);
                                                            ac_holder_fname = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_holder_fname);
                                                            ac_holder_lname = (EditText) dialogAddBeneficiary.findViewById(R.id.ac_holder_lname);
                                                            btn_submit_ben = (Button) dialogAddBeneficiary.findViewById(R.id.btn_submit_ben);
                                                            btn_submit_add_beni = (Button) dialogAddBeneficiary.findViewById(R.id.btn_submit_add_beni);
                                                            rv_beneficiaryall = (RecyclerView) dialogAddBeneficiary.findViewById(R.id.rv_beneficiaryall);
                                                            skip = (Button) dialogAddBeneficiary.findViewById(R.id.skip);
                                                            sync = (Button) dialogAddBeneficiary.findViewById(R.id.sync);
                                                            // Back only closes the dialog. Entered text and
                                                            // loaded lists stay in the fields until the next
                                                            // confirmed lookup builds a new dialog.
                                                            final ImageView backpress = (ImageView) dialogAddBeneficiary.findViewById(R.id.backpress);
                                                            progress_loader = (ProgressBar) dialogAddBeneficiary.findViewById(R.id.progress_loader);
                                                            add_bene_lay = (LinearLayout) dialogAddBeneficiary.findViewById(R.id.add_bene_lay);
                                                            // Search box over the recipients already loaded. It
                                                            // filters beneficiaryAllModels on the device and
                                                            // sends no request.
                                                            EditText bene_subject = (EditText) dialogAddBeneficiary.findViewById(R.id.bene_subject);
                                                            Button verifiyac_btn = (Button) dialogAddBeneficiary.findViewById(R.id.verifiyac_btn);
                                                            backpress.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialogAddBeneficiary.dismiss();
                                                                }
                                                            });
                                                            // Skip reveals the add form and hides itself. The
                                                            // form stays visible until this dialog is replaced.
                                                            skip.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    add_bene_lay.setVisibility(View.VISIBLE);
                                                                    skip.setVisibility(View.GONE);
                                                                }
                                                            });


                                                            bene_subject.addTextChangedListener(new TextWatcher() {
                                                                @Override
                                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                                }

                                                                @Override
                                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                    // Hides the list when the text becomes empty. For
                                                                    // the same edit, afterTextChanged runs next.
                                                                    if (s.length() == 0) {
                                                                        rv_beneficiaryall.setVisibility(View.GONE);

                                                                    }
                                                                }

                                                                @Override
                                                                public void afterTextChanged(Editable s) {
                                                                    // An empty query keeps every recipient that has a
                                                                    // name, so clearing the box refills filteredList
                                                                    // with the whole named list. The click handler then
                                                                    // reads positions from that copy.
                                                                    filter(s.toString());
                                                                    rv_beneficiaryall.setVisibility(View.VISIBLE);

                                                                }
                                                            });


                                                            // Account verification takes two calls. A GET
                                                            // fetches the charge, which is shown for
                                                            // confirmation, and a POST with account number and
                                                            // IFSC is sent only after the user agrees. A charge
                                                            // answer whose status is not 200 shows nothing.
                                                            verifiyac_btn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // No user fields are sent. The answer's "charge"
                                                                    // string is only placed into the confirmation text
                                                                    // and is not used afterwards.
                                                                    AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE)

                                                                            .setPriority(Priority.HIGH)
                                                                            .build()
                                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    try {
                                                                                        // A local status variable. The field of the same
                                                                                        // name holds nothing from this answer.
                                                                                        int status = response.getInt("status");


                                                                                        if (status == 200) {

                                                                                            String chrg = response.getString("charge");
                                                                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                                                            // The charge is inserted as returned. For example, a
                                                                                            // charge of "2" reads "Rs.2  Will be Transfered to
                                                                                            // the customer's bank account for verification".
                                                                                            builder1.setMessage("Rs." + chrg + "  Will be Transfered to the customer's bank account for verification");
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
                                                                                                            // The confirmation is closed before the request
                                                                                                            // starts, and no wait dialog is shown while it runs.
                                                                                                            dialog.cancel();

                                                                                                            // typ is fixed at "2". mobile is the looked-up
                                                                                                            // remitter, and accno and ifsc are the field texts
                                                                                                            // at the moment Yes is tapped.
                                                                                                            AndroidNetworking.post(Config.DMT_PANNYDROP_Name)
                                                                                                                    .addBodyParameter("user_id", u_id)
                                                                                                                    .addBodyParameter("logintoken", log_code)
                                                                                                                    .addBodyParameter("mobile", remiter_mob_number)
                                                                                                                    .addBodyParameter("accno", ac_number.getText().toString())
                                                                                                                    .addBodyParameter("ifsc", mobile_number_beni.getText().toString())
                                                                                                                    .addBodyParameter("typ", "2")
                                                                                                                    .setPriority(Priority.HIGH)
                                                                                                                    .build()
                                                                                                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                                                        @Override
                                                                                                                        public void onResponse(JSONObject response) {
                                                                                                                            try {
                                                                                                                                // This local shadows the statusAlart field, which
                                                                                                                                // stays unchanged.
                                                                                                                                int statusAlart = response.getInt("status");
                                                                                                                                String req_MSGg = response.getString("message");
                                                                                                                                // name_at_bank is read before status is checked. A
                                                                                                                                // response without that key gives an empty name, so
                                                                                                                                // the message is still shown.
                                                                                                                                String name_at_bank = response.optString("name_at_bank");

                                                                                                                                if (statusAlart == 200) {

                                                                                                                                    // The name fetched from the bank is written into
                                                                                                                                    // ac_holder_fname, the field that the add request
                                                                                                                                    // later sends as benename, when the user confirms
                                                                                                                                    // this alert.
                                                                                                                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                                                                                            .setTitleText(req_MSGg)
                                                                                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                                                                @Override
                                                                                                                                                public void onClick(SweetAlertDialog sDialog) {

                                                                                                                                                    ac_holder_fname.setText(name_at_bank);
                                                                                                                                                    sDialog.dismiss();
                                                                                                                                                    dialog.dismiss();

                                                                                                                                                }
                                                                                                                                            })
                                                                                                                                            .show();



                                                                                                                                } else {

                                                                                                                                    // The error alert closes on confirmation and leaves
                                                                                                                                    // the name field as it was.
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
                                                                                                                                // Only logs. No alert is shown when the verification
                                                                                                                                // answer cannot be parsed.
                                                                                                                                e.printStackTrace();
                                                                                                                            }

                                                                                                                        }

                                                                                                                        @Override
                                                                                                                        public void onError(ANError error) {
                                                                                                                            // Checked because the answer can arrive after the
                                                                                                                            // fragment has been detached, when getActivity
                                                                                                                            // returns null and no alert can be built.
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
                                                                                public void onError(ANError anError) {
                                                                                    // Same detachment check as above, for the charge
                                                                                    // request.
                                                                                    if (getActivity() != null) {
                                                                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                                .setTitleText("Could not get the verification charge. Please try again.")
                                                                                                .show();
                                                                                    }
                                                                                }
                                                                            });

                                                                }
                                                            });
                                                            // Tapping ac_holder_lname opens a bank picker
                                                            // instead of taking typed input. The picked bank
                                                            // name is written back into it. Each tap builds a
                                                            // new search dialog and starts a new full-list
                                                            // request.
                                                            ac_holder_lname.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {


                                                                    DMT_BANK = new Dialog(getActivity(), R.style.AppBaseTheme);
                                                                    DMT_BANK.setContentView(R.layout.search_dialog);

                                                                    // Declared final so that the search response, the
                                                                    // full-list response and the touch listener all
                                                                    // reach this dialog's list.
                                                                    final RecyclerView rv_search = (RecyclerView) DMT_BANK.findViewById(R.id.rv_search);
                                                                    EditText search_edttext = (EditText) DMT_BANK.findViewById(R.id.search_edttext);
                                                                    ImageView back_button = (ImageView) DMT_BANK.findViewById(R.id.back_button);

                                                                    // Shown before any request, so the search box can be
                                                                    // used while the full list is still loading.
                                                                    DMT_BANK.show();



                                                                    // Each edit fires a new list request with the text
                                                                    // appended to the URL, and the previous results are
                                                                    // cleared at once. Only the response for the latest
                                                                    // text fills the adapter.
                                                                    search_edttext.addTextChangedListener(new TextWatcher() {
                                                                        @Override
                                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                                        }

                                                                        @Override
                                                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                                        }

                                                                        @Override
                                                                        public void afterTextChanged(Editable s) {

                                                                            bankList.clear();
                                                                            // payOutBankAdapter is null until the first response
                                                                            // sets it. Notifying it after the clear keeps the
                                                                            // view in step with the emptied bankList, so a tap
                                                                            // cannot index a row that is no longer there.
                                                                            if (payOutBankAdapter != null) {
                                                                                payOutBankAdapter.notifyDataSetChanged();
                                                                            }
                                                                            // Recorded in the field before the request. A
                                                                            // response compares its own captured query against
                                                                            // this latest value.
                                                                            textBank = s.toString();
                                                                            final String query = textBank;

                                                                            // The text is appended as typed. For "sbi" the
                                                                            // request goes to API_DMT2_BANK_LIST + "sbi", while
                                                                            // an empty text requests the bare URL that the
                                                                            // initial load also uses.
                                                                            AndroidNetworking.get(Config.API_DMT2_BANK_LIST + textBank)
                                                                                    .setPriority(Priority.HIGH)
                                                                                    .build()
                                                                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                        @Override
                                                                                        public void onResponse(JSONObject response) {
                                                                                            try {

                                                                                                // A response for text that has since changed is dropped.
                                                                                                if (!query.equals(textBank)) {
                                                                                                    return;
                                                                                                }
                                                                                                JSONArray jsonArray = response.getJSONArray("bank");
                                                                                                // Cleared again so that two answers for the same
                                                                                                // text replace each other rather than add up. That
                                                                                                // happens, for example, after typing a letter,
                                                                                                // deleting it and typing it again.
                                                                                                bankList.clear();
                                                                                                for (int i = 0; i < jsonArray.length(); i++) {


                                                                                                    PayoutBankNameModel bankModel = new PayoutBankNameModel();
                                                                                                    JSONObject jsonobject = jsonArray.getJSONObject(i);


                                                                                                    // Search rows carry only name and id. No ifsc is
                                                                                                    // read, so a search row picked later goes through
                                                                                                    // the branch that clears the IFSC field.
                                                                                                    bankModel.setBank_name(jsonobject.getString("bank_name"));
                                                                                                    bankModel.setBank_id(jsonobject.getString("bank_id"));


                                                                                                    bankList.add(bankModel);


                                                                                                }

                                                                                                // A new adapter over the same bankList is set,
                                                                                                // together with a new layout manager. Click
                                                                                                // positions stay valid because they index bankList
                                                                                                // itself.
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

                                                                    // Initial load of the full bank list, with IFSC, into
                                                                    // the emptied bankList.
                                                                    bankList.clear();
                                                                    AndroidNetworking.get(Config.API_DMT2_BANK_LIST)
                                                                            .setPriority(Priority.HIGH)
                                                                            .build()
                                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    // A search typed meanwhile has its own response;
                                                                                    // the full list must not replace or join it.
                                                                                    if (search_edttext.getText().length() > 0) {
                                                                                        return;
                                                                                    }
                                                                                    try {

                                                                                        // Rows parsed here include ifsc, so picking one
                                                                                        // that has one fills and locks the IFSC field.
                                                                                        JSONArray jsonArray = response.getJSONArray("bank");
                                                                                        // Cleared here as well. A search erased back to
                                                                                        // empty can fill bankList first, because an answer
                                                                                        // to an empty query passes the latest-text check,
                                                                                        // and the full list must replace those rows.
                                                                                        bankList.clear();
                                                                                        for (int i = 0; i < jsonArray.length(); i++) {


                                                                                            PayoutBankNameModel bankModel = new PayoutBankNameModel();
                                                                                            JSONObject jsonobject = jsonArray.getJSONObject(i);


                                                                                            bankModel.setBank_name(jsonobject.getString("bank_name"));
                                                                                            bankModel.setBank_id(jsonobject.getString("bank_id"));
                                                                                            // getString throws when a row has no ifsc. The loop
                                                                                            // then ends in the catch, leaving the rows parsed so
                                                                                            // far in bankList and setting no adapter for this
                                                                                            // answer.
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

                                                                    // Positions index into bankList, the list the
                                                                    // current adapter was built from.
                                                                    rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                                                                        @Override
                                                                        public void onClick(View view, int position) {

                                                                            // Name, id and IFSC come from the same row. The name
                                                                            // is shown in ac_holder_lname, and the id is kept in
                                                                            // selectedBank for the add request.
                                                                            selectedBankName = bankList.get(position).getBank_name();
                                                                            selectedBank = bankList.get(position).getBank_id();
                                                                            String ifscId = bankList.get(position).getIfsc();
                                                                            ac_holder_lname.setText(selectedBankName);

                                                                            if (ifscId != null && !ifscId.isEmpty()) {
                                                                                mobile_number_beni.setFocusableInTouchMode(false);
                                                                                mobile_number_beni.setText(ifscId);
                                                                            } else {
                                                                                mobile_number_beni.setText("");
                                                                                mobile_number_beni.setFocusableInTouchMode(true);
                                                                            }


                                                                            // Closing the picker after a pick leaves the search
                                                                            // text and requests behind. A later tap on the bank
                                                                            // field builds a new picker.
                                                                            DMT_BANK.dismiss();

                                                                        }

                                                                        @Override
                                                                        public void onLongClick(View view, int position) {

                                                                        }
                                                                    }));
                                                                    // Back closes the picker and keeps the previous bank
                                                                    // choice.
                                                                    back_button.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            DMT_BANK.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                            // Asks the server to sync data for
                                                            // remiter_mob_number. Both outcomes show the server
                                                            // message in an OK alert. A network error shows
                                                            // nothing, and the list is not reloaded here.
                                                            sync.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {


                                                                    AndroidNetworking.post(Config.SYNC_DATA_EKO)
                                                                            .addBodyParameter("user_id", u_id)
                                                                            .addBodyParameter("logintoken", log_code)
                                                                            .addBodyParameter("mobile", remiter_mob_number)
                                                                            .setPriority(Priority.HIGH)
                                                                            .build()
                                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    try {
                                                                                        int status = response.getInt("status");
                                                                                        String msg = response.getString("message");
                                                                                        if (status == 200) {

                                                                                            // The alert is built on the beneficiary dialog's
                                                                                            // context, so it appears over that full-screen
                                                                                            // dialog.
                                                                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(dialogAddBeneficiary.getContext());
                                                                                            builder1.setMessage(msg);
                                                                                            builder1.setCancelable(true);
                                                                                            builder1.setPositiveButton(
                                                                                                    "OK",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                                            dialog.cancel();

                                                                                                        }
                                                                                                    });
                                                                                            AlertDialog alert11 = builder1.create();
                                                                                            alert11.show();
                                                                                        } else {

                                                                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(dialogAddBeneficiary.getContext());
                                                                                            builder1.setMessage(msg);
                                                                                            builder1.setCancelable(true);
                                                                                            builder1.setPositiveButton(
                                                                                                    "OK",
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                                            dialog.cancel();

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

                                                                                }
                                                                            });
                                                                }
                                                            });
                                                            // Loads the list now that progress_loader and
                                                            // rv_beneficiaryall point at this dialog's views.
                                                            // getBeneFiciaryAll uses both of them when its
                                                            // answer arrives.
                                                            getBeneFiciaryAll();
                                                            // In this flow the add button takes the place of the
                                                            // layout's plain submit button.
                                                            btn_submit_ben.setVisibility(View.GONE);
                                                            btn_submit_add_beni.setVisibility(View.VISIBLE);
                                                            btn_submit_add_beni.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {


                                                                    // benename comes from ac_holder_fname, which the
                                                                    // verify step may have filled. bankid is
                                                                    // selectedBank from the picker, and ifsc_code is the
                                                                    // IFSC field. Both mobile and re_mobile carry the
                                                                    // looked-up remitter.
                                                                    AndroidNetworking.post(Config.DMR2_Add_BENEFICIARY)
                                                                            .addBodyParameter("user_id", u_id)
                                                                            .addBodyParameter("logintoken", log_code)
                                                                            .addBodyParameter("re_mobile", remiter_mob_number)
                                                                            .addBodyParameter("benename", ac_holder_fname.getText().toString())
                                                                            .addBodyParameter("mobile", remiter_mob_number)
                                                                            .addBodyParameter("bankid", selectedBank)
                                                                            .addBodyParameter("accno", ac_number.getText().toString())
                                                                            .addBodyParameter("ifsc_code", mobile_number_beni.getText().toString())
                                                                            .setPriority(Priority.HIGH)
                                                                            .build()
                                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                                @Override
                                                                                public void onResponse(JSONObject response) {
                                                                                    try {
                                                                                        // This local shadows the field of the same name.
                                                                                        int statusAlart = response.getInt("status");
                                                                                        String RESP_MSG = response.getString("message");
                                                                                        if (statusAlart == 200) {
                                                                                            // The form is cleared only on success. On failure
                                                                                            // the entries stay so the user can correct them and
                                                                                            // send again.
                                                                                            ac_holder_fname.getText().clear();
                                                                                            ac_holder_lname.getText().clear();
                                                                                            mobile_number_beni.getText().clear();
                                                                                            ac_number.getText().clear();
                                                                                            Toast.makeText(getActivity(), RESP_MSG, Toast.LENGTH_LONG).show();
                                                                                            // mMessageReceiver picks up this broadcast and
                                                                                            // reloads the list through getBeneFiciaryAll. The
                                                                                            // broadcast is sent in both branches, so the list
                                                                                            // refreshes after every answered add.
                                                                                            Intent intent = new Intent("message_addbene_intent");
                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                                                                        } else {
                                                                                            Toast.makeText(getActivity(), RESP_MSG, Toast.LENGTH_LONG).show();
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

                                                                                }
                                                                            });
                                                                }
                                                            });

                                                            // Shown last, after every listener is bound. The
                                                            // list request started above may still be running
                                                            // and fills the list when it returns.
                                                            dialogAddBeneficiary.show();

                                                        }
                                                    })
                                                    .show();


                                        }
                                        // Registration path. The lookup number is cleared, and the
                                        // form's own mobile field, not remiter_mob_number, is what
                                        // the registration and OTP requests send.
                                        if (reqResponse == 0) {
                                            mDialog.dismiss();
                                            mobile_number.getText().clear();
                                            // A new full-screen form is built for each such
                                            // lookup. Its views are locals captured by the
                                            // listeners, so each form's handlers act only on that
                                            // form.
                                            dialogRemitterRegister = new Dialog(getActivity(), R.style.AppBaseTheme);
                                            dialogRemitterRegister.setContentView(R.layout.dmt_registration_form2);
                                            dialogRemitterRegister.show();



                                            final EditText mobile_number_remiter = (EditText) dialogRemitterRegister.findViewById(R.id.mobile_number_remiter);
                                            final EditText first_name_remiter = (EditText) dialogRemitterRegister.findViewById(R.id.first_name_remiter);
                                            final EditText last_name_remiter = (EditText) dialogRemitterRegister.findViewById(R.id.last_name_remiter);
                                            final EditText address_remiter = (EditText) dialogRemitterRegister.findViewById(R.id.address_remiter);
                                            final EditText dob_remiter = (EditText) dialogRemitterRegister.findViewById(R.id.dob_remiter);
                                            final EditText pincode_remiter = (EditText) dialogRemitterRegister.findViewById(R.id.pincode_remiter);
                                            final LinearLayout layer_otp = (LinearLayout) dialogRemitterRegister.findViewById(R.id.layer_otp);
                                            final EditText OTP = (EditText) dialogRemitterRegister.findViewById(R.id.otp_remiter);
                                            final Button register_btn = (Button) dialogRemitterRegister.findViewById(R.id.register_btn);
                                            Button otp_btn = (Button) dialogRemitterRegister.findViewById(R.id.otp_btn);
                                            ImageView backpress = (ImageView) dialogRemitterRegister.findViewById(R.id.backpress);




                                            // Date of birth is chosen with a picker that opens on
                                            // today. The picker's month is zero-based, so index 0
                                            // is written as 1. The parts are joined year-month-day
                                            // without padding, so one-digit months and days stay
                                            // one digit.
                                            dob_remiter.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    datePickerDialog = new DatePickerDialog(getActivity(),
                                                            new DatePickerDialog.OnDateSetListener() {
                                                                @Override
                                                                public void onDateSet(DatePicker datePicker, int year,
                                                                                      int month, int day) {

                                                                    dob_remiter.setText(year + "-"
                                                                            + (month + 1) + "-" + day);

                                                                }
                                                            }, year, month, dayOfMonth);
                                                    datePickerDialog.show();

                                                }
                                            });



                                            // Back closes the form and discards what was typed,
                                            // since its views belong only to this dialog.
                                            backpress.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    dialogRemitterRegister.dismiss();

                                                }
                                            });

                                            // Reads all six fields when tapped and posts them as
                                            // typed.
                                            register_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {


                                                    // These locals shadow the mobile_number and address
                                                    // fields of the fragment within this listener.
                                                    String mobile_number = mobile_number_remiter.getText().toString();
                                                    String f_nam = first_name_remiter.getText().toString();
                                                    String l_nam = last_name_remiter.getText().toString();
                                                    String address = address_remiter.getText().toString();
                                                    String dathofbarth = dob_remiter.getText().toString();
                                                    String pin = pincode_remiter.getText().toString();


                                                    AndroidNetworking.post(Config.DMR2_REMITTER_REGISTRATION_FULL)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobile", mobile_number)
                                                            .addBodyParameter("firstname", f_nam)
                                                            .addBodyParameter("lastname", l_nam)
                                                            .addBodyParameter("address", address)
                                                            .addBodyParameter("dob", dathofbarth)
                                                            .addBodyParameter("pincode", pin)

                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        // res_code must be present even on failure. A
                                                                        // missing key throws into the catch, and nothing
                                                                        // changes on screen.
                                                                        int statAlart = response.getInt("status");
                                                                        String req_MSGg = response.getString("message");
                                                                        int reqRespo = response.getInt("res_code");
                                                                        // Status 200 with res_code 0 means an OTP step
                                                                        // follows. The OTP row appears and the register
                                                                        // button hides, so the form can only continue
                                                                        // through otp_btn. Any other res_code keeps the
                                                                        // register button available.
                                                                        if (statAlart == 200) {
                                                                            if (reqRespo == 0) {
                                                                                layer_otp.setVisibility(View.VISIBLE);
                                                                                register_btn.setVisibility(View.GONE);

                                                                            } else {
                                                                                layer_otp.setVisibility(View.GONE);
                                                                                register_btn.setVisibility(View.VISIBLE);

                                                                            }
                                                                        } else {

                                                                            // On failure the alert cannot be cancelled, so OK is
                                                                            // the only way out. OK clears all six fields and
                                                                            // closes the form.
                                                                            final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                                            builder1.setMessage(req_MSGg);
                                                                            builder1.setCancelable(false);
                                                                            builder1.setPositiveButton(
                                                                                    "OK",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                            dialog.cancel();
                                                                                            mobile_number_remiter.getText().clear();
                                                                                            first_name_remiter.getText().clear();
                                                                                            last_name_remiter.getText().clear();
                                                                                            address_remiter.getText().clear();
                                                                                            dob_remiter.getText().clear();
                                                                                            pincode_remiter.getText().clear();
                                                                                            dialogRemitterRegister.dismiss();

                                                                                        }
                                                                                    });

                                                                            final AlertDialog alert11 = builder1.create();
                                                                            alert11.show();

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
                                            });


                                            // Posts the typed mobile and OTP. Every answered
                                            // outcome ends with the form cleared and closed after
                                            // OK. Only a 200 status with a res_code other than 1
                                            // hides the OTP row first.
                                            otp_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // The mobile is sent under "mobileno" and taken from
                                                    // the form field, not from remiter_mob_number.
                                                    AndroidNetworking.post(Config.DMR2_GENERATE_REMITTER_OTP)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobileno", mobile_number_remiter.getText().toString())
                                                            .addBodyParameter("otp", OTP.getText().toString())
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        int statAlart = response.getInt("status");
                                                                        String req_MSGg = response.getString("message");
                                                                        int reqRespo = response.getInt("res_code");
                                                                        if (statAlart == 200) {

                                                                            // res_code 1 marks the OTP as accepted. The message
                                                                            // is shown, and the form is then cleared and closed.
                                                                            if (reqRespo == 1) {

                                                                                final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                                                builder1.setMessage(req_MSGg);
                                                                                builder1.setCancelable(false);
                                                                                builder1.setPositiveButton(
                                                                                        "OK",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog, int id) {
                                                                                                dialog.cancel();
                                                                                                mobile_number_remiter.getText().clear();
                                                                                                first_name_remiter.getText().clear();

                                                                                                last_name_remiter.getText().clear();

                                                                                                address_remiter.getText().clear();
                                                                                                dob_remiter.getText().clear();
                                                                                                pincode_remiter.getText().clear();
                                                                                                OTP.getText().clear();
                                                                                                dialogRemitterRegister.dismiss();

                                                                                            }
                                                                                        });

                                                                                final AlertDialog alert11 = builder1.create();
                                                                                alert11.show();


                                                                            } else {
                                                                                // Any other res_code hides the OTP row before the
                                                                                // message. The form is closed after OK as well.
                                                                                layer_otp.setVisibility(View.GONE);
                                                                                final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                                                builder1.setMessage(req_MSGg);
                                                                                builder1.setCancelable(false);
                                                                                builder1.setPositiveButton(
                                                                                        "OK",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog, int id) {
                                                                                                dialog.cancel();
                                                                                                mobile_number_remiter.getText().clear();
                                                                                                first_name_remiter.getText().clear();

                                                                                                last_name_remiter.getText().clear();

                                                                                                address_remiter.getText().clear();
                                                                                                dob_remiter.getText().clear();
                                                                                                pincode_remiter.getText().clear();
                                                                                                OTP.getText().clear();
                                                                                                dialogRemitterRegister.dismiss();

                                                                                            }
                                                                                        });

                                                                                final AlertDialog alert11 = builder1.create();
                                                                                alert11.show();

                                                                            }

                                                                        } else {


                                                                            // A non-200 status shows the server message and,
                                                                            // after OK, clears and closes the form, the same as
                                                                            // the branches above.
                                                                            final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                                                            builder1.setMessage(req_MSGg);
                                                                            builder1.setCancelable(false);
                                                                            builder1.setPositiveButton(
                                                                                    "OK",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                            dialog.cancel();
                                                                                            mobile_number_remiter.getText().clear();
                                                                                            first_name_remiter.getText().clear();

                                                                                            last_name_remiter.getText().clear();

                                                                                            address_remiter.getText().clear();
                                                                                            dob_remiter.getText().clear();
                                                                                            pincode_remiter.getText().clear();
                                                                                            OTP.getText().clear();

                                                                                            dialogRemitterRegister.dismiss();

                                                                                        }
                                                                                    });

                                                                            final AlertDialog alert11 = builder1.create();
                                                                            alert11.show();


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
                                            });


                                        }
                                    }else {

                                        // Non-200 lookup. The message is shown in an error alert,
                                        // and the mobile field keeps its text so the user can try
                                        // again.
                                        mDialog.dismiss();
                                        String req_MSGg = response.getString("message");
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText(req_MSGg)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {


                                                        sDialog.dismiss();

                                                    }
                                                })
                                                .show();
                                    }


                                } catch (JSONException e) {
                                    // A missing key such as res_code lands here. The wait dialog
                                    // is dismissed so the screen is not left blocked, but no
                                    // message is shown.
                                    mDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // A network error only dismisses the wait dialog. Nothing tells
                                // the user the lookup failed.
                                mDialog.dismiss();
                            }
                        });


            }
        });




        return view;
    }



    /**
     * Fetches the customer data and recipient list for remiter_mob_number. It fills the limit,
     * name and user_code fields, then rebuilds the list adapter with a click handler that opens
     * the transfer dialog. It uses progress_loader and rv_beneficiaryall, so the beneficiary
     * dialog must have bound them first. A network error leaves everything as it was, and the
     * loader stays visible.
     */
    private void getBeneFiciaryAll() {


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", u_id);
            jsonObject.put("logintoken", log_code);
            jsonObject.put("mobile",remiter_mob_number);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Posts the same three form fields as the lookup. The customer data and the recipient list
        // arrive together in one answer.
        AndroidNetworking.post(Config.DMR2_LIST_BENEFICIARY)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", remiter_mob_number)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if(status==200) {
                                // The loader is hidden before parsing, so it is hidden even if a
                                // key turns out to be missing later.
                                progress_loader.setVisibility(View.GONE);
                                // Cleared before parsing so a reload replaces the list instead of
                                // appending to it. If a key is missing further down, the catch
                                // leaves the list holding only what was parsed before the
                                // exception. The new adapter shows the full list, so an old search
                                // result no longer applies either.
                                beneficiaryAllModels.clear();
                                filteredList.clear();

                                // Customer data is read before any recipient. An answer missing
                                // any of its four keys throws here, leaving the list empty after
                                // the clear above.
                                JSONObject jsonObject_cusData = response.getJSONObject("customer_data");
                                JSONObject cusData = jsonObject_cusData.getJSONObject("data");
                                senderAvaiable = cusData.getString("available_limit");
                                sendermonthlyAvaiable = cusData.getString("total_limit");
                                // Later sent as rem_name in both the OTP request and the transfer
                                // request.
                                remitter_namefast = cusData.getString("name");
                                user_code = cusData.getString("user_code");



                                JSONObject jsonObject = response.getJSONObject("benf_data");
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");

                                // recipient_list sits at benf_data.data. An empty array still
                                // produces an adapter that shows an empty list.
                                JSONArray jsonArrayrecipient_list = jsonObject_data.getJSONArray("recipient_list");


                                for (int i = 0; i < jsonArrayrecipient_list.length(); i++) {

                                    // Every entry needs all six keys, because each getString
                                    // throws on a missing one.
                                    DMT2BENILISTMODEL beneficiaryAllModel = new DMT2BENILISTMODEL();
                                    JSONObject object = jsonArrayrecipient_list.getJSONObject(i);


                                    beneficiaryAllModel.setRecipient_name(object.getString("recipient_name"));
                                    beneficiaryAllModel.setRecipient_mobile(object.getString("recipient_mobile"));
                                    beneficiaryAllModel.setBank(object.getString("bank"));
                                    beneficiaryAllModel.setAccount(object.getString("account"));
                                    beneficiaryAllModel.setRecipient_id(object.getString("recipient_id"));
                                    beneficiaryAllModel.setIfsc(object.getString("ifsc"));

                                    beneficiaryAllModels.add(beneficiaryAllModel);


                                }



                                beneficiaryAllAdapter = new DMT2BeniLisAdapter(beneficiaryAllModels, getActivity());
                                rv_beneficiaryall.setAdapter(beneficiaryAllAdapter);
                                beneficiaryAllAdapter.notifyDataSetChanged();


                                // A new layout manager is set on each reload, and the list scrolls
                                // back to the top.
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_beneficiaryall.setLayoutManager(manager);
                                rv_beneficiaryall.setItemAnimator(new DefaultItemAnimator());
                                rv_beneficiaryall.setNestedScrollingEnabled(false);
                                rv_beneficiaryall.smoothScrollToPosition(0);


                                // A click opens a new transfer dialog for the tapped recipient.
                                // The handler looks the row up by position in one of the two lists
                                // and does not use the model argument.
                                beneficiaryAllAdapter.setOnClickListener(new DMT2BeniLisAdapter.OnClickListener() {

                                    @Override
                                    public void onClick(int position, DMT2BENILISTMODEL model) {

                                        // Refreshes today's date, so the pickers in this dialog
                                        // open on the current day even when the fragment was
                                        // created earlier.
                                        calendar = Calendar.getInstance();
                                        year = calendar.get(Calendar.YEAR);
                                        month = calendar.get(Calendar.MONTH);
                                        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


                                        SimpleDateFormat dateFormat = new SimpleDateFormat(("dd-MM-yyyy"));
                                        Date todayDate = new Date();
                                        cuurentdate = dateFormat.format(todayDate);

                                        // while a search is active the clicked position refers to the filtered list
                                        if (filteredList.isEmpty()) {
                                            // With no search active, tapping the third row gives
                                            // position 2, and the details are read from
                                            // beneficiaryAllModels.get(2).
                                            beneficiary_name_byList = beneficiaryAllModels.get(position).getRecipient_name();
                                            beneficiary_account_byList = beneficiaryAllModels.get(position).getAccount();
                                            beneficiary_beneid_byList = String.valueOf(beneficiaryAllModels.get(position).getRecipient_id());
                                            beneficiary_bankname_byList = beneficiaryAllModels.get(position).getBank();
                                            beneficiary_ifsc_byList = beneficiaryAllModels.get(position).getIfsc();


                                        } else {
                                            beneficiary_name_byList = filteredList.get(position).getRecipient_name();
                                            beneficiary_account_byList = filteredList.get(position).getAccount();
                                            beneficiary_beneid_byList = String.valueOf(filteredList.get(position).getRecipient_id());
                                            beneficiary_bankname_byList = filteredList.get(position).getBank();
                                            beneficiary_ifsc_byList = filteredList.get(position).getIfsc();


                                        }


                                        // A new dialog is built for each click, rebinding the b_*
                                        // fields and the other transfer fields. The shared fields
                                        // therefore belong to the newest transfer dialog, and
                                        // getCharge works on that dialog.
                                        dialogMoneyTransfer = new Dialog(getActivity(), R.style.AppBaseTheme);
                                        dialogMoneyTransfer.setContentView(R.layout.transfer_dmr_money_dialog2);
                                        b_name = (EditText) dialogMoneyTransfer.findViewById(R.id.b_name);
                                        b_account_num = (EditText) dialogMoneyTransfer.findViewById(R.id.b_account_num);
                                        b_amount_num = (EditText) dialogMoneyTransfer.findViewById(R.id.b_amount_num);
                                        // dmt_charge and dmt_total are filled only by getCharge.
                                        // The amount watcher clears dmt_total whenever the amount
                                        // changes.
                                        dmt_charge = (EditText) dialogMoneyTransfer.findViewById(R.id.dmt_charge);
                                        dmt_total = (EditText) dialogMoneyTransfer.findViewById(R.id.dmt_total);
                                        b_remark = (EditText) dialogMoneyTransfer.findViewById(R.id.b_remark);
                                        from_date = (EditText) dialogMoneyTransfer.findViewById(R.id.from_date);
                                        to_date = (EditText) dialogMoneyTransfer.findViewById(R.id.to_date);
                                        address_num = (EditText) dialogMoneyTransfer.findViewById(R.id.address_num);
                                        pin_code = (EditText) dialogMoneyTransfer.findViewById(R.id.pin_code);
                                        dob_date = (EditText) dialogMoneyTransfer.findViewById(R.id.dob_date);
                                        search_btn = (Button) dialogMoneyTransfer.findViewById(R.id.search_btn);
                                        // A local view. The selection listener reads its selected
                                        // item directly.
                                        Spinner spnbank_mode = (Spinner) dialogMoneyTransfer.findViewById(R.id.spnbank_mode);


                                        confm_btn = (Button) dialogMoneyTransfer.findViewById(R.id.confm_btn);
                                        total_section = (LinearLayout) dialogMoneyTransfer.findViewById(R.id.total_section);

                                        btn_submit_tr_money = (Button) dialogMoneyTransfer.findViewById(R.id.btn_submit_tr_money);

                                        rv_beneficiary = (RecyclerView) dialogMoneyTransfer.findViewById(R.id.rv_beneficiary);
                                        beni_list_layout = (RelativeLayout) dialogMoneyTransfer.findViewById(R.id.beni_list_layout);
                                        txt_title_beni = (TextView) dialogMoneyTransfer.findViewById(R.id.txt_title_beni);
                                        ImageView backpress = (ImageView) dialogMoneyTransfer.findViewById(R.id.backpress);


                                        // The limit views show the values from the last list load,
                                        // not from this click.
                                        TextView monthly_limit = (TextView) dialogMoneyTransfer.findViewById(R.id.monthly_limit);
                                        TextView available_limit = (TextView) dialogMoneyTransfer.findViewById(R.id.available_limit);


                                        // Final locals, so the OTP response handler can show the
                                        // OTP row and hide its button.
                                        final LinearLayout layer_otp_dmt2 = (LinearLayout) dialogMoneyTransfer.findViewById(R.id.layer_otp_dmt2);
                                        final EditText otp_edt = (EditText) dialogMoneyTransfer.findViewById(R.id.otp_edt);
                                        final Button confm_otp_btn = (Button) dialogMoneyTransfer.findViewById(R.id.confm_otp_btn);
                                        // breakcharge receives the TDS and commission text written
                                        // by getCharge.
                                        breakcharge = (TextView) dialogMoneyTransfer.findViewById(R.id.breakcharge);


                                        backpress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogMoneyTransfer.dismiss();
                                            }
                                        });
                                        // Shown as the strings the list answer carried. An empty
                                        // or null value shows empty.
                                        monthly_limit.setText(sendermonthlyAvaiable);
                                        available_limit.setText(senderAvaiable);

                                        AndroidNetworking.post(Config.DMTPAccount_details2)

                                                .addBodyParameter("user_id", u_id)
                                                .addBodyParameter("logintoken", log_code)
                                                .addBodyParameter("mobile", remiter_mob_number)
                                                .addBodyParameter("bene_id", beneficiary_beneid_byList)

                                                .setPriority(Priority.HIGH)
                                                .build()
                                                .getAsJSONObject(new JSONObjectRequestListener() {
                                                    @Override
                                                    public void onResponse(JSONObject response) {
                                                        try {
                                                            response.getInt("status");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(ANError error) {

                                                    }
                                                });


                                        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(dialogMoneyTransfer.getContext(), android.R.layout.simple_spinner_item, filter_Modebank);
                                        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnbank_mode.setAdapter(modeAdapter);
                                        // The spinner reports its first selection once laid out,
                                        // which sets mode to "2" for IMPS, entry 0. Choosing NEFT
                                        // sets it to "1".
                                        spnbank_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // Reads the spinner's selected item rather than the
                                                // position argument. Both give the same entry.
                                                selectedMode = spnbank_mode.getSelectedItem().toString();
                                                if (selectedMode.equals("IMPS")) {
                                                    mode = "2";
                                                }
                                                if (selectedMode.equals("NEFT")) {
                                                    mode = "1";
                                                }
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

                                            // Any change to the amount hides the totals and brings back
                                            // the confirm button. A fresh charge check is then needed
                                            // before dmt_total holds a value again.
                                            @Override
                                            public void afterTextChanged(Editable s) {

                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    total_section.setVisibility(View.GONE);
                                                    confm_btn.setVisibility(View.VISIBLE);
                                                } else {
                                                    // A new amount needs a new quote before it can be sent.
                                                    total_section.setVisibility(View.GONE);
                                                    confm_btn.setVisibility(View.VISIBLE);
                                                    dmt_total.getText().clear();
                                                    btn_submit_tr_money.setEnabled(false);
                                                }
                                            }
                                        });


                                        // With an amount entered, this asks getCharge for a quote.
                                        // With no amount, it only hides the totals and sends
                                        // nothing.
                                        confm_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (b_amount_num.getText().toString().isEmpty()) {
                                                    total_section.setVisibility(View.GONE);

                                                } else {
                                                    // Disabled so repeated taps cannot start overlapping
                                                    // charge requests. getCharge re-enables it once the
                                                    // answer arrives.
                                                    confm_btn.setEnabled(false);
                                                    getCharge();

                                                }


                                            }
                                        });


                                        // First of the two sends. It checks name, account, amount
                                        // and remark in that order and marks only the first empty
                                        // one, then asks the server to start the transfer and send
                                        // an OTP. The remark is sent as transaction_password.
                                        confm_otp_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (b_name.getText().toString().isEmpty()) {
                                                    b_name.setError("Field is Empty");

                                                } else if (b_account_num.getText().toString().isEmpty()) {
                                                    b_account_num.setError("Field is Empty");
                                                } else if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError("Field is Empty");
                                                } else if (b_remark.getText().toString().isEmpty()) {
                                                    b_remark.setError("Field is Empty");
                                                } else {

                                                    // The spinner is stored in the progressDialog field,
                                                    // and every branch of the answer dismisses that
                                                    // field.
                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                    progressDialog.show();




                                                    // finalAmount is dmt_total as getCharge left it,
                                                    // which is empty if the amount changed after the
                                                    // quote. txnbank is fixed at "1", and txntype is
                                                    // mode.
                                                    AndroidNetworking.post(Config.DMR2_FUND_TRANSFER_OTP)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobile", remiter_mob_number)
                                                            .addBodyParameter("bene_id", beneficiary_beneid_byList)
                                                            .addBodyParameter("tr_name", beneficiary_name_byList)
                                                            .addBodyParameter("rem_name", remitter_namefast)
                                                            .addBodyParameter("accno", beneficiary_account_byList)
                                                            .addBodyParameter("txntype", mode)
                                                            .addBodyParameter("txnbank", "1")
                                                            .addBodyParameter("amount", b_amount_num.getText().toString())
                                                            .addBodyParameter("finalAmount", dmt_total.getText().toString())
                                                            .addBodyParameter("transaction_password", b_remark.getText().toString())
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        int statusAlart = response.getInt("status");
                                                                        String msg = response.getString("message");
                                                                        // On success, confirming the alert shows the OTP row
                                                                        // and hides this button, so the next step is
                                                                        // btn_submit_tr_money with the OTP. On failure the
                                                                        // OTP row is hidden and this button is shown for a
                                                                        // retry.
                                                                        if (statusAlart == 200) {
                                                                            progressDialog.dismiss();
                                                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                                                    .setTitleText(msg)
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                            layer_otp_dmt2.setVisibility(View.VISIBLE);
                                                                                            confm_otp_btn.setVisibility(View.GONE);
                                                                                            sDialog.dismiss();

                                                                                        }
                                                                                    })
                                                                                    .show();

                                                                        } else {

                                                                            progressDialog.dismiss();
                                                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                    .setTitleText(msg)
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                            layer_otp_dmt2.setVisibility(View.GONE);
                                                                                            confm_otp_btn.setVisibility(View.VISIBLE);
                                                                                            sDialog.dismiss();

                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        // A parse failure dismisses the spinner and only
                                                                        // logs, so no alert appears and the buttons stay as
                                                                        // they were.
                                                                        progressDialog.dismiss();
                                                                        e.printStackTrace();
                                                                    }


                                                                }

                                                                @Override
                                                                public void onError(ANError error) {
                                                                    // A network error dismisses the spinner only. The
                                                                    // OTP row and this button keep their state.
                                                                    progressDialog.dismiss();
                                                                }
                                                            });

                                                }

                                            }
                                        });

                                        // Fills the form from the clicked row when either value is
                                        // non-empty. Both fields are written, so an empty one
                                        // simply shows empty.
                                        if (!beneficiary_name_byList.equals("") || !beneficiary_account_byList.equals("")) {
                                            b_name.setText(beneficiary_name_byList);
                                            b_account_num.setText(beneficiary_account_byList);

                                        }

                                        from_date.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                datePickerDialog = new DatePickerDialog(getActivity(),
                                                        new DatePickerDialog.OnDateSetListener() {
                                                            @Override
                                                            public void onDateSet(DatePicker datePicker, int year,
                                                                                  int month, int day) {
                                                                // Written as day-month-year with the zero-based
                                                                // month plus one, without padding.
                                                                from_date.setText(day + "-"
                                                                        + (month + 1) + "-" + year);
                                                            }
                                                        }, year, month, dayOfMonth);
                                                datePickerDialog.show();
                                            }
                                        });
                                        to_date.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                datePickerDialog = new DatePickerDialog(getActivity(),
                                                        new DatePickerDialog.OnDateSetListener() {
                                                            @Override
                                                            public void onDateSet(DatePicker datePicker, int year,
                                                                                  int month, int day) {
                                                                // Same format as from_date, for the end of the
                                                                // range.
                                                                to_date.setText(day + "-"
                                                                        + (month + 1) + "-" + year);
                                                            }
                                                        }, year, month, dayOfMonth);
                                                datePickerDialog.show();
                                            }
                                        });

                                        search_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                from_date.getText().toString();
                                                to_date.getText().toString();
                                            }
                                        });
                                        // Second send. It runs the same checks as the OTP button,
                                        // then sends the transfer itself with the typed OTP. The
                                        // button stays disabled from here until an answer or a
                                        // network error arrives, which blocks a second send while
                                        // one is in flight.
                                        btn_submit_tr_money.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (b_name.getText().toString().isEmpty()) {
                                                    b_name.setError("Field is Empty");

                                                } else if (b_account_num.getText().toString().isEmpty()) {
                                                    b_account_num.setError("Field is Empty");
                                                } else if (b_amount_num.getText().toString().isEmpty()) {
                                                    b_amount_num.setError("Field is Empty");
                                                } else if (b_remark.getText().toString().isEmpty()) {
                                                    b_remark.setError("Field is Empty");
                                                } else {

                                                    btn_submit_tr_money.setEnabled(false);
                                                    progressDialog = new ProgressDialog(getActivity());
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.setMessage("Please wait .....we are connecting your Bank");
                                                    progressDialog.show();


                                                    // Compared with the OTP request, this adds ifsc,
                                                    // bank_id (filled from the row's bank name),
                                                    // user_code and the trimmed OTP. The account is sent
                                                    // as "account" instead of "accno".
                                                    AndroidNetworking.post(Config.DMR2_FUND_TRANSFER)
                                                            .addBodyParameter("user_id", u_id)
                                                            .addBodyParameter("logintoken", log_code)
                                                            .addBodyParameter("mobile", remiter_mob_number)
                                                            .addBodyParameter("bene_id", beneficiary_beneid_byList)
                                                            .addBodyParameter("tr_name", beneficiary_name_byList)
                                                            .addBodyParameter("rem_name", remitter_namefast)
                                                            .addBodyParameter("account", beneficiary_account_byList)
                                                            .addBodyParameter("ifsc", beneficiary_ifsc_byList)
                                                            .addBodyParameter("bank_id", beneficiary_bankname_byList)
                                                            .addBodyParameter("txntype", mode)
                                                            .addBodyParameter("txnbank", "1")
                                                            .addBodyParameter("amount", b_amount_num.getText().toString())
                                                            .addBodyParameter("finalAmount", dmt_total.getText().toString())
                                                            .addBodyParameter("transaction_password", b_remark.getText().toString())
                                                            .addBodyParameter("user_code", user_code)
                                                            .addBodyParameter("otp", otp_edt.getText().toString().trim())
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        int statusAlart = response.getInt("status");
                                                                        String msg = response.getString("message");
                                                                        if (statusAlart == 200) {
                                                                            // updated_user_balance and id are read before
                                                                            // anything is shown. id becomes refid, the last part
                                                                            // of both receipt links.
                                                                            String upd_bal = response.getString("updated_user_balance");

                                                                            String refid = response.getString("id");
                                                                            // The button is enabled again on success too, before
                                                                            // the result dialog covers the form.
                                                                            btn_submit_tr_money.setEnabled(true);
                                                                            progressDialog.dismiss();

                                                                            dmt_transaction_dialog = new Dialog(getActivity(), R.style.Theme_Dialog);

                                                                            dmt_transaction_dialog.setContentView(R.layout.dmt_transaction_dilalog);
                                                                            dmt_transaction_dialog.show();

                                                                            final ImageView img_status = (ImageView) dmt_transaction_dialog.findViewById(R.id.img_status);
                                                                            final TextView status_response = (TextView) dmt_transaction_dialog.findViewById(R.id.status_response);
                                                                            final Button cloe_btn = (Button) dmt_transaction_dialog.findViewById(R.id.cloe_btn);
                                                                            final Button btn_recipt_a4 = (Button) dmt_transaction_dialog.findViewById(R.id.btn_recipt_a4);
                                                                            final TextView amount_response = (TextView) dmt_transaction_dialog.findViewById(R.id.amount_response);
                                                                            final Button btn_recipt_tharma = (Button) dmt_transaction_dialog.findViewById(R.id.btn_recipt_tharma);


                                                                            // The server message is the status text. On this
                                                                            // branch the tick image is always shown.
                                                                            status_response.setText(msg);

                                                                            img_status.setImageResource(R.drawable.tick);
                                                                            // For example, updated_user_balance "950.00" is
                                                                            // shown as "Closeing Amount :Rs. 950.00".
                                                                            amount_response.setText("Closeing Amount :Rs. " + upd_bal);

                                                                            // Close clears name, account, charge, address, pin
                                                                            // and remark, then closes both dialogs. The amount
                                                                            // and total fields are not cleared, but the transfer
                                                                            // dialog is gone.
                                                                            cloe_btn.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    b_name.getText().clear();
                                                                                    b_account_num.getText().clear();
                                                                                    dmt_charge.getText().clear();
                                                                                    address_num.getText().clear();
                                                                                    pin_code.getText().clear();

                                                                                    b_remark.getText().clear();
                                                                                    dmt_transaction_dialog.dismiss();
                                                                                    dialogMoneyTransfer.dismiss();
                                                                                }
                                                                            });
                                                                            // Both receipt buttons close the two dialogs and
                                                                            // open a browser at BASE_URL plus a path and refid.
                                                                            // They differ only in the path. For refid "123" the
                                                                            // paths are "dmtInvoice/123" and "dmtInvoicet/123".
                                                                            btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    dmt_transaction_dialog.dismiss();
                                                                                    dialogMoneyTransfer.dismiss();
                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoice/" + refid));
                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });
                                                                            btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    dmt_transaction_dialog.dismiss();
                                                                                    dialogMoneyTransfer.dismiss();

                                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "dmtInvoicet/" + refid));

                                                                                    getActivity().startActivity(browserIntent);
                                                                                }
                                                                            });

                                                                    } else {

                                                                        // Failure enables the button again straight away.
                                                                        // Confirming the alert then clears the form and
                                                                        // closes the transfer dialog, so a retry starts
                                                                        // again from the list.
                                                                        btn_submit_tr_money.setEnabled(true);
                                                                        progressDialog.dismiss();

                                                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText(msg)
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        b_name.getText().clear();
                                                                                        b_account_num.getText().clear();
                                                                                        dmt_charge.getText().clear();
                                                                                        address_num.getText().clear();
                                                                                        pin_code.getText().clear();

                                                                                        b_remark.getText().clear();
                                                                                        sDialog.dismiss();
                                                                                        dialogMoneyTransfer.dismiss();

                                                                                    }
                                                                                })
                                                                                .show();
                                                                        }


                                                                    } catch (JSONException e) {
                                                                        // A parse failure only logs. The spinner and the
                                                                        // disabled button are not touched in this branch.
                                                                        e.printStackTrace();
                                                                    }


                                                                }

                                                                @Override
                                                                public void onError(ANError error) {
                                                                    // The button and spinner are restored before the
                                                                    // activity check, so they recover even when no toast
                                                                    // can be shown.
                                                                    btn_submit_tr_money.setEnabled(true);
                                                                    progressDialog.dismiss();
                                                                    if (getActivity() != null) {
                                                                        Toast.makeText(getActivity(), "Network error, please check the transaction status before retrying", Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                            });


                                                }


                                            }
                                        });

                                        // Sets the same dismiss action again. A view keeps only
                                        // its latest click listener.
                                        backpress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialogMoneyTransfer.dismiss();
                                            }
                                        });


                                        // Shown only after every listener is bound. The
                                        // account-details request started earlier may still be
                                        // running.
                                        dialogMoneyTransfer.show();


                                    }
                                });







                    }else {
                                // Non-200 list answer. Only the loader is hidden, and the list,
                                // limits and adapter keep their previous contents.
                                progress_loader.setVisibility(View.GONE);


                            }
                        }catch(JSONException e){
                            // A missing key ends parsing here, keeping whatever was set before the
                            // throw.
                            e.printStackTrace();
                        }


                    }

                    // A network error changes nothing, and the loader stays visible if it was
                    // showing.
                    @Override
                    public void onError(ANError error) {


                    }
                });


    }
    /**
     * Quotes the charge for the typed amount. On status 200 it fills the charge, total and
     * breakdown and enables the send button. It needs the transfer dialog's fields to be bound,
     * since it touches dmt_charge, b_amount_num, confm_btn, total_section, breakcharge and
     * btn_submit_tr_money. On failure or a network error it only dismisses its spinner and
     * re-enables confirm, leaving the send button as the amount watcher left it.
     */
    private void getCharge() {
        // Cleared first, so a failed quote leaves no old charge on screen.
        dmt_charge.getText().clear();

        // A local spinner that cannot be cancelled, separate from the progressDialog field that
        // the send requests use.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", u_id);
            jsonObject.put("logintoken", log_code);
            jsonObject.put("mobile",remiter_mob_number);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the amount is sent with the credentials. The remitter mobile is not part of this
        // request.
        AndroidNetworking.post(Config.DMR2_CHARGE_CHECK)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("amount",b_amount_num.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 200) {

                                // Success dismisses the spinner, enables both buttons, hides
                                // confirm and shows the totals before the values are parsed.
                                mDialog.dismiss();
                                btn_submit_tr_money.setEnabled(true);
                                confm_btn.setEnabled(true);
                                confm_btn.setVisibility(View.GONE);
                                total_section.setVisibility(View.VISIBLE);
                                // gst_charge must be present, because getString throws without it
                                // even though its value is dropped.
                                response.getString("gst_charge");
                                // tds and commission_amt are summed into the shown charge. For tds
                                // 1.5 and commission 3.5, breakcharge reads "TDS Charge
                                // :1.5,Commission :3.5" and dmt_charge shows "5.0".
                                double tds=response.getDouble("tds");
                                double comm=response.getDouble("commission_amt");
                                breakcharge.setText("TDS Charge :"+String.valueOf(tds)+",Commission :"+String.valueOf(comm));
                                double totalCom=tds+comm;

                                // The total is not computed here. dmt_total takes finalAmount from
                                // the server as given, and the OTP and transfer requests send it.
                                dmt_total.setText(response.getString("finalAmount"));
                                dmt_charge.setText(String.valueOf(totalCom));

                            }else {
                                // Non-200 quote. No message is shown, and confirm becomes usable
                                // again while the totals stay hidden.
                                mDialog.dismiss();
                                confm_btn.setEnabled(true);

                            }

                        } catch (JSONException e) {


                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A network error also re-enables confirm so the user can ask for a quote
                        // again.
                        mDialog.dismiss();
                        confm_btn.setEnabled(true);

                    }
                });
    }
    /**
     * Case-insensitive substring match on the recipient name. For example, query "ab" keeps a
     * recipient named "Xyz Abc" and drops "Xyz Def". Recipients with a null name are never added.
     * An empty query keeps every named recipient. A null query returns before filteredList is
     * cleared, so the last result set and the adapter stay unchanged.
     */
    private void filter(String s) {

        if (s == null) {
            return;
        }
        // Cleared first, so the result holds only matches for this query.
        filteredList.clear();
        for (DMT2BENILISTMODEL item : beneficiaryAllModels) {
            if (item.getRecipient_name()==null) {
                //do nothing
            }
            else {
                // Both sides are lower-cased with the default locale before the substring check.
                if (item.getRecipient_name().toLowerCase().contains(s.toLowerCase())) {

                    filteredList.add(item);


                }
            }
        }

        // Passes the filteredList instance itself to the adapter. The click handler reads that
        // same list by position, so both see the same rows in the same order.
        beneficiaryAllAdapter.filterList(filteredList);

    }

}
