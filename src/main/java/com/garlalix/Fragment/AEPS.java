/*
 * Runs the whole AEPS flow in one fragment. onCreateView wires the form and starts the daily-auth
 * check, and the bank field opens a searchable dialog that sets selectedBank. submit checks the
 * fields and hands a capture intent to the chosen RD service app, whose answer returns through
 * onActivityResult. There the Resp errCode decides whether send posts the PID block, form fields,
 * rail and location to the URL the radio group picks. showResult renders the reply; location is
 * requested from bindForm, and again after a permission grant, and is only stored for send.
 */
package com.garlalix.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.MiniStatementListAdapter;
import com.garlalix.Adpter.SearchAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AepsBankModel;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.MinistatementlistModel;
import com.garlalix.Model.Opts;
import com.garlalix.Model.PidOptions;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * AEPS: cash withdrawal, balance enquiry and mini statement on a customer's bank account, approved
 * by the customer's fingerprint through the RD service app of the chosen device. The "bank"
 * argument (the rail picked in ApepsBankPref) goes with every request as "bankid". On open the
 * merchant's daily authentication is checked; while it is not done today, AuthDaily2Factor takes
 * over with the merchant's mobile, Aadhaar and the rail.
 */
public class AEPS extends Fragment {

    /** Device entries and the RD service app of each, in the same order. */
    static final String[] devicer = {"Mantra", "Mantra110", "Morpho", "MorphoL1", "startek", "other", "secugen"};
    /**
     * Indexed by the device spinner's position in parallel with devicer, so a device added there
     * needs its package at the same index here, or submit reads a different app.
     */
    static final String[] rdPackages = {"com.mantra.rdservice", "com.mantra.mfs110.rdservice", "com.scl.rdservice",
            "com.idemia.l1rdservice", "com.acpl.registersdk", "com.evolute.rdservice", "com.secugen.rdservice"};

    /**
     * url() picks one of these three by the checked radio button.
     */
    String withdrawalUrl = Config.API_ICICIAEPS_BLANCE_WITHDRAWAL;
    String balanceUrl = Config.API_ICICIAEPS_BLANCE_INFO;
    String statementUrl = Config.API_MINISTFATEMENT;

