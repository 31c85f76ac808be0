/*
 * Drives a multi-step merchant onboarding screen whose visible controls follow a step value that
 * the server returns with the user's profile. getProfile reads onboarding_status4 and shows one
 * step's controls: the bank form (sent with the device location), an OTP send and verify pair, a
 * fingerprint capture whose result is uploaded, or a status check. Each request carries the user
 * id and login token from the "Register Details" preferences. Most server replies send a local
 * "message_profile_intent" broadcast, and mMessageReceiver then calls getProfile, so the screen
 * moves to the step the server now reports.
 */
package com.garlalix.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.SpinnerOnboardStateAdapter;
import com.garlalix.Adpter.SpinnerOnboardingCompanyAdapter;
import com.garlalix.Config;
import com.garlalix.Model.OnboardingCompanyModel;
import com.garlalix.Model.OnboardingStateModel;
import com.garlalix.Model.Opts;
import com.garlalix.Model.PidOptions;
import com.garlalix.R;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Fields carry values from one step to the next. The OTP reply's two ids feed the verify call, the
 * chooser's option feeds the upload, and the spinners and location callbacks supply the form's
 * state, company and coordinates. Nothing here writes to a saved-state bundle. A recreated view
 * therefore rebuilds itself from the server, because onCreateView requests the lists and the
 * profile again.
 */
public class FinpayOnboarding extends Fragment {
    private LinearLayout layer_first;
    private RelativeLayout otplay;
    private TextView status_result;
    /**
     * getProfile shows or hides sendotp_btn, save_btn, stustus_btn and finger_btn according to the
     * step. The OTP reply also toggles save_btn. Which button is usable at a given moment
     * therefore depends on the last profile reply.
     */
    private Button sendotp_btn,save_btn,recharge_btn,stustus_btn,finger_btn,btn_submit_tr_money;
    /**
     * The first five are the bank form fields, read as plain text only when recharge_btn is
     * pressed, with no checks in this class. otp_edt is read, trimmed, by save_btn. edtxPidVer and
     * edtxTimeOut are bound again to each new device dialog.
     */
    private EditText company_ac,ifsc_ac,ac_holder,bank_name,bank_branch,otp_edt,edtxPidVer,edtxTimeOut,adhar_number,mobile_number;

    /**
     * Created anew by every sendPidData call. Each reply path of the upload dismisses it: a 200
     * status, any other status, a parse failure or a network error.
     */
    ProgressDialog progressDialog;
    /**
     * The step value from the last profile reply, compared as the strings "1" to "4". Any other
     * value changes no view, so the layout's own visibility remains.
     */
    String onBoardKYC4;
    /**
     * u_id and log_code are read once in onCreateView and default to an empty string when the
     * preference is missing. Every request in this class posts them, and the receiver reuses them
     * for each refresh.
     */
    String u_id;
    String log_code;
    /**
     * Stays null until the state spinner has an adapter and reports its first selection. A form
     * submitted before the state list arrives therefore sends no chosen state.
     */
    String selectedState;
    private Spinner spnState,spnCompany,spnDevice;
    String user_name;
    String amt;
    SharedPreferences prefs_register;
    /**
     * latitude and longitude start as empty strings and are sent as they are if no fix has arrived
     * when the form is submitted. Both the last-known-location listener and mLocationCallback
     * overwrite them.
     */
    String longitude = "";
    String latitude = "";
    /**
     * The request code passed to requestPermissions. onRequestPermissionsResult ignores any result
     * that carries a different code.
     */
    int PERMISSION_ID = 44;
    /**
     * Set in onCreateView before the first getLastLocation call. requestNewLocationData replaces
     * it with a fresh client from the same factory.
     */
    FusedLocationProviderClient mFusedLocationClient;

