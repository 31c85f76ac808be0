/*
 * Runs a signup form screen that gathers personal, shop, identity and address details and posts
 * them to Config.SIGNUP. On creation it binds the views, loads the state list, fills the
 * blood-group spinner and asks the Play install referrer for a referral id. Picking a state loads
 * that state's cities. Spinner, radio and date-picker listeners write to shared fields (stateName,
 * cityName, Bgroup, gender and the DOB text), which signup() checks and getParams() reads. The
 * state list must load and a state must be picked before signup can pass validation.
 */
package com.garlalix;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.CityAdapter;
import com.garlalix.Adpter.StateAdapter;
import com.garlalix.Model.cityModel;
import com.garlalix.Model.stateModel;

import in.aabhasjindal.otptextview.OtpTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupTo extends AppCompatActivity {
    private TextView resend_otp;
    TextView tvHoveanaccount;
    /**
     * Form inputs; signup() checks most of them in a fixed order, and getParams() copies them into
     * the request body.
     */
    private EditText etName, etFatherName, etShopName, etEmail, etMobile, etPanNo, etAdharNo, etGSTNO, etReferalID, etAddress, etPincode;
    private TextView tvDoB;
    private Button signup_btn;
    private Spinner spnState, spnCity, spnBgroup;
    String userType;
    private TextView coundown;
    private OtpTextView otpTextView;
    String log_code, user_ID;
    SharedPreferences prefs_register;
    String u_id;
    /**
     * Written only by the state and city spinner listeners; both become "" when a placeholder row
     * is picked. stateName stays null until the state spinner reports a selection, and signup()
     * rejects that.
     */
    String stateName, cityName;
    /**
     * Today's date, captured each time the DOB picker opens and used as the picker's starting
     * date.
     */
    private int mYear, mMonth, mDay;
    /**
     * Zero-padded two-digit month and day from the last date picked, joined into the DOB text.
     */
    String month_dob = "";
    String day_dob = "";
    /**
     * Lists backing the city and state spinners; each holds a "Choose ..." placeholder at index 0,
     * ahead of the server rows.
     */
    ArrayList<cityModel> cityModel1 = new ArrayList<>();
    ArrayList<stateModel> stateModel1 = new ArrayList<>();
    InstallReferrerClient referrerClient;
    RadioGroup radioGroup;
    /**
     * Sent as "gender"; stays "Male" until a radio button is checked, then holds that button's
     * label text.
     */
    String gender = "Male";
    /**
     * Sent as "bloodgroup"; stays "" until the blood-group spinner reports a selection.
     */
    private String Bgroup = "";
    /**
     * Spinner entries in display order; the chosen string is sent to the server unchanged.
     */
    String[] bloodgroup = {"O-", "O+", "A-", "A+", "B-", "B+", "AB-", "AB+"};
    String mobile_num;
    String otpnumber;
    String mob_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_to);
        // The client is built before initCall() because initCall() starts its connection right
        // away.
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        // Private preferences file "Register Details"; missing USER_ID or LOGIN_CODE keys read as
        // "".
        prefs_register = getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        Intent intent = getIntent();
        // Extras keyed "Mobile Number" and "otp"; either is null if the launching intent did not
        // supply it.
        mobile_num = intent.getStringExtra("Mobile Number");
        otpnumber = intent.getStringExtra("otp");
        gender = "Male";
        initCall();

    }

    /**
     * Binds every view, starts the state download, and attaches the listeners that keep the shared
     * fields current. It must run after setContentView and after referrerClient is built.
     */
    public void initCall() {
        spnState = findViewById(R.id.spnState);
        spnCity = findViewById(R.id.spnCity);
        spnBgroup = findViewById(R.id.spnBgroup);
        radioGroup = findViewById(R.id.radioGroup);
        etName = findViewById(R.id.etName);
        etFatherName = findViewById(R.id.etFatherName);
        tvDoB = findViewById(R.id.tvDoB);
        etShopName = findViewById(R.id.etShopName);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etPanNo = findViewById(R.id.etPanNo);
        etAdharNo = findViewById(R.id.etAdharNo);
        etGSTNO = findViewById(R.id.etGSTNO);
        etReferalID = findViewById(R.id.etReferalID);
        etAddress = findViewById(R.id.etAddress);
        etPincode = findViewById(R.id.etPincode);
        signup_btn = findViewById(R.id.recharge_btn2);
        tvHoveanaccount = findViewById(R.id.tvHoveanaccount);


        // Opens a non-cancelable progress dialog and downloads states asynchronously, so the state
        // spinner stays empty until the response arrives.
        getSateList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bloodgroup);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnBgroup.setAdapter(adapter);
        spnBgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text, such as "AB+", not the position.
                Bgroup = spnBgroup.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Connects asynchronously; the result arrives in onInstallReferrerSetupFinished, and only
        // the OK branch reads or changes the referral field.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // A referrer containing "utm_source" leaves the field untouched. Any
                            // other non-empty referrer, for example "R1234", is copied in and the
                            // field is locked so the user cannot change it. An empty referrer
                            // keeps the field editable.
                            if (!response.getInstallReferrer().contains("utm_source")) {
                                if (!response.getInstallReferrer().equals("")) {
                                    etReferalID.setText("" + response.getInstallReferrer());
                                    etReferalID.setEnabled(false);
                                } else
                                    etReferalID.setEnabled(true);
                            }

                        } catch (Exception e) {
                            // Any failure while reading the referrer leaves the referral field as
                            // it was and is only printed.
                            e.printStackTrace();
                        }
                        // Closed once the referrer has been read, whether or not reading
                        // succeeded.
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

        tvDoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Calendar months are 0-based, matching what DatePickerDialog expects for its
                // initial month.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(SignupTo.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is 0-based, so it is shifted by one and padded. For
                                // example, 5 March 1990 arrives as (1990, 2, 5) and becomes "03"
                                // and "05".
                                if (monthOfYear + 1 < 10) {
                                    month_dob = "0" + (monthOfYear + 1);
                                } else {
                                    month_dob = "" + (monthOfYear + 1);
                                }
                                if (dayOfMonth < 10) {
                                    day_dob = "0" + dayOfMonth;
                                } else {
                                    day_dob = "" + dayOfMonth;
                                }
                                // Produces yyyy-MM-dd, for example "1990-03-05"; this text is sent
                                // as "dob" and is what signup() checks for emptiness.
                                tvDoB.setText(year + "-" + month_dob + "-" + day_dob);

                            }
                        }, mYear, mMonth, mDay);
                // Any exception from setting the limit is ignored, and the dialog still opens
                // without a maximum date.
                try {
                    // 1000*60*60*24 = 86,400,000 ms, one day, so the latest selectable date is one
                    // day before now and today cannot be chosen.
                    datePickerDialog.getDatePicker().setMaxDate(
                            c.getTimeInMillis() - 1000 * 60 * 60 * 24);
                } catch (Exception e) {

                }
                datePickerDialog.show();
            }
        });


        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signup();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The gender value is the checked button's visible label, so changing the layout
                // text changes what is sent.
                RadioButton radioButton = group.findViewById(checkedId);
                gender = radioButton.getText().toString();

            }
        });

        tvHoveanaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to Login with no transition animation; finish() removes this screen so
                // Back does not come back to it.
                Intent goToLogin = new Intent(SignupTo.this, Login.class);
                startActivity(goToLogin);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Checks required inputs top to bottom and stops at the first one that is empty, so only one
     * error shows per tap. GST, referral id, city and blood group are not checked. Only when every
     * check passes does it show a blocking dialog and send the POST request.
     */
    public void signup() {
        if (etName.getText().toString().isEmpty()) {
            etName.setError("Name Field is Required");
            return;
        }
        if (etFatherName.getText().toString().isEmpty()) {
            etFatherName.setError("Father's Name/Husband Name Is Required");
            return;
        }
        // The DOB and state checks use a Toast because the date is a TextView filled by the picker
        // and the state comes from a spinner, neither of which shows an inline field error here.
        if (tvDoB.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Date Of Birth Required", Toast.LENGTH_LONG).show();
            return;
        }
        if (etShopName.getText().toString().isEmpty()) {
            etShopName.setError("Shop Name is Required");
            return;
        }
        if (etEmail.getText().toString().isEmpty()) {
            etEmail.setError("Email ID Is Required");
            return;
        }
        if (etMobile.getText().toString().isEmpty()) {
            etMobile.setError("Mobile Number is Required");
            return;
        }

        if (etPanNo.getText().toString().isEmpty()) {
            etPanNo.setError("PAN Number is Required");
            return;
        }

        if (etAdharNo.getText().toString().isEmpty()) {
            etAdharNo.setError("Adhaar Number Is Required");
            return;
        }
        if (etAddress.getText().toString().isEmpty()) {
            etAddress.setError("Address is Required");
            return;
        }

        // The null test covers the case where the state spinner has never reported a selection; ""
        // means the "Choose State" placeholder is selected.
        if (stateName == null || stateName.isEmpty()) {
            Toast.makeText(getApplicationContext(), "State Name Is Required", Toast.LENGTH_LONG).show();
            return;
        }
        if (etPincode.getText().toString().isEmpty()) {
            etPincode.setError("Pin Code is Required");
            return;
        } else {
            // Non-cancelable, so the user cannot act until the response or error listener
            // dismisses it.
            final ProgressDialog mDialog = new ProgressDialog(SignupTo.this);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("Please wait .....");
            mDialog.setCancelable(false);
            mDialog.show();
            // A fresh queue is created on each tap and stopped once its single request finishes.
            com.android.volley.RequestQueue queue = Volley.newRequestQueue(this);

            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.SIGNUP,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", response);
                            try {
                                mDialog.dismiss();

                                // The success test uses the JSON body's "status" field, not the
                                // HTTP code. A body without "status" or "message", or one that is
                                // not JSON, throws and ends in the catch below with a Toast.
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("status");
                                String message = jsonObject.getString("message");
                                // 200 closes this screen and returns to the activity beneath it;
                                // any other status keeps the form open and shows the server's
                                // message.
                                if (status == 200) {
                                    SignupTo.this.finish();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Error: " + message, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                mDialog.dismiss();

                                e.printStackTrace();
                                Log.e("error er", "" + e.getMessage());
                                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP failures dismiss the dialog and tell the user.
                            Log.e("error submit", "" + error);
                            // The dialog is dismissed on every path, so the form becomes usable
                            // again for a retry.
                            mDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Signup failed, please try again", Toast.LENGTH_LONG).show();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    if (etName.getText().toString().isEmpty()) {
                        etName.setError("Name Field is Required");
                    } else if (etFatherName.getText().toString().isEmpty()) {
                        etFatherName.setError("Father's Name/Husband Name Is Required");
                    } else if (tvDoB.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Date Of Birth Required", Toast.LENGTH_LONG).show();
                    } else if (etShopName.getText().toString().isEmpty()) {
                        etShopName.setError("Shop Name is Required");
                    } else if (etEmail.getText().toString().isEmpty()) {
                        etEmail.setError("Email ID Is Required");
                    } else if (etMobile.getText().toString().isEmpty()) {
                        etMobile.setError("Mobile Number is Required");
                    } else if (etPanNo.getText().toString().isEmpty()) {
                        etPanNo.setError("PAN Number is Required");
                    } else if (etAdharNo.getText().toString().isEmpty()) {
                        etAdharNo.setError("Adhaar Number Is Required");
                    } else if (etAddress.getText().toString().isEmpty()) {
                        etAddress.setError("Address is Required");
                    } else if (stateName.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "State Name Is Required", Toast.LENGTH_LONG).show();
                    } else if (etPincode.getText().toString().isEmpty()) {
                        etPincode.setError("Pin Code is Required");
                    }
                    // Keys are the server's form field names; every value except the referral id
                    // and the spinner values is trimmed.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", etName.getText().toString().trim());
                    params.put("father_name", etFatherName.getText().toString().trim());
                    params.put("dob", tvDoB.getText().toString().trim());
                    params.put("firm_name", etShopName.getText().toString().trim());
                    params.put("email", etEmail.getText().toString().trim());
                    params.put("mobile", etMobile.getText().toString().trim());

                    params.put("pan", etPanNo.getText().toString().trim());
                    params.put("aadhar", etAdharNo.getText().toString().trim());
                    params.put("address", etAddress.getText().toString().trim());
                    params.put("gst", etGSTNO.getText().toString().trim());

                    // Spinner names, not ids. cityName is "" when the city placeholder is
                    // selected, and it was cleared when the state was chosen.
                    params.put("state", stateName);
                    params.put("city", cityName);

                    params.put("bloodgroup", Bgroup);
                    params.put("pincode", etPincode.getText().toString().trim());
                    // Sent untrimmed; it may hold the install-referrer string that was copied in
                    // and locked.
                    params.put("submerchantid", etReferalID.getText().toString());
                    // Fixed values sent with every signup: an empty parent_id, user_type "6" and
                    // plan_id "1".
                    params.put("parent_id", "");
                    params.put("user_type", "6");
                    params.put("gender", gender);
                    params.put("plan_id", "1");
                    return params;
                }

            };
            queue.add(postRequest);
            // Each finished request clears this queue's cache and stops the queue.
            queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    queue.getCache().clear();
                    queue.stop();
                }
            });
        }
    }

    /**
     * Resets the state list to its placeholder, fetches states with a GET to Config.SIGNUP_STATE,
     * appends one model per entry in the "states" array, then attaches the adapter and the
     * selection listener. A selection listener is only attached when the array's first element is
     * present.
     */
    private void getSateList() {
        stateModel1.clear();
        // Placeholder row with id "0"; the selection listener recognises it by its name "Choose
        // State".
        stateModel stateModel = new stateModel();
        stateModel.setId("0");
        stateModel.setState_name("Choose State");
        stateModel.setCountry_id("0");
        stateModel1.add(stateModel);
        final ProgressDialog mDialog = new ProgressDialog(SignupTo.this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.get(Config.SIGNUP_STATE)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("response state", "" + response);
                            JSONArray jsonArray = response.optJSONArray("states");
                            // isNull(0) is also true for an empty array, so an empty "states" list
                            // shows "No State Found" and leaves the spinner without an adapter.
                            if (!jsonArray.isNull(0)) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject stateJson = jsonArray.getJSONObject(i);
                                    stateModel stateModel = new stateModel();
                                    stateModel.setId(stateJson.getString("id"));
                                    stateModel.setState_name(stateJson.getString("state_name"));
                                    stateModel.setCountry_id(stateJson.getString("country_id"));
                                    stateModel1.add(stateModel);

                                }
                                // The placeholder is already in the list, so the size is at least
                                // 1 at this point.
                                if (stateModel1.size() > 0) {
                                    StateAdapter stateAdapter = new StateAdapter(SignupTo.this, android.R.layout.simple_spinner_dropdown_item, stateModel1);
                                    spnState.setAdapter(stateAdapter);
                                    spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            stateModel myModel = (stateModel) parent.getSelectedItem();
                                            // The placeholder is detected by its display name, so
                                            // selecting it clears both names and skips the city
                                            // request.
                                            if (myModel.getState_name().equals("Choose State")) {
                                                cityName = "";
                                                stateName = "";
                                            } else {
                                                stateName = myModel.getState_name();
                                                // Cleared because the city list is about to be
                                                // replaced with the new state's cities, and the old
                                                // city must not be sent.
                                                cityName = "";
                                                if (stateName.isEmpty()) {
                                                    Log.e("empty", "empty");
                                                } else {
                                                    cityModel1.clear();
                                                    // Replaces the city spinner's contents. Each state
                                                    // change starts a new request with its own progress
                                                    // dialog.
                                                    getCityList();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            } else {
                                mDialog.dismiss();
                                Toast.makeText(SignupTo.this, "No State Found", Toast.LENGTH_LONG).show();
                            }
                            // Dismisses the dialog after the list is built; the empty-list branch
                            // above has already dismissed it.
                            mDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network or parse failure the dialog is closed and the state spinner
                        // stays empty, so signup cannot pass the state check.
                        Log.e("error", "" + error);
                        mDialog.dismiss();

                    }
                });
    }

    /**
     * Same pattern as getSateList(), but it POSTs the current stateName as "state_name" to
     * Config.SIGNUP_CITY and reads the "cities" array. It depends on stateName being set by the
     * state spinner before it is called.
     */
    private void getCityList() {
        // Clearing here, and not only in the caller, makes sure the placeholder is always the
        // single first row before the new cities are appended.
        cityModel1.clear();
        cityModel city = new cityModel();
        city.setId("0");
        city.setName("Choose City");
        cityModel1.add(city);
        final ProgressDialog mDialog = new ProgressDialog(SignupTo.this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.SIGNUP_CITY)
                .addBodyParameter("state_name", stateName)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("response city", "" + response);
                            // The dialog closes before parsing, so a malformed city entry only
                            // logs the exception.
                            mDialog.dismiss();
                            JSONArray jsonArray = response.optJSONArray("cities");
                            // An empty "cities" array shows "No City Found" and keeps whatever
                            // adapter the city spinner had before.
                            if (!jsonArray.isNull(0)) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject cityJson = jsonArray.getJSONObject(i);
                                    cityModel city = new cityModel();
                                    city.setId(cityJson.getString("id"));
                                    city.setName(cityJson.getString("name"));
                                    cityModel1.add(city);

                                }
                                if (cityModel1.size() > 0) {
                                    CityAdapter cityAdapter = new CityAdapter(SignupTo.this, android.R.layout.simple_spinner_dropdown_item, cityModel1);
                                    spnCity.setAdapter(cityAdapter);
                                    spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            cityModel myModel = (cityModel) parent.getSelectedItem();
                                            // The placeholder is matched by its name; selecting it
                                            // clears cityName so "" is sent as the city.
                                            if (myModel.getName().equals("Choose City")) {
                                                cityName = "";
                                            } else {
                                                cityName = myModel.getName();
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            } else {
                                mDialog.dismiss();
                                Toast.makeText(SignupTo.this, "No City Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mDialog.dismiss();

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always opens Login and finishes this screen, instead of returning to whatever
        // screen opened signup.
        Intent GotOaccount = new Intent(SignupTo.this, Login.class);
        startActivity(GotOaccount);
        overridePendingTransition(0, 0);
        finish();
    }
}
