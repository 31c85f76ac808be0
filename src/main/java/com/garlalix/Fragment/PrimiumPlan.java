/*
 * Shows the user's premium plan texts and, for eligible users, a button to activate the plan.
 * onCreateView reads the user id, login code and user type from shared preferences, binds the text
 * views and button, then calls getPremiumDetails. That request fills the texts and decides whether
 * the button is shown. The button posts an activation request and shows the server's custAlt
 * message as a toast, whatever the outcome.
 */
package com.garlalix.Fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PrimiumPlan extends Fragment {

    SharedPreferences prefs_register;
    /**
     * The string fields are filled from the stored preferences and from the details response; they
     * keep their last values while the fragment lives.
     */
    String u_id,log_code,getaddress,AlartStatus,alartCommi1,alartCommi2,alartCommi3,user_type;
    String amt,premiumStatus,planfree;
    private Button recharge_btn;
    private TextView massage,altP,altC1,altC2,altC3;


    public PrimiumPlan() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_primium_plan, container, false);

        // Each stored value defaults to an empty string. An empty user_type never equals "3", so
        // the activate button is hidden for such users.
        prefs_register = getActivity().getSharedPreferences("Register Details", Activity.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        user_type = prefs_register.getString("USER_TYPE", "");

        massage=(TextView)view.findViewById(R.id.massage);

        altP=(TextView)view.findViewById(R.id.altP);
        altC1=(TextView)view.findViewById(R.id.altC1);
        altC2=(TextView)view.findViewById(R.id.altC2);
        altC3=(TextView)view.findViewById(R.id.altC3);

        recharge_btn=(Button)view.findViewById(R.id.recharge_btn);

        // The details request is asynchronous, so attaching the click listener after this call
        // still happens before any response can change the button's visibility.
        getPremiumDetails(u_id,log_code);


        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the same user id and login code as the details request. The details are
                // not fetched again afterwards, so the texts and the button's visibility stay as
                // they were.
                AndroidNetworking.post(Config.PReMIUMPLAN_ACTIVE)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {


                                    String statusAlart=response.getString("status");
                                    // custAlt is read before the status is checked, so if it is
                                    // missing, getString throws and no toast appears even on
                                    // success.
                                    String custAlt=response.getString("custAlt");

                                    // Both branches show the same server-supplied message; the
                                    // status decides nothing else here.
                                    if (statusAlart.equals("success")){

                                        Toast.makeText(getActivity(), custAlt, Toast.LENGTH_SHORT).show();

                                    }

                                    else {
                                        Toast.makeText(getActivity(), custAlt, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                            // Network failures during activation are ignored, and the user gets no
                            // feedback.
                            @Override
                            public void onError(ANError error) {

                            }
                        });

            }
        });

        return view;
    }



    /**
     * Posts the user's credentials to the premium-plan view endpoint and, on a "success" status,
     * copies six response strings into fields and views.
     */
    private void getPremiumDetails(String u_id, String log_code) {

        AndroidNetworking.post(Config.PReMIUMPLAN_VIEW)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {


                            String statusAlart=response.getString("status");

                            // Any other status leaves the texts and the button as the layout
                            // defined them.
                            if (statusAlart.equals("success")){


                                // All six keys are read before any view is updated, so one missing
                                // key throws here and leaves every view unchanged.
                                premiumStatus=response.getString("premiumStatus");

                                AlartStatus=response.getString("altS");
                                planfree=response.getString("altP");
                                alartCommi1=response.getString("altC1");
                                alartCommi2=response.getString("altC2");
                                alartCommi3=response.getString("altC3");

                                massage.setText(AlartStatus);

                                altP.setText(planfree);
                                altC1.setText(alartCommi1);
                                altC2.setText(alartCommi2);
                                altC3.setText(alartCommi3);

                                // The button is shown only when the plan is inactive and the user
                                // type is "3". For example, premiumStatus "0" with user_type "3"
                                // shows it, while premiumStatus "1", or user_type "2" or "", hides
                                // it.
                                if (premiumStatus.equals("0") && user_type.equals("3")){

                                    recharge_btn.setVisibility(View.VISIBLE);

                                }else {
                                    recharge_btn.setVisibility(View.GONE);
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