    /**
     * Every chooser pick builds a new Dialog and stores it here. The dismiss calls inside its
     * handlers read this field, so they reach the most recently built dialog.
     */
    Dialog diviceInfoDialog;
    /**
     * All eleven checkboxes are looked up again from whichever device dialog was opened last. In
     * this class only onResetClicked changes them, clearing each one.
     */
    private CheckBox chbxUnknown;
    private CheckBox chbxLeftIndex;
    private CheckBox chbxLeftMiddle;
    private CheckBox chbxLeftRing;
    private CheckBox chbxLeftSmall;
    private CheckBox chbxLeftThumb;
    private CheckBox chbxRightIndex;
    private CheckBox chbxRightMiddle;
    private CheckBox chbxRightRing;
    private CheckBox chbxRightSmall;
    private CheckBox chbxRightThumb;

/**
 * These buttons belong to the device dialog and are rebound on each pick. The handlers are
 * attached to btn_submit_capture2 (the btnCapture2 view), btnDeviceInfo and btnReset.
 */
private Button btnDeviceInfo,
        btn_submit_capture,
        btn_submit_capture2,
        btnReset;
    private TextView txtDataLabel;

/**
 * Like the checkboxes, these layouts, spinners and the back icon point at views of the latest
 * device dialog. getPIDOptions and onResetClicked need the spinners to have been bound by an
 * earlier pick.
 */
private LinearLayout linearSelectPosition,linearTimeoutPidVer,linearFingerCount,linearFingerFormat;
private TextView txtSelectPosition;
/**
 * getPIDOptions joins these entries into the posh value, and an empty list yields "UNKNOWN".
 * onResetClicked empties the list and then swaps in a new one.
 */
private ArrayList<String> positions;
private Spinner spinnerTotalFingerCount, spinnerTotalFingerType, spinnerTotalFingerFormat,spinnerEnv;
private ImageView  backpress_device;

private TextView txtOutput;
private String urlenco;

/**
 * Assigned from the chosen option before any device dialog opens. sendPidData posts it as
 * "device", so the upload names the last option picked.
 */
private String selectedDevice;
private String bankid;
/**
 * Set only by a 200 reply to the OTP request. save_btn sends both back with the typed OTP, so they
 * are null if verification runs before any successful send.
 */
String encodeFPTxnId,primaryKeyId;
String[] devicer = { "Mantra", "Morpho", "startek", "other","secugen"};
private int fingerCount = 0;
private String user_nm;

/**
 * balanceInfoDialog and the two fields after it are declared here. No code in this class assigns
 * or reads them.
 */
Dialog balanceInfoDialog;
private String aadhar_balanceinfo;
private String mob_no_balnceinfo;
/**
 * The seven items in the fingerprint chooser, in display order. The chooser's click index selects
 * from this array, and each if branch matches one item with equals.
 */
final CharSequence[] options = {"Mantra" ,"Mantra110", "Morpho","MorphoL1","startek", "other", "secugen" };


