/*
 * Loads the complaint history once, when the view is created. The stored user id and token are
 * posted, and a status-200 answer's "data" text is parsed by Gson into ComplainViewModel rows for
 * a vertical list. Any other status shows the server's message. A failed request shows a fixed
 * error toast, but only while the fragment is still attached.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.ComplainViewAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ComplainViewModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The user's own complaints (Config.VIEW_COMPLAIN_HISTORY) with their status and the admin's and
 * upline's notes.
 */
public class ComplainHistoryList extends Fragment {
    SharedPreferences prefs_register;
    String u_id, log_code;
    private RecyclerView rv_complain;

    public ComplainHistoryList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_history_list, container, false);
        // The same preference file and keys as the other screens; missing values are posted as
        // empty strings.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        rv_complain = view.findViewById(R.id.rv_complain);
        rv_complain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        AndroidNetworking.post(Config.VIEW_COMPLAIN_HISTORY)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds ComplainViewModel objects rather than plain maps.
                                Type listType = new TypeToken<ArrayList<ComplainViewModel>>() {
                                }.getType();
                                // "data" is read as the text of the JSON array and handed to Gson.
                                // A missing key throws JSONException and leaves the list with no
                                // adapter.
                                ArrayList<ComplainViewModel> complains = new Gson().fromJson(response.getString("data"), listType);
                                // There is no refresh path, so the list shows the history as it
                                // stood when the view was built.
                                rv_complain.setAdapter(new ComplainViewAdapter(complains, getActivity()));
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // getActivity() is null once the fragment is detached, so the toast is
                        // skipped if the user has left before the answer.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load complaint history. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        return view;
    }
}
