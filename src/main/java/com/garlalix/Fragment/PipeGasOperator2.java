/*
 * Loads the list of piped gas operators from the server and shows it in a tappable list; tapping
 * an operator opens the PipeGas screen with that operator's details. When the view is created,
 * onCreateView reads the stored user id and login code, binds the views, hides the search row,
 * attaches a search text watcher and then calls getOperatorView for the unfiltered list. Both the
 * initial load and each search edit post to the same endpoint and replace the shared optCodeList,
 * operatorAdapter and operatorTouchListener fields. Row taps read optCodeList by position and pass
 * the chosen entry's fields in a Bundle.
 */
package com.garlalix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.PipeGasOperatorAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.PipeGasModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class PipeGasOperator2 extends Fragment {

    private EditText search_layout_edit;
    private RecyclerView rv_oparatorelectric;
    /**
     * Holds the one item-touch listener currently attached to the list, so that a later response
     * can detach it before attaching its own.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;
    PipeGasOperatorAdapter operatorAdapter;
    /**
     * Backs the adapter and is read by position in the tap handlers; each successful response
     * points it at a new parsed list rather than filling the existing one.
     */
    ArrayList<PipeGasModel> optCodeList = new ArrayList<>();
    /**
     * Read from shared preferences in onCreateView and defaulting to an empty string when nothing
     * is stored.
     */
    String u_id,log_code;
    SharedPreferences prefs_register;

    TextView tvProvider;
    String mob,amt;
    RelativeLayout rySearch;
    public PipeGasOperator2() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_electricity_oparator, container, false);

        // Both stored values fall back to an empty string, so a user who has never registered
        // still reaches the request code with empty ids rather than null.
        prefs_register = getActivity().getSharedPreferences("Register Details", Activity.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // Starts each new view with an empty list, so a recreated view does not show entries left
        // from an earlier one.
        optCodeList=new ArrayList<>();

        rv_oparatorelectric =(RecyclerView) view.findViewById(R.id.rv_oparatorelectric);

        search_layout_edit =view. findViewById(R.id.search_layout_edit);
        tvProvider =(TextView) view.findViewById(R.id.tvProvider);
        rySearch =(RelativeLayout) view.findViewById(R.id.rySearch);
        // The search row starts hidden, but the watcher below is still attached to its field.
        rySearch.setVisibility(View.GONE);

        tvProvider.setText("Piped Gas Bill Operator");

        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change to the field and sends a new request each time with the
            // whole current text. Earlier requests are not cancelled, so whichever response
            // arrives last decides what the list shows.
            @Override
            public void afterTextChanged(Editable s) {

                AndroidNetworking.post(Config.pipeGas_BILL_OPARETOR)
                        .addBodyParameter("category", "Gas")
                        .addBodyParameter("operator", search_layout_edit.getText().toString())// operator_name

                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {

                                    // A missing or non-numeric status makes getInt throw, and the
                                    // catch below then leaves the list as it was.
                                    int statusAlart = response.getInt("status");

                                    if (statusAlart == 200) {


                                        // Parse the operator list from the response
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<ArrayList<PipeGasModel>>() {
                                        }.getType();

                                        // The operator value is read as a string of JSON text and
                                        // parsed by Gson into model objects. If the key is
                                        // missing, getString throws before the list is touched.
                                        ArrayList<PipeGasModel> parsed = gson.fromJson(response.getString("operator"), listType);
                                        // This clears the old list object, which the previous
                                        // adapter still holds, before the field is pointed at the
                                        // newly parsed list.
                                        optCodeList.clear();
                                        optCodeList = parsed;


                                        // A new adapter is built for every response instead of
                                        // updating the old one, so the list always matches the
                                        // latest parsed result.
                                        operatorAdapter = new PipeGasOperatorAdapter(optCodeList, getActivity());
                                        rv_oparatorelectric.setAdapter(operatorAdapter);
                                        operatorAdapter.notifyDataSetChanged();

                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        rv_oparatorelectric.setLayoutManager(layoutManager);
                                        rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());

                                        // Detaches the listener from the previous response before
                                        // adding a new one; otherwise listeners would pile up on
                                        // the list with each search edit.
                                        if (operatorTouchListener != null) {
                                            rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                        }
                                        // The tap handler reads optCodeList when the tap happens,
                                        // not when the listener is built, so it always indexes
                                        // into the most recently parsed list.
                                        rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                            @Override
                                            public void onClick(View view, final int position) {

                                                String selectedOperator = optCodeList.get(position).getOperator_name();
                                                String selectedOperatorValue = optCodeList.get(position).getOperator_id();
                                                String selectedOperatorID = optCodeList.get(position).getId();
                                                String displayname = optCodeList.get(position).getDisplay_name();
                                                String img = optCodeList.get(position).getLogo();
                                                String ad1_d_name = optCodeList.get(position).getAd1_d_name();
                                                String ad2_d_name = optCodeList.get(position).getAd2_d_name();
                                                String ad3_d_name = optCodeList.get(position).getAd3_d_name();
                                                String getAd1_name = optCodeList.get(position).getAd1_name();
                                                String getAd2_name = optCodeList.get(position).getAd2_name();
                                                String getAd3_name = optCodeList.get(position).getAd3_name();

                                                // Picks the first extra field whose display name is
                                                // non-null, in the order ad1, ad2, ad3, and sends it
                                                // as ExtraP together with the matching ad name as
                                                // ExtraPNameSend. For example, if ad1_d_name is null
                                                // and ad2_d_name is not, ExtraP gets ad2_d_name and
                                                // ExtraPNameSend gets the ad2 name.
                                                if (ad1_d_name != null) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("selectedOperator", selectedOperator);
                                                    bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                    bundle.putString("selectedOperatorID", selectedOperatorID);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("img", img);
                                                    bundle.putString("ExtraP", ad1_d_name);
                                                    bundle.putString("ExtraPNameSend", getAd1_name);

                                                    // The transaction replaces the content panel without
                                                    // adding to the back stack, so pressing back does
                                                    // not return to this list.
                                                    Fragment fm = new PipeGas();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();
                                                } else {
                                                    // Reached only when ad1_d_name is null.
                                                    if (ad2_d_name != null) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("selectedOperator", selectedOperator);
                                                        bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                        bundle.putString("selectedOperatorID", selectedOperatorID);
                                                        bundle.putString("displayname", displayname);
                                                        bundle.putString("img", img);
                                                        bundle.putString("ExtraP", ad2_d_name);
                                                        bundle.putString("ExtraPNameSend", getAd2_name);

                                                        Fragment fm = new PipeGas();
                                                        fm.setArguments(bundle);
                                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                        fragmentManager.beginTransaction()
                                                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                                .commit();

                                                    } else {

                                                        // Reached only when both ad1_d_name and ad2_d_name
                                                        // are null.
                                                        if (ad3_d_name != null) {

                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("selectedOperator", selectedOperator);
                                                            bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                            bundle.putString("selectedOperatorID", selectedOperatorID);
                                                            bundle.putString("displayname", displayname);
                                                            bundle.putString("img", img);
                                                            bundle.putString("ExtraP", ad3_d_name);
                                                            bundle.putString("ExtraPNameSend", getAd3_name);

                                                            Fragment fm = new PipeGas();
                                                            fm.setArguments(bundle);
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager.beginTransaction()
                                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                                    .commit();

                                                        } else {

                                                            // All three display names are null, so the Bundle
                                                            // carries only the five base keys and no ExtraP or
                                                            // ExtraPNameSend.
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("selectedOperator", selectedOperator);
                                                            bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                            bundle.putString("selectedOperatorID", selectedOperatorID);
                                                            bundle.putString("displayname", displayname);
                                                            bundle.putString("img", img);

                                                            Fragment fm = new PipeGas();
                                                            fm.setArguments(bundle);
                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            fragmentManager.beginTransaction()
                                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                                    .commit();

                                                        }
                                                    }


                                                }

                                            }

                                            @Override
                                            public void onLongClick(View view, int position) {

                                            }
                                        }));


                                    } else {

                                        // Any status other than 200 only shows a toast; the list
                                        // keeps its previous contents and listener.
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();

                                    }

                                } catch (Exception e) {
                                    // Parse and key errors are only printed, so the screen keeps
                                    // whatever list it showed before.
                                    e.printStackTrace();
                                }
                            }

                            // Network failures during a search are ignored, and the list stays as
                            // it was.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });

            }
        });



        // Starts the unfiltered load once the watcher is attached; the result arrives
        // asynchronously after the view has been returned.
        getOperatorView(u_id, log_code);

        return view;
    }


    /**
     * Fetches every operator in the Gas category, shown behind a blocking progress dialog, and
     * builds the list and its tap handler in the same way as the search path. The difference is
     * that a tap here never adds the ExtraP or ExtraPNameSend keys.
     */
    private void getOperatorView(String user_id, String login_code) {

        final ProgressDialog mDialog = new ProgressDialog(getActivity());

        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // Because the dialog cannot be cancelled, each outcome below (success, non-200 status,
        // exception, network error) dismisses it explicitly. Removing any of these dismiss calls
        // would leave the screen blocked.
        mDialog.setCancelable(false);
        mDialog.show();

        // No operator parameter is sent, unlike the search request, so the server reply is not
        // filtered by name.
        AndroidNetworking.post(Config.pipeGas_BILL_OPARETOR)
                .addBodyParameter("category", "Gas")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            int statusAlart = response.getInt("status");

                            if (statusAlart == 200) {

                                // The dialog is dismissed before parsing; if parsing then throws,
                                // the catch dismisses it again.
                                mDialog.dismiss();
                                optCodeList.clear();


                                // Parse the operator list from the response
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<PipeGasModel>>() {}.getType();

                                // The field is replaced by the parsed list, so the clear above
                                // only empties the list object the field held before.
                                optCodeList = gson.fromJson(response.getString("operator"), listType);

                                operatorAdapter= new PipeGasOperatorAdapter(optCodeList,getActivity());
                                rv_oparatorelectric.setAdapter(operatorAdapter);
                                operatorAdapter.notifyDataSetChanged();

                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_oparatorelectric.setLayoutManager(layoutManager);
                                rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());

                                // Removes a listener left by an earlier response, whether from
                                // this load or from a search, so only one tap handler stays
                                // attached.
                                if (operatorTouchListener != null) {
                                    rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                }
                                rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {

                                        // Only five base fields are read here; the extra ad fields
                                        // used by the search path are not forwarded.
                                        String selectedOperator=optCodeList.get(position).getOperator_name();
                                        String selectedOperatorValue=optCodeList.get(position).getOperator_id();
                                        String selectedOperatorID=optCodeList.get(position).getId();
                                        String displayname=optCodeList.get(position).getDisplay_name();
                                        String img=optCodeList.get(position).getLogo();

                                            Bundle bundle = new Bundle();
                                            bundle.putString("selectedOperator", selectedOperator);
                                            bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                            bundle.putString("selectedOperatorID", selectedOperatorID);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("img", img);

                                            // Replaces the content panel with the PipeGas screen
                                            // under the same tag as the search path, again without
                                            // adding to the back stack.
                                            Fragment fm=new  PipeGas();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));

                            } else {

                                // A non-200 status closes the dialog and shows a toast, leaving
                                // the list empty on the first load.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();

                            }

                        } catch (Exception e) {
                            // Closing the dialog here covers a missing status or operator key and
                            // any Gson parse failure.
                            mDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error only closes the dialog; no message is shown and the list
                        // stays empty.
                        mDialog.dismiss();
                    }
                });

    }

}
