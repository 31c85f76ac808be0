/*
 * Sends a manual KYC request and returns to the dashboard when it succeeds. The submit button
 * posts the stored user id and login token together with the trimmed PAN, Aadhaar and address
 * text. The server's message is always shown, and only a status of 200 swaps DashBoard into
 * contentPanel.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manual KYC, which Profile offers when the KYC needs to be done again: PAN, Aadhaar and address
 * go to the server for verification; on success the home screen is shown again.
 */
public class NewOwnKyc extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_own_kyc, container, false);
        SharedPreferences prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        EditText pan_number = view.findViewById(R.id.pan_number);
        EditText adhar_number = view.findViewById(R.id.adhar_number);
        EditText address = view.findViewById(R.id.address);
        // No field is checked on the device: empty or malformed values are posted as they stand,
        // with only the surrounding spaces removed, and each tap sends a new request.
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> AndroidNetworking.post(Config.MANUAL_KYC)
                .addBodyParameter("user_id", prefs_register.getString("USER_ID", ""))
                .addBodyParameter("logintoken", prefs_register.getString("TokenId", ""))
                .addBodyParameter("pan", pan_number.getText().toString().trim())
                .addBodyParameter("aadhar", adhar_number.getText().toString().trim())
                .addBodyParameter("address", address.getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The toast comes first, so the message shows for failed statuses too;
                            // a reply missing "message" throws before the status is read, so
                            // nothing is shown and the form stays.
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            if (response.getInt("status") == 200) {
                                // Replacing rather than adding removes this form from
                                // contentPanel, and no back-stack entry is recorded here.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DashBoard(), "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                }));
        return view;
    }
}
