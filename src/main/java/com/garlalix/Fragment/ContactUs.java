/*
 * Fills four text views from one GET that carries no user id or token. On status 200 the "data"
 * object's company, address, mobile and email are shown, the last three with a label in front. Any
 * other status, a missing field or a failed request leaves the views as the layout defines them,
 * with no message.
 */
package com.garlalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * The company's contact address, phone and email (Config.ADMIN_CONTACT_ADDRESS).
 */
public class ContactUs extends Fragment {
    /**
     * Set in onCreateView and written only by the response callback.
     */
    private TextView company_name, contact_address, contact_mobile, contact_email;

    public ContactUs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        company_name = view.findViewById(R.id.company_name);
        contact_address = view.findViewById(R.id.contact_address);
        contact_mobile = view.findViewById(R.id.contact_mobile);
        contact_email = view.findViewById(R.id.contact_email);

        AndroidNetworking.get(Config.ADMIN_CONTACT_ADDRESS)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                // Each getString throws on a missing key, so views set before it
                                // keep their new text and the rest keep the layout's text. For
                                // example, a missing "mobile" sets company and address but leaves
                                // phone and email unchanged.
                                company_name.setText(data.getString("company"));
                                contact_address.setText("Address : " + data.getString("address"));
                                contact_mobile.setText("Phone : " + data.getString("mobile"));
                                contact_email.setText("Email : " + data.getString("email"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored and the screen stays as it was inflated.
                    @Override
                    public void onError(ANError anError) {
                    }
                });
        return view;
    }
}
