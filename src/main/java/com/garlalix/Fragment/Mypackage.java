/*
 * Shows the signed-in user's packages in a vertical list. On view creation it reads the user id
 * and login code from the "Register Details" preferences and posts them to the package-list
 * endpoint. A reply whose "status" is the string "success" is parsed by Gson from "main_array"
 * into package models that back a new adapter. Any other status leaves the list empty without a
 * message, while a network error prints the error and shows a short toast.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.PackageAdapter;
import com.garlalix.Config;
import com.garlalix.Model.PackageModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Mypackage extends Fragment {

    private RecyclerView rv_package;
    private ImageButton back_fragment;
    String u_id,log_code;
    SharedPreferences prefs_register;
    PackageAdapter packageAdapter;
    String pref;
    /**
     * Replaced by the parsed list on success; otherwise it stays the empty list made when the view
     * is created.
     */
    ArrayList<PackageModel> packageModels;
    String amt;

    public Mypackage() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View view =inflater.inflate(R.layout.fragment_mypackage, container, false);

        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE","");

        // Starts empty so the clear() call in the reply handler has a list to act on.
        packageModels = new ArrayList<>();
        rv_package = (RecyclerView) view.findViewById(R.id.rv_package);

        // One request per view creation, with no progress dialog; the list stays blank until the
        // reply arrives.
        getPackageList(u_id,log_code);

        return view;
    }

    private void getPackageList(String user_id, String login_code) {

        // Sends the stored credentials as "UserId" and "LoginCode". Both are empty strings if the
        // preferences hold nothing.
        AndroidNetworking.post(Config.MY_PACKAGE_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Compares "status" as a string with equals. A missing key throws a
                            // JSONException, which is printed; any other value does nothing.
                            if (response.getString("status").equals("success")) {
                                packageModels.clear();
                                Gson gson=new Gson();
                                Type listType = new TypeToken<ArrayList<PackageModel>>(){}.getType();
                                // "main_array" is read as a string and parsed as a JSON array of
                                // package models that replaces the field.
                                packageModels = gson.fromJson(response.getString("main_array"), listType);
                                packageAdapter=new PackageAdapter(packageModels, getActivity());
                                rv_package.setAdapter(packageAdapter);
                                packageAdapter.notifyDataSetChanged();
                                RecyclerView.LayoutManager mLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                                rv_package.setLayoutManager(mLayoutManager);
                                rv_package.setItemAnimator(new DefaultItemAnimator());
                                // Lets the list take part in nested scrolling with an enclosing
                                // scrolling parent.
                                rv_package.setNestedScrollingEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        // getActivity() returns null once the fragment is detached, so the toast
                        // is shown only while it is still attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load packages. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
