/*
 * Posts a new user beneath the signed-in account. onCreateView reads the user id, login token and
 * user type saved under "Register Details", then getUserType fetches the creatable levels into the
 * spinner. The submit button validates the form and calls addUser with the chosen level. addUser
 * blocks the screen with a progress dialog, toasts the server's message, and on status 200 swaps
 * contentPanel to DashBoard.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.UserTypeAdater;
import com.garlalix.Config;
import com.garlalix.Model.UserModel;
import com.garlalix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds a user under the signed-in one: a user type it may create (the same list ViewUser loads
 * from Config.USER_BDETAILS) and the new user's details, posted to Config.ADD_USER. The server
 * sends the new user's password to the given mobile.
 */
public class AddUser extends Fragment {
    /**
     * Filled once per onCreateView from the stored session. Absent keys give empty strings, which
     * are still sent as they are.
     */
    SharedPreferences prefs_register;
    String u_id, log_code, user_type;
    private Spinner spnUserType;
    private EditText name, firm_name, mobile, email, address, state, city;
    /**
     * Backs the spinner adapter. getUserType only appends, so a second call adds its levels after
     * the ones already held.
     */
    ArrayList<UserModel> userTypes = new ArrayList<>();

    public AddUser() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_user, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");

        spnUserType = view.findViewById(R.id.spnUserType);
        name = view.findViewById(R.id.name);
        firm_name = view.findViewById(R.id.firm_name);
        mobile = view.findViewById(R.id.mobile);
        email = view.findViewById(R.id.email);
        address = view.findViewById(R.id.address);
        state = view.findViewById(R.id.state);
        city = view.findViewById(R.id.city);
        // Runs asynchronously, so until its response arrives the spinner has no adapter and
        // getSelectedItem returns null, which the submit check below guards against.
        getUserType();

        Button submit_btn = view.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first problem, so only one field shows an error per tap.
                // Address, state and city are not checked and may be sent empty.
                if (spnUserType.getSelectedItem() == null) {
                    Toast.makeText(getActivity(), "Please, Selected UserType properly", Toast.LENGTH_SHORT).show();
                } else if (name.getText().toString().trim().isEmpty()) {
                    name.setError("Name Field is Required");
                } else if (firm_name.getText().toString().trim().isEmpty()) {
                    firm_name.setError("Shop Name is Required");
                } else if (mobile.getText().toString().trim().isEmpty()) {
                    mobile.setError("Mobile Number is Required");
                } else if (email.getText().toString().trim().isEmpty()) {
                    email.setError("Email ID Is Required");
                } else {
                    // The spinner item's user_level, not its display name, is what goes to the
                    // server as user_type.
                    addUser(((UserModel) spnUserType.getSelectedItem()).getUser_level());
                }
            }
        });
        return view;
    }

    private void getUserType() {
        // The query string is appended straight onto the constant without encoding, so
        // Config.USER_BDETAILS has to end where parameters can follow.
        AndroidNetworking.get(Config.USER_BDETAILS + "user_type=" + user_type + "&user_id=" + u_id)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("user_type");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserModel userModel = new UserModel();
                        // Each array element needs both user_level and user_type_name. One missing
                        // key throws and skips the setAdapter call, leaving the spinner empty even
                        // though earlier entries were already added to userTypes.
                        userModel.setUser_level(jsonArray.getJSONObject(i).getString("user_level"));
                        userModel.setUser_type_name(jsonArray.getJSONObject(i).getString("user_type_name"));
                        userTypes.add(userModel);
                    }
                    spnUserType.setAdapter(new UserTypeAdater(getActivity(), android.R.layout.simple_spinner_item, userTypes));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
            }
        });
    }

    private void addUser(String level) {
        // Not cancelable, so the screen stays blocked until one of the two callbacks below
        // dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.ADD_USER)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("user_type", level)
                .addBodyParameter("name", name.getText().toString().trim())
                .addBodyParameter("firm_name", firm_name.getText().toString().trim())
                .addBodyParameter("mobile", mobile.getText().toString().trim())
                .addBodyParameter("email", email.getText().toString().trim())
                .addBodyParameter("address", address.getText().toString().trim())
                .addBodyParameter("state", state.getText().toString().trim())
                .addBodyParameter("city", city.getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so a malformed reply still frees the screen.
                        mDialog.dismiss();
                        try {
                            // The message is shown for success and failure alike; only status 200
                            // leaves this screen.
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            if (response.getInt("status") == 200) {
                                // Replaces whatever is in contentPanel with a fresh DashBoard
                                // tagged "Home_fragment", without adding to the back stack.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DashBoard(), "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // Transport failures and error responses get this fixed text rather than
                        // the server's message.
                        Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
