/*
 * Merchant onboarding screen that sends one of three posts, all through call. When the view is
 * created it reads the session from shared preferences and makes one request: the status request
 * with the button hidden if the "onBoardKYC" argument is "2", otherwise the charge request. The
 * button sends the onboarding request itself. call routes each reply by its shape rather than by
 * which URL was used.
 */
package com.garlalix.Fragment;

import android.content.Context;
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

/**
 * Merchant onboarding with the bank: shows the onboarding charge and starts the onboarding. Opened
 * from Profile with "onBoardKYC" = "2" (a request already made), it asks for the request's outcome
 * instead.
 */
public class ICICIKYC extends Fragment {

    private String u_id, log_code;
    private TextView charge_view, status_view;
    private Button onboard_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icicikyc, container, false);
        SharedPreferences prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        charge_view = view.findViewById(R.id.charge_view);
        status_view = view.findViewById(R.id.status_view);
        onboard_btn = view.findViewById(R.id.onboard_btn);
        // The onboarding reply has no "charge" key, so it lands in status_view and hides this
        // button.
        onboard_btn.setOnClickListener(v -> call(Config.ICICI_BONBOARD_ICICI));
        // Comparing from the literal means a missing key (null) falls to the charge request, as
        // does a missing bundle or any other value.
        if (getArguments() != null && "2".equals(getArguments().getString("onBoardKYC"))) {
            onboard_btn.setVisibility(View.GONE);
            call(Config.ICICI_BONBOARD_RESPONS);
        } else {
            call(Config.CHARGE_ONBOARD_RESPONS);
        }
        return view;
    }

    /** Posts the session to url: the charge goes to charge_view, a message to status_view. */
    private void call(String url) {
        AndroidNetworking.post(url)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A status other than 200 only toasts the server message and leaves
                            // both views unchanged.
                            if (response.getInt("status") != 200) {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            } else if (response.has("charge")) {
                                charge_view.setText("Onboarding charge : " + getString(R.string.currency) + response.getString("charge"));
                            } else {
                                // Any other 200 reply, such as the onboarding or status outcome,
                                // is shown as text and the button is hidden.
                                status_view.setText(response.getString("message"));
                                onboard_btn.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            // Shows the library's error detail, since no reply body is read here.
                            Toast.makeText(getActivity(), "Request failed: " + anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
