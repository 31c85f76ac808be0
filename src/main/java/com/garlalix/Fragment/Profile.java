/*
 * Shows the signed-in user's profile and virtual account details. Both are loaded by two separate
 * POST requests that start when the view is created, using the user id and token read from the
 * "Register Details" preferences. The profile response fills the name, business, contact and
 * status views and sets the KYC and onboarding messages and buttons. It also copies some values
 * into the "Profile Details" preferences and keeps the onboarding status in a field that the
 * resume button later passes on. The account response fills only the account views, so the two
 * callbacks can arrive in either order without touching each other's views.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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

public class Profile extends Fragment {

    /**
     * Bound in onCreateView before either request starts, because both response callbacks write
     * straight into these views.
     */
    private TextView full_name, bussiness_name, gmail_id, address, phone_number, your_name, user_idtv,
            ac_number, approve_ekyc_msg, ifsc_number, approve_ekycOnboard_msg, upi_number, complain, status_viw;
    private Button update_ekyc_btn, manual_ekyc_btn, resume_ekyc_btn, active_btn;
    private ImageView like;

    /**
     * onBoardKYC stays null until a profile response with status 200 sets it, so a resume click
     * before then passes null in the bundle.
     */
    String amt, onBoardKYC, submerchantid, kyc1;
    SharedPreferences prefs_register, prefs_profile;
    String u_id, log_code;

    public Profile() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Identity is read from "Register Details", while the profile response is written into the
        // separate "Profile Details" file.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_profile = getActivity().getSharedPreferences("Profile Details", Context.MODE_PRIVATE);
        // A missing key gives an empty string, and that empty string is still sent with both
        // requests.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        full_name = view.findViewById(R.id.full_name);
        bussiness_name = view.findViewById(R.id.bussiness_name);
        gmail_id = view.findViewById(R.id.gmail_id);
        address = view.findViewById(R.id.address);
        phone_number = view.findViewById(R.id.phone_number);
        update_ekyc_btn = view.findViewById(R.id.update_ekyc_btn);
        approve_ekyc_msg = view.findViewById(R.id.approve_ekyc_msg);
        status_viw = view.findViewById(R.id.status);
        your_name = view.findViewById(R.id.your_name);
        ac_number = view.findViewById(R.id.ac_number);
        ifsc_number = view.findViewById(R.id.ifsc_number);
        upi_number = view.findViewById(R.id.upi_number);
        complain = view.findViewById(R.id.complain);
        user_idtv = view.findViewById(R.id.user_idtv);
        like = view.findViewById(R.id.like);
        approve_ekycOnboard_msg = view.findViewById(R.id.approve_ekycOnboard_msg);
        manual_ekyc_btn = view.findViewById(R.id.manual_ekyc_btn);
        resume_ekyc_btn = view.findViewById(R.id.resume_ekyc_btn);
        active_btn = view.findViewById(R.id.active_btn);

        // The two requests run independently, and a failure in one does not stop the other.
        getProfile(u_id, log_code);
        getVirtual(u_id, log_code);

        // Opens the same KYC fragment as update_ekyc_btn, but also passes the last onboarding
        // status under the "onBoardKYC" argument.
        resume_ekyc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("onBoardKYC", onBoardKYC);
                Fragment fm = new ICICIKYC();
                fm.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // No back-stack entry is added, so the replaced profile fragment is not kept to
                // return to.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        manual_ekyc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new NewOwnKyc();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new Complain();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });

        update_ekyc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new ICICIKYC();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });


        return view;
    }


    /**
     * Posts the user id and login token as form fields to the profile endpoint. Only a body whose
     * integer "status" is 200 changes the screen.
     */
    private void getProfile(String user_id, String login_code) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("logintoken", login_code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        try {
                            // Any other status leaves every view as it was and shows nothing. A
                            // missing or non-integer "status" throws and is caught below.
                            if (response.getInt("status") == 200) {
                                org.json.JSONObject prof_data = response.getJSONObject("Profile_data");
                                String proUser = prof_data.getString("userType");
                                // The nested layout is Profile_data holding userType, Dtl and Dt2.
                                // Dt2.profile_details is itself a JSON string, so it is parsed
                                // again. Every key up to kyc_status is read before any view
                                // changes, so if one of them is missing, nothing is updated.
                                org.json.JSONObject dtl = prof_data.getJSONObject("Dtl");
                                org.json.JSONObject dt2 = prof_data.getJSONObject("Dt2");
                                String profile_details = dt2.getString("profile_details");
                                org.json.JSONObject prf_dlt = new org.json.JSONObject(profile_details);
                                String name = dtl.getString("name");
                                String dtl_email = dtl.getString("email");
                                String businessName = dtl.getString("firm_name");
                                String mobnumber = dtl.getString("mobile");
                                // The email shown and saved comes from the re-parsed
                                // profile_details. The email from Dtl is shown in user_idtv
                                // instead.
                                String email = prf_dlt.getString("email");
                                String ekyc = dtl.getString("kyc_status");
                                String active = dtl.getString("status");
                                // Status "1" gives a green "Active" and "0" a red "Inactive". Any
                                // other value leaves the button with its layout text.
                                if (active.equals("1")) {
                                    active_btn.setText("Active");
                                    active_btn.setTextColor(ContextCompat.getColor(active_btn.getContext(), R.color.green));
                                }
                                if (active.equals("0")) {
                                    active_btn.setText("Inactive");
                                    active_btn.setTextColor(ContextCompat.getColor(active_btn.getContext(), R.color.red));
                                }
                                // This key is read after the active button is set, so if it is
                                // missing, only the button changes before the exception.
                                onBoardKYC = dtl.getString("onboarding_status");
                                full_name.setText(name);
                                bussiness_name.setText(businessName);
                                gmail_id.setText(email);
                                phone_number.setText(mobnumber);
                                // The view named address shows the userType value.
                                address.setText(proUser);
                                user_idtv.setText(dtl_email);

                                // apply() writes the preferences in the background, so a reader
                                // right after this may still see the old values.
                                SharedPreferences.Editor editor = prefs_profile.edit();
                                editor.putString("USERNAME", name);
                                editor.putString("USER_BUSINESS", businessName);
                                editor.putString("USER_MOBILENUMBER", mobnumber);
                                editor.putString("USER_EMAIL", email);
                                editor.apply();

                                // kyc_status "3" shows the manual KYC button, while "1" (verified)
                                // and "2" (pending) show a message and hide it. Any other code
                                // leaves both views at their layout state.
                                if (ekyc.equals("3")) {
                                    manual_ekyc_btn.setVisibility(View.VISIBLE);
                                    approve_ekyc_msg.setVisibility(View.GONE);
                                }
                                if (ekyc.equals("1")) {
                                    approve_ekyc_msg.setVisibility(View.VISIBLE);
                                    approve_ekyc_msg.setText("Your KYC has been verified successfully");
                                    manual_ekyc_btn.setVisibility(View.GONE);
                                }
                                if (ekyc.equals("2")) {
                                    approve_ekyc_msg.setVisibility(View.VISIBLE);
                                    approve_ekyc_msg.setText("Your KYC has been submitted successfully and in Pending for Verification");
                                    manual_ekyc_btn.setVisibility(View.GONE);
                                }
                                // onboarding_status "1" hides both the update and resume buttons,
                                // "2" swaps update for resume, and "0" shows update. For example,
                                // "2" leads to the resume button, which then passes "2" to
                                // ICICIKYC.
                                if (onBoardKYC.equals("1")) {
                                    update_ekyc_btn.setVisibility(View.GONE);
                                    approve_ekycOnboard_msg.setVisibility(View.VISIBLE);
                                    resume_ekyc_btn.setVisibility(View.GONE);
                                    approve_ekycOnboard_msg.setText("You have Successfully Completed merchant on boarding");
                                }
                                if (onBoardKYC.equals("2")) {
                                    approve_ekycOnboard_msg.setVisibility(View.VISIBLE);
                                    update_ekyc_btn.setVisibility(View.GONE);
                                    resume_ekyc_btn.setVisibility(View.VISIBLE);
                                    approve_ekycOnboard_msg.setText("You have already request for merchant on boarding");
                                }
                                if (onBoardKYC.equals("0")) {
                                    approve_ekycOnboard_msg.setVisibility(View.GONE);
                                    update_ekyc_btn.setVisibility(View.VISIBLE);
                                    resume_ekyc_btn.setVisibility(View.GONE);
                                    // The text is set while the view is hidden, so "pending" only
                                    // shows if the view is later made visible.
                                    approve_ekycOnboard_msg.setText("pending");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors show a message, and the views keep their layout text.
                    @Override
                    public void onError(ANError anError) {
                        // getContext() is null once the fragment is detached, so a late failure
                        // skips the Toast instead of passing it a null context.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Unable to load profile details", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    //Get Virtual Account In Profile
    private void getVirtual(String user_id, String login_code) {
        // This endpoint uses the field names UserId and LoginCode, not the user_id and logintoken
        // used for the profile request.
        AndroidNetworking.post(Config.VIRTUAL_ACCOUNT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        try {
                            // A missing "status" key throws and is caught, leaving the account
                            // views unchanged.
                            String varify_status = response.getString("status");
                            if (varify_status.equals("success")) {
                                // This reads the same key that was just compared, so the status
                                // view only ever shows "success".
                                String sts = response.getString("status");
                                String Name = response.getString("userName");
                                String acnumber = response.getString("AccountNo");
                                String ifsc = response.getString("IFSC");
                                String upino = response.getString("UpiId");
                                status_viw.setText("STATUS  :" + sts);
                                // The your_name view is labelled "User ID" but shows the userName
                                // value.
                                your_name.setText("User ID  :" + Name);
                                ac_number.setText("Account Number :" + acnumber);
                                ifsc_number.setText("IFSC Code :" + ifsc);
                                upi_number.setText("UPI Id :" + upino);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures show a message, and the account views keep their layout text.
                    @Override
                    public void onError(ANError anError) {
                        // Skips the Toast if the fragment has already left its host.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Unable to load account details", Toast.LENGTH_SHORT).show();
                        }



                    }
                });
    }

}
