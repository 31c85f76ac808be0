/*
 * Lists the DTH operators fetched from the server in a three-column grid and opens the recharge
 * screen for the one tapped. onCreateView reads the stored user id and login code, then calls
 * getDTHOperator, which sends a GET with no parameters. On a 200 status the handler parses the
 * operator array, attaches a new adapter and registers a touch listener. A tap passes the chosen
 * operator's id, name and logo in a Bundle to a new DTHRecharge fragment that replaces the one in
 * contentPanel.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.DTHOperatorAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.NewModileOperatorModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Dthoparatorview extends Fragment {
    String opt_Img, optID, amt, selectedOperatorName;
    private ImageView like;
    String u_id, log_code;
    SharedPreferences prefs_register;
    /**
     * Replaced by the Gson result on success; the tap listener reads whatever list this field
     * holds at tap time, so a position indexes into the latest parsed operators.
     */
    ArrayList<NewModileOperatorModel> dthOpatratorModels;
    DTHOperatorAdapter dthOperatorAdapter;
    private RecyclerView rv_dthoperator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dthoparatorview, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // Created up front so the success branch can call clear() on it before the parsed list
        // replaces it.
        dthOpatratorModels = new ArrayList<>();
        selectedOperatorName = optID;


        rv_dthoperator = view.findViewById(R.id.rv_dthoperator);
        getDTHOperator(u_id, log_code);

        return view;
    }

    /**
     * Fetches the operator list once per view creation; each outcome either fills the grid or
     * shows a toast, and nothing retries.
     */
    private void getDTHOperator(String user_id, String login_code) {
        AndroidNetworking.get(Config.ALL_RECHARGE_OPERATOR_DTH)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response may come back after the fragment is detached; returning
                        // early keeps a null activity away from the toasts, the adapter and the
                        // fragment manager below.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // status is read as an int; a missing or non-numeric status throws
                            // JSONException and ends in the catch below.
                            if (response.getInt("status") == 200) {
                                dthOpatratorModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<NewModileOperatorModel>>() {
                                }.getType();
                                dthOpatratorModels = gson.fromJson(response.getString("operator"), listType);
                                dthOperatorAdapter = new DTHOperatorAdapter(dthOpatratorModels, getActivity());
                                rv_dthoperator.setAdapter(dthOperatorAdapter);
                                dthOperatorAdapter.notifyDataSetChanged();
                                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                                rv_dthoperator.setLayoutManager(layoutManager);
                                rv_dthoperator.setItemAnimator(new DefaultItemAnimator());
                                rv_dthoperator.setNestedScrollingEnabled(true);

                                // Added once per successful response; this fragment sends one
                                // request per onCreateView, so each view gets one listener.
                                rv_dthoperator.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_dthoperator, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {

                                        // All three values come from the same position, so the
                                        // bundle describes a single operator.
                                        String oparator = dthOpatratorModels.get(position).getOperator_id();
                                        String oparator_Rech = dthOpatratorModels.get(position).getOperator_name();
                                        String oparator_img = dthOpatratorModels.get(position).getLogo();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("optID", oparator);
                                        bundle.putString("optRech", oparator_Rech);
                                        bundle.putString("optImg", oparator_img);
                                        // The new fragment receives optID, optRech and optImg as
                                        // its arguments. replace() removes the current fragment
                                        // from contentPanel, and with no addToBackStack call, Back
                                        // does not return to this grid.
                                        Fragment fm = new DTHRecharge();
                                        fm.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                    }

                                    // Long presses do nothing.
                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));


                            } else {

                                // Only a non-200 status shows this toast. Parse errors show
                                // nothing.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            // Parse failures, such as a missing operator key, also end here and
                            // show the same toast as a non-200 status.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Reached only on a transport or server error; guarded because the toast
                        // needs an attached activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load operators", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