    /**
     * The receiver is registered here and unregistered in onDestroy. It therefore lives as long as
     * the fragment instance, across any number of view recreations, and each broadcast triggers a
     * profile refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string must match the one used by every sendBroadcast in this class;
        // otherwise no refresh reaches this receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_profile_intent"));
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy() means no broadcast can call getProfile after the
        // fragment is torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    /**
     * Only requestNewLocationData registers this callback, and it asks for a single update. The
     * callback converts the fix to strings; for example, a fix at 12.5, 77.25 stores "12.5" and
     * "77.25" for the next form submit.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            latitude = String.valueOf((mLastLocation.getLatitude()));
            longitude = String.valueOf((mLastLocation.getLongitude()));
        }
    };
    /**
     * Binds the page views, reads the stored id and token, wires the four step buttons and starts
     * the location, list and profile requests. All visibility changes wait for the profile reply,
     * so the layout's defaults show until it arrives.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_finpay_onboarding, container, false);
        // The client must exist before getLastLocation, which is called near the end of this
        // method, uses it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        positions = new ArrayList<String>();
        // The same preference file and keys supply the credentials for every request here. Missing
        // keys give empty strings, not null.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        spnState = view.findViewById(R.id.spnState);
        spnCompany = view.findViewById(R.id.spnCompany);
        company_ac = view.findViewById(R.id.company_ac);
        ifsc_ac = view.findViewById(R.id.ifsc_ac);
        ac_holder = view.findViewById(R.id.ac_holder);
        bank_name = view.findViewById(R.id.bank_name);
        bank_branch = view.findViewById(R.id.bank_branch);
        recharge_btn = view.findViewById(R.id.recharge_btn);
        sendotp_btn = view.findViewById(R.id.sendotp_btn);
        save_btn = view.findViewById(R.id.save_btn);
        otplay = view.findViewById(R.id.otplay);
        otp_edt = view.findViewById(R.id.otp_edt);
        layer_first = view.findViewById(R.id.layer_first);
        stustus_btn = view.findViewById(R.id.stustus_btn);
        status_result = view.findViewById(R.id.status_result);
        finger_btn = view.findViewById(R.id.finger_btn);
        // Requests an OTP for the stored user. A 200 reply keeps the two transaction ids and
        // reveals the OTP row and verify button; any other status hides them again.
        sendotp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously, and its listener is invoked later with the
                // parsed JSON body.
                AndroidNetworking.post(Config.SEND_KYC_OTP)
                        .addBodyParameter("user_id",u_id)
                        .addBodyParameter("logintoken",log_code)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // getInt throws if "status" is missing or not numeric. The
                                    // catch below then only prints the stack, and no view changes.
                                    int status=response.getInt("status");
                                    String msg=response.getString("message");
                                    if (status==200){
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        // Both ids must be kept for the verify call; save_btn
                                        // reads them from these fields rather than from the reply.
                                        encodeFPTxnId=response.getString("encodeFPTxnId");
                                        primaryKeyId=response.getString("primaryKeyId");
                                        otplay.setVisibility(View.VISIBLE);
                                        save_btn.setVisibility(View.VISIBLE);
                                    }else {
                                        // A failed send hides the OTP row even if an earlier send
                                        // had shown it, so a stale pair of ids cannot be verified
                                        // from the visible UI.
                                        otplay.setVisibility(View.GONE);
                                        save_btn.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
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

        // Opens a chooser of capture devices. Any pick opens the same settings dialog, whose
        // capture button starts the external fingerprint capture.
        finger_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder runs on the fragment's activity. Its item listener receives the
                // index of the tapped entry in options.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Choose Options!");
                builder.setItems(options, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Each branch inflates the same mantra_field_dialog layout and wires
                        // identical handlers. The branches differ only in the option string they
                        // match; the chosen name is kept for the upload's "device".
                        selectedDevice = options[item].toString();
                        // First option. The branches below each repeat this exact setup, so a
                        // change to the dialog's wiring must be made in all seven.
                        if (options[item].equals("Mantra")) {
                            // A new Dialog is built on every pick, with the AppBaseTheme style.
                            // Views from an earlier pick stay attached to the old dialog, and the
                            // fields move to the new one.
                            diviceInfoDialog = new Dialog(getActivity(),R.style.AppBaseTheme);

                            // setContentView must run before the lookups below, because
                            // findViewById on the dialog searches only the inflated layout.
                            diviceInfoDialog.setContentView(R.layout.mantra_field_dialog);
                            // Every field assigned here is shared with getPIDOptions and
                            // onResetClicked, which read the views of this newest dialog.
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
                            // The back icon only closes the dialog; the chosen device and any
                            // spinner choices remain in the fields.
                            backpress_device.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            // Capture entry point. It dismisses the dialog, builds the options XML
                            // from the spinners and launches the external capture activity.
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog closes first, and the spinners can still be read
                                    // afterwards because their fields keep the view objects.
                                    diviceInfoDialog.dismiss();
                                    try {
                                        // Returns null when building or serializing the XML
                                        // throws, as described in getPIDOptions.
                                        String pidOptions = getPIDOptions();
                                        // A null result skips the launch, so no capture starts and
                                        // nothing is shown to the user.
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            // This implicit action is handled by whichever
                                            // installed app registers it. The result comes back
                                            // through pidCaptureLauncher with the XML in
                                            // the PID_DATA extra.
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            // The launcher was registered when the fragment was
                                            // constructed. Its callback receives the result and
                                            // passes PID_DATA on to sendPidData.
                                            pidCaptureLauncher.launch(intent);
                                        }

                                    } catch (Exception e) {
                                        Log.e("Error", e.toString());
                                    }
                                }
                            });
                            btnDeviceInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                }
                            });
                            // Clears the output view and restores every dialog control to its
                            // starting state through onResetClicked.
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    txtOutput.setText("");
                                    // onResetClicked clears txtOutput again, so the setText just
                                    // before it has no separate effect.
                                    onResetClicked();
                                }
                            });
                            // Showing the dialog is the last step, after every listener is in
                            // place, so no tap can reach an unwired button.
                            diviceInfoDialog.show();

                        }else if (options[item].equals("Mantra110")) {
                            diviceInfoDialog = new Dialog(getActivity(),R.style.AppBaseTheme);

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
                                public void onClick(View view) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                                public void onClick(View view) {


                                }
                            });
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });
                            diviceInfoDialog.show();

                        }else if (options[item].equals("Morpho")) {
                            diviceInfoDialog = new Dialog(getActivity(),R.style.AppBaseTheme);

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
                                public void onClick(View view) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                                public void onClick(View view) {


                                }
                            });
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });
                            diviceInfoDialog.show();

                        }else if (options[item].equals("MorphoL1")) {
                            diviceInfoDialog = new Dialog(getActivity(),R.style.AppBaseTheme);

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
                                public void onClick(View view) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                                public void onClick(View view) {


                                }
                            });
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });
                            diviceInfoDialog.show();

                        } else if (options[item].equals("startek")) {
                            diviceInfoDialog = new Dialog(getActivity(),R.style.AppBaseTheme);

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
                                public void onClick(View view) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                                public void onClick(View view) {


                                }
                            });
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });
                            diviceInfoDialog.show();

                        } else if (options[item].equals("other")) {
                            diviceInfoDialog = new Dialog(getActivity(),R.style.AppBaseTheme);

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
                                public void onClick(View view) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                                public void onClick(View view) {


                                }
                            });
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });
                            diviceInfoDialog.show();

                        }else if (options[item].equals("secugen")) {
                            diviceInfoDialog = new Dialog(getActivity(),R.style.AppBaseTheme);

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
                                public void onClick(View view) {
                                    diviceInfoDialog.dismiss();
                                }
                            });
                            btn_submit_capture2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                                public void onClick(View view) {


                                }
                            });
                            btnReset.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    txtOutput.setText("");
                                    onResetClicked();
                                }
                            });
                            diviceInfoDialog.show();

                        }

                    }
                });
                // show() creates and displays the chooser. Nothing is captured until an item is
                // tapped and the dialog's capture button is pressed.
                builder.show();
            }
        });
        // Verifies the OTP typed into otp_edt together with the two ids kept from the send reply.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The OTP is trimmed, so spaces around it do not reach the server. An empty field
                // is still sent as an empty string.
                AndroidNetworking.post(Config.Save_KYC__DAta)
                        .addBodyParameter("user_id",u_id)
                        .addBodyParameter("logintoken",log_code)
                        .addBodyParameter("logintoken",log_code)
                        .addBodyParameter("encodeFPTxnId",encodeFPTxnId)
                        .addBodyParameter("primaryKeyId",primaryKeyId)
                        .addBodyParameter("otp",otp_edt.getText().toString().trim())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status=response.getInt("status");
                                    String msg=response.getString("message");
                                    // Both outcomes show the server's message and broadcast a
                                    // refresh. getProfile then decides whether the step has
                                    // advanced, so a wrong OTP leaves the step unchanged.
                                    if (status == 200) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("message_profile_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // This broadcast reaches mMessageReceiver in this
                                        // fragment, which reloads the profile and resets the
                                        // visible controls.
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }else {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("message_profile_intent");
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

        // Asks the server for the onboarding status and writes the reply's message into
        // status_result whatever the status.
        stustus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidNetworking.post(Config.ONBOARD_STAUS_CHECK)
                        .addBodyParameter("user_id",u_id)
                        .addBodyParameter("logintoken",log_code)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    // Either branch sets the text, shows a toast and broadcasts a
                                    // refresh; they differ only in the order of these steps.
                                    if (status == 200) {
                                        String msg = response.getString("message");
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("message_profile_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        status_result.setText(msg);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }else {
                                        String msg = response.getString("message");
                                        status_result.setText(msg);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("message_profile_intent");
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

        // Location is requested first so that a fix can arrive before the form is submitted. The
        // three requests that follow run independently, and their replies may come back in any
        // order.
        getLastLocation();
        // Fills the state spinner and sets selectedState through its selection listener.
        getStateList(u_id,log_code);
        // Fills the company spinner and sets selectedCompany the same way.
        getCompanyList(u_id,log_code);
        // The first profile reply decides which step's controls are visible; until it arrives the
        // layout defaults apply.
        getProfile(u_id,log_code);
        // Submits the company and bank form with the chosen state, chosen company and the latest
        // coordinates.
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The state and company values come from the spinner listeners, not from the
                // spinners at tap time. Both are null if their list has not loaded yet.
                AndroidNetworking.post(Config.SAVE_KYC)
                        .addBodyParameter("user_id",u_id)
                        .addBodyParameter("logintoken",log_code)
                        .addBodyParameter("companytype",selectedCompany)
                        .addBodyParameter("states",selectedState)
                        .addBodyParameter("companyBankAccountNumber",company_ac.getText().toString())
                        .addBodyParameter("bankIfscCode",ifsc_ac.getText().toString())
                        .addBodyParameter("bankAccountName",ac_holder.getText().toString())
                        .addBodyParameter("companyBankName",bank_name.getText().toString())
                        .addBodyParameter("bankBranchName",bank_branch.getText().toString())
                        .addBodyParameter("latitude",latitude )
                        .addBodyParameter("longitude",longitude)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status=response.getInt("status");
                                    String msg=response.getString("message");
                                    // Success and failure both broadcast a refresh, so the step
                                    // shown afterwards always comes from the server's profile.
                                    if (status == 200) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("message_profile_intent");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }else {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("message_profile_intent");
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

        // The created view is returned to the fragment manager. All work after this point happens
        // in the asynchronous callbacks set up above.
        return view;
    }

    // Builds the PID options XML handed to the RD service capture intent
    private String getPIDOptions() {
        // Reads only the three spinners and the positions list. Timeout and PID version come from
        // fixed strings, not from the two text fields.
        try
        {
            // Spinner positions are zero-based, so the first entry gives a count of 1 and the
            // third gives 3.
            int fingerCount = spinnerTotalFingerCount.getSelectedItemPosition() + 1;
            // Offset by two: position 0 yields fType "2" and position 1 yields "3".
            int fingerType = spinnerTotalFingerType.getSelectedItemPosition() + 2;
            int fingerFormat = spinnerTotalFingerFormat.getSelectedItemPosition();
            String pidVersion = "2.0";
            String timeout = "15000";
            // The default used when positions is empty.
            String posh = "UNKNOWN";
            if (positions.size()>0){
                // Example: a list holding LEFT_INDEX and RIGHT_THUMB prints as "[LEFT_INDEX,
                // RIGHT_THUMB]". Removing the brackets leaves "LEFT_INDEX, RIGHT_THUMB", and the
                // character class, which matches whitespace or '+', then gives
                // "LEFT_INDEX,RIGHT_THUMB".
                posh = positions.toString().replace("[", "").replace("]", "").replaceAll("[\\s+]", "");
            }
            // Opts holds every capture setting as a string, and the XML writer emits those strings
            // unchanged.
            Opts opts = new Opts();
            opts.fCount = String.valueOf(fingerCount);
            opts.fType = String.valueOf(fingerType);
            // Only fingerprints are requested; the other two modalities each get a count and type
            // of "0".
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(fingerFormat);
            opts.format = "0";
            opts.pidVer = pidVersion;
            opts.timeout = timeout;
            opts.wadh = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
            opts.posh = posh;
            opts.env = "P";
            // The wrapper carries its own version "1.0" and nests the Opts object built above.
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // Persister writes the object graph according to the Simple XML annotations on
            // PidOptions and Opts, which set the element and attribute names.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return  writer.toString();
        }
        catch (Exception ex)
        {
            // Any exception, from a spinner or from serialization, is logged and turned into null.
            // The capture handler then skips the launch.
            Log.e("Error", ex.toString());
            return null;
        }
    }

    /**
     * Restores the device dialog to its starting values. It touches the views of the latest
     * dialog, so a device must have been picked first.
     */
    public void onResetClicked() {
        this.fingerCount = 0;
        // Puts back the same timeout and PID version text that getPIDOptions uses as its fixed
        // values.
        edtxTimeOut.setText("15000");
        edtxPidVer.setText("2.0");
        // Selecting position 0 returns each spinner to its first entry. getPIDOptions would then
        // produce fCount "1" and fType "2".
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
        // After the list is cleared and replaced, getPIDOptions finds it empty and sends "UNKNOWN"
        // as posh.
        positions.clear();
        positions = new ArrayList<String>();
    }
    /**
     * Every "message_profile_intent" broadcast, from any reply in this class, triggers a full
     * profile reload.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload uses the id and token read in onCreateView; preferences are not read
            // again here.
            getProfile(u_id,log_code);
        }
    };

    /**
     * registerForActivityResult must be called before the fragment is created. Initializing the
     * field during construction meets that rule.
     */
    ActivityResultLauncher<Intent> pidCaptureLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled or failed capture returns another result code and is dropped without any
            // message.
            if (result.getResultCode() == Activity.RESULT_OK) {
                // There are no request codes
                Intent data = result.getData();
                // The result intent and its PID_DATA extra can each be absent, and each case ends
                // the callback.
                if (data != null){
                    String value = data.getStringExtra("PID_DATA");
                    if (value != null){
                        // Only a non-null PID string reaches the upload. sendPidData is the only path
                        // that posts it.
                        sendPidData(value);
                    }
                }
            }

        }
    });

    /**
     * Shows a blocking spinner, writes the captured XML into the device dialog's output view and
     * posts it with the chosen device. The server's message is then shown in a one-button dialog.
     */
    private void sendPidData(final String pidData) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it; only the reply handlers below close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait .....we are connecting your Bank");
        progressDialog.show();

        // The activity result callback already runs on the main thread, and runOnUiThread executes
        // the runnable at once in that case. The wrapper only matters if sendPidData is called from
        // another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // txtOutput still refers to the view of the dismissed device dialog, so the text
                // lands there and not on the page.
                txtOutput.setText(pidData);
                try {
                    urlenco= URLEncoder.encode(pidData,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The raw XML string is posted in the pid field, together with the stored id, the
                // token and the chosen device.
                AndroidNetworking.post(Config.FINGER_DAta)
                        .addBodyParameter("user_id",u_id)
                        .addBodyParameter("logintoken",log_code)
                        .addBodyParameter("pid",pidData)
                        .addBodyParameter("device",selectedDevice)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status=response.getInt("status");

                                    // Both branches dismiss the spinner and show the same dialog
                                    // with the server's message. They differ only in which status
                                    // leads to them.
                                    if(status==200) {
                                        progressDialog.dismiss();
                                        String msgg=response.getString("message");
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                        // Inflated with a null parent, so the custom view takes
                                        // its size from the AlertDialog it is set into.
                                        View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                        builder.setView(customLayout);
                                        Button thnk_btn= customLayout.findViewById(R.id.thnk_btn);
                                        TextView amount_view= customLayout.findViewById(R.id.amount_view);
                                        amount_view.setText(msgg);
                                        // The dialog is created before the button listener is
                                        // attached because the listener closes over this local
                                        // variable.
                                        AlertDialog dialog = builder.create();
                                        // Tapping the button broadcasts a refresh so that
                                        // getProfile can advance the step, and then closes both
                                        // dialogs.
                                        thnk_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent("message_profile_intent");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                // The spinner was already dismissed when the reply
                                                // arrived; dismissing it again has no further
                                                // visible effect.
                                                progressDialog.dismiss();
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.show();

                                    }else{
                                        // Failure replies follow the same path as success: the
                                        // server's message is shown and the refresh happens when
                                        // the button is tapped.
                                        progressDialog.dismiss();
                                        String msgg=response.getString("message");
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                        View customLayout = getLayoutInflater().inflate(R.layout.twofactor_dialog, null);
                                        builder.setView(customLayout);
                                        Button thnk_btn= customLayout.findViewById(R.id.thnk_btn);
                                        TextView amount_view= customLayout.findViewById(R.id.amount_view);
                                        amount_view.setText(msgg);
                                        AlertDialog dialog = builder.create();
                                        thnk_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent("message_profile_intent");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                                progressDialog.dismiss();
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }

                                } catch (JSONException e) {
                                    // A reply without a numeric status or a message ends here. The
                                    // spinner is closed and a fixed failure toast appears if the
                                    // fragment is still attached.
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Fingerprint upload failed", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                // Network failures also close the spinner, so the screen is never
                                // left blocked after the upload.
                                progressDialog.dismiss();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Fingerprint upload failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

            }
        });

    }


    /**
     * Loads the state list with a plain GET. The two parameters are not added to this request.
     */
    private void getStateList(String user_id, String login_code) {

        AndroidNetworking.get(Config.ONBOARDING_STATE_LIST)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            // Any other status shows "No Data Found" and leaves the spinner
                            // without an adapter, so selectedState stays null.
                            if (status == 200) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<OnboardingStateModel>>() {
                                }.getType();
                                // "data" is read as a string and parsed by Gson into the model
                                // list. A malformed array makes fromJson throw an exception that
                                // the JSON catch below does not handle.
                                onboardingStateModels = gson.fromJson(response.getString("data"), listType);
                                // The adapter receives the list that was just parsed, which also
                                // replaces the field's initial empty list.
                                SpinnerOnboardStateAdapter stateAdapter = new SpinnerOnboardStateAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, onboardingStateModels);
                                spnState.setAdapter(stateAdapter);

                                spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        OnboardingStateModel myModel = (OnboardingStateModel) parent.getSelectedItem();
                                        // A Spinner reports its first item through onItemSelected
                                        // once the adapter is set. selectedState therefore
                                        // holds the first state's id even if the user never opens
                                        // the list.
                                        selectedState = myModel.getStateId();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            } else {
                                // Shown when the list request returns a non-200 status; the form
                                // can still be submitted, without a state.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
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
    /**
     * Declared next to the loaders that fill them. Each successful reply replaces the list object
     * rather than adding to it.
     */
    ArrayList<OnboardingStateModel> onboardingStateModels=new ArrayList<>();
    /**
     * Filled from getMccCode of the selected company. It stays null until the company list loads
     * and the spinner reports its first item.
     */
    String selectedCompany;
    ArrayList<OnboardingCompanyModel> onboardingCompanyModels=new ArrayList<>();
    /**
     * Mirrors getStateList for the company list. Its selection listener writes selectedCompany
     * instead of selectedState.
     */
    private void getCompanyList(String user_id, String login_code) {

        AndroidNetworking.get(Config.ONBOARDING_COMPANYTYPE_LIST)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            if (status == 200) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<OnboardingCompanyModel>>() {
                                }.getType();
                                onboardingCompanyModels = gson.fromJson(response.getString("data"), listType);
                                SpinnerOnboardingCompanyAdapter companyAdapter = new SpinnerOnboardingCompanyAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, onboardingCompanyModels);
                                spnCompany.setAdapter(companyAdapter);

                                spnCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        OnboardingCompanyModel myModel = (OnboardingCompanyModel) parent.getSelectedItem();
                                        // As with the state spinner, the first company is reported
                                        // as soon as the adapter is set, so a default is chosen
                                        // without a tap.
                                        selectedCompany = myModel.getMccCode();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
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

    /**
     * Takes three outcomes in order: without both permissions it asks for them; with location
     * services off it opens the settings screen; otherwise it reads the last known location or
     * requests a fresh one.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // The listener runs when the task completes. getResult can be null when the device
                // has no cached fix.
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                Location location = task.getResult();
                                // With no cached fix, a single fresh update is requested, and
                                // mLocationCallback writes the coordinates when it arrives.
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // A cached fix is used as it is, however old, and stored as
                                    // strings in the same way as the callback's values.
                                    latitude = String.valueOf((location.getLatitude()));
                                    longitude = String.valueOf((location.getLongitude()));
                                }
                            }
                        }
                );
            } else {
                // The settings screen opens on top of the fragment. On return, onResume calls this
                // method again.
                Toast.makeText(getActivity(), "Please turn on your location...", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // The result arrives in onRequestPermissionsResult, which calls this method again if
            // the first permission was granted.
            requestPermissions();
        }
    }

    /**
     * Builds a high-accuracy request limited to one update, so the callback fires at most once per
     * call.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        LocationRequest mLocationRequest = new LocationRequest();
        // setNumUpdates(1) ends the request after the first fix, so the very short intervals do
        // not produce repeated updates.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Looper.myLooper() is the looper of the calling thread; it is the main thread here, so
        // the callback writes the fields on that thread.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * Both coarse and fine location must be granted; either one missing returns false.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Both permissions are requested together under PERMISSION_ID, so their results come back in a
     * single callback.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }


    /**
     * Either the GPS or the network provider being on counts as enabled.
     */
    private boolean isLocationEnabled() {

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
        );
    }

    /**
     * Only the first entry of grantResults, the coarse permission, is checked. getLastLocation
     * then checks both permissions again before reading a location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    /**
     * Checks permissions first so that resuming never shows a permission prompt, and refreshes the
     * coordinates after a return from the settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView also calls getLastLocation, so on first display it runs twice; each run
        // only overwrites the coordinate fields.
        if (checkPermissions()) {
            getLastLocation();
        }

    }

    /**
     * Reads the profile and sets each step's visibility from onboarding_status4. The
     * mMessageReceiver broadcasts call this method again after the other replies.
     */
    private void getProfile(String user_id, String login_code) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("logintoken", login_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body parameters come from the fields u_id and log_code, which are the same values
        // the callers pass in.
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("user_id",u_id)
                .addBodyParameter("logintoken",log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            // A status other than 200 changes no view, so the controls from the
                            // previous reply remain.
                            if (status == 200) {

                                // Profile_data, Dtl and Dt2 must all exist. If any is missing,
                                // getJSONObject throws and the step update is skipped.
                                JSONObject prof_data = response.getJSONObject("Profile_data");
                                String userType = prof_data.getString("userType");

                                JSONObject dtl = prof_data.getJSONObject("Dtl");
                                JSONObject dt2 = prof_data.getJSONObject("Dt2");
                                // profile_details is a string containing JSON, so it is parsed a
                                // second time into its own object.
                                String profie_details = dt2.getString("profile_details");
                                JSONObject prf_dlt = new JSONObject(profie_details);

                                // Every getString here throws when its key is missing, so these
                                // keys must be present for the step logic below to run, even
                                // though the values are not used.
                                String name = dtl.getString("name");
                                String email = dtl.getString("email");
                                String firm_name = dtl.getString("firm_name");
                                String mobile = dtl.getString("mobile");
                                String otp_mail = prf_dlt.getString("email");

                                String kyc_status = dtl.getString("kyc_status");
                                // Read as a string and compared to the quoted digits. A numeric
                                // JSON value is converted to text by getString before the
                                // comparison.
                                onBoardKYC4 = dtl.getString("onboarding_status4");
                                // Step 1 is the finished state: all actions are hidden and a fixed
                                // completion message is shown.
                                if(onBoardKYC4.equals("1")){
                                    layer_first.setVisibility(View.GONE);
                                    // In step 1 every action button is hidden and only the
                                    // completion text remains. stustus_btn is hidden here as well.
                                    stustus_btn.setVisibility(View.GONE);
                                    otplay.setVisibility(View.GONE);
                                    sendotp_btn.setVisibility(View.GONE);
                                    save_btn.setVisibility(View.GONE);
                                    status_result.setVisibility(View.VISIBLE);
                                    finger_btn.setVisibility(View.GONE);

                                    // This fixed text replaces any earlier status message shown in
                                    // the same view.
                                    status_result.setText("You have successfully completed merchant onboarding");

                                } else if(onBoardKYC4.equals("2")){
                                    // Step 2 shows only the OTP send button. The OTP row and the
                                    // verify button appear after a successful send.
                                    layer_first.setVisibility(View.GONE);
                                    sendotp_btn.setVisibility(View.VISIBLE);
                                    otplay.setVisibility(View.GONE);
                                    save_btn.setVisibility(View.GONE);
                                    finger_btn.setVisibility(View.GONE);

                                }else if(onBoardKYC4.equals("3")){
                                    // Step 3 hides the OTP controls left over from step 2.
                                    layer_first.setVisibility(View.GONE);
                                    otplay.setVisibility(View.GONE);
                                    sendotp_btn.setVisibility(View.GONE);
                                    save_btn.setVisibility(View.GONE);
                                    // In step 3 the fingerprint button is the only visible action.
                                    // Its chooser leads to the capture flow and then to sendPidData.
                                    finger_btn.setVisibility(View.VISIBLE);

                                }else if(onBoardKYC4.equals("4")){
                                    // Step 4 hides every other action, so only the status check
                                    // remains.
                                    layer_first.setVisibility(View.GONE);
                                    otplay.setVisibility(View.GONE);
                                    sendotp_btn.setVisibility(View.GONE);
                                    save_btn.setVisibility(View.GONE);
                                    finger_btn.setVisibility(View.GONE);
                                    // Steps 4 and 1 are the only branches that change stustus_btn.
                                    // Branches 2 and 3 leave it as it was, so a profile reload that
                                    // moves the step backwards does not hide it again.
                                    stustus_btn.setVisibility(View.VISIBLE);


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
