/*
 * Builds the complaint form and sends it in two stages. onCreateView reads the stored user id and
 * token, fills the reference field when arguments carry one, and starts two independent fetches.
 * Each fetch fills its own spinner when its response arrives. The submit button checks, in order,
 * that a service is selected, a subject is typed and a complaint is typed, and calls submit only
 * when all three hold. submit posts the form under a blocking progress dialog. A status-200 answer
 * replaces the screen with DashBoard; any other answer only shows the server's message and leaves
 * the form as it was.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.garlalix.Config;
import com.garlalix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Raises a complaint ticket: the service (Config.ALL_COMPLAIN_FILTER), a bill category when it is
 * about a bill (Config.ALL_COMPLAIN_CATEGORY_FILTER), the transaction's reference (given as
 * "Ref Id" when opened from a report row), a subject and the complaint, posted to
 * Config.COMPLAIN_SUBMIT.
 */
public class Complain extends Fragment {
    /**
     * The stored login details; u_id and log_code are read from here on each view creation and
     * sent with the submit post.
     */
    SharedPreferences prefs_register;
    String u_id, log_code;
    private Spinner spnService, spnCategory;
    private EditText ref_id, subject, description;
    /**
     * These lists back the two spinners' adapters. getList appends to them and they are fields of
     * the fragment, so they are cleared before each fill to keep a recreated view from showing
     * every entry twice.
     */
    ArrayList<String> services = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();

    public Complain() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain, container, false);
        // Missing keys fall back to empty strings, which are then posted as they are.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        spnService = view.findViewById(R.id.spnService);
        spnCategory = view.findViewById(R.id.spnCategory);
        ref_id = view.findViewById(R.id.ref_id);
        subject = view.findViewById(R.id.subject);
        description = view.findViewById(R.id.description);
        if (getArguments() != null) {
            // Only the reference is filled in from the arguments; with no arguments the field
            // starts empty for the user to type.
            ref_id.setText(getArguments().getString("Ref Id"));
        }
        // The category is optional: its first entry stands for none.
        services.clear();
        categories.clear();
        // The placeholder goes in before the fetch, so fetched categories start at index 1 and
        // submit can read index 0 as no category.
        categories.add("Choose Category");
        // Both requests run at once and may answer in either order; each touches only its own list
        // and spinner. Services have no placeholder, so the service spinner has no selection until
        // its response fills it, and stays empty if the fetch fails.
        getList(Config.ALL_COMPLAIN_FILTER, "service", services, spnService);
        getList(Config.ALL_COMPLAIN_CATEGORY_FILTER, "category", categories, spnCategory);

        Button submit_btn = view.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is null while the service spinner has no items, that is, before
                // the fetch succeeds or when it returned no entries.
                if (spnService.getSelectedItem() == null) {
                    Toast.makeText(getActivity(), "Choose the service", Toast.LENGTH_LONG).show();
                } else if (subject.getText().toString().trim().isEmpty()) {
                    subject.setError("Subject is Required");
                } else if (description.getText().toString().trim().isEmpty()) {
                    description.setError("Complaint is Required");
                } else {
                    submit();
                }
            }
        });
        return view;
    }

    /** Fills the spinner with the "key" value of each entry of the "data" list at url. */
    private void getList(String url, final String key, final ArrayList<String> list, final Spinner spinner) {
        AndroidNetworking.get(url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each entry of "data" must hold the field named by key. A missing
                            // field throws JSONException; entries read before it stay in the list,
                            // but no adapter is set.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.getJSONObject(i).getString(key));
                            }
                            // The adapter wraps the same list, so for categories the placeholder
                            // stays first. For example, fetched "Bill" and "Recharge" sit at
                            // positions 1 and 2 after "Choose Category" at 0.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void submit() {
        // The dialog cannot be cancelled, so the form cannot be touched again until one of the
        // callbacks dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.COMPLAIN_SUBMIT)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("service", spnService.getSelectedItem().toString())
                .addBodyParameter("category", spnCategory.getSelectedItemPosition() > 0 ? spnCategory.getSelectedItem().toString() : "")
                .addBodyParameter("ref_id", ref_id.getText().toString().trim())
                .addBodyParameter("title", subject.getText().toString().trim())
                .addBodyParameter("description", description.getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // The message is shown for every answer, success or not. A missing
                            // "message" throws before the status is checked, so no navigation
                            // happens.
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            if (response.getInt("status") == 200) {
                                // On success the home screen takes contentPanel under the tag
                                // "Home_fragment" and the form is dropped.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DashBoard(), "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The dialog is dismissed on failure too, so it never outlives the
                        // request.
                        mDialog.dismiss();
                        Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
