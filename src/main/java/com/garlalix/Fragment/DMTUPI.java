/*
 * Checks a remitter for UPI money transfer in up to three requests, each carrying the mobile
 * number plus the user id and token from the "Register Details" preferences. The send button posts
 * typ "0": status 200 opens DMTUPIMoneyTransfer, and 201 reveals the OTP field and the confirm
 * button. Confirm posts typ "1" with the OTP: 200 opens the transfer screen, and 202 reveals the
 * name field and the register button. Register posts typ "2" with the OTP and the name: 200 opens
 * the transfer screen, and any other status keeps the registration form showing. Each of these
 * visibility branches leaves only the next step's button visible, which is how the steps follow
 * one another.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DMTUPI extends Fragment {

    /**
     * Read once in onCreateView. USER_ID and TokenId go into every request body and are empty
     * strings if the keys are missing.
     */
    SharedPreferences prefs_register;
    String u_id,log_code,user_type,Login_name,userName,cuurentdate,device_id,permit_recharge;
    private EditText mobile_number,remitter_otp,remitter_name;
    private Button btn_otpsend_submit,btn_conotpsend_submit,btn_remtregster_submit;
    /**
     * Rows the response handlers show: the OTP row after status 201 or 202, and the name row after
     * 202 or after a registration that does not return 200.
     */
    private RelativeLayout otp_field,remiter_name_field;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Only finds views and sets click listeners; no request goes out until the send button is
     * pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_m_t_u_p_i, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        mobile_number=view.findViewById(R.id.mobile_number);
        remitter_otp=view.findViewById(R.id.remitter_otp);
        remitter_name=view.findViewById(R.id.remitter_name);
        otp_field=view.findViewById(R.id.otp_field);
        remiter_name_field=view.findViewById(R.id.remiter_name_field);
        btn_otpsend_submit=view.findViewById(R.id.btn_otpsend_submit);
        btn_conotpsend_submit=view.findViewById(R.id.btn_conotpsend_submit);
        btn_remtregster_submit=view.findViewById(R.id.btn_remtregster_submit);

        // Step one posts the mobile number with typ "0" and no OTP.
        btn_otpsend_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidNetworking.post(Config.DMT_UPI_SEND_OTP)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile",mobile_number.getText().toString())
                        .addBodyParameter("typ","0")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The response can arrive after the fragment has left its
                                    // activity. Returning early avoids using a null activity in
                                    // the toasts and in getSupportFragmentManager below.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // A missing "status" or "message" throws JSONException. That
                                    // exception is only printed, so the form stays as it was.
                                    int responseCode = response.getInt("status");
                                    String msg = response.getString("message");
                                    if(responseCode==200){
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        Bundle bundle = new Bundle();
                                        // The number is read again from the field when the
                                        // response arrives. If it was edited while the request was
                                        // pending, DMTUPIMoneyTransfer gets the edited value under
                                        // "RemiterMobile".
                                        bundle.putString("RemiterMobile", mobile_number.getText().toString());
                                        Fragment fragment = new DMTUPIMoneyTransfer();
                                        fragment.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        // Replaces the contentPanel content without adding the
                                        // transaction to the back stack. All three success
                                        // branches use this same transaction and tag.
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.contentPanel, fragment, "Mobile_post_fragment")
                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                .commit();
                                    }else if(responseCode==201){
                                        // Status 201 shows the OTP row and the confirm button and
                                        // hides the send and register buttons, so the next tap
                                        // goes to the confirm step.
                                        otp_field.setVisibility(View.VISIBLE);
                                        btn_conotpsend_submit.setVisibility(View.VISIBLE);
                                        btn_remtregster_submit.setVisibility(View.GONE);
                                        btn_otpsend_submit.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Any other status only shows the server message. The
                                        // buttons stay as they were, so the number can be sent
                                        // again.
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                    

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // On a network failure nothing happens on screen: no toast appears and
                            // the buttons stay as they were, so the user can tap again.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }


        });


        // Step two posts the mobile number and the typed OTP with typ "1", to a different endpoint
        // than step one.
        btn_conotpsend_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidNetworking.post(Config.DMT_UPI_NORMAL)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile",mobile_number.getText().toString())
                        .addBodyParameter("typ","1")
                        .addBodyParameter("otp",remitter_otp.getText().toString())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    int responseCode = response.getInt("status");
                                    String msg = response.getString("message");
                                    if(responseCode==200){
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("RemiterMobile", mobile_number.getText().toString());
                                        Fragment fragment = new DMTUPIMoneyTransfer();
                                        fragment.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.contentPanel, fragment, "Mobile_post_fragment")
                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                .commit();
                                    }else if (responseCode==202){
                                        // Status 202 keeps the OTP row, shows the name row and the
                                        // register button, and hides the confirm button. The OTP
                                        // already typed is sent again by the register step.
                                        otp_field.setVisibility(View.VISIBLE);
                                        btn_conotpsend_submit.setVisibility(View.GONE);
                                        btn_remtregster_submit.setVisibility(View.VISIBLE);
                                        remiter_name_field.setVisibility(View.VISIBLE);
                                        btn_otpsend_submit.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }


                                    else{
                                        // Other statuses leave the confirm button visible, so the
                                        // OTP can be typed again and resent.
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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


        });


        // Step three sends the same OTP again with typ "2", together with the remitter name from
        // the name field.
        btn_remtregster_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidNetworking.post(Config.DMT_UPI_REMITERREGISTER)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile",mobile_number.getText().toString())
                        .addBodyParameter("typ","2")
                        .addBodyParameter("otp",remitter_otp.getText().toString())
                        .addBodyParameter("rname",remitter_name.getText().toString())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    int responseCode = response.getInt("status");
                                    String msg = response.getString("message");
                                    if(responseCode==200){
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("RemiterMobile", mobile_number.getText().toString());
                                        Fragment fragment = new DMTUPIMoneyTransfer();
                                        fragment.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.contentPanel, fragment, "Mobile_post_fragment")
                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                .commit();
                                    }
                                    else{
                                        // Any status other than 200 applies the step-two layout
                                        // again, so the user can correct the name or the OTP and
                                        // register again.
                                        otp_field.setVisibility(View.VISIBLE);
                                        btn_conotpsend_submit.setVisibility(View.GONE);
                                        btn_remtregster_submit.setVisibility(View.VISIBLE);
                                        remiter_name_field.setVisibility(View.VISIBLE);
                                        btn_otpsend_submit.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // As in the other two steps, a network failure leaves the screen
                            // unchanged.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }


        });
        return view;
    }
}