    SharedPreferences prefs_register;
    /**
     * selectedBank holds the chosen bank's iinno and stays null until a row in the search dialog
     * is tapped, which submit checks; bankQuery is the latest search text, used to drop stale
     * replies.
     */
    String u_id, log_code, bankid, selectedBank, bankQuery;
    /**
     * Empty until a location arrives; send posts whatever they hold at that moment.
     */
    String latitude = "", longitude = "";
    EditText mobile_number, adhar_number, spnbank_edttext, amount, edtxPidVer, edtxTimeOut;
    RadioGroup rg_type;
    Spinner spnDevice, spinnerTotalFingerCount, spinnerTotalFingerType;
    Dialog searchdialog, diviceInfoDialog;
    ProgressDialog progressDialog;
    /**
     * Filled in place by getBanks and shared with the SearchAdapter, so positions from the touch
     * listener index the same entries that are shown.
     */
    ArrayList<AepsBankModel> bankList = new ArrayList<>();
    SearchAdapter searchAdapter;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 44;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aeps, container, false);
        bindForm(view);
        rg_type = view.findViewById(R.id.rg_type);
        // The amount field is shown only for withdrawal; balance enquiry and mini statement take
        // no amount.
        rg_type.setOnCheckedChangeListener((group, checkedId) ->
                amount.setVisibility(checkedId == R.id.rb_withdrawal ? View.VISIBLE : View.GONE));
        // Runs after bindForm so that u_id, log_code and bankid are set before the request is
        // built.
        checkDailyAuth();
        return view;
    }

    /** The customer form AEPS and Aadhaar Pay share: bank picker, device list, submit, location. */
    void bindForm(View view) {
        // The user id and login token go with every request from this screen; missing keys give
        // empty strings.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // Empty when the fragment was opened without arguments or without a bank entry.
        bankid = getArguments() == null ? "" : getArguments().getString("bank", "");
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mobile_number = view.findViewById(R.id.mobile_number);
        adhar_number = view.findViewById(R.id.adhar_number);
        spnbank_edttext = view.findViewById(R.id.spnbank_edttext);
        amount = view.findViewById(R.id.amount);
        spnDevice = view.findViewById(R.id.spnDevice);
        // Spinner positions match devicer, and through it rdPackages.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, devicer);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDevice.setAdapter(adapter);
        spnbank_edttext.setOnClickListener(v -> openBankSearch());
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        // Started at bind time so that a location may be ready by the time the customer submits.
        getLastLocation();
    }

    String url() {
        int checked = rg_type.getCheckedRadioButtonId();
        // Anything that is neither withdrawal nor balance, including no button checked (-1), maps
        // to the mini statement URL.
        return checked == R.id.rb_withdrawal ? withdrawalUrl : checked == R.id.rb_balance ? balanceUrl : statementUrl;
    }

    boolean needsAmount() {
        return rg_type.getCheckedRadioButtonId() == R.id.rb_withdrawal;
    }

    boolean statement() {
        // Returns false while rg_type is still null.
        return rg_type != null && rg_type.getCheckedRadioButtonId() == R.id.rb_ministatement;
    }

    /** Called when a transaction has gone through. */
    void done() {
    }

    private void checkDailyAuth() {
        // Only a 200 reply with auth other than "1" swaps in AuthDaily2Factor; any other status, a
        // parse failure or a network error leaves the form in place.
        AndroidNetworking.post(Config.API_2FACTOR_dAILY_AUTHENTICATIN_DETAILS)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("bank", bankid)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200 && !"1".equals(response.getString("auth"))) {
                                Bundle args = new Bundle();
                                args.putString("Mobile", response.getString("mobile"));
                                args.putString("AADHAR", response.getString("aadhar"));
                                args.putString("Bank", bankid);
                                // The mobile and Aadhaar passed on come from the server's reply,
                                // not from the form, together with this screen's rail.
                                Fragment fm = new AuthDaily2Factor();
                                fm.setArguments(args);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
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

    private void openBankSearch() {
        // A new dialog and adapter are built on each open, both over the same bankList, so results
        // from an earlier search show until the first fetch replaces them.
        searchdialog = new Dialog(getActivity(), R.style.AppBaseTheme);
        searchdialog.setContentView(R.layout.search_dialog);
        RecyclerView rv_search = searchdialog.findViewById(R.id.rv_search);
        EditText search_edttext = searchdialog.findViewById(R.id.search_edttext);
        searchAdapter = new SearchAdapter(bankList, getActivity());
        rv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_search.setAdapter(searchAdapter);
        rv_search.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_search, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Stores the iinno for the request and shows the name; the position indexes
                // bankList, the list the adapter draws.
                selectedBank = bankList.get(position).getIinno();
                spnbank_edttext.setText(bankList.get(position).getBankName());
                searchdialog.dismiss();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        searchdialog.findViewById(R.id.back_button).setOnClickListener(v -> searchdialog.dismiss());
        search_edttext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a request; getBanks drops replies for text that is no
                // longer the latest.
                getBanks(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Fetches with empty text as the dialog opens, so the list fills before any typing.
        getBanks("");
        searchdialog.show();
    }

    private void getBanks(String text) {
        // Recorded before sending so that the reply handler can compare against it.
        bankQuery = text;
        // The query is URL-encoded and appended to the list endpoint; for example, the text "sb i"
        // becomes "sb%20i".
        AndroidNetworking.get(Config.API_AEPS_BALK_LIST + Uri.encode(text))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Example: typing s then sb sends two requests; if the reply for s arrives
                        // after bankQuery has become sb, it is ignored, so a late reply cannot
                        // overwrite newer results.
                        if (!text.equals(bankQuery)) {
                            return;
                        }
                        try {
                            JSONArray data = response.getJSONArray("data");
                            // Cleared only after the array has parsed, so a reply without data
                            // keeps the previous list.
                            bankList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                AepsBankModel bank = new AepsBankModel();
                                bank.setBankName(data.getJSONObject(i).getString("bankName"));
                                bank.setIinno(data.getJSONObject(i).getString("iinno"));
                                bankList.add(bank);
                            }
                            // Notifies the adapter of the latest dialog, which draws from this
                            // same list.
                            searchAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    private void submit() {
        // Picks the first empty field in the order mobile, Aadhaar, bank, then amount when
        // withdrawing; the bank counts as empty until a search row sets selectedBank, whatever the
        // text box shows.
        EditText empty = mobile_number.getText().toString().isEmpty() ? mobile_number
                : adhar_number.getText().toString().isEmpty() ? adhar_number
                : selectedBank == null ? spnbank_edttext
                : needsAmount() && amount.getText().toString().isEmpty() ? amount : null;
        if (empty != null) {
            empty.setError("Field can't be empty");
            return;
        }
        if (needsAmount()) {
            // Text that does not parse as an int, such as 1500.50, leaves amt at 0 and is rejected
            // as below 100.
            int amt = 0;
            try {
                amt = Integer.parseInt(amount.getText().toString());
            } catch (NumberFormatException e) {
            }
            // The accepted range is 100 to 10000 inclusive: 100 and 10000 pass, while 99 and 10001
            // are refused.
            if (amt < 100) {
                Toast.makeText(getActivity(), "Amount required 100 and more than 100", Toast.LENGTH_LONG).show();
                return;
            } else if (amt > 10000) {
                Toast.makeText(getActivity(), "Amount required 10000 and Less than 10000", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The RD app comes from the device spinner's position; for example, position 2 gives the
        // third package in rdPackages.
        String rdPackage = rdPackages[spnDevice.getSelectedItemPosition()];
        Intent capture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE").setPackage(rdPackage);
        // If no activity in that package answers the capture action, a market: link for the
        // package opens instead and nothing is captured.
        if (getActivity().getPackageManager().queryIntentActivities(capture, 0).isEmpty()) {
            Toast.makeText(getActivity(), "Please install `" + spnDevice.getSelectedItem() + " RD Service`.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rdPackage)));
            return;
        }
        // This dialog collects the finger count, finger type, PID version and timeout that
        // getPIDOptions reads.
        diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
        diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
        spinnerTotalFingerCount = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
        spinnerTotalFingerType = diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
        edtxPidVer = diviceInfoDialog.findViewById(R.id.edtxPidVer);
        edtxTimeOut = diviceInfoDialog.findViewById(R.id.edtxTimeOut);
        diviceInfoDialog.findViewById(R.id.backpress_device).setOnClickListener(v -> diviceInfoDialog.dismiss());
        // The capture intent is built before the dialog and launched from this click with request
        // code 1, which onActivityResult checks.
        diviceInfoDialog.findViewById(R.id.btnCapture2).setOnClickListener(v -> {
            diviceInfoDialog.dismiss();
            String pidOptions = getPIDOptions();
            // A null from getPIDOptions means the XML could not be built; the dialog is already
            // closed and nothing is launched.
            if (pidOptions != null) {
                startActivityForResult(capture.putExtra("PID_OPTIONS", pidOptions), 1);
            }
        });
        diviceInfoDialog.show();
    }

    /** The PID_OPTIONS XML from the device dialog: finger count and type, PID version, timeout. */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            // Both values come from spinner positions: fCount is the position plus 1, so the first
            // entry sends "1", and fType is the position plus 2, so the first entry sends "2".
            opts.fCount = String.valueOf(spinnerTotalFingerCount.getSelectedItemPosition() + 1);
            opts.fType = String.valueOf(spinnerTotalFingerType.getSelectedItemPosition() + 2);
            // The i, p and format fields are fixed at "0" whatever the dialog holds.
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            // The PID version and timeout go as typed, with no checks.
            opts.pidVer = edtxPidVer.getText().toString();
            opts.timeout = edtxTimeOut.getText().toString();
            opts.posh = "UNKNOWN";
            opts.env = "P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            StringWriter writer = new StringWriter();
            // Simple XML's Persister serializes PidOptions with its Opts child into the string
            // passed to the RD app.
            new Persister().write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    /** The RD service's answer: a capture with errCode "0" is sent, any other shows its errInfo. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 that carries PID_DATA goes on; a cancelled
        // capture returns silently.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("PID_DATA") == null) {
            return;
        }
        String piData = data.getStringExtra("PID_DATA");
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new StringReader(piData));
            String errCode = null, errInfo = null;
            // Reads the errCode and errInfo attributes of the Resp element; if several Resp tags
            // appear, the last one wins.
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && xpp.getName().equals("Resp")) {
                    errCode = xpp.getAttributeValue(null, "errCode");
                    errInfo = xpp.getAttributeValue(null, "errInfo");
                }
            }
            // Only errCode "0" sends; with no Resp tag, errCode stays null and the alert shows
            // with a null message.
            if ("0".equals(errCode)) {
                send(piData);
            } else {
                new AlertDialog.Builder(getActivity()).setMessage(errInfo).setPositiveButton("ok", null).show();
            }
        } catch (Exception e) {
            // Unparseable PID XML is only logged, and no request is made.
            Log.e("Error", "Error while deserialize pid data", e);
        }
    }

    private void send(String piData) {
        progressDialog = new ProgressDialog(getActivity());
        // It cannot be cancelled, so the form cannot be submitted twice while the bank is being
        // contacted.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait .....we are connecting your Bank");
        progressDialog.show();
        // Taken before the request so that showResult uses the type chosen at sending, even if the
        // radio button changes while waiting.
        boolean statement = statement();
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url())
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("mobile", mobile_number.getText().toString())
                .addBodyParameter("aadhar", adhar_number.getText().toString())
                .addBodyParameter("bank", selectedBank)
                .addBodyParameter("bankid", bankid)
                .addBodyParameter("pid", piData)
                .addBodyParameter("device", spnDevice.getSelectedItem().toString())
                .addBodyParameter("latitude", latitude)
                .addBodyParameter("longitude", longitude);
        // The amount is added only for withdrawal; balance and statement requests leave the
        // parameter out.
        if (needsAmount()) {
            request.addBodyParameter("amount", amount.getText().toString());
        }
        request.setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            // Success needs both status 200 and response_code 1; for example,
                            // status 200 with response_code 0 shows the message without balance or
                            // receipts, and done is not called.
                            boolean ok = response.getInt("status") == 200 && response.getInt("response_code") == 1;
                            showResult(response, ok, statement);
                            if (ok) {
                                done();
                            }
                        } catch (JSONException e) {
                            // A reply missing status, response_code or any field showResult reads
                            // ends up here: the progress dialog is already gone, but no result
                            // dialog is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        progressDialog.dismiss();
                        // getActivity may be null if the fragment was detached while the request
                        // ran.
                        if (getActivity() != null) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("The bank's reply could not be received, so the result of this transaction is not known. Please check your transaction report before trying again.")
                                    .setPositiveButton("ok", null).show();
                        }
                    }
                });
    }

    /** The answer in money_fetch_dialog2: message, customer balance, statement lines, receipts. */
    private void showResult(JSONObject response, boolean ok, boolean statement) throws JSONException {
        // One layout serves both success and failure; the failure branch hides the status, amount
        // and print views.
        View layout = getLayoutInflater().inflate(R.layout.money_fetch_dialog2, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(layout).create();
        ((TextView) layout.findViewById(R.id.heade_of_popup)).setText(response.getString("message"));
        TextView amount_view = layout.findViewById(R.id.amount_view);
        Button full_print = layout.findViewById(R.id.full_print);
        Button tharmal_print = layout.findViewById(R.id.tharmal_print);
        if (ok) {
            String id = response.getString("id");
            // Example: with id 57 and statement false, the full receipt opens BASE_URL +
            // "aepsInvoice/57" and the thermal one BASE_URL + "aepsInvoicetr/57".
            String invoice = Config.BASE_URL + (statement ? "miniStatementInvoice" : "aepsInvoice");
            ((TextView) layout.findViewById(R.id.availablebalance)).setText("Available Balance " + getString(R.string.currency) + response.getString("balanceamount"));
            ((TextView) layout.findViewById(R.id.mobile_num)).setText("Mobile : " + mobile_number.getText());
            ((TextView) layout.findViewById(R.id.date_num)).setText("Date : " + response.getString("date"));
            ((TextView) layout.findViewById(R.id.id)).setText("Txn Id : " + response.getString("ref"));
            // When the reply has no amount key, the text is blanked rather than hidden.
            amount_view.setText(response.has("amount") ? "Amount " + getString(R.string.currency) + response.getString("amount") : "");
            if (statement) {
                // The ministatement value is read as text and parsed by Gson into
                // MinistatementlistModel entries for the adapter.
                ArrayList<MinistatementlistModel> lines = new Gson().fromJson(response.getString("ministatement"),
                        new TypeToken<ArrayList<MinistatementlistModel>>() {
                        }.getType());
                RecyclerView rv_miniStm = layout.findViewById(R.id.rv_miniStm);
                rv_miniStm.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_miniStm.setAdapter(new MiniStatementListAdapter(lines, getActivity()));
                rv_miniStm.setVisibility(View.VISIBLE);
            }
            // Both buttons open the receipt URL in whatever app handles ACTION_VIEW for it.
            full_print.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(invoice + "/" + id))));
            tharmal_print.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(invoice + "tr/" + id))));
        } else {
            ((LinearLayout) layout.findViewById(R.id.layout_status)).setVisibility(View.GONE);
            amount_view.setVisibility(View.GONE);
            full_print.setVisibility(View.GONE);
            tharmal_print.setVisibility(View.GONE);
        }
        layout.findViewById(R.id.thnk_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Permissions, then location on (else its settings), then the last fix or one fresh fix. */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // Both coarse and fine location must be granted; if either is missing, both are requested
        // and this method returns, to be called again from onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // With neither the GPS nor the network provider on, the settings screen opens and no
        // location is asked for; nothing in this fragment calls this method again on return.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Toast.makeText(getActivity(), "Please turn on your location...", Toast.LENGTH_LONG).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
            // A null last location means there is no cached position, so one fresh high-accuracy
            // update is requested.
            Location location = task.getResult();
            if (location != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                return;
            }
            LocationRequest request = new LocationRequest();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Only one update is asked for, so the callback runs once.
            request.setNumUpdates(1);
            mFusedLocationClient.requestLocationUpdates(request, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    latitude = String.valueOf(result.getLastLocation().getLatitude());
                    longitude = String.valueOf(result.getLastLocation().getLongitude());
                }
            }, Looper.myLooper());
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, coarse location, is checked before retrying; a denial leaves
        // latitude and longitude empty.
        if (requestCode == PERMISSION_ID && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLastLocation();
        }
    }
}
