/*
 * Loads LPG booking operators from Config.LPGGAS_BILL_OPERATOR into a RecyclerView and opens
 * LPGGasbooking for the operator the user taps. onCreateView reads the saved user id and login
 * code and attaches a text watcher that posts the request again with the typed text as "operator".
 * It then calls getOperatorView for the unfiltered list behind a spinner. Both response handlers
 * parse the "operator" JSON into the shared optCodeList field, build a new adapter over it and
 * swap in a single item-touch listener. The tap handler reads optCodeList when the tap happens, so
 * the field and the shown adapter must be replaced together.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.garlalix.Adpter.LPGGasbookingOperatorAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.LPGGasModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shown in the activity's R.id.contentPanel container. A tap replaces it there with LPGGasbooking,
 * so the hosting FragmentActivity's layout must have that container.
 */
public class LPGGasbookingOperator extends Fragment {
    /**
     * Rows on screen, read by position in the tap handlers. The initializer value is replaced in
     * onCreateView and again by each successful response with the list Gson builds, so code that
     * holds an older reference sees stale rows.
     */
    ArrayList<LPGGasModel> optCodeList = new ArrayList<>();
    private RecyclerView rv_oparatorelectric;
    private EditText search_layout_edit;
    /**
     * The one RecyclerTouchListener currently attached. It is kept so the next response can remove
     * it before adding its own; without that, each reload would add another listener to the same
     * RecyclerView.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;
    /**
     * Rebuilt on every successful response around whatever list optCodeList points to at that
     * moment.
     */
    LPGGasbookingOperatorAdapter operatorAdapter;

