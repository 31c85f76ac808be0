/*
 * Runs a fingerprint-based two-factor check for the mobile and aadhar values passed in as
 * arguments. It posts the captured PID block, the stored user credentials, the chosen device and
 * the current location to one server endpoint. The device spinner decides which RD service package
 * must be installed. The submit button, gated by a checkbox, opens an options dialog whose capture
 * button serializes PID options to XML and launches the capture intent through pidCaptureLauncher.
 * The launcher's result goes to sendPidData, which shows the server's message and, on success and
 * after the user taps the dialog button, replaces this screen with AEPS2 carrying the bank id.
 * Dialog views, the progress dialog and the location strings are fields shared by these callbacks,
 * so each path reads whatever the latest dialog, request or location fix left there.
 */
package com.garlalix.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.garlalix.Config;
import com.garlalix.Model.Opts;
import com.garlalix.Model.PidOptions;
import com.garlalix.R;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Expects an arguments bundle holding the keys "Mobile", "AADHAR" and "Bank". onCreateView
 * dereferences getArguments() directly, so the fragment must be created with a bundle. Location is
 * requested when the view is created and again on each resume while both location permissions are
 * held.
 */
public class AuthDaily2Factor extends Fragment
{
    /**
     * The submit handler and sendPidData match these exact strings, and each entry selects one RD
     * service package. Renaming or reordering an entry requires updating those comparisons; the
     * device sent for an entry is its spinner text except in the one special case in sendPidData.
     */
    String[] devicer= {"Mantra", "Morpho","Mantra110","MorphoL1","startek","other","secugen"};
    /**
     * Prefilled from the arguments and read again inside sendPidData when the capture result
     * arrives, so any edits made on this screen before then are what gets posted.
     */
    private EditText adhar_number,mobile_number;
    /**
     * Backed by an ArrayAdapter over devicer, so each item's text equals the matching array entry
     * and the selection index equals its position in devicer.
     */
    private Spinner spnDevice;
    /**
     * The host activity's package manager, taken once in onCreateView. The submit handler uses it
     * both for the install lookup and for the fallback activity query.
     */
    PackageManager pm;
    /**
     * The main submit button. While check_btn_active is unticked, a click only shows a short toast
     * and no device logic runs.
     */
    private Button btn_submit_tr_money;
    /**
     * Bound to the most recently built device dialog. getPIDOptions turns the selected positions
     * of the first three into numeric option values, and onResetClicked moves those three back to
     * position 0.
     */
    private Spinner spinnerTotalFingerCount,spinnerTotalFingerType, spinnerTotalFingerFormat, spinnerEnv;
    /**
     * All but check_btn_active are bound to the latest device dialog and cleared together by
     * onResetClicked. check_btn_active comes from the fragment layout itself and gates the submit
     * button.
     */
    private CheckBox chbxLeftThumb, chbxLeftIndex, chbxLeftMiddle, chbxLeftRing, chbxLeftSmall, chbxRightThumb, chbxRightIndex, chbxRightMiddle, chbxRightRing, chbxRightSmall, chbxUnknown, check_btn_active;
    /**
     * Read as raw text by getPIDOptions and copied unchanged into pidVer and timeout.
     * onResetClicked puts "2.0" and "10000" back into them.
     */
    private EditText edtxPidVer, edtxTimeOut;
    /**
     * Rebound on every dialog build. In each device branch, btn_submit_capture2 gets the listener
     * that starts the capture, and btnReset gets the one that restores defaults.
     */
    private Button btn_submit_capture, btn_submit_capture2, btnReset,btnDeviceInfo;
    /**
     * txtOutput receives the raw PID text in sendPidData and is emptied by the reset button and by
     * onResetClicked.
     */
    private TextView txtSelectPosition, txtDataLabel, txtOutput;
    /**
     * Finger position names that getPIDOptions joins into posh. While the list is empty, posh is
     * sent as UNKNOWN.
     */
    private ArrayList<String> positions;
    private ImageView backpress_device;
    /**
     * Set to zero by onResetClicked. getPIDOptions declares its own local variable with this name,
     * so this field does not feed the options it builds.
     */
    private int fingerCount = 0;
    /**
     * Null until the spinner's selection listener first fires. Both the submit handler and
     * sendPidData call equals on it.
     */
    private String selectedDevice;
    private LinearLayout linearFingerCount, linearFingerFormat, linearTimeoutPidVer, linearSelectPosition;
    /**
     * Replaced by a new dialog on each sendPidData call. The response callbacks dismiss it through
     * this field, so they close whichever dialog the latest call created.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the options dialog from the latest submit click. The back icon and the capture button
     * both dismiss it through this field.
     */
    Dialog diviceInfoDialog;
    Dialog balanceInfoDialog;
    /**
     * The request code passed by requestPermissions and compared in onRequestPermissionsResult.
     * The two must carry the same value for the result to trigger another location fetch.
     */
    int PERMISSION_ID = 44;
    /**
     * Created in onCreateView before getLastLocation runs, and created again in
     * requestNewLocationData before updates are requested.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Read from the "Register Details" preferences and posted as user_id. log_code below is posted
     * as logintoken.
     */
    private String u_id;
    SharedPreferences prefs_register;
    private String log_code;
    private String user_nm;
    /**
     * Argument values that onCreateView copies into the two input fields. After that, sendPidData
     * reads the fields and not these strings.
     */
    private String authRegDataAadhar;
    private String authRegDatamob;
    /**
     * Snapshots of the input fields, taken inside sendPidData just before the request is built.
     */
    private String mobile_no;
    private String aadhar_no;
    /**
     * Taken from the "Bank" argument, posted as bank, and forwarded to AEPS2 under the lowercase
     * key "bank".
     */
    private String bankid;
    /**
     * Written by the last-location completion or by mLocationCallback using
     * String.valueOf(double); for example, 12.5 becomes "12.5". The field stays null until one of
     * those runs, and sendPidData posts whatever it holds at that moment.
     */
    private String latitude;
    private String longitude;
    private String urlenco;
    /**
     * Registered as a field initializer because AndroidX accepts registerForActivityResult only
     * before the fragment is created; calling it later, for example inside a click handler, throws
     * at runtime. Only a RESULT_OK result with a non-null "PID_DATA" extra reaches sendPidData. A
     * cancelled capture or an empty result leaves the screen unchanged and sends no request.
     */
    ActivityResultLauncher<Intent> pidCaptureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String pid_data = data.getStringExtra("PID_DATA");
                            if (pid_data != null)
                            {
                                // Activity result callbacks are delivered on the main thread, so
                                // sendPidData may create dialogs and touch views directly from
                                // here.
                                AuthDaily2Factor.this.sendPidData(pid_data);
                            }
                        }
                    }
                }
            });

    /**
     * Posts the captured PID block with the form values to the two-factor endpoint and reports the
     * outcome in a custom dialog. The mobile and aadhar text is read at call time, and the device
     * value is chosen from selectedDevice. The response listener dismisses the progress dialog on
     * every path: success, non-success, JSON failure and network error. On success, this screen
     * stays until the user taps the dialog's button, which then swaps in AEPS2.
     */
    private void sendPidData(final String pidData) {
        progressDialog = new ProgressDialog(getActivity());
        // An indeterminate spinner, because the length of the request is unknown.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so back presses and outside taps do not close it. Only the dismiss calls
        // in the response listener remove it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait .....we are connecting your Bank");
        progressDialog.show();

        // When the caller is already on the main thread, as the activity result callback is,
        // Activity.runOnUiThread runs this block immediately instead of posting it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Writes to txtOutput of the most recently built device dialog, which is the one
                // whose capture button started this result.
                txtOutput.setText(pidData);
                try {
                    urlenco = URLEncoder.encode(pidData,"utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Read here rather than at capture time, so whatever the fields hold when the
                // result arrives is what gets posted.
                mobile_no=mobile_number.getText().toString();
                aadhar_no=adhar_number.getText().toString();

                if (mobile_no != null || aadhar_no!= null){

                    // This branch and the else branch build the same request. Only the device
                    // value differs, so any change to the parameters or the response handling has
                    // to be made in both.
                    if (selectedDevice.equals("Mantra110")) {
                        // latitude and longitude carry whatever the location callbacks last stored
                        // and can still be null if no fix has arrived since the view was created.
                        AndroidNetworking.post(Config.API_2FACTOR_dAILY_AUTHENTICATIN)
                                .addBodyParameter("user_id",u_id)
                                .addBodyParameter("logintoken",log_code)
                                .addBodyParameter("aadhar",aadhar_no)
                                .addBodyParameter("mobile",mobile_no)
                                .addBodyParameter("pid",pidData)
                                .addBodyParameter("device","Mantra")
                                .addBodyParameter("latitude",latitude)
                                .addBodyParameter("longitude",longitude)
                                .addBodyParameter("bank",bankid)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener()
                                {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // "status" is a field in the JSON body, not the HTTP
                                            // status. A call succeeds only when this is 200 and
                                            // "response_code" is 1. Every other combination shows
                                            // the server's "message" and keeps this screen open. A
                                            // missing key makes getInt or getString throw
                                            // JSONException, which the catch below handles by
                                            // dismissing the progress dialog and showing a notice.
                                            int status = response.getInt("status");
                                            // For example, status 200 with response_code 0 goes to
                                            // the inner else, and status 500 goes to the outer
                                            // else. Both show message in the same twofactor_dialog
                                            // layout, and only 200 with code 1 offers navigation.
                                            if (status == 200) {
                                                // response_code is read only after the status check,
                                                // so a non-200 reply needs no such key. message,
                                                // however, is read on every branch.
                                                int responseCode = response.getInt("response_code");
                                                String res_massege = response.getString("message");
                                                if (responseCode == 1) {

                                                    // The spinner is closed before the result dialog is
                                                    // built, so the two never show together.
                                                    progressDialog.dismiss();
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                    // Inflated with a null parent because the builder
                                                    // supplies the container through setView. The root's
                                                    // XML layout params are therefore not applied.
                                                    final View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                                    builder.setView(customLayout);

                                                    Button thnk_btn = customLayout.findViewById(R.id.thnk_btn);
                                                    final TextView amount_view = customLayout.findViewById(R.id.amount_view);
                                                    // Shows the server's message text in this view on
                                                    // all three outcomes.
                                                    amount_view.setText(res_massege);
                                                    // Created before the button listener is attached, so
                                                    // the click handler closes this exact instance
                                                    // through the final local.
                                                    final AlertDialog dialog = builder.create();
                                                    thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            progressDialog.dismiss();
                                                            dialog.dismiss();
                                                            // AEPS2 receives only the bank id, under the key
                                                            // "bank". The mobile and aadhar values are not
                                                            // forwarded.
                                                            Bundle args = new Bundle();
                                                            args.putString("bank",bankid);
                                                            Fragment fm = new AEPS2();
                                                            fm.setArguments(args);
                                                            // getActivity() is read when the button is tapped,
                                                            // so the fragment must still be attached to an
                                                            // activity at that moment.
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            // replace removes this fragment from contentPanel.
                                                            // Because no addToBackStack call is made, back
                                                            // navigation does not return to this screen.
                                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();



                                                        }
                                                    });
                                                    // The alert stays cancelable by default, so closing
                                                    // it with the back key skips the navigation above
                                                    // and leaves this form showing.
                                                    dialog.show();

                                                } else {

                                                    // Reached for any response_code other than 1, for
                                                    // example 0 or 2. The button only closes the dialog,
                                                    // which leaves the form in place for another
                                                    // capture.
                                                    progressDialog.dismiss();
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                    final View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                                    builder.setView(customLayout);

                                                    Button thnk_btn = customLayout.findViewById(R.id.thnk_btn);
                                                    final TextView amount_view = customLayout.findViewById(R.id.amount_view);
                                                    amount_view.setText(res_massege);
                                                    final AlertDialog dialog = builder.create();
                                                    thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            progressDialog.dismiss();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                                }
                                            } else { String res_massege = response.getString("message");
                                                progressDialog.dismiss();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                final View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                                builder.setView(customLayout);

                                                Button thnk_btn = customLayout.findViewById(R.id.thnk_btn);
                                                final TextView amount_view = customLayout.findViewById(R.id.amount_view);
                                                amount_view.setText(res_massege);
                                                final AlertDialog dialog = builder.create();
                                                thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        progressDialog.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                            // Only the toast is guarded, because the response can
                                            // arrive after the fragment has left its activity.
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), "Unexpected response from server", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(ANError error)
                                    {
                                        // A network or HTTP-level error only closes the progress
                                        // dialog. No message is shown, and the form keeps its
                                        // field values.
                                        progressDialog.dismiss();
                                    }
                                });

                    }else {

                        // The same request as the branch above, except that device is sent as the
                        // spinner text exactly as selected, for example the second devicer entry
                        // unchanged.
                        AndroidNetworking.post(Config.API_2FACTOR_dAILY_AUTHENTICATIN)
                                .addBodyParameter("user_id",u_id)
                                .addBodyParameter("logintoken",log_code)
                                .addBodyParameter("aadhar",aadhar_no)
                                .addBodyParameter("mobile",mobile_no)
                                .addBodyParameter("pid",pidData)
                                .addBodyParameter("device",selectedDevice)
                                .addBodyParameter("latitude",latitude)
                                .addBodyParameter("longitude",longitude)
                                .addBodyParameter("bank",bankid)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener()
                                {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // Same decision table as the branch above. Status 200
                                            // with response_code 1 offers navigation, and every
                                            // other reply shows message and stays here.
                                            int status = response.getInt("status");
                                            if (status == 200) {
                                                int responseCode = response.getInt("response_code");
                                                String res_massege = response.getString("message");
                                                if (responseCode == 1) {

                                                    progressDialog.dismiss();
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                    final View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                                    builder.setView(customLayout);

                                                    Button thnk_btn = customLayout.findViewById(R.id.thnk_btn);
                                                    final TextView amount_view = customLayout.findViewById(R.id.amount_view);
                                                    amount_view.setText(res_massege);
                                                    final AlertDialog dialog = builder.create();
                                                    thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            progressDialog.dismiss();
                                                            dialog.dismiss();
                                                            // Same handoff as in the branch above: only the bank
                                                            // id, under "bank", goes to AEPS2.
                                                            Bundle args = new Bundle();
                                                            args.putString("bank",bankid);
                                                            Fragment fm = new AEPS2();
                                                            fm.setArguments(args);
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();


                                                        }
                                                    });
                                                    dialog.show();

                                                } else {

                                                    // A non-1 response_code: the dialog shows message,
                                                    // and its button only closes the dialog.
                                                    progressDialog.dismiss();
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                    final View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                                    builder.setView(customLayout);

                                                    Button thnk_btn = customLayout.findViewById(R.id.thnk_btn);
                                                    final TextView amount_view = customLayout.findViewById(R.id.amount_view);
                                                    amount_view.setText(res_massege);
                                                    final AlertDialog dialog = builder.create();
                                                    thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            progressDialog.dismiss();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                                }
                                            } else { String res_massege = response.getString("message");
                                                progressDialog.dismiss();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                final View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                                builder.setView(customLayout);

                                                Button thnk_btn = customLayout.findViewById(R.id.thnk_btn);
                                                final TextView amount_view = customLayout.findViewById(R.id.amount_view);
                                                amount_view.setText(res_massege);
                                                final AlertDialog dialog = builder.create();
                                                thnk_btn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        progressDialog.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // The progress dialog is closed before the toast, so a
                                            // malformed reply does not leave the screen blocked.
                                            progressDialog.dismiss();
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), "Unexpected response from server", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    @Override
                                    public void onError(ANError error)
                                    {
                                        // As in the other branch, a failed request does nothing
                                        // beyond closing the spinner.
                                        progressDialog.dismiss();
                                    }
                                });


                    }
                }

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view =inflater.inflate(R.layout.fragment_auth_daily2_factor, container, false);
        // Must be created before getLastLocation below, which uses this client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        pm = getActivity().getPackageManager();

        // User id, token and name default to empty strings when absent, and those empty values are
        // sent unchanged.
        prefs_register = getActivity().getSharedPreferences("Register Details",Context.MODE_PRIVATE);
        // Missing keys default to empty strings, and those empty values go into the request body
        // unchanged.
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("TokenId","");
        user_nm = prefs_register.getString("U_NAME","") ;
        // The bundle keys are case-sensitive and must match exactly what the caller put in:
        // "Mobile", "AADHAR" and "Bank".
        authRegDatamob=getArguments().getString("Mobile");
        authRegDataAadhar=getArguments().getString("AADHAR");
        bankid=getArguments().getString("Bank");
        // Starts empty, so getPIDOptions sends posh as UNKNOWN until names are added.
        positions = new ArrayList<String>();

        spnDevice = (Spinner) view.findViewById(R.id.spnDevice);
        mobile_number = view.findViewById(R.id.mobile_number);
        adhar_number = view.findViewById(R.id.adhar_number);
        btn_submit_tr_money = view.findViewById(R.id.btn_submit_tr_money);
        check_btn_active = view.findViewById(R.id.check_btn_active);
        // The fields are prefilled but stay editable, and sendPidData reads them again, so the
        // edited text is what gets posted.
        mobile_number.setText(authRegDatamob);
        adhar_number.setText(authRegDataAadhar);
        // Called after the client exists. Depending on permission and location state, it may
        // request permissions or open location settings before the form is used.
        getLastLocation();

        // The adapter shows devicer in array order, so the spinner starts on position 0, the first
        // entry.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, devicer);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        try {
            // Asks for the soft keyboard to stay hidden when this screen opens. A failure here is
            // only logged, and setup continues.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        spnDevice.setAdapter(adapter);
        // selectedDevice is written only here. The submit handler and sendPidData compare it against
        // the exact spellings in devicer.
        spnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // getSelectedItem returns the devicer string at that position; for example,
                // position 2 gives the third entry, which is compared exactly further on.
                selectedDevice = spnDevice.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each devicer entry has its own block that tests the exact entry text. The blocks are
        // separate if statements, but because the entries are distinct, at most one runs per
        // click. A block checks the entry's RD service package with isPackageInstalled and, when
        // it is found, builds and shows the options dialog. Otherwise the block queries activities
        // in that package, and when that query returns an empty list it shows a toast and opens
        // the package's store page.
        btn_submit_tr_money.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checkbox state is read at click time, so ticking it just before pressing
                // submit is enough.
                if(check_btn_active.isChecked())
                {

                    // The block for the first devicer entry, at index 0.
                    if (selectedDevice.equals("Mantra"))
                    {
                        // The lookup is by package name only, so any installed version of the
                        // package counts as present.
                        boolean isInstalled = isPackageInstalled("com.mantra.rdservice", pm);
                        if (isInstalled)
                        {
                            // Each click builds a new dialog and rebinds every view field to it.
                            // getPIDOptions, onResetClicked and sendPidData therefore always act on
                            // the most recently built dialog. All device branches use the same
                            // layout.
                            diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                            // Every device branch inflates this same layout, so each id looked up
                            // below must exist in it. findViewById returns null for a missing id,
                            // and the listener calls that follow would then fail.
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            backpress_device = (ImageView) diviceInfoDialog.findViewById(R.id.backpress_device);
                            spinnerTotalFingerCount = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                            linearFingerCount = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerCount);
                            spinnerTotalFingerType = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                            spinnerTotalFingerFormat = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                            spinnerEnv = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerEnv);
                            linearFingerFormat = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                            edtxTimeOut = (EditText) diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                            edtxPidVer = (EditText) diviceInfoDialog.findViewById(R.id.edtxPidVer);
                            linearTimeoutPidVer = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                            txtSelectPosition = (TextView) diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                            chbxUnknown = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxUnknown);
                            chbxLeftIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                            chbxLeftMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                            chbxLeftRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                            chbxLeftSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                            chbxLeftThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                            chbxRightIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                            chbxRightMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                            chbxRightRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightRing);
                            chbxRightSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                            chbxRightThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                            linearSelectPosition = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                            btnDeviceInfo = (Button) diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                            btn_submit_capture = (Button) diviceInfoDialog.findViewById(R.id.btnCapture);
                            btn_submit_capture2 = (Button) diviceInfoDialog.findViewById(R.id.btnCapture2);
                            btnReset = (Button) diviceInfoDialog.findViewById(R.id.btnReset);
                            txtDataLabel = (TextView) diviceInfoDialog.findViewById(R.id.txtDataLabel);
                            txtOutput = (TextView) diviceInfoDialog.findViewById(R.id.txtOutput);
                            // Closing with this icon discards the dialog. The next submit click
                            // builds a fresh one, so choices made here are not kept.
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diviceInfoDialog.dismiss();
                                }
                            });

                            // The dialog is dismissed first, and its options are read afterwards.
                            // The dismissed dialog's views still hold their values, so
                            // getPIDOptions reads what the user chose.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    diviceInfoDialog.dismiss();
                                    try
                                    {

                                        // The result is null when building or serializing the
                                        // options throws. Nothing is launched in that case, and
                                        // because the dialog is already closed, the user has to
                                        // press submit again.
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null)
                                        {
                                            Log.e("PidOptions", pidOptions);
                                            // An implicit intent with only an action set. The
                                            // system resolves it to an app registered for that
                                            // action, and the result comes back to
                                            // pidCaptureLauncher.
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                             // If no installed app handles the action, launch
                                             // throws, and the catch below logs the exception
                                             // without showing anything to the user.
                                             pidCaptureLauncher.launch(intent);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }

                                }
                            });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {

                                }
                            });
                            // Clears the output text and then resets every option view through
                            // onResetClicked. Both act on this dialog because the fields were just
                            // bound to it.
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                             });
                            // The fields above stay bound to this dialog after it is dismissed,
                            // until the next submit click rebinds them.
                            diviceInfoDialog.show();
                        }
                        else
                        {
                            // Reached only when getPackageInfo could not find this package.
                            String packageName = "com.mantra.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(packageName);

                            // This intent carries only a package name. The toast and the store
                            // redirect happen when the query returns an empty list.
                            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
                            if (resolveInfo.size() > 0) {

                            }
                            else
                                {
                                // Placed at the top of the screen so it stays visible while the
                                // store page opens.
                                final Toast toast = Toast.makeText(getActivity(), "Please install `Mantra RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                // A market: URI opens the store app's page for this package. This
                                // fragment stays in place underneath and resumes on return, which
                                // refreshes the location.
                                intent1.setData(Uri.parse("market://details?id=com.mantra.rdservice"));
                                startActivity(intent1);
                            }
                        }
                    }

                    // The block for the third devicer entry, at index 2. It checks a different
                    // package from the first entry, and sendPidData later posts this choice under
                    // the first entry's device name.
                    if (selectedDevice.equals("Mantra110")) {

                        // The install lookup for this entry, done by package name only.
                        boolean isInstalled = isPackageInstalled("com.mantra.mfs110.rdservice", pm);
                        if (isInstalled) {


                            // Same dialog build and rebinding as in the first branch, with the
                            // same layout and ids.
                            diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            backpress_device = (ImageView) diviceInfoDialog.findViewById(R.id.backpress_device);
                            spinnerTotalFingerCount = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                            linearFingerCount = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerCount);
                            spinnerTotalFingerType = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                            spinnerTotalFingerFormat = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                            spinnerEnv = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerEnv);
                            linearFingerFormat = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                            edtxTimeOut = (EditText) diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                            edtxPidVer = (EditText) diviceInfoDialog.findViewById(R.id.edtxPidVer);
                            linearTimeoutPidVer = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                            txtSelectPosition = (TextView) diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                            chbxUnknown = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxUnknown);
                            chbxLeftIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                            chbxLeftMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                            chbxLeftRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                            chbxLeftSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                            chbxLeftThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                            chbxRightIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                            chbxRightMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                            chbxRightRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightRing);
                            chbxRightSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                            chbxRightThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                            linearSelectPosition = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                            btnDeviceInfo = (Button) diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                            btn_submit_capture = (Button) diviceInfoDialog.findViewById(R.id.btnCapture);
                            btn_submit_capture2 = (Button) diviceInfoDialog.findViewById(R.id.btnCapture2);
                            btnReset = (Button) diviceInfoDialog.findViewById(R.id.btnReset);
                            txtDataLabel = (TextView) diviceInfoDialog.findViewById(R.id.txtDataLabel);
                            txtOutput = (TextView) diviceInfoDialog.findViewById(R.id.txtOutput);
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            // Same capture flow as the first branch: dismiss, build options from
                            // the dismissed dialog's views, then launch the capture intent.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    diviceInfoDialog.dismiss();

                                        try {
                                            String pidOptions = getPIDOptions();
                                            if (pidOptions != null) {
                                                Log.e("PidOptions", pidOptions);
                                                Intent intent = new Intent();
                                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                                intent.putExtra("PID_OPTIONS", pidOptions);
                                                pidCaptureLauncher.launch(intent);
                                            }
                                        } catch (Exception e) {
                                            Log.e("Error", e.toString());
                                        }
                                    }
                                });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }});
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });

                            // Once shown, this dialog becomes the one that getPIDOptions,
                            // onResetClicked and sendPidData act on.
                            diviceInfoDialog.show();

                        } else {
                            // Reached only when getPackageInfo failed for this entry's package.
                            String packageName = "com.mantra.mfs110.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(packageName);

                            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
                            if (resolveInfo.size() > 0) {

                            } else {
                                // Shows the same toast text as the first branch, while the store
                                // link below points at this entry's own package.
                                final Toast toast = Toast.makeText(getActivity(), "Please install `Mantra RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("market://details?id=com.mantra.mfs110.rdservice"));
                                startActivity(intent1);
                            }
                        }
                    }

                    // The block for the second devicer entry, at index 1.
                    if (selectedDevice.equals("Morpho"))
                    {


                        // This entry's package is checked by name only, and any installed version
                        // is accepted.
                        boolean isInstalled = isPackageInstalled("com.scl.rdservice", pm);
                        if (isInstalled)
                        {

                            // Same dialog construction as the other branches. Changes to the
                            // dialog's ids or listeners must be repeated in each of them.
                            diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            backpress_device = (ImageView) diviceInfoDialog.findViewById(R.id.backpress_device);
                            spinnerTotalFingerCount = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                            linearFingerCount = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerCount);
                            spinnerTotalFingerType = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                            spinnerTotalFingerFormat = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                            spinnerEnv = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerEnv);
                            linearFingerFormat = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                            edtxTimeOut = (EditText) diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                            edtxPidVer = (EditText) diviceInfoDialog.findViewById(R.id.edtxPidVer);
                            linearTimeoutPidVer = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                            txtSelectPosition = (TextView) diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                            chbxUnknown = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxUnknown);
                            chbxLeftIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                            chbxLeftMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                            chbxLeftRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                            chbxLeftSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                            chbxLeftThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                            chbxRightIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                            chbxRightMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                            chbxRightRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightRing);
                            chbxRightSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                            chbxRightThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                            linearSelectPosition = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                            btnDeviceInfo = (Button) diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                            btn_submit_capture = (Button) diviceInfoDialog.findViewById(R.id.btnCapture);
                            btn_submit_capture2 = (Button) diviceInfoDialog.findViewById(R.id.btnCapture2);
                            btnReset = (Button) diviceInfoDialog.findViewById(R.id.btnReset);
                            txtDataLabel = (TextView) diviceInfoDialog.findViewById(R.id.txtDataLabel);
                            txtOutput = (TextView) diviceInfoDialog.findViewById(R.id.txtOutput);
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            // Same capture flow as the other branches. A null options string means
                            // no launch.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    diviceInfoDialog.dismiss();

                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                           pidCaptureLauncher.launch(intent);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }
                                }
                            });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }});
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });

                            // Shows this entry's dialog, which replaces any earlier dialog in the
                            // shared fields.
                            diviceInfoDialog.show();

                        }
                        else {
                            // Fallback for the second entry when its package lookup failed.
                            String packageName = "com.scl.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(packageName);

                            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
                            if (resolveInfo.size() > 0) {

                            } else {
                                final Toast toast = Toast.makeText(getActivity(), "Please install `Morpho RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("market://details?id=com.scl.rdservice"));
                                startActivity(intent1);

                            }
                        }
                    }
                    // The block for the fourth devicer entry, at index 3.
                    if (selectedDevice.equals("MorphoL1"))
                    {


                        // This entry has its own RD service package, separate from the second
                        // entry's.
                        boolean isInstalled = isPackageInstalled("com.idemia.l1rdservice", pm);
                        if (isInstalled) {


                            // Same dialog build as the other branches.
                            diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            backpress_device = (ImageView) diviceInfoDialog.findViewById(R.id.backpress_device);
                            spinnerTotalFingerCount = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                            linearFingerCount = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerCount);
                            spinnerTotalFingerType = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                            spinnerTotalFingerFormat = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                            spinnerEnv = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerEnv);
                            linearFingerFormat = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                            edtxTimeOut = (EditText) diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                            edtxPidVer = (EditText) diviceInfoDialog.findViewById(R.id.edtxPidVer);
                            linearTimeoutPidVer = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                            txtSelectPosition = (TextView) diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                            chbxUnknown = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxUnknown);
                            chbxLeftIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                            chbxLeftMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                            chbxLeftRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                            chbxLeftSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                            chbxLeftThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                            chbxRightIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                            chbxRightMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                            chbxRightRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightRing);
                            chbxRightSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                            chbxRightThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                            linearSelectPosition = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                            btnDeviceInfo = (Button) diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                            btn_submit_capture = (Button) diviceInfoDialog.findViewById(R.id.btnCapture);
                            btn_submit_capture2 = (Button) diviceInfoDialog.findViewById(R.id.btnCapture2);
                            btnReset = (Button) diviceInfoDialog.findViewById(R.id.btnReset);
                            txtDataLabel = (TextView) diviceInfoDialog.findViewById(R.id.txtDataLabel);
                            txtOutput = (TextView) diviceInfoDialog.findViewById(R.id.txtOutput);
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            // Same capture flow: dismiss, build the options, then launch through
                            // pidCaptureLauncher.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    diviceInfoDialog.dismiss();

                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            pidCaptureLauncher.launch(intent);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }
                                }
                            });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }});
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });

                            diviceInfoDialog.show();

                        } else {
                            String packageName = "com.idemia.l1rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(packageName);

                            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
                            // An empty result leads to the toast and the store redirect for this
                            // entry's package.
                            if (resolveInfo.size() > 0) {

                            } else {
                                final Toast toast = Toast.makeText(getActivity(), "Please install `Morpho RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("market://details?id=com.idemia.l1rdservice"));
                                startActivity(intent1);

                            }
                        }
                    }

                    // The block for the fifth devicer entry, at index 4.
                    if (selectedDevice.equals("startek"))
                    {
                        // Checked by package name with getPackageInfo, as in every branch.
                        boolean isInstalled = isPackageInstalled("com.acpl.registersdk", pm);
                        if (isInstalled) {


                            // Same dialog build as the other branches.
                            diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            backpress_device = (ImageView) diviceInfoDialog.findViewById(R.id.backpress_device);
                            spinnerTotalFingerCount = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                            linearFingerCount = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerCount);
                            spinnerTotalFingerType = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                            spinnerTotalFingerFormat = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                            spinnerEnv = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerEnv);
                            linearFingerFormat = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                            edtxTimeOut = (EditText) diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                            edtxPidVer = (EditText) diviceInfoDialog.findViewById(R.id.edtxPidVer);
                            linearTimeoutPidVer = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                            txtSelectPosition = (TextView) diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                            chbxUnknown = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxUnknown);
                            chbxLeftIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                            chbxLeftMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                            chbxLeftRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                            chbxLeftSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                            chbxLeftThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                            chbxRightIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                            chbxRightMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                            chbxRightRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightRing);
                            chbxRightSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                            chbxRightThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                            linearSelectPosition = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                            btnDeviceInfo = (Button) diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                            btn_submit_capture = (Button) diviceInfoDialog.findViewById(R.id.btnCapture);
                            btn_submit_capture2 = (Button) diviceInfoDialog.findViewById(R.id.btnCapture2);
                            btnReset = (Button) diviceInfoDialog.findViewById(R.id.btnReset);
                            txtDataLabel = (TextView) diviceInfoDialog.findViewById(R.id.txtDataLabel);
                            txtOutput = (TextView) diviceInfoDialog.findViewById(R.id.txtOutput);
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            // Same capture flow as the other branches.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    diviceInfoDialog.dismiss();

                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            pidCaptureLauncher.launch(intent);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }
                                }
                            });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }});
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });

                            diviceInfoDialog.show();

                        } else {
                            String packageName = "com.acpl.registersdk";
                            Intent intent = new Intent();
                            intent.setPackage(packageName);

                            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
                            // An empty result leads to the toast and the store redirect for this
                            // entry's package.
                            if (resolveInfo.size() > 0) {

                            } else {
                                final Toast toast = Toast.makeText(getActivity(), "Please install `Startek RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("market://details?id=com.acpl.registersdk"));
                                startActivity(intent1);

                            }
                        }
                    }
                    // The sixth devicer entry, at index 5, maps to one specific package here and
                    // is not a generic fallback for unlisted devices.
                    if (selectedDevice.equals("other"))
                    {
                        // Only this one package is checked for the entry at index 5.
                        boolean isInstalled = isPackageInstalled("com.evolute.rdservice", pm);
                        if (isInstalled)
                        {
                            // Same dialog build as the other branches.
                            diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            backpress_device = (ImageView) diviceInfoDialog.findViewById(R.id.backpress_device);
                            spinnerTotalFingerCount = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                            linearFingerCount = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerCount);
                            spinnerTotalFingerType = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                            spinnerTotalFingerFormat = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                            spinnerEnv = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerEnv);
                            linearFingerFormat = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                            edtxTimeOut = (EditText) diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                            edtxPidVer = (EditText) diviceInfoDialog.findViewById(R.id.edtxPidVer);
                            linearTimeoutPidVer = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                            txtSelectPosition = (TextView) diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                            chbxUnknown = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxUnknown);
                            chbxLeftIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                            chbxLeftMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                            chbxLeftRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                            chbxLeftSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                            chbxLeftThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                            chbxRightIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                            chbxRightMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                            chbxRightRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightRing);
                            chbxRightSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                            chbxRightThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                            linearSelectPosition = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                            btnDeviceInfo = (Button) diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                            btn_submit_capture = (Button) diviceInfoDialog.findViewById(R.id.btnCapture);
                            btn_submit_capture2 = (Button) diviceInfoDialog.findViewById(R.id.btnCapture2);
                            btnReset = (Button) diviceInfoDialog.findViewById(R.id.btnReset);
                            txtDataLabel = (TextView) diviceInfoDialog.findViewById(R.id.txtDataLabel);
                            txtOutput = (TextView) diviceInfoDialog.findViewById(R.id.txtOutput);
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            // Same capture flow as the other branches.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    diviceInfoDialog.dismiss();

                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            pidCaptureLauncher.launch(intent);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }
                                }
                            });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }});
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });

                            diviceInfoDialog.show();

                        } else {
                            // Fallback for the entry at index 5 when its package lookup failed.
                            String packageName = "com.evolute.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(packageName);

                            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
                            if (resolveInfo.size() > 0) {

                            } else {
                                final Toast toast = Toast.makeText(getActivity(), "Please install `Evolute RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("market://details?id=com.evolute.rdservice"));
                                startActivity(intent1);

                            }
                        }
                    }
                    // The block for the last devicer entry, at index 6.
                    if (selectedDevice.equals("secugen"))
                    {
                        // This entry's package is checked by name only.
                        boolean isInstalled = isPackageInstalled("com.secugen.rdservice", pm);
                        if (isInstalled) {


                            // Same dialog build as the other branches.
                            diviceInfoDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            backpress_device = (ImageView) diviceInfoDialog.findViewById(R.id.backpress_device);
                            spinnerTotalFingerCount = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerCount);
                            linearFingerCount = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerCount);
                            spinnerTotalFingerType = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerType);
                            spinnerTotalFingerFormat = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerTotalFingerFormat);
                            spinnerEnv = (Spinner) diviceInfoDialog.findViewById(R.id.spinnerEnv);
                            linearFingerFormat = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearFingerFormat);
                            edtxTimeOut = (EditText) diviceInfoDialog.findViewById(R.id.edtxTimeOut);
                            edtxPidVer = (EditText) diviceInfoDialog.findViewById(R.id.edtxPidVer);
                            linearTimeoutPidVer = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearTimeoutPidVer);
                            txtSelectPosition = (TextView) diviceInfoDialog.findViewById(R.id.txtSelectPosition);
                            chbxUnknown = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxUnknown);
                            chbxLeftIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftIndex);
                            chbxLeftMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftMiddle);
                            chbxLeftRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftRing);
                            chbxLeftSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftSmall);
                            chbxLeftThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxLeftThumb);
                            chbxRightIndex = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightIndex);
                            chbxRightMiddle = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightMiddle);
                            chbxRightRing = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightRing);
                            chbxRightSmall = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightSmall);
                            chbxRightThumb = (CheckBox) diviceInfoDialog.findViewById(R.id.chbxRightThumb);
                            linearSelectPosition = (LinearLayout) diviceInfoDialog.findViewById(R.id.linearSelectPosition);
                            btnDeviceInfo = (Button) diviceInfoDialog.findViewById(R.id.btnDeviceInfo);
                            btn_submit_capture = (Button) diviceInfoDialog.findViewById(R.id.btnCapture);
                            btn_submit_capture2 = (Button) diviceInfoDialog.findViewById(R.id.btnCapture2);
                            btnReset = (Button) diviceInfoDialog.findViewById(R.id.btnReset);
                            txtDataLabel = (TextView) diviceInfoDialog.findViewById(R.id.txtDataLabel);
                            txtOutput = (TextView) diviceInfoDialog.findViewById(R.id.txtOutput);
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            // Same capture flow as the other branches.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    diviceInfoDialog.dismiss();

                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            pidCaptureLauncher.launch(intent);
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }
                                }
                            });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }});
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });

                            diviceInfoDialog.show();

                        } else {
                            // Fallback for the last entry when its package lookup failed. The
                            // store link below uses this entry's package.
                            String packageName = "com.secugen.rdservice";
                            Intent intent = new Intent();
                            intent.setPackage(packageName);

                            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
                            if (resolveInfo.size() > 0) {

                            } else {
                                final Toast toast = Toast.makeText(getActivity(), "Please install `Evolute RD Service`.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setData(Uri.parse("market://details?id=com.secugen.rdservice"));
                                startActivity(intent1);

                            }
                        }
                    }

                }

                else {

                    // Shown in place of all device handling whenever the checkbox is unticked.
                    Toast.makeText(getActivity(), "Please Check on Box", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    /**
     * Restores the options dialog to its starting values: timeout "10000", version "2.0", the
     * first item in each of the three option spinners, and every finger checkbox cleared. It
     * dereferences the bound view fields, so a device dialog must have been built first; the reset
     * buttons call it after their dialog's views are bound. spinnerEnv is left unchanged.
     */
    public void onResetClicked() {
        fingerCount = 0;
        edtxTimeOut.setText("10000");
        edtxPidVer.setText("2.0");
        // Through getPIDOptions, position 0 in these spinners gives fCount "1" and fType "2".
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
        txtOutput.setText("");
        //clear posotion checked list
        positions.clear();
        //create again
        positions = new ArrayList<String>();
    }
    /**
     * Builds the PID options XML from the latest dialog. Spinner positions become counts and
     * types, the two text fields supply version and timeout, and positions becomes posh. Opts is
     * wrapped in PidOptions and written to a string by Simple XML's Persister. Any exception,
     * whether from a null view or from serialization, is logged and turns the result into null,
     * which the capture handlers treat as a signal not to launch.
     */
    private String getPIDOptions() {
        try {
            // Position plus one: position 0 gives fCount "1", and position 2 gives "3".
            int fingerCount = spinnerTotalFingerCount.getSelectedItemPosition() + 1;
            // Position plus two: position 0 gives fType "2", and position 1 gives "3".
            int fingerType = spinnerTotalFingerType.getSelectedItemPosition() + 2;
            int fingerFormat = spinnerTotalFingerFormat.getSelectedItemPosition();
            // Copied exactly as typed, with no validation. An empty field produces an empty string
            // in the options.
            String pidVer = edtxPidVer.getText().toString();
            String timeOut = edtxTimeOut.getText().toString();
            // The value used when positions is empty.
            String posh = "UNKNOWN";
            if (positions.size() > 0) {
                // For example, a list holding LEFT_INDEX and RIGHT_THUMB prints as "[LEFT_INDEX,
                // RIGHT_THUMB]". Removing the brackets and every whitespace or plus character then
                // gives "LEFT_INDEX,RIGHT_THUMB".
                posh = positions.toString().replace("[", "").replace("]", "").replaceAll("[\\s+]", "");

            }
            // A new Opts object on each call, so no values carry over from an earlier capture.
            Opts opts = new Opts();
            opts.fCount = String.valueOf(fingerCount);
            opts.fType = String.valueOf(fingerType);
            // The iCount, iType, pCount and pType fields are fixed at "0" whatever the dialog
            // shows.
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(fingerFormat);
            opts.format = "0";
            opts.pidVer = pidVer;
            opts.timeout = timeOut;
            opts.posh = posh;
            opts.env = spinnerEnv.getSelectedItem().toString();
            opts.env = "P";

            PidOptions pidOptions = new PidOptions();
            // The wrapper's version, separate from the pidVer value the user typed.
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;
            // Persister.write serializes PidOptions and its Opts into the StringWriter according
            // to the annotations on those model classes.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            // The XML text that goes into the PID_OPTIONS extra of the capture intent.
            return writer.toString();

        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        // Reached only after the catch above has logged a failure.
        return null;
    }

    /**
     * Asks the fused provider for its cached last fix and stores it in latitude and longitude.
     * Without both permissions it requests them, and with location turned off it opens the
     * location settings screen. When the cached fix is null, it falls back to a one-shot fresh
     * request. The work is asynchronous, so callers get no value back, only a later update of the
     * two fields.
     */
    private void getLastLocation(){
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // Repeats the grant check right before the location call. With both permissions
                // granted, as checkPermissions has just confirmed, it does not return here.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // Null when the provider has no cached fix, for example right
                                // after location was switched on.
                                Location location = task.getResult();
                                if (location == null) {
                                    // The fresh fix arrives later in mLocationCallback. Until
                                    // then, latitude and longitude keep their previous values,
                                    // which may be null.
                                    requestNewLocationData();
                                } else {
                                    latitude = String.valueOf(location.getLatitude());
                                    longitude = String.valueOf(location.getLongitude());
                                }
                            }
                        }
                );
            } else {
                // The settings screen opens on top of this one. onResume runs when the user comes
                // back and tries again while permissions are held.
                Toast.makeText(getActivity(), "Please turn on your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // Asks at activity level for both location permissions, coarse first.
            requestPermissions();
        }
    }
    /**
     * Requests exactly one high-accuracy fix and delivers it to mLocationCallback on the calling
     * thread's looper. The intervals are in milliseconds, 5 and 0, so the single fix is delivered
     * as soon as the provider has one.
     */
    private void requestNewLocationData(){
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        // Limits the request to a single update, so the callback stops after the first fix and no
        // removal call is needed.
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Called from the getLastLocation completion listener, which runs on the main thread.
        // Looper.myLooper() is therefore the main looper, and the callback runs there.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback,
                Looper.myLooper()
        );
    }
    /**
     * Overwrites latitude and longitude with the new fix. Because of setNumUpdates(1), it runs
     * once per request.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            latitude = String.valueOf(mLastLocation.getLatitude());
            longitude = String.valueOf(mLastLocation.getLongitude());
        }
    };

    /**
     * True only when both the coarse and fine permissions are granted. If either is missing,
     * getLastLocation goes to requestPermissions.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * The coarse permission is listed first, so its outcome is grantResults[0] in the permission
     * result.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }
    /**
     * Location counts as on when either the GPS provider or the network provider is enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Checks only grantResults[0], the coarse permission. getLastLocation then checks both
            // permissions itself before reading any location.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, which covers returning from location settings or the
        // store. Without permissions nothing is requested here, so the permission prompt is not
        // repeated on each resume.
        if (checkPermissions()) {
            getLastLocation();
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false on NameNotFoundException. Any
     * other exception passes up to the submit handler.
     */
    private boolean isPackageInstalled( String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
