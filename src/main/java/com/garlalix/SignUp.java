/*
 * Collects a new user's registration details and posts them to Config.SIGNUP as form fields
 * through Volley. A spinner picks the user type, which the listener turns into the code kept in
 * selectedUserType; choosing the placeholder clears the form. The submit button checks the
 * required fields in a fixed order, copies every field into instance strings that getParams reads
 * later, and sends the request on a fresh queue. The reply's status leads either to a success
 * dialog that opens Login or to toasts for an existing record or an invalid referral code.
 */
package com.garlalix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity {
    private Spinner spnUserType;
    private EditText user_name,business_name,mobile_number,email_add,address,pin_code,state,city,refferal;
    private CheckBox check_seure;
    private TextView term_condition;
    private Button signup_btn;

    String u_id,log_code,bNam,mob_Num,e_add,only_address,pin,state_in,city_in,amt,mob,uName,ref_no;
    /**
     * Index 0 is the placeholder. The listener matches these labels as text, not by position.
     */
    String[] uType = {"Select Option","Retailer"};
    String userType;
    String selectedUserType;

    SharedPreferences prefs_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        prefs_register = getSharedPreferences("Register Details", MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");


        spnUserType = findViewById(R.id.spnUserType);
        user_name = findViewById(R.id.user_name);
        business_name = findViewById(R.id.business_name);
        mobile_number = findViewById(R.id.mobile_number);
        email_add = findViewById(R.id.email_add);

        address = findViewById(R.id.address);
        pin_code = findViewById(R.id.pin_code);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        refferal = findViewById(R.id.refferal);

        signup_btn = findViewById(R.id.signup_btn);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, uType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnUserType.setAdapter(adapter);

        spnUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected label is compared as text: "Select Option" gives an empty code,
                // which blocks submit, and "Retailer" gives "3".
                userType = spnUserType.getSelectedItem().toString();

                if(userType.equals("Select Option"))
                {
                    selectedUserType="";
                    if(selectedUserType.equals(""))
                    {
                        // The form is cleared each time the placeholder is selected; refferal
                        // keeps its text.
                        user_name.getText().clear();
                        business_name.getText().clear();
                        mobile_number.getText().clear();
                        email_add.getText().clear();
                        address.getText().clear();
                        pin_code.getText().clear();
                        mobile_number.getText().clear();
                        state.getText().clear();
                        state.getText().clear();
                        city.getText().clear();

                    }
                }
                if(userType.equals("Super")){
                    selectedUserType = "1";
                }
                if(userType.equals("Distributor")){
                    selectedUserType = "2";
                }
                if(userType.equals("Retailer")){
                    selectedUserType = "3";
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first empty field, so only one error shows per tap. refferal
                // is optional and is sent even when empty.
                if (user_name.getText().toString().isEmpty()) {
                    user_name.setError("Field is Required");
                } else if (business_name.getText().toString().isEmpty()) {
                    business_name.setError("Field is Required");
                }
                else if (mobile_number.getText().toString().isEmpty()) {
                    mobile_number.setError("Field Is Required");
                }
                else if (email_add.getText().toString().isEmpty()) {
                    email_add.setError("Field is Required");
                }
                else if (address.getText().toString().isEmpty()) {
                    address.setError("Field Is Required");
                }
                else if (pin_code.getText().toString().isEmpty()) {
                    pin_code.setError("Field is Required");
                }
                else if (state.getText().toString().isEmpty()) {
                    state.setError("Field is Required");
                }
                else if (city.getText().toString().isEmpty()) {
                    city.setError("Field is Required");
                }
                else if (selectedUserType.equals("")) {
                    Toast.makeText(SignUp.this.getApplicationContext(), "Please, Selected UserType properly", Toast.LENGTH_SHORT).show();
                }else {
                    // Values are copied into fields because getParams runs later, when Volley
                    // builds the body, and reads these fields rather than the views.
                    uName = user_name.getText().toString();
                    bNam = business_name.getText().toString();
                    mob_Num = mobile_number.getText().toString();
                    e_add = email_add.getText().toString();
                    only_address = address.getText().toString();
                    pin = pin_code.getText().toString();
                    state_in=state.getText().toString();
                    city_in = city.getText().toString();
                    ref_no = refferal.getText().toString();



                    // A new request queue is created on every submit and stopped once it answers.
                    final RequestQueue queue = Volley.newRequestQueue(SignUp.this);

                    StringRequest postRequest = new StringRequest(Request.Method.POST, Config.SIGNUP,

                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    // Stopped on both success and error, so each submit's queue
                                    // ends after its single request.
                                    queue.stop();
                                    Log.d("Response", response);
                                    try {
                                        JSONObject js = new JSONObject(response);
                                        // A reply without status, or text that is not JSON,
                                        // throws, and the catch shows the exception message in a
                                        // long toast.
                                        String status=js.getString("status");
                                        if(status.equals("success"))
                                        {

                                            // The dialog's title is the status text itself, so it
                                            // reads "success".
                                            final SweetAlertDialog pDialog = new SweetAlertDialog(SignUp.this,SweetAlertDialog.SUCCESS_TYPE);
                                            pDialog.setTitleText(status)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(final SweetAlertDialog sDialog) {

                                                            // Confirming clears most fields, opens Login without
                                                            // animation, finishes this screen and then closes
                                                            // the dialog.
                                                            user_name.getText().clear();
                                                            business_name.getText().clear();
                                                            mobile_number.getText().clear();
                                                            email_add.getText().clear();
                                                            email_add.getText().clear();
                                                            pin_code.getText().clear();
                                                            state.getText().clear();
                                                            city.getText().clear();
                                                            Intent intentLogin = new Intent(SignUp.this, Login.class);
                                                            startActivity(intentLogin);
                                                            overridePendingTransition(0, 0);
                                                            finish();
                                                            sDialog.dismiss();

                                                        }
                                                    })
                                                    .show();





                                        }
                                      // These are separate ifs on distinct values, so at most one
                                      // of them runs; a status that matches none shows nothing.
                                      if (status.equals("already")){
                                            Toast toast = Toast.makeText(SignUp.this
                                                    .getApplicationContext(), "Data Already Exist", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }

                                        if (status.equals("Referral")){
                                            Toast toast = Toast.makeText(SignUp.this
                                                    .getApplicationContext(), "Referral Code Is Not Valid", Toast.LENGTH_SHORT);
                                            toast.show();
                                        }


                                    }   catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(SignUp.this.getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Every network or HTTP failure gives the same toast, and the
                                    // form keeps its contents for another try.
                                    queue.stop();
                                    Toast.makeText(SignUp.this.getApplicationContext(), "Signup failed, please try again", Toast.LENGTH_LONG).show();

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Keys are the server's form names. Each value is the one copied at
                            // the last submit, and UserType carries the spinner's code, not its
                            // label.
                            Map<String, String>  params = new HashMap<String, String>();
                            params.put("YourName", uName);
                            params.put("BusinessName", bNam);
                            params.put("Mobile", mob_Num);
                            params.put("Email", e_add);
                            params.put("Address", only_address);
                            params.put("PIN", pin);
                            params.put("State", state_in);
                            params.put("City", city_in);
                            params.put("UserType",  selectedUserType);
                            params.put("referralId", ref_no);

                            return params;
                        }
                    };
                    // The request runs asynchronously and the button stays enabled, so each
                    // further tap sends another request on its own queue.
                    queue.add(postRequest);

                }

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling and always opens Login without animation before
        // finishing.
        Intent intentLogin = new Intent(SignUp.this, Login.class);
        startActivity(intentLogin);
        overridePendingTransition(0, 0);
        finish();


    }


}