    /**
     * Filled from the "Register Details" preferences in onCreateView. USER_ID and LOGIN_CODE
     * default to an empty string when nothing is saved.
     */
    SharedPreferences prefs_register;
    String u_id, log_code, mob, amt;
    /**
     * The search row, hidden as soon as the view is built. The watcher on the field inside it
     * stays attached.
     */
    RelativeLayout rySearch;
    TextView tvProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Inflates the shared electricity operator layout and relabels it for LPG booking. The text
     * watcher is attached before getOperatorView posts the first request. The view is returned at
     * once, and the lists arrive later through the request listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electricity_oparator, container, false);

        // getActivity() is used without a null check, so this needs the fragment to be attached,
        // which holds during onCreateView.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // A fresh empty list for this view. Responses replace it rather than filling it.
        optCodeList = new ArrayList<>();

        rv_oparatorelectric = view.findViewById(R.id.rv_oparatorelectric);
        search_layout_edit = (EditText) view.findViewById(R.id.search_layout_edit);
        tvProvider = view.findViewById(R.id.tvProvider);
        rySearch = view.findViewById(R.id.rySearch);
        rySearch.setVisibility(View.GONE);
        tvProvider.setText("LPG Cylinder Booking Operator");
        // Re-query the operator list filtered by the typed text
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts a new request with the whole current text as "operator".
                // Earlier requests are not cancelled, but a response whose text no longer matches
                // the field is ignored.
                final String query = search_layout_edit.getText().toString();
                // Same endpoint and category as the initial load, plus the "operator" body
                // parameter. For example, typing "ind" one letter at a time posts three requests,
                // with "i", "in" and "ind".
                AndroidNetworking.post(Config.LPGGAS_BILL_OPERATOR)
                        .addBodyParameter("category", "LPG Booking")
                        .addBodyParameter("operator", query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(org.json.JSONObject response) {
                                // query was captured when this request was posted. With "in" and
                                // "ind" both in flight, a late reply for "in" returns here because
                                // the field now reads "ind".
                                if (!query.equals(search_layout_edit.getText().toString())) {
                                    return;
                                }
                                try {

                                    // Any status other than 200 shows the toast and leaves the
                                    // current list and adapter as they were. A missing "status" or
                                    // "operator" key throws JSONException into the catch below,
                                    // which also leaves them untouched.
                                    if (response.getInt("status") == 200) {

                                        // The list object the current adapter holds is emptied
                                        // only after the new list has parsed. The field is then
                                        // pointed at that new list, so the old adapter never sees
                                        // the new rows.


                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<ArrayList<LPGGasModel>>() {
                                        }.getType();
                                        // Reads "operator" as a string that holds a JSON array and
                                        // turns it into LPGGasModel rows. If this throws, the
                                        // clear below never runs.
                                        ArrayList<LPGGasModel> parsed = gson.fromJson(response.getString("operator"), listType);
                                        optCodeList.clear();
                                        optCodeList = parsed;
                                        // A new adapter is built instead of refreshing the old
                                        // one, because the old adapter still holds the list that
                                        // was just emptied.
                                        operatorAdapter = new LPGGasbookingOperatorAdapter(optCodeList, getActivity());
                                        rv_oparatorelectric.setAdapter(operatorAdapter);
                                        // Each reply sets a new vertical, non-reversed
                                        // LinearLayoutManager in place of the previous one.
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        rv_oparatorelectric.setLayoutManager(mLayoutManager);
                                        rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());;
                                        operatorAdapter.notifyDataSetChanged();




                                        // Removing the previous listener first keeps exactly one
                                        // touch listener on the RecyclerView, so a tap reaches
                                        // only the handler built for the latest list.
                                        if (operatorTouchListener != null) {
                                            rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                        }
                                        rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                            @Override
                                            public void onClick(View view, int position) {

                                                // optCodeList is read when the tap happens, not when
                                                // this listener is built. position therefore indexes
                                                // the list the current adapter shows, since both
                                                // were assigned together in this response.
                                                String selectedOperator = optCodeList.get(position).getOperator_name();
                                                String selectedOperatorValue = optCodeList.get(position).getOperator_id();
                                                String selectedOperatorID = optCodeList.get(position).getId();
                                                String displayname = optCodeList.get(position).getDisplay_name();
                                                String img = optCodeList.get(position).getLogo();

                                                // The three ad*_d_name values decide which extra
                                                // field, if any, is forwarded. The matching ad*_name
                                                // goes with it as ExtraPNameSend.
                                                String ad1_d_name = optCodeList.get(position).getAd1_d_name();
                                                String ad2_d_name = optCodeList.get(position).getAd2_d_name();
                                                String ad3_d_name = optCodeList.get(position).getAd3_d_name();

                                                String getAd1_name = optCodeList.get(position).getAd1_name();
                                                String getAd2_name = optCodeList.get(position).getAd2_name();
                                                String getAd3_name = optCodeList.get(position).getAd3_name();

                                                // The slots are checked in order 1, 2, 3 and the
                                                // first non-null one wins. For example, with
                                                // ad1_d_name null, ad2_d_name "B" and ad3_d_name
                                                // "C", ExtraP becomes "B", ExtraPNameSend gets
                                                // getAd2_name, and "C" is dropped. Only null is
                                                // tested, so an empty string still counts as
                                                // present.
                                                if(ad1_d_name!=null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("selectedOperator", selectedOperator);
                                                    bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                    bundle.putString("selectedOperatorID", selectedOperatorID);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("img", img);
                                                    bundle.putString("ExtraP", ad1_d_name);
                                                    bundle.putString("ExtraPNameSend", getAd1_name);
                                                    // The new LPGGasbooking gets everything through its
                                                    // arguments Bundle, set before the transaction
                                                    // commits.
                                                    Fragment fm = new LPGGasbooking();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    // Replaces whatever occupies R.id.contentPanel and
                                                    // tags the new fragment "Mobile_post_fragment". The
                                                    // transaction is not added to the back stack, so
                                                    // Back does not undo it.
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();
                                                }else if(ad2_d_name!=null){

                                                    // In this search-result path, "img" is put in the
                                                    // Bundle in every branch, as in the initial list.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("selectedOperator", selectedOperator);
                                                    bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                    bundle.putString("selectedOperatorID", selectedOperatorID);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("img", img);
                                                    // ExtraP and ExtraPNameSend use the same keys
                                                    // whichever slot won, so the Bundle alone does not
                                                    // tell LPGGasbooking whether slot 1, 2 or 3 was
                                                    // used.
                                                    bundle.putString("ExtraP", ad2_d_name);
                                                    bundle.putString("ExtraPNameSend", getAd2_name);
                                                    Fragment fm = new LPGGasbooking();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();

                                                }else if(ad3_d_name!=null){


                                                    // Reached only when ad1_d_name and ad2_d_name are
                                                    // both null.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("selectedOperator", selectedOperator);
                                                    bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                    bundle.putString("selectedOperatorID", selectedOperatorID);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("img", img);
                                                    bundle.putString("ExtraP", ad3_d_name);
                                                    bundle.putString("ExtraPNameSend", getAd3_name);
                                                    Fragment fm = new LPGGasbooking();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();

                                                }else {
                                                    // All three ad*_d_name values are null. The Bundle
                                                    // then has no ExtraP or ExtraPNameSend key at all,
                                                    // and getString on those keys returns null.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("selectedOperator", selectedOperator);
                                                    bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                    bundle.putString("selectedOperatorID", selectedOperatorID);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("img", img);
                                                    Fragment fm = new LPGGasbooking();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();
                                                }


                                            }

                                            // Long presses do nothing.
                                            @Override
                                            public void onLongClick(View view, int position) {

                                            }
                                        }));


                                    } else {
                                        // Shown for any non-200 status. The rows from an earlier
                                        // reply stay on screen.
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception ex) {
                                    // The error is only logged. No toast is shown, and the list
                                    // and adapter from the last good response remain.
                                    ex.printStackTrace();
                                }
                            }

                            // A failed search request is dropped without a message, and the
                            // current list stays.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });


            }
        });
        // Started after the watcher is attached. Its reply is not compared with the search text,
        // so if it arrives after a search reply it replaces the filtered list with the full one.
        getOperatorView(u_id, log_code);
        return view;
    }




    /**
     * Loads the unfiltered operator list for the "LPG Booking" category while a spinner covers the
     * screen. It then fills the RecyclerView and installs the tap handler that opens
     * LPGGasbooking.
     */
    private void getOperatorView(String u_id, String log_code) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The dialog cannot be dismissed by the user. It closes on a status reply, an unreadable
        // reply or onError.
        mDialog.setCancelable(false);
        // Shown before the request is posted, so the dialog stays up for the whole round trip.
        mDialog.show();

        AndroidNetworking.post(Config.LPGGAS_BILL_OPERATOR)
                .addBodyParameter("category", "LPG Booking")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        try {
                            // Logs the whole reply at error level under the tag "response".
                            Log.e("response", "" + response);
                            if (response.getInt("status") == 200) {
                                // The dialog closes before parsing starts, so a parse failure
                                // after this point still leaves it closed. The catch closes it for
                                // failures that happen before this line.
                                mDialog.dismiss();
                                // Unlike the search path, the list is emptied before parsing. On a
                                // first load it is the fresh list from onCreateView, and if
                                // parsing throws, optCodeList stays that empty list.
                                optCodeList.clear();

                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<LPGGasModel>>() {
                                }.getType();
                                // Gson builds a new ArrayList, so this assignment, not the clear
                                // above, decides what the tap handler reads.
                                optCodeList = gson.fromJson(response.getString("operator"), listType);
                                operatorAdapter = new LPGGasbookingOperatorAdapter(optCodeList, getActivity());
                                rv_oparatorelectric.setAdapter(operatorAdapter);
                                operatorAdapter.notifyDataSetChanged();
                                // Same vertical LinearLayoutManager and DefaultItemAnimator setup
                                // as the search path. Here it comes after notifyDataSetChanged
                                // instead of before.
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_oparatorelectric.setLayoutManager(mLayoutManager);
                                rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());


                                // Null until a reply has installed a listener. Removing a listener
                                // the RecyclerView does not hold has no effect.
                                if (operatorTouchListener != null) {
                                    rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                }
                                rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {

                                        String selectedOperator = optCodeList.get(position).getOperator_name();
                                        String selectedOperatorValue = optCodeList.get(position).getOperator_id();
                                        // id, operator_id and operator_name are forwarded
                                        // unchanged. Any of them is null if the JSON row lacked
                                        // that field, since Gson leaves missing fields unset, and
                                        // putString stores the null as well.
                                        String selectedOperatorID = optCodeList.get(position).getId();
                                        String displayname = optCodeList.get(position).getDisplay_name();
                                        String img = optCodeList.get(position).getLogo();
                                        String ad1_d_name = optCodeList.get(position).getAd1_d_name();
                                        String ad2_d_name = optCodeList.get(position).getAd2_d_name();
                                        String ad3_d_name = optCodeList.get(position).getAd3_d_name();

                                        String getAd1_name = optCodeList.get(position).getAd1_name();
                                        String getAd2_name = optCodeList.get(position).getAd2_name();
                                        String getAd3_name = optCodeList.get(position).getAd3_name();
                                        // Same priority as in the search path: the first non-null
                                        // ad*_d_name wins and only its pair is forwarded. Here,
                                        // as in the search path, "img" is put in every branch.
                                        if(ad1_d_name!=null) {


                                            // Builds the same seven-key Bundle as the search
                                            // path's first branch.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("selectedOperator", selectedOperator);
                                            bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                            bundle.putString("selectedOperatorID", selectedOperatorID);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("img", img);
                                            bundle.putString("ExtraP", ad1_d_name);
                                            bundle.putString("ExtraPNameSend", getAd1_name);
                                            Fragment fm = new LPGGasbooking();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();
                                        }
                                        else if(ad2_d_name!=null){

                                            // Reached only when ad1_d_name is null.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("selectedOperator", selectedOperator);
                                            bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                            bundle.putString("selectedOperatorID", selectedOperatorID);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("img", img);
                                            bundle.putString("ExtraP", ad2_d_name);
                                            bundle.putString("ExtraPNameSend", getAd2_name);
                                            Fragment fm = new LPGGasbooking();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();

                                        }else if(ad3_d_name!=null){

                                            // Reached only when ad1_d_name and ad2_d_name are both
                                            // null.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("selectedOperator", selectedOperator);
                                            bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                            bundle.putString("selectedOperatorID", selectedOperatorID);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("img", img);
                                            bundle.putString("ExtraP", ad3_d_name);
                                            bundle.putString("ExtraPNameSend", getAd3_name);
                                            Fragment fm = new LPGGasbooking();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();


                                        }else {

                                            // Only the five base keys are sent here, with no
                                            // ExtraP pair.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("selectedOperator", selectedOperator);
                                            bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                            bundle.putString("selectedOperatorID", selectedOperatorID);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("img", img);
                                            Fragment fm = new LPGGasbooking();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();
                                        }


                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));


                            } else {
                                // A non-200 status closes the dialog, shows the toast and leaves
                                // the RecyclerView as it was.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception ex) {
                            // Catches JSONException from a missing "status" or "operator" key and
                            // any Gson parse error. The dialog is closed here so the
                            // non-cancelable spinner does not stay on screen.
                            ex.printStackTrace();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed request only closes the dialog. No message is shown, and the
                        // RecyclerView stays as it was.
                        mDialog.dismiss();
                    }
                });
    }


}
