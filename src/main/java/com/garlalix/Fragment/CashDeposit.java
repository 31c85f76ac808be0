/*
 * Takes a cash-deposit request from a form: the user enters mobile, aadhar and amount, picks a
 * bank from a search dialog filled from a network list, and picks a fingerprint device label from
 * a spinner. Submitting checks the fields and the 100 to 10000 amount range, then opens a
 * capture-options dialog; its button turns the settings into XML in getPIDOptions and starts the
 * device app that matches the label, with request code 1. onActivityResult reads the count and
 * message from the Resp tag of the returned PID XML and either shows the message or hands the XML
 * to submitCashDeposit. submitCashDeposit posts it with the form values, the chosen bank's iinno
 * and the last known coordinates, then shows a result dialog with print and return actions. Every
 * step passes its data through shared instance fields, and location is fetched when the view is
 * created and on resume when permissions allow.
 */
package com.garlalix.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.garlalix.Adpter.AepsBankAdapter;
import com.garlalix.Adpter.BankAdapter;
import com.garlalix.Adpter.MiniStatementListAdapter;
import com.garlalix.Adpter.SearchAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AepsBankModel;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.MinistatementlistModel;
import com.garlalix.Model.Opts;
import com.garlalix.Model.PidOptions;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.Model.YesBankModel;
import com.garlalix.R;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keeps all form, dialog, network and location state in instance fields instead of passing it
 * between steps. The handlers built in onCreateView, the capture result in onActivityResult and
 * the callbacks in submitCashDeposit all read and overwrite the same fields. A field therefore
 * holds whatever the most recent step wrote, and later steps depend on earlier ones having run.
 */
public class CashDeposit extends Fragment {

    String encode, encode2, encode3;
    String urlenco;
    String getaddress;
    private String getWifiIP;
    private String getmobileIP;
    /**
     * Of these, aadhar_balanceinfowithdrawal and mob_no_balnceinfowithdrawal are filled from the
     * form inside submitCashDeposit at the moment of submission and go into the POST body as
     * "aadhar" and "mobile".
     */
    String aadhar_balanceinfo, aadhar_balanceinfowithdrawal, aadhar_ministatement;
    String mob_no_balnceinfo, mob_no_balnceinfowithdrawal, mob_no_ministatement;
    /**
     * withdrawalbalance takes the amount text in submitCashDeposit and is sent as "amount" exactly
     * as typed. The range check in the submit handler works on the parsed amtW instead, so both
     * read the same field to agree.
     */
    String withdrawalbalance, txnAmt, user_type, srch_text;
    JSONObject jsonObject;
    /**
     * Set back to 0 by onResetClicked, together with the rest of the capture dialog state.
     */
    private int fingerCount = 0;
    private ImageView img_capture;
    /**
     * Reassigned to the views of each new capture dialog. btn_submit_capture2 is the button whose
     * listener builds the capture options and starts the device app.
     */
    private Button authcheck, btn_submit_capture, btn_submit_capture2;
    private Dialog ministatement_Diualog, balanceInfoDialog, balanceWithdrawalDialog;
    private RecyclerView bank_list;
    Button aeps_authentication, today_auth;
    /**
     * selectedDevice is written by the device spinner and compared with fixed labels by every
     * branch of the submit handler and by onActivityResult. It is null until the spinner reports a
     * selection, and those equals calls need it set.
     */
    private String bankid, selectedDevice, selectedDevice2;
    private Spinner spnDevice, spnbank, spnbank_witdrawal;
    /**
     * idTrn2 receives the "id" of a status-200 response in submitCashDeposit and is appended to
     * the invoice URLs opened by the print buttons.
     */
    private String aadhar_auth, aadhar, aadharh, aadharh_auth, mob_auth, mob, date_auth, date, idTrn, idTrn2, idTrn3;

    /**
     * Fingers chosen for capture. getPIDOptions joins them into the posh value and falls back to
     * UNKNOWN while the list is empty; onResetClicked empties it.
     */
    private ArrayList<String> positions;
    AepsBankAdapter listAd;
    UsbDevice mDevice;
    UsbManager mUsbManager;
    LinearLayout linearFingerCount, linearFingerType, linearFingerFormat,
            linearTimeoutPidVer, linearSelectPosition;
    private ImageView backpress_balinfo;
    private Button btn_submit_fetch_money, btn_submit_tr_money, btn_submit_withdrawal_money;
    private EditText mobile_number, adhar_number, account_number;
    private String enquiry_img = "";

    private TextView resul, mechine_config;
    ArrayList<YesBankModel> yesBankModels;
    private String Withdrawal_img = "";
    private RecyclerView rv_search, rv_miniStm;
    SearchAdapter searchAdapter;
    String textBank, amt;
    private EditText search_edttext, spnbank_edttext, spnbank_edttext_withdraw;
    ArrayList<AepsBankModel> aepsBankModels;
    BankAdapter bankAdapter;
    ArrayList<MinistatementlistModel> ministatementlistModels;
    MiniStatementListAdapter miniStatementListAdapter;
    /**
     * The single list behind the bank search: the adapter shows it, the row click listener indexes
     * it, and both the full-list load and the per-keystroke search clear and refill this same
     * object instead of replacing it. That keeps a tapped position pointing at the row the user
     * saw.
     */
    ArrayList<AepsBankModel> bankList;
    ProgressDialog progressDialog;
    private static final String ACTION_USB_PERMISSION = "com.gocharge.digitalrecharge.USB_PERMISSION";
    /**
     * log_code, u_id and user_nm are read once from preferences in onCreateView and sent with
     * submissions. frmCount and frmMsg hold the count and message read from the Resp tag of the
     * latest capture result, and they decide whether that result is submitted.
     */
    String log_code,frmCount,frmMsg,u_id, user_nm;
    PendingIntent mPermissionIntent;
    /**
     * Parsed amount, used for the 100 to 10000 range check; it is set to 0 before each check.
     */
    int amtW;
    SharedPreferences prefs_register;
    /**
     * selectedBankwithdrawal holds the iinno of the row tapped in the search dialog and is sent as
     * "bank". selectedBankName is only put into the bank field, whose text is what the empty check
     * tests.
     */
    String selectedBank, selectedBankwithdrawal,selectedBankName;
    /**
     * Both dialogs are rebuilt on every open, so these fields refer to the most recently created
     * instance, and the dismiss calls in their listeners act on that instance.
     */
    private Dialog searchdialog, diviceInfoDialog;
    private ImageView backpress_device,backpress_withdraw;

    private String piData;


    private static final int REQUEST_TYPE = 128;
    private static final int REQ_VALUE = 512;
    private static final int REQ_INDEX = 0;
    private static final int REQUEST = 6;
    private static final int LENGTH = 64;

    /**
     * The form that a submission reads. The submit handler checks mobile, aadhar, bank and amount
     * for emptiness in that order, submitCashDeposit copies their text into the POST, and the
     * thanks buttons of the result dialogs clear mobile, aadhar and amount.
     */
    private EditText mobile_number_withdrawal, adhar_number_withdrawal, account_number_withdrawal,withdrawal_ifc_amount,amount_withdrawal;

    /**
     * These views live inside the capture dialog, not the fragment layout. They stay null until a
     * submit passes the amount check and builds that dialog, and getPIDOptions and onResetClicked
     * both read them, so neither can run before that.
     */
    TextView txtPidData,txtSelectPosition;
    TextView txtDataLabel, txtOutput;
    Spinner spinnerTotalFingerCount, spinnerTotalFingerType, spinnerTotalFingerFormat,
            spinnerEnv;
    RadioGroup rgEnv;
    RadioButton rbProd, rbPreProd, rbStage;
    CheckBox chbxLeftIndex, chbxLeftMiddle, chbxLeftRing, chbxLeftSmall, chbxLeftThumb,
            chbxRightIndex, chbxRightMiddle, chbxRightRing, chbxRightSmall, chbxRightThumb,
            chbxUnknown;
    Button btnDeviceInfo, btnCapture, btnReset;
    EditText edtxTimeOut, edtxPidVer;
    /**
     * pm serves the install check and, when that check fails, the lookup of activities in the
     * missing package.
     */
    PackageManager pm,pm2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment manager adds the returned view to the container itself, so the layout is
        // inflated without attaching it here.
        View view = inflater.inflate(R.layout.fragment_cash_deposit, container, false);
        // Created before getLastLocation below, which needs this client; requestNewLocationData
        // later replaces it with a fresh one from the same factory.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Reads the private "Register Details" preferences. A missing key yields an empty string,
        // and u_id and log_code are sent unchanged as user_id and logintoken in the deposit POST.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_nm = prefs_register.getString("U_NAME", "");
        // Both lists exist before any handler is attached, so the first search or capture does not
        // meet a null list. bankList in particular must stay this one object for the adapter and
        // the click listener to agree.
        positions = new ArrayList<>();
        bankList = new ArrayList<>();
        pm = getActivity().getPackageManager();
        pm2 = getActivity().getPackageManager();
        // The withdrawal form views come from the fragment layout, unlike the capture dialog
        // views, so they can be used as soon as this method runs.
        mobile_number_withdrawal = view.findViewById(R.id.mobile_number_withdrawal);
        adhar_number_withdrawal = view.findViewById(R.id.adhar_number_withdrawal);
        account_number_withdrawal = view.findViewById(R.id.account_number_withdrawal);
        withdrawal_ifc_amount = view.findViewById(R.id.withdrawal_ifc_amount);
        amount_withdrawal = view.findViewById(R.id.amount_withdrawal);
        btn_submit_withdrawal_money = view.findViewById(R.id.btn_submit_withdrawal_money);
        authcheck = view.findViewById(R.id.authcheck);
        spnbank_witdrawal = view.findViewById(R.id.spnbank_witdrawal);
        spnbank_edttext_withdraw = view.findViewById(R.id.spnbank_edttext_withdraw);
        backpress_withdraw = view.findViewById(R.id.backpress_withdraw);
        spnDevice = view.findViewById(R.id.spnDevice);

        mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

        try {
            // Keeps the keyboard hidden when the form appears. If the window call throws, the
            // failure is only logged and the view is still built and returned.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        // Starts the location lookup when the view is created. latitude and longitude stay empty
        // strings until a fix arrives, and a deposit posted before then sends them empty.
        getLastLocation();

        // These labels are matched verbatim by the equals checks in the submit handler and
        // onActivityResult. Renaming one without changing those checks leaves its branch
        // unreachable.
        String[] devicer = {"Mantra", "Mantra110", "Morpho", "MorphoL1", "startek", "other", "secugen"};


        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, devicer);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner uses the platform's simple item layouts and starts on the first label until
        // the user picks another.
        spnDevice.setAdapter(adapter);

        spnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stores the label text rather than the position. The label decides which package
                // receives the capture and how onActivityResult judges the Resp count.
                selectedDevice = spnDevice.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // Tapping the bank field opens a search dialog; the field's text changes only when a row
        // is picked there.
        spnbank_edttext_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog with new views is made on every tap, and rv_search, search_edttext
                // and searchdialog are reassigned. Responses that arrive later therefore write
                // into the newest dialog's RecyclerView.
                searchdialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                searchdialog.setContentView(R.layout.search_dialog);
                rv_search = (RecyclerView) searchdialog.findViewById(R.id.rv_search);
                search_edttext = searchdialog.findViewById(R.id.search_edttext);
                ImageView back_button = searchdialog.findViewById(R.id.back_button);
                // This fills bankList. The click listener below indexes the same list, so the
                // adapter and the list must stay the same object for positions to match.
                getAEPSBANKLIST(u_id, log_code);
                // The reported position is used as an index into bankList. It matches the row the
                // user saw only while the list still holds the contents the adapter was showing; a
                // refill between display and tap changes what a position means.
                rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The display name fills the bank field so the empty check passes, and the
                        // iinno becomes selectedBankwithdrawal, the value actually sent with the
                        // deposit.
                        selectedBankName = bankList.get(position).getBankName();
                        selectedBankwithdrawal = bankList.get(position).getIinno();
                        spnbank_edttext_withdraw.setText(selectedBankName);
                        // Closing the dialog ends this search. Reopening builds a new dialog and
                        // starts a new full-list load.
                        searchdialog.dismiss();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
                back_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaves any earlier bank selection in place.
                        searchdialog.dismiss();
                    }
                });
                search_edttext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Every keystroke clears the list and requests the search URL with the
                        // typed text appended URL-encoded.
                        textBank = charSequence.toString();
                        bankList.clear();
                        JSONObject jsonObject = new JSONObject();
                        try {

                            jsonObject.put("bankName", textBank);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The typed text is captured per keystroke so the response can tell
                        // whether it still belongs to the latest search.
                        final String query = textBank;
                        // Uri.encode escapes the text before it is appended to the search URL; for
                        // example "state bank" is sent as "state%20bank". An empty field appends
                        // nothing and asks for the same URL as the full-list load.
                        AndroidNetworking.get(Config.API_AEPS_BALK_LIST + Uri.encode(query))
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Responses can arrive out of order, so one whose query no
                                        // longer equals textBank is dropped. Example: typing "s"
                                        // then "sb" sends two requests; if the "s" reply comes
                                        // last, it is ignored because textBank is already "sb".
                                        if (!query.equals(textBank)) {
                                            return;
                                        }
                                        try {
                                            // Each response builds a new adapter and layout
                                            // manager over bankList.
                                            JSONArray jsonArray = response.getJSONArray("data");
                                            // Clearing again here makes the list hold exactly this
                                            // response, even if another load added rows after the
                                            // keystroke cleared it.
                                            bankList.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                AepsBankModel aepsBankModel = new AepsBankModel();
                                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                                // Each row needs both "iinno" and "bankName". A
                                                // missing key throws, the catch below prints it, and
                                                // the rows parsed before it stay in bankList without
                                                // a new adapter being set.
                                                aepsBankModel.setIinno(jsonobject.getString("iinno"));
                                                aepsBankModel.setBankName(jsonobject.getString("bankName"));
                                                bankList.add(aepsBankModel);
                                            }
                                            searchAdapter = new SearchAdapter(bankList, getActivity());
                                            rv_search.setAdapter(searchAdapter);
                                            final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                            rv_search.setLayoutManager(manager);
                                            rv_search.setItemAnimator(new DefaultItemAnimator());
                                            rv_search.setNestedScrollingEnabled(true);
                                            searchAdapter.notifyDataSetChanged();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // A failed search leaves bankList as the keystroke cleared it,
                                    // and no message is shown.
                                    @Override
                                    public void onError(ANError anError) {

                                    }
                                });
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }


                });
                // Shown only after every listener is attached, so no tap or keystroke reaches the
                // dialog before its handlers exist.
                searchdialog.show();
            }


        });




        // Validates the form, then runs the branch whose label equals selectedDevice. That branch
        // either opens the capture dialog or points the user to install the device app.
        btn_submit_withdrawal_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field gets an error per tap, in the order mobile, aadhar,
                // bank, amount. Nothing beyond emptiness is checked here.
                if (mobile_number_withdrawal.getText().toString().isEmpty()) {
                    mobile_number_withdrawal.setError(Html.fromHtml("<font color='red'>Field can't be empty</font>"));
                } else if (adhar_number_withdrawal.getText().toString().isEmpty()) {
                    adhar_number_withdrawal.setError(Html.fromHtml("<font color='red'>Field can't be empty</font>"));

                } else if (spnbank_edttext_withdraw.getText().toString().isEmpty()) {
                    // The bank field is tested by its displayed text, which is set only when a row
                    // is picked in the search dialog.
                    spnbank_edttext_withdraw.setError(Html.fromHtml("<font color='red'>Field can't be empty</font>"));

                } else if (amount_withdrawal.getText().toString().isEmpty()) {
                    amount_withdrawal.setError(Html.fromHtml("<font color='red'>Field can't be empty</font>"));

                } else {

                    // Resetting amtW makes an unparsable amount fail the range check instead of
                    // reusing the value from an earlier tap.
                    amtW = 0;

                    // The device branches are separate if statements rather than else-if, but
                    // their labels differ, so at most one runs per tap. selectedDevice must
                    // already be set by the spinner, since equals is called on it.
                    if (selectedDevice.equals("Mantra110")) {

                        // Installation is tested by asking the package manager for the package
                        // that this branch's capture intent targets further down.
                        boolean isInstalled = isPackageInstalled("com.mantra.mfs110.rdservice", pm);


                        if (isInstalled) {


                            // The amount is read only after the install check passes, so a missing
                            // app is reported before any amount error.
                            String withAmount = amount_withdrawal.getText().toString();


                            try {
                                // Non-numeric text, decimals such as "150.5" and values beyond int
                                // range throw here. The empty catch keeps amtW at 0, which the
                                // next check reports as too small.
                                amtW = Integer.parseInt(withAmount);

                            } catch (NumberFormatException e) {
                            }

                            // Both limits are inclusive: 100 and 10000 pass, while 99 and 10001
                            // are rejected with a toast and no dialog.
                            if (amtW < 100) {

                                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                            } else if (amtW > 10000) {
                                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                            } else {
                                // A fresh capture dialog is built for each accepted tap, and every
                                // dialog view field is reassigned to it, so getPIDOptions and
                                // onResetClicked later read this instance.
                                diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                                backpress_device = diviceInfoDialog.findViewById(R.id.backpress_device);
                                spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                                linearFingerCount = diviceInfoDialog.findViewById(R.id.linearFingerCount);
                                spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                                spinnerTotalFingerFormat = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                                spinnerEnv = diviceInfoDialog.findViewById(R.id.spinnerEnv);
                                linearFingerFormat = diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                                edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                                edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
                                linearTimeoutPidVer = diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                                txtSelectPosition = diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                                chbxUnknown = diviceInfoDialog.findViewById(R.id.chbxUnknown);
                                chbxLeftIndex = diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                                chbxLeftMiddle = diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                                chbxLeftRing = diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                                chbxLeftSmall = diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                                chbxLeftThumb = diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                                chbxRightIndex = diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                                chbxRightMiddle = diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                                chbxRightRing = diviceInfoDialog.findViewById(R.id.chbxRightRing);
                                chbxRightSmall = diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                                chbxRightThumb = diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                                linearSelectPosition = diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                                btnDeviceInfo = diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                                btn_submit_capture = diviceInfoDialog.findViewById(R.id.btnCapture);
                                btn_submit_capture2 = diviceInfoDialog.findViewById(R.id.btnCapture2);
                                btnReset = diviceInfoDialog.findViewById(R.id.btnReset);
                                txtDataLabel = diviceInfoDialog.findViewById(R.id.txtDataLabel);
                                txtOutput = diviceInfoDialog.findViewById(R.id.txtOutput);


                                // Closes the dialog without capturing; the form keeps its values.
                                backpress_device.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        diviceInfoDialog.dismiss();

                                    }
                                });
                                // Only this button starts a capture. It dismisses the dialog first
                                // and then builds the options from the dialog's views, which are
                                // still bound to the fields after dismissal.
                                btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        diviceInfoDialog.dismiss();

                                        try {
                                            // A null result means option building failed and was
                                            // logged inside getPIDOptions; no intent is sent then.
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                // The capture action is the same in every branch.
                                                // setPackage pins the intent to this branch's app so
                                                // only that app answers, and PID_OPTIONS carries the
                                                // XML built above.
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent.setPackage("com.mantra.mfs110.rdservice");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                // Request code 1 is the only code onActivityResult
                                                // handles, and the PID XML comes back there.
                                                startActivityForResult(intent, 1);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }




                                    }
                                });
                                btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {



                                    }
                                });
                                // Clears the output text and restores the defaults through
                                // onResetClicked, so the next capture from this dialog uses them.
                                btnReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtOutput.setText("");
                                        onResetClicked();
                                    }
                                });

                                diviceInfoDialog.show();
                            }
                        } else {
                            // Reached when getPackageInfo found nothing. The activity query on the
                            // same package is a second check, and the user is told and sent to the
                            // store only when it resolves no activity.
                            String thisPackageName = "com.mantra.mfs110.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(thisPackageName);
                            List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                            if (listTemp.size() <= 0) {
                                Toast toast = Toast.makeText(getActivity(), "Please install `Mantra RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                // A market: details link for the same package name, handed to
                                // whichever app handles that scheme.
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                playStore.setData(Uri.parse("market://details?id=com.mantra.mfs110.rdservice"));
                                startActivity(playStore);

                            }
                        }
                    }
                    // Repeats the steps of the branch above with its own package. The package name
                    // appears in the install check, the capture intent and the store link, and all
                    // three must stay identical.
                    if (selectedDevice.equals("Mantra")) {

                        // Looks up the same package that this branch's capture intent sets below.
                        // A mismatch between the two names would let this check pass while the
                        // capture finds no app.
                        boolean isInstalled = isPackageInstalled("com.mantra.rdservice", pm);


                        // When installed, the flow continues to the amount check and the dialog;
                        // otherwise it falls to the store fallback at the end of the branch.
                        if (isInstalled) {
                            String withAmount = amount_withdrawal.getText().toString();


                            try {
                                // The amount field is read again in this branch rather than reused
                                // from an earlier tap, so any edit made since then is picked up.
                                amtW = Integer.parseInt(withAmount);

                            } catch (NumberFormatException e) {
                            }

                            // Example: "5000" passes both tests and opens the dialog, while text
                            // that failed to parse leaves amtW at 0 and shows the lower-limit
                            // toast.
                            if (amtW < 100) {

                                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                            } else if (amtW > 10000) {
                                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                            } else {
                                // The dialog layout is shared by all branches; only the capture
                                // listener below decides which package receives the request.
                                diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                                backpress_device = diviceInfoDialog.findViewById(R.id.backpress_device);
                                spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                                linearFingerCount = diviceInfoDialog.findViewById(R.id.linearFingerCount);
                                spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                                spinnerTotalFingerFormat = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                                spinnerEnv = diviceInfoDialog.findViewById(R.id.spinnerEnv);
                                linearFingerFormat = diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                                edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                                edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
                                linearTimeoutPidVer = diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                                txtSelectPosition = diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                                chbxUnknown = diviceInfoDialog.findViewById(R.id.chbxUnknown);
                                chbxLeftIndex = diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                                chbxLeftMiddle = diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                                chbxLeftRing = diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                                chbxLeftSmall = diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                                chbxLeftThumb = diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                                chbxRightIndex = diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                                chbxRightMiddle = diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                                chbxRightRing = diviceInfoDialog.findViewById(R.id.chbxRightRing);
                                chbxRightSmall = diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                                chbxRightThumb = diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                                linearSelectPosition = diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                                btnDeviceInfo = diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                                btn_submit_capture = diviceInfoDialog.findViewById(R.id.btnCapture);
                                btn_submit_capture2 = diviceInfoDialog.findViewById(R.id.btnCapture2);
                                btnReset = diviceInfoDialog.findViewById(R.id.btnReset);
                                txtDataLabel = diviceInfoDialog.findViewById(R.id.txtDataLabel);
                                txtOutput = diviceInfoDialog.findViewById(R.id.txtOutput);


                                // Closing through the back icon captures nothing and leaves the
                                // form filled.
                                backpress_device.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        diviceInfoDialog.dismiss();

                                    }
                                });
                                // Starts the capture for this branch's package with the options
                                // taken from the dialog's current settings.
                                btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The dialog is dismissed before the device app opens, so
                                        // it is already gone when the result returns to
                                        // onActivityResult.
                                        diviceInfoDialog.dismiss();

                                        try {
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // The package set here must match the one checked at
                                                // the top of this branch.
                                                intent.setPackage("com.mantra.rdservice");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent, 1);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }




                                    }
                                });
                                btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {



                                    }
                                });
                                // Same reset as in the other branches: the output text is cleared
                                // and the capture settings return to their defaults.
                                btnReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtOutput.setText("");
                                        onResetClicked();
                                    }
                                });

                                diviceInfoDialog.show();
                            }
                        } else {
                            // The store fallback for this branch, reached only when the install
                            // check failed.
                            String thisPackageName = "com.mantra.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(thisPackageName);
                            List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                            if (listTemp.size() <= 0) {
                                // The toast sits at the top of the screen so it stays visible
                                // while the store page opens.
                                Toast toast = Toast.makeText(getActivity(), "Please install `Mantra RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                // Opens the store page for the package checked at the top of this
                                // branch.
                                playStore.setData(Uri.parse("market://details?id=com.mantra.rdservice"));
                                startActivity(playStore);
                            }
                        }
                    }
                    // For this label onActivityResult reverses the Resp count test, so any change
                    // to how results are judged has to cover both places.
                    if (selectedDevice.equals("Morpho")) {
                        // Install check for this branch's package, made before the amount is
                        // parsed.
                        boolean isInstalled = isPackageInstalled("com.scl.rdservice", pm);


                        // When installed, the flow continues to the amount check; otherwise it
                        // goes to the store fallback below.
                        if (isInstalled) {

                            String withAmount = amount_withdrawal.getText().toString();


                            try {
                                // An unparsable amount leaves amtW at the 0 set before the
                                // branches, so it fails the lower limit.
                                amtW = Integer.parseInt(withAmount);

                            } catch (NumberFormatException e) {
                            }

                            // The range 100 to 10000 is checked in every branch with the same
                            // inclusive limits and toasts.
                            if (amtW < 100) {

                                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                            } else if (amtW > 10000) {
                                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                            } else {
                                // Rebinds every dialog view field to this new dialog before any of
                                // its listeners can run.
                                diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                                backpress_device = diviceInfoDialog.findViewById(R.id.backpress_device);
                                spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                                linearFingerCount = diviceInfoDialog.findViewById(R.id.linearFingerCount);
                                spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                                spinnerTotalFingerFormat = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                                spinnerEnv = diviceInfoDialog.findViewById(R.id.spinnerEnv);
                                linearFingerFormat = diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                                edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                                edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
                                linearTimeoutPidVer = diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                                txtSelectPosition = diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                                chbxUnknown = diviceInfoDialog.findViewById(R.id.chbxUnknown);
                                chbxLeftIndex = diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                                chbxLeftMiddle = diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                                chbxLeftRing = diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                                chbxLeftSmall = diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                                chbxLeftThumb = diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                                chbxRightIndex = diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                                chbxRightMiddle = diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                                chbxRightRing = diviceInfoDialog.findViewById(R.id.chbxRightRing);
                                chbxRightSmall = diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                                chbxRightThumb = diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                                linearSelectPosition = diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                                btnDeviceInfo = diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                                btn_submit_capture = diviceInfoDialog.findViewById(R.id.btnCapture);
                                btn_submit_capture2 = diviceInfoDialog.findViewById(R.id.btnCapture2);
                                btnReset = diviceInfoDialog.findViewById(R.id.btnReset);
                                txtDataLabel = diviceInfoDialog.findViewById(R.id.txtDataLabel);
                                txtOutput = diviceInfoDialog.findViewById(R.id.txtOutput);


                                // Dismisses without starting a capture.
                                backpress_device.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        diviceInfoDialog.dismiss();

                                    }
                                });
                                // Starts this branch's capture. The result comes back to
                                // onActivityResult, where this label's count test is reversed.
                                btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        diviceInfoDialog.dismiss();

                                        try {
                                            // getPIDOptions returns null on any failure; in that
                                            // case this listener sends nothing.
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // Pins the capture to this branch's package, the
                                                // same one the install check used.
                                                intent.setPackage("com.scl.rdservice");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent, 1);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }


                                    }
                                });
                                btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                // Clears the output and restores the capture defaults for the next
                                // attempt.
                                btnReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtOutput.setText("");
                                        onResetClicked();
                                    }
                                });

                                diviceInfoDialog.show();
                            }
                        } else {
                            // Store fallback, reached only when this branch's install check
                            // failed.
                            String thisPackageName = "com.scl.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(thisPackageName);
                            List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                            // The toast and the store page appear only when no activity resolves
                            // in the package.
                            if (listTemp.size() <= 0) {
                                Toast toast = Toast.makeText(getActivity(), "Please install `Morpho RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                // The store page for this branch's package.
                                playStore.setData(Uri.parse("market://details?id=com.scl.rdservice"));
                                startActivity(playStore);
                            }
                        }
                    }
                    // The branch for the next label, checked against its own package. In
                    // onActivityResult it takes the "1" means submit rule.
                    if (selectedDevice.equals("MorphoL1")) {
                        // getPackageInfo throws for an unknown package, which isPackageInstalled
                        // turns into false.
                        boolean isInstalled = isPackageInstalled("com.idemia.l1rdservice", pm);

                        // When installed, the flow continues to the amount parse and range check
                        // below.
                        if (isInstalled) {

                            String withAmount = amount_withdrawal.getText().toString();


                            try {
                                // Integer.parseInt accepts an optional sign, so "-500" parses, and
                                // then fails the lower limit.
                                amtW = Integer.parseInt(withAmount);

                            } catch (NumberFormatException e) {
                            }

                            // Rejected amounts only show a toast; the form keeps its values for
                            // correction.
                            if (amtW < 100) {

                                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                            } else if (amtW > 10000) {
                                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                            } else {
                                // New dialog per accepted submit; the earlier one, if any, is no
                                // longer referenced by the fields.
                                diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                                backpress_device = diviceInfoDialog.findViewById(R.id.backpress_device);
                                spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                                linearFingerCount = diviceInfoDialog.findViewById(R.id.linearFingerCount);
                                spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                                spinnerTotalFingerFormat = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                                spinnerEnv = diviceInfoDialog.findViewById(R.id.spinnerEnv);
                                linearFingerFormat = diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                                edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                                edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
                                linearTimeoutPidVer = diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                                txtSelectPosition = diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                                chbxUnknown = diviceInfoDialog.findViewById(R.id.chbxUnknown);
                                chbxLeftIndex = diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                                chbxLeftMiddle = diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                                chbxLeftRing = diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                                chbxLeftSmall = diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                                chbxLeftThumb = diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                                chbxRightIndex = diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                                chbxRightMiddle = diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                                chbxRightRing = diviceInfoDialog.findViewById(R.id.chbxRightRing);
                                chbxRightSmall = diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                                chbxRightThumb = diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                                linearSelectPosition = diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                                btnDeviceInfo = diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                                btn_submit_capture = diviceInfoDialog.findViewById(R.id.btnCapture);
                                btn_submit_capture2 = diviceInfoDialog.findViewById(R.id.btnCapture2);
                                btnReset = diviceInfoDialog.findViewById(R.id.btnReset);
                                txtDataLabel = diviceInfoDialog.findViewById(R.id.txtDataLabel);
                                txtOutput = diviceInfoDialog.findViewById(R.id.txtOutput);


                                backpress_device.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        diviceInfoDialog.dismiss();

                                    }
                                });
                                // The capture listener for this branch; it dismisses, builds the
                                // options and launches the device app.
                                btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Dismissing first means the result later returns with no
                                        // capture dialog on screen.
                                        diviceInfoDialog.dismiss();

                                        try {
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // Must match the package tested at the top of this
                                                // branch.
                                                intent.setPackage("com.idemia.l1rdservice");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent, 1);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }




                                    }
                                });
                                btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                // The reset action here is the same as in the other dialogs.
                                btnReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtOutput.setText("");
                                        onResetClicked();
                                    }
                                });

                                diviceInfoDialog.show();
                            }
                        } else {
                            // Fallback when this branch's app is not installed.
                            String thisPackageName = "com.idemia.l1rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(thisPackageName);
                            List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                            // Only an empty activity query leads to the toast and the store page.
                            if (listTemp.size() <= 0) {
                                Toast toast = Toast.makeText(getActivity(), "Please install `Morpho RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                // Store page for the package this branch checks.
                                playStore.setData(Uri.parse("market://details?id=com.idemia.l1rdservice"));
                                startActivity(playStore);
                            }
                        }
                    }
                    // The branch for the next label, again with its own package in the install
                    // check, the capture intent and the store link.
                    if (selectedDevice.equals("startek")) {

                        // Install check for this branch's package.
                        boolean isInstalled = isPackageInstalled("com.acpl.registersdk", pm);


                        if (isInstalled) {

                            // Read after the install check, like in every other branch.
                            String withAmount = amount_withdrawal.getText().toString();


                            try {
                                // Failures here are swallowed, and amtW stays 0.
                                amtW = Integer.parseInt(withAmount);

                            } catch (NumberFormatException e) {
                            }

                            // Example: "10000" is accepted, while "10000.0" fails to parse and is
                            // reported as below 100.
                            if (amtW < 100) {

                                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                            } else if (amtW > 10000) {
                                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                            } else {
                                // Dialog construction is identical across branches; only the
                                // listener bodies below carry the package.
                                diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                                backpress_device = diviceInfoDialog.findViewById(R.id.backpress_device);
                                spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                                linearFingerCount = diviceInfoDialog.findViewById(R.id.linearFingerCount);
                                spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                                spinnerTotalFingerFormat = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                                spinnerEnv = diviceInfoDialog.findViewById(R.id.spinnerEnv);
                                linearFingerFormat = diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                                edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                                edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
                                linearTimeoutPidVer = diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                                txtSelectPosition = diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                                chbxUnknown = diviceInfoDialog.findViewById(R.id.chbxUnknown);
                                chbxLeftIndex = diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                                chbxLeftMiddle = diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                                chbxLeftRing = diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                                chbxLeftSmall = diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                                chbxLeftThumb = diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                                chbxRightIndex = diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                                chbxRightMiddle = diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                                chbxRightRing = diviceInfoDialog.findViewById(R.id.chbxRightRing);
                                chbxRightSmall = diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                                chbxRightThumb = diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                                linearSelectPosition = diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                                btnDeviceInfo = diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                                btn_submit_capture = diviceInfoDialog.findViewById(R.id.btnCapture);
                                btn_submit_capture2 = diviceInfoDialog.findViewById(R.id.btnCapture2);
                                btnReset = diviceInfoDialog.findViewById(R.id.btnReset);
                                txtDataLabel = diviceInfoDialog.findViewById(R.id.txtDataLabel);
                                txtOutput = diviceInfoDialog.findViewById(R.id.txtOutput);


                                backpress_device.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        diviceInfoDialog.dismiss();

                                    }
                                });
                                // Launches the capture with this branch's package and request code
                                // 1.
                                btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        diviceInfoDialog.dismiss();

                                        try {
                                            // Any exception while building the options is logged
                                            // and produces null, and then no intent is sent.
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // The package this capture is pinned to; it must
                                                // match the install check above.
                                                intent.setPackage("com.acpl.registersdk");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent, 1);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }




                                    }
                                });
                                btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {



                                    }
                                });
                                // Clears the output view and puts the settings back to their
                                // defaults.
                                btnReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtOutput.setText("");
                                        onResetClicked();
                                    }
                                });

                                diviceInfoDialog.show();
                            }
                        } else {
                            // Fallback when this branch's package is missing.
                            String thisPackageName = "com.acpl.registersdk";
                            Intent intent = new Intent();
                            intent.setPackage(thisPackageName);
                            List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                            if (listTemp.size() <= 0) {
                                // The message differs per branch; it only names the app to
                                // install.
                                Toast toast = Toast.makeText(getActivity(), "Please install `Startek RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                // Opens the store page for the package used in this branch.
                                playStore.setData(Uri.parse("market://details?id=com.acpl.registersdk"));
                                startActivity(playStore);
                            }
                        }
                    }
                    // The branch for the next label, following the same steps with its own package
                    // name.
                    if (selectedDevice.equals("other")) {

                        // Install check for this branch's package.
                        boolean isInstalled = isPackageInstalled("com.evolute.rdservice", pm);


                        if (isInstalled) {

                            // Amount text is read again here, after the install check.
                            String withAmount = amount_withdrawal.getText().toString();


                            try {
                                // Parse failures leave amtW at 0, which the next check rejects.
                                amtW = Integer.parseInt(withAmount);

                            } catch (NumberFormatException e) {
                            }

                            // Values outside 100 to 10000 stop here with a toast and no dialog.
                            if (amtW < 100) {

                                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                            } else if (amtW > 10000) {
                                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                            } else {
                                // Rebuilds the capture dialog and rebinds all of its view fields.
                                diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                                backpress_device = diviceInfoDialog.findViewById(R.id.backpress_device);
                                spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                                linearFingerCount = diviceInfoDialog.findViewById(R.id.linearFingerCount);
                                spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                                spinnerTotalFingerFormat = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                                spinnerEnv = diviceInfoDialog.findViewById(R.id.spinnerEnv);
                                linearFingerFormat = diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                                edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                                edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
                                linearTimeoutPidVer = diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                                txtSelectPosition = diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                                chbxUnknown = diviceInfoDialog.findViewById(R.id.chbxUnknown);
                                chbxLeftIndex = diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                                chbxLeftMiddle = diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                                chbxLeftRing = diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                                chbxLeftSmall = diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                                chbxLeftThumb = diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                                chbxRightIndex = diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                                chbxRightMiddle = diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                                chbxRightRing = diviceInfoDialog.findViewById(R.id.chbxRightRing);
                                chbxRightSmall = diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                                chbxRightThumb = diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                                linearSelectPosition = diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                                btnDeviceInfo = diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                                btn_submit_capture = diviceInfoDialog.findViewById(R.id.btnCapture);
                                btn_submit_capture2 = diviceInfoDialog.findViewById(R.id.btnCapture2);
                                btnReset = diviceInfoDialog.findViewById(R.id.btnReset);
                                txtDataLabel = diviceInfoDialog.findViewById(R.id.txtDataLabel);
                                txtOutput = diviceInfoDialog.findViewById(R.id.txtOutput);


                                backpress_device.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        diviceInfoDialog.dismiss();

                                    }
                                });
                                // This branch's capture listener: it dismisses, builds the options
                                // and starts the device app.
                                btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        diviceInfoDialog.dismiss();

                                        try {
                                            // The options XML is built from the dialog views after
                                            // dismissal, which are still bound to the fields.
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // Pins the capture to this branch's package.
                                                intent.setPackage("com.evolute.rdservice");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent, 1);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }




                                    }
                                });
                                btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {



                                    }
                                });
                                // Reset for this dialog, the same as in the others.
                                btnReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtOutput.setText("");
                                        onResetClicked();
                                    }
                                });

                                diviceInfoDialog.show();
                            }
                        } else {
                            // Fallback when this branch's app is not installed.
                            String thisPackageName = "com.evolute.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(thisPackageName);
                            List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                            // The toast and the store page appear only if the activity query
                            // returns nothing.
                            if (listTemp.size() <= 0) {
                                Toast toast = Toast.makeText(getActivity(), "Please install `Evolute RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                // Store page for this branch's package.
                                playStore.setData(Uri.parse("market://details?id=com.evolute.rdservice"));
                                startActivity(playStore);
                            }
                        }
                    }

                    // The last label. onActivityResult reads its Resp count from attribute index 4
                    // instead of 2, so that parsing path is tied to this label's text.
                    if (selectedDevice.equals("secugen")) {

                        // Install check for this branch's package.
                        boolean isInstalled = isPackageInstalled("com.secugen.rdservice", pm);


                        if (isInstalled) {

                            // Read only when the app is installed.
                            String withAmount = amount_withdrawal.getText().toString();


                            try {
                                // Leaves amtW at 0 when the text is not a whole number within int
                                // range.
                                amtW = Integer.parseInt(withAmount);

                            } catch (NumberFormatException e) {
                            }

                            // Same inclusive 100 to 10000 limits as in every branch.
                            if (amtW < 100) {

                                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                            } else if (amtW > 10000) {
                                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                            } else {
                                // New capture dialog for this submit; the dialog view fields now
                                // point into it.
                                diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                                diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                                backpress_device = diviceInfoDialog.findViewById(R.id.backpress_device);
                                spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                                linearFingerCount = diviceInfoDialog.findViewById(R.id.linearFingerCount);
                                spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                                spinnerTotalFingerFormat = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                                spinnerEnv = diviceInfoDialog.findViewById(R.id.spinnerEnv);
                                linearFingerFormat = diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                                edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                                edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
                                linearTimeoutPidVer = diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                                txtSelectPosition = diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                                chbxUnknown = diviceInfoDialog.findViewById(R.id.chbxUnknown);
                                chbxLeftIndex = diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                                chbxLeftMiddle = diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                                chbxLeftRing = diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                                chbxLeftSmall = diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                                chbxLeftThumb = diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                                chbxRightIndex = diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                                chbxRightMiddle = diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                                chbxRightRing = diviceInfoDialog.findViewById(R.id.chbxRightRing);
                                chbxRightSmall = diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                                chbxRightThumb = diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                                linearSelectPosition = diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                                btnDeviceInfo = diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                                btn_submit_capture = diviceInfoDialog.findViewById(R.id.btnCapture);
                                btn_submit_capture2 = diviceInfoDialog.findViewById(R.id.btnCapture2);
                                btnReset = diviceInfoDialog.findViewById(R.id.btnReset);
                                txtDataLabel = diviceInfoDialog.findViewById(R.id.txtDataLabel);
                                txtOutput = diviceInfoDialog.findViewById(R.id.txtOutput);


                                backpress_device.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        diviceInfoDialog.dismiss();

                                    }
                                });
                                // Starts the capture with this branch's package. Its result is
                                // parsed with the index-4 path in onActivityResult.
                                btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        diviceInfoDialog.dismiss();

                                        try {
                                            // A null return means option building failed; no
                                            // intent is sent.
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                // Must equal the package checked at the top of this
                                                // branch.
                                                intent.setPackage("com.secugen.rdservice");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                startActivityForResult(intent, 1);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }
                                    }
                                });
                                btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {



                                    }
                                });
                                // Resets the dialog settings and clears the output.
                                btnReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        txtOutput.setText("");
                                        onResetClicked();
                                    }
                                });

                                diviceInfoDialog.show();
                            }
                        } else {
                            // Fallback when this branch's package is missing.
                            String thisPackageName = "com.secugen.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(thisPackageName);
                            List<ResolveInfo> listTemp = pm.queryIntentActivities(intent, 0);
                            // The toast appears only when no activity resolves in the package.
                            if (listTemp.size() <= 0) {
                                Toast toast = Toast.makeText(getActivity(), "Please install `Evolute RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                // Store page for the package this branch checks.
                                playStore.setData(Uri.parse("market://details?id=com.secugen.rdservice"));
                                startActivity(playStore);
                            }
                        }
                    }




                }
            }
        });


        // Returned with every listener attached; the bank list and the capture dialog are loaded
        // only when the user opens them.
        return view;
    }


    /**
     * Restores the capture dialog to its defaults. It reads the dialog view fields, so a capture
     * dialog must have been built first; that holds for its callers here, which are the reset
     * buttons inside that dialog and the thanks buttons of result dialogs reached after a capture.
     */
    public void onResetClicked() {
        fingerCount = 0;

        // These defaults feed getPIDOptions directly; the timeout and version text are copied into
        // the options without parsing.
        edtxTimeOut.setText("10000");
        edtxPidVer.setText("2.0");
        // Position 0 in each spinner makes getPIDOptions send fCount 1 and fType 2.
        spinnerTotalFingerCount.setSelection(0);
        spinnerTotalFingerType.setSelection(0);
        spinnerTotalFingerFormat.setSelection(0);

        chbxLeftIndex.setChecked(false);
        chbxLeftMiddle.setChecked(false);
        chbxLeftRing.setChecked(false);
        chbxLeftSmall.setChecked(false);
        chbxLeftThumb.setChecked(false);

        chbxRightIndex.setChecked(false);
        chbxRightMiddle.setChecked(false);
        chbxRightRing.setChecked(false);
        chbxRightSmall.setChecked(false);
        chbxRightThumb.setChecked(false);

        chbxUnknown.setChecked(false);
        // Reset also wipes the PID XML that submitCashDeposit wrote into this view.
        txtOutput.setText("");
        // positions is emptied and then replaced, so posh falls back to UNKNOWN for the next
        // capture; any holder of the old list sees it empty.
        positions.clear();
        positions = new ArrayList<>();
    }

    /**
     * Builds the capture-options XML from the current capture dialog and returns null on any
     * failure; the capture listeners send the intent only when the result is non-null.
     */
    private String getPIDOptions() {
        try {
            // Spinner positions start at 0, so the first entry sends fCount 1 and the second sends
            // 2.
            int fCount = spinnerTotalFingerCount.getSelectedItemPosition() + 1;

            // fType is offset by two: position 0 gives 2 and position 1 gives 3.
            int fType = (spinnerTotalFingerType.getSelectedItemPosition() + 2);
            // iCount, iType, pCount and pType are fixed at zero and sent as "0".
            int iCount = 0;
            int iType = 0;
            int pCount = 0;
            int pType = 0;
            // The position is read, but opts.format is overwritten with "0" further down, so this
            // spinner does not change the XML.
            int format = spinnerTotalFingerFormat.getSelectedItemPosition();

            // Both values go into the XML exactly as typed, with no number check here.
            String pidVer = edtxPidVer.getText().toString();
            String timeOut = edtxTimeOut.getText().toString();
            String posh = "UNKNOWN";
            // Example: with positions holding "A" and "B", toString gives "[A, B]", and stripping
            // the brackets, whitespace and plus signs yields "A,B".
            if (positions.size() > 0) {
                posh = positions.toString().replace("[", "").replace("]", "").replaceAll("[\\s+]", "");
            }

            // Opts fields are plain strings assigned directly; the serializer writes whatever they
            // hold.
            Opts opts = new Opts();
            opts.fCount = String.valueOf(fCount);
            opts.fType = String.valueOf(fType);

            opts.iCount = String.valueOf(iCount);
            opts.iType = String.valueOf(iType);

            opts.pCount = String.valueOf(pCount);
            opts.pType = String.valueOf(pType);

            opts.format = String.valueOf(format);
            opts.format = "0";

            opts.pidVer = pidVer;
            opts.timeout = timeOut;
            opts.posh = posh;

            // The spinner value is read first and then replaced by "P", so opts.env is "P"
            // whatever is selected. A spinner with no selection still throws here and ends in the
            // catch.
            opts.env = spinnerEnv.getSelectedItem().toString();
            opts.env = "P";


            PidOptions pidOptions = new PidOptions();
            // ver "1.0" belongs to the outer element and is separate from pidVer inside Opts.
            pidOptions.ver = "1.0";

            pidOptions.Opts = opts;

            // The Simple XML Persister writes pidOptions into the StringWriter, and that text
            // becomes the PID_OPTIONS extra.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();

            serializer.write(pidOptions, writer);

            return writer.toString();

        } catch (Exception e) {
            // Any exception, from an unbound view to a serializer error, is logged and turns into
            // the null return below.
            Log.e("Error", e.toString());
        }
        return null;
    }

    /**
     * Receives the PID XML from the RD service app, reads the Resp count and message from it, and
     * then either submits through submitCashDeposit or shows the message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; results with other codes pass through the switch
        // untouched.
        switch (requestCode) {
            case 1:

                // A cancelled capture, or one without data, does nothing and leaves the form as it
                // was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        // The local piData comes from the PID_DATA extra. A null value makes the
                        // StringReader below throw, so that case ends in the catch without any
                        // dialog.
                        String piData = data.getStringExtra("PID_DATA");

                        // The two parse paths differ only in which Resp attribute index is taken
                        // as the count: 4 for the label tested here and 2 for all others. The
                        // message is index 1 in both.
                        if (selectedDevice.equals("secugen")) {
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            // With namespace awareness on, getName returns the local element name,
                            // which is what the "Resp" comparison checks.
                            factory.setNamespaceAware(true);
                            XmlPullParser xpp = factory.newPullParser();
                            xpp.setInput(new StringReader(piData));
                            int eventType = xpp.getEventType();
                            // Walks every event up to END_DOCUMENT, so if several Resp tags
                            // appear, the last one decides the values.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    String tagName = xpp.getName();
                                    if (tagName.equals("Resp")) {
                                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                            // The loop body reads the same fixed indices on every
                                            // pass, so the result equals a single read. With no
                                            // attributes the loop does not run and frmCount and
                                            // frmMsg keep their previous values; an index past the
                                            // attribute count throws into the catch.
                                            frmCount = xpp.getAttributeValue(4);
                                            frmMsg = xpp.getAttributeValue(1);
                                        }

                                    }
                                }
                                // next() moves to the following event; malformed XML throws here
                                // and is caught below.
                                eventType = xpp.next();
                            }
                        } else {
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            XmlPullParser xpp = factory.newPullParser();
                            xpp.setInput(new StringReader(piData));
                            int eventType = xpp.getEventType();
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    String tagName = xpp.getName();
                                    if (tagName.equals("Resp")) {
                                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                            // Same reading as the other path, but with the count
                                            // taken from attribute index 2.
                                            frmCount = xpp.getAttributeValue(2);
                                            frmMsg = xpp.getAttributeValue(1);
                                        }
                                    }
                                }
                                eventType = xpp.next();
                            }
                        }

                        // frmCount is a field and is not cleared, so a result without a Resp tag
                        // is judged by the value left from the previous capture. If there is none,
                        // equals throws into the catch.
                        if (piData != null) {

                            // For this label the test is reversed compared with the rest: a count
                            // of "1" shows frmMsg and stops, and any other count submits.
                            if (selectedDevice.equals("Morpho")) {
                                if (frmCount.equals("1")) {

                                    // The message dialog cannot be cancelled by tapping outside.
                                    // Both of its buttons only close it, so a new attempt starts
                                    // again from the submit button.
                                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                    dialog.setMessage(frmMsg);
                                    dialog.setCancelable(false);
                                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();

                                } else {
                                    // The raw XML is what submitCashDeposit sends; the parsed
                                    // count and message are not part of the request.
                                    submitCashDeposit(piData);
                                }
                            } else if (selectedDevice.equals("MorphoL1")) {
                                // For this label, "1" submits and any other count shows frmMsg.
                                // Example: a count of "0" opens the message dialog and nothing is
                                // posted.
                                if (frmCount.equals("1")) {

                                    submitCashDeposit(piData);

                                } else {

                                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                    dialog.setMessage(frmMsg);
                                    dialog.setCancelable(false);
                                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }


                            } else {

                                // The same rule holds for every remaining label: only the exact
                                // string "1" submits, so " 1" or "01" would show the message
                                // instead.
                                if (frmCount.equals("1")) {

                                    submitCashDeposit(piData);

                                } else {
                                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                    dialog.setMessage(frmMsg);
                                    dialog.setCancelable(false);
                                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            }


                        }


                    } catch (Exception e) {
                        // Parser failures, a null extra and out-of-range attribute indices all
                        // land here and are only logged; the user sees no message.
                        Log.e("Error", "Error while deserialize pid data", e);
                    }
                }
                break;


        }
    }

    /**
     * Posts one deposit and shows its result. It reads the form fields, selectedBankwithdrawal,
     * selectedDevice, latitude and longitude at call time, so they must still hold the values that
     * belong to this capture.
     */
    private void submitCashDeposit(String piData) {
        // A new progress dialog that cannot be cancelled replaces the field on each call. Every
        // response path, the JSON catch and the error callback dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait .....we are connecting your Bank");
        progressDialog.show();
        // Called here from onActivityResult on the main thread, so runOnUiThread runs the body
        // immediately instead of posting it.
        getActivity().runOnUiThread(new Runnable() {
            @Override

            public void run() {
                // Writes the PID XML into the capture dialog's output view, which onResetClicked
                // clears again.
                txtOutput.setText(piData);
                try {
                    urlenco = URLEncoder.encode(piData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The form is read again here, after the capture, so edits made while the device
                // app was open are what get sent.
                mob_no_balnceinfowithdrawal = mobile_number_withdrawal.getText().toString();
                aadhar_balanceinfowithdrawal = adhar_number_withdrawal.getText().toString();
                withdrawalbalance = amount_withdrawal.getText().toString();



                    // The three form strings come from toString and are never null, so this
                    // condition holds on every call and the POST is always sent.
                    if (selectedBankwithdrawal != null || mob_no_balnceinfowithdrawal != null || aadhar_balanceinfowithdrawal != null || withdrawalbalance != null) {

                        if (getmobileIP != null) {
                            jsonObject = new JSONObject();
                            try {

                                jsonObject.put("pid", piData);

                                jsonObject.put("remark", "user hit");

                                jsonObject.put("logintoken", log_code);
                                jsonObject.put("device", selectedDevice);
                                jsonObject.put("mobile", mob_no_balnceinfowithdrawal);

                                jsonObject.put("aadhar", aadhar_balanceinfowithdrawal);

                                jsonObject.put("bank", selectedBankwithdrawal);
                                jsonObject.put("type", "CW");
                                jsonObject.put("user_name", user_nm);
                                jsonObject.put("user_id", u_id);
                                jsonObject.put("amount", withdrawalbalance);
                                jsonObject.put("ip", getmobileIP);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sent as form body parameters: bank is the iinno picked in the search
                        // dialog, pid is the unmodified XML, and latitude and longitude are empty
                        // strings when no fix has arrived yet.
                        AndroidNetworking.post(Config.API_CASHDEPOSIT)

                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("amount", withdrawalbalance)
                                .addBodyParameter("bank", selectedBankwithdrawal)
                                .addBodyParameter("aadhar", aadhar_balanceinfowithdrawal)
                                .addBodyParameter("mobile", mob_no_balnceinfowithdrawal)
                                .addBodyParameter("pid", piData)
                                .addBodyParameter("latitude", latitude)
                                .addBodyParameter("longitude", longitude)
                                .addBodyParameter("device", selectedDevice)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {
                                            // A status of 200 is expected to carry
                                            // "response_code", "message", "id" and
                                            // "balanceamount". Any of them missing throws into the
                                            // catch, which only closes the progress dialog.
                                            if (response.getInt("status") == 200) {

                                                int res_code = response.getInt("response_code");
                                                String res_massege = response.getString("message");
                                                idTrn2 = response.getString("id");
                                                String res_bal = response.getString("balanceamount");

                                                // response_code 1 gets the balance layout; any other
                                                // code gets the message-only layout. Both keep print
                                                // buttons that use idTrn2.
                                                if (res_code == 1) {
                                                    progressDialog.dismiss();
                                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                                                    View customLayout = getLayoutInflater().inflate(R.layout.money_fetch_dialog2, null);
                                                    // use the custom layout
                                                    builder.setView(customLayout);

                                                    Button thnk_btn = (Button) customLayout.findViewById(R.id.thnk_btn);
                                                    TextView amount_view = (TextView) customLayout.findViewById(R.id.amount_view);
                                                    TextView availablebalance = (TextView) customLayout.findViewById(R.id.availablebalance);
                                                    TextView mobile_num = (TextView) customLayout.findViewById(R.id.mobile_num);
                                                    TextView date_num = (TextView) customLayout.findViewById(R.id.date_num);
                                                    TextView id = (TextView) customLayout.findViewById(R.id.id);
                                                    LinearLayout layout_status = (LinearLayout) customLayout.findViewById(R.id.layout_status);
                                                    TextView heade_of_popup = (TextView) customLayout.findViewById(R.id.heade_of_popup);
                                                    Button shortcash_withdrawal = (Button)  customLayout.findViewById(R.id.short_cash_withdrawal);
                                                    Button short_cash_ministatement = (Button)  customLayout.findViewById(R.id.short_cash_ministatement);
                                                    Button short_cash_enqury = (Button)  customLayout.findViewById(R.id.short_cash_enqury);
                                                    Button full_print = (Button) customLayout.findViewById(R.id.full_print);
                                                    Button tharmal_print = (Button) customLayout.findViewById(R.id.tharmal_print);

                                                    // The success layout shows the status row with the
                                                    // server message as its header and hides the amount,
                                                    // id, date and mobile views.
                                                    layout_status.setVisibility(View.VISIBLE);
                                                    heade_of_popup.setText(res_massege);
                                                    amount_view.setVisibility(View.GONE);

                                                    // Example: a balanceamount of "2500.00" is shown as
                                                    // "Available Balance " followed by the currency
                                                    // string and "2500.00".
                                                    availablebalance.setText("Available Balance " + getActivity().getResources().getString(R.string.currency) + res_bal);

                                                    id.setVisibility(View.GONE);
                                                    date_num.setVisibility(View.GONE);
                                                    mobile_num.setVisibility(View.GONE);
                                                    // The dialog is created before the button listeners
                                                    // so they can capture it and dismiss it.
                                                    android.app.AlertDialog dialog = builder.create();
                                                    // Closes the result dialog, shows a download
                                                    // progress and, 3000 ms later, cancels it and opens
                                                    // the invoice URL in a viewer.
                                                    full_print.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            final ProgressDialog progress = new ProgressDialog(getActivity());
                                                            progress.setTitle("Downloading");
                                                            progress.setMessage("Please wait Downloading File.....");
                                                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                                            progress.show();
                                                            final Runnable progressRunnable = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progress.cancel();
                                                                    // idTrn2 is read when the runnable runs, not at tap
                                                                    // time. With an id of "123" the URL is
                                                                    // Config.BASE_URL followed by "aepsInvoice/123".
                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "aepsInvoice/" + idTrn2));
                                                                    // Guarded because the fragment may be detached
                                                                    // during the 3000 ms wait, and then getActivity
                                                                    // returns null.
                                                                    if (getActivity() != null) {
                                                                        getActivity().startActivity(browserIntent);
                                                                    }
                                                                }
                                                            };
                                                            // The no-argument Handler binds to the calling
                                                            // thread's looper, which in a click listener is the
                                                            // main thread.
                                                            Handler pdCanceller = new Handler();
                                                            pdCanceller.postDelayed(progressRunnable, 3000);
                                                        }
                                                    });
                                                    // Works like full print but opens the
                                                    // "aepsInvoicetr/" path for the same id.
                                                    tharmal_print.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                            final ProgressDialog progress = new ProgressDialog(getActivity());
                                                            progress.setTitle("Downloading");
                                                            progress.setMessage("Please wait Downloading File.....");
                                                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                                            progress.show();
                                                            final Runnable progressRunnable = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progress.cancel();
                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "aepsInvoicetr/" + idTrn2));
                                                                    if (getActivity() != null) {
                                                                        getActivity().startActivity(browserIntent);
                                                                    }
                                                                }
                                                            };
                                                            Handler pdCanceller = new Handler();
                                                            pdCanceller.postDelayed(progressRunnable, 3000);

                                                        }
                                                    });

                                                    // Resets the capture defaults, clears mobile, aadhar
                                                    // and amount, and replaces the content panel with
                                                    // DashBoard. The bank field and
                                                    // selectedBankwithdrawal keep their values.
                                                    thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            onResetClicked();
                                                            mobile_number_withdrawal.getText().clear();
                                                            adhar_number_withdrawal.getText().clear();
                                                            amount_withdrawal.getText().clear();
                                                            Fragment fm = new DashBoard();
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            // Swaps in a new DashBoard in contentPanel under the
                                                            // tag "Mobile_post_fragment", with the open
                                                            // transition.
                                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                            // progressDialog was already dismissed before this
                                                            // dialog appeared; dismissing a dialog that is not
                                                            // showing has no effect.
                                                            progressDialog.dismiss();
                                                            dialog.dismiss();
                                                        }
                                                    });

                                                    dialog.show();
                                                } else {
                                                    // A non-1 response code still comes from a
                                                    // status-200 reply; the server message becomes the
                                                    // header and the balance and status rows are hidden.
                                                    progressDialog.dismiss();

                                                    android.app.AlertDialog.Builder builder_sub = new android.app.AlertDialog.Builder(getActivity());
                                                    View customLayout_sub = getLayoutInflater().inflate(R.layout.money_fetch_dialog2, null);
                                                    // use the custom layout
                                                    builder_sub.setView(customLayout_sub);
                                                    Button thnk_btn_dub = (Button) customLayout_sub.findViewById(R.id.thnk_btn);
                                                    TextView amount_view_sub = (TextView) customLayout_sub.findViewById(R.id.amount_view);
                                                    TextView availablebalance_sub = (TextView) customLayout_sub.findViewById(R.id.availablebalance);
                                                    TextView mobile_num_sub = (TextView) customLayout_sub.findViewById(R.id.mobile_num);
                                                    TextView date_num_sub = (TextView) customLayout_sub.findViewById(R.id.date_num);
                                                    TextView id_sub = (TextView) customLayout_sub.findViewById(R.id.id);
                                                    LinearLayout layout_status_sub = (LinearLayout) customLayout_sub.findViewById(R.id.layout_status);
                                                    TextView heade_of_popup_sub = (TextView) customLayout_sub.findViewById(R.id.heade_of_popup);
                                                    Button shortcash_withdrawal = (Button)  customLayout_sub.findViewById(R.id.short_cash_withdrawal);
                                                    Button short_cash_ministatement = (Button)  customLayout_sub.findViewById(R.id.short_cash_ministatement);
                                                    Button short_cash_enqury = (Button)  customLayout_sub.findViewById(R.id.short_cash_enqury);
                                                    Button full_print = (Button) customLayout_sub.findViewById(R.id.full_print);
                                                    Button tharmal_print = (Button) customLayout_sub.findViewById(R.id.tharmal_print);

                                                    availablebalance_sub.setVisibility(View.GONE);
                                                    mobile_num_sub.setVisibility(View.GONE);
                                                    date_num_sub.setVisibility(View.GONE);
                                                    id_sub.setVisibility(View.GONE);
                                                    heade_of_popup_sub.setVisibility(View.VISIBLE);
                                                    heade_of_popup_sub.setText(res_massege);
                                                    layout_status_sub.setVisibility(View.GONE);

                                                    // amount_view is made visible, but no text is set on
                                                    // this path, so it shows whatever the layout
                                                    // defines.
                                                    amount_view_sub.setVisibility(View.VISIBLE);
                                                    android.app.AlertDialog dialog_sub = builder_sub.create();

                                                    // The print buttons stay visible on this path and
                                                    // use idTrn2 from this same response.
                                                    full_print.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog_sub.dismiss();
                                                            final ProgressDialog progress = new ProgressDialog(getActivity());
                                                            progress.setTitle("Downloading");
                                                            progress.setMessage("Please wait Downloading File.....");
                                                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                                            progress.show();
                                                            final Runnable progressRunnable = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progress.cancel();
                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "aepsInvoice/" + idTrn2));
                                                                    if (getActivity() != null) {
                                                                        getActivity().startActivity(browserIntent);
                                                                    }
                                                                }
                                                            };
                                                            Handler pdCanceller = new Handler();
                                                            pdCanceller.postDelayed(progressRunnable, 3000);

                                                        }
                                                    });
                                                    tharmal_print.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog_sub.dismiss();
                                                            final ProgressDialog progress = new ProgressDialog(getActivity());
                                                            progress.setTitle("Downloading");
                                                            progress.setMessage("Please wait Downloading File.....");
                                                            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                                            progress.show();
                                                            final Runnable progressRunnable = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progress.cancel();
                                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "aepsInvoicetr/" + idTrn2));
                                                                    if (getActivity() != null) {
                                                                        getActivity().startActivity(browserIntent);
                                                                    }
                                                                }
                                                            };
                                                            Handler pdCanceller = new Handler();
                                                            pdCanceller.postDelayed(progressRunnable, 3000);

                                                        }
                                                    });

                                                    // Same return action as on the success path: reset,
                                                    // clear and go to DashBoard.
                                                    thnk_btn_dub.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            onResetClicked();
                                                            mobile_number_withdrawal.getText().clear();
                                                            adhar_number_withdrawal.getText().clear();
                                                            amount_withdrawal.getText().clear();
                                                            Fragment fm = new DashBoard();
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                                            progressDialog.dismiss();
                                                            dialog_sub.dismiss();
                                                        }
                                                    });


                                                    dialog_sub.show();
                                                }


                                            } else {
                                                // For any status other than 200, the message is
                                                // shown in amount_view, both print buttons are
                                                // hidden, and the thanks button clears the form
                                                // without leaving this fragment.
                                                progressDialog.dismiss();


                                                // Only "message" is needed on this path; if it is
                                                // missing, the catch closes the progress dialog and
                                                // nothing is shown.
                                                String res_massege = response.getString("message");
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                                                View customLayout1 = getLayoutInflater().inflate(R.layout.money_fetch_dialog2, null);
                                                // use the custom layout
                                                builder.setView(customLayout1);
                                                Button thnk_btn = (Button) customLayout1.findViewById(R.id.thnk_btn);
                                                TextView amount_view = (TextView) customLayout1.findViewById(R.id.amount_view);
                                                TextView availablebalance = (TextView) customLayout1.findViewById(R.id.availablebalance);
                                                TextView mobile_num = (TextView) customLayout1.findViewById(R.id.mobile_num);
                                                TextView date_num = (TextView) customLayout1.findViewById(R.id.date_num);
                                                TextView id = (TextView) customLayout1.findViewById(R.id.id);
                                                LinearLayout layout_status = (LinearLayout) customLayout1.findViewById(R.id.layout_status);
                                                TextView heade_of_popup = (TextView) customLayout1.findViewById(R.id.heade_of_popup);
                                                Button shortcash_withdrawal = (Button)  customLayout1.findViewById(R.id.short_cash_withdrawal);
                                                Button short_cash_ministatement = (Button)  customLayout1.findViewById(R.id.short_cash_ministatement);
                                                Button short_cash_enqury = (Button)  customLayout1.findViewById(R.id.short_cash_enqury);
                                                Button full_print = (Button) customLayout1.findViewById(R.id.full_print);
                                                Button tharmal_print = (Button) customLayout1.findViewById(R.id.tharmal_print);

                                                amount_view.setText(res_massege);
                                                layout_status.setVisibility(View.GONE);
                                                id.setVisibility(View.GONE);
                                                date_num.setVisibility(View.GONE);
                                                mobile_num.setVisibility(View.GONE);
                                                android.app.AlertDialog dialog = builder.create();
                                                full_print.setVisibility(View.GONE);
                                                tharmal_print.setVisibility(View.GONE);
                                                full_print.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        final ProgressDialog progress = new ProgressDialog(getActivity());
                                                        progress.setTitle("Downloading");
                                                        progress.setMessage("Please wait Downloading File.....");
                                                        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                                        progress.show();
                                                        final Runnable progressRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                progress.cancel();
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "aepsInvoice/" + idTrn2));
                                                                getActivity().startActivity(browserIntent);
                                                            }
                                                        };
                                                        Handler pdCanceller = new Handler();
                                                        pdCanceller.postDelayed(progressRunnable, 3000);
                                                    }
                                                });
                                                tharmal_print.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        final ProgressDialog progress = new ProgressDialog(getActivity());
                                                        progress.setTitle("Downloading");
                                                        progress.setMessage("Please wait Downloading File.....");
                                                        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                                        progress.show();
                                                        final Runnable progressRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                progress.cancel();
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "aepsInvoicetr/" + idTrn));
                                                                getActivity().startActivity(browserIntent);
                                                            }
                                                        };
                                                        Handler pdCanceller = new Handler();
                                                        pdCanceller.postDelayed(progressRunnable, 3000);
                                                    }
                                                });
                                                // Unlike the status-200 dialogs, this thanks button
                                                // keeps the user on the form, with the bank still
                                                // selected.
                                                thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        onResetClicked();
                                                        mobile_number_withdrawal.getText().clear();
                                                        adhar_number_withdrawal.getText().clear();
                                                        amount_withdrawal.getText().clear();
                                                        progressDialog.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                });

                                                dialog.show();
                                            }


                                        } catch (JSONException e) {
                                            // Closes the progress dialog so the screen is not left
                                            // blocked; no message reaches the user.
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // On a network error the progress dialog closes and a
                                        // short message is shown; the form keeps its values.
                                        progressDialog.dismiss();
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Network error, please check the transaction status before retrying", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }



            }
        });
    }
    /**
     * Loads the unfiltered bank list into bankList, replacing what it held. JSON errors are only
     * printed.
     */
    private void getAEPSBANKLIST(String user_id, String login_code) {

        // Requests the search URL with nothing appended, the same request the per-keystroke search
        // makes when the field is empty.
        AndroidNetworking.get(Config.API_AEPS_BALK_LIST)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A search typed meanwhile has its own response; the full list must not
                        // replace it.
                        if (search_edttext.getText().length() > 0) {
                            return;
                        }
                        try {
                            // "data" must be an array of objects with "bankName" and "iinno". A
                            // missing key throws and leaves the list partly filled.
                            JSONArray jsonArray = response.getJSONArray("data");
                            bankList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AepsBankModel aepsBankModel = new AepsBankModel();
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                aepsBankModel.setBankName(jsonobject.getString("bankName"));
                                aepsBankModel.setIinno(jsonobject.getString("iinno"));
                                bankList.add(aepsBankModel);
                            }
                            // Builds a fresh adapter and layout manager on whichever rv_search the
                            // newest search dialog bound.
                            searchAdapter = new SearchAdapter(bankList, getActivity());
                            rv_search.setAdapter(searchAdapter);
                            final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            rv_search.setLayoutManager(manager);
                            rv_search.setItemAnimator(new DefaultItemAnimator());
                            rv_search.setNestedScrollingEnabled(true);
                            searchAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // A failed load leaves bankList as it was and shows no message.
                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }

    /**
     * Returns true when the package manager knows the package and false when it throws
     * NameNotFoundException; flags 0 requests no extra package details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, 0);


            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Created in onCreateView and replaced in requestNewLocationData.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Coordinates are stored as String.valueOf of the degrees and sent as they are; for example
     * 12.9716 becomes "12.9716". Both are empty until a fix arrives.
     */
    String longitude = "";
    String latitude = "";
    /**
     * Request code sent with the permission request and compared in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 44;

    /**
     * Reads the last known fix when both location permissions are granted and a provider is on;
     * otherwise it opens location settings or requests the permissions. A null last fix triggers a
     * one-time fresh request.
     */
    private void getLastLocation() {
        // check if permissions are given
        if (checkPermissions()) {

            // check if location is enabled
            if (isLocationEnabled()) {

                // getting last
                // location from
                // FusedLocationClient
                // object
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // getResult returns null when no fix is cached yet, which sends
                                // the flow to a fresh request.
                                Location location = task.getResult();
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // Overwrites any earlier coordinates; a deposit posted
                                    // afterwards sends these values.
                                    latitude = String.valueOf(location.getLatitude());
                                    longitude = String.valueOf(location.getLongitude());

                                }
                            }
                        }
                );
            } else {
                // With permissions granted but no provider enabled, the user is sent to the system
                // location settings and the coordinates stay as they were.
                Toast.makeText(getActivity(), "Please turn on" + " your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // if permissions aren't available,
            // request for permissions
            requestPermissions();
        }
    }

    /**
     * In the shown code this is called only from getLastLocation's completion listener, after
     * checkPermissions passed.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        // High accuracy is requested for the single fix this request asks for.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        // With one update requested, the request ends after the first fix, so the interval values
        // only affect how soon that fix can arrive.
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Looper.myLooper() here is the main looper, because Task completion listeners added
        // without an executor run on the main thread; the callback therefore runs there too.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * Receives fresh fixes and writes them into the same latitude and longitude fields that
     * getLastLocation fills.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // The newest location in the batch; with one update requested, that is the only fix.
            Location mLastLocation = locationResult.getLastLocation();
            latitude = String.valueOf(mLastLocation.getLatitude());
            longitude = String.valueOf(mLastLocation.getLongitude());

        }
    };

    private boolean checkPermissions() {
        // Both coarse and fine location must be granted; if either is missing, the method reports
        // no permission.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    private void requestPermissions() {
        // Asks for both permissions in one prompt through the activity, using PERMISSION_ID as the
        // request code.
        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE
        );
        // Either the GPS or the network provider being enabled counts as location being on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for this fragment's location request code are handled.
        if (requestCode == PERMISSION_ID) {
            // Only the first result is checked, which is coarse location, the first permission
            // requested; getLastLocation checks both again before reading a fix.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling getLastLocation only when permissions are already granted keeps onResume from
        // issuing a permission request; otherwise getLastLocation would ask again on every resume,
        // including the one after the prompt closes.
        if (checkPermissions()) {
            getLastLocation();
        }

    }
}
