/*
 * Shows a searchable list of insurance operators and opens the payment screen for the one tapped.
 * getOperatorView does the first load with a spinner, and the search box's watcher reloads the
 * list after every edit. Both send a POST with category "Insurance" to
 * Config.INSURANCE_BILL_OPERATOR, parse the "operator" field with Gson into ElectricOpertorModel
 * items, and rebuild the RecyclerView with a new ElectricOparatorAdapter. The two handlers share
 * one list field and one touch listener, and each reply replaces both. A tap reads the shared list
 * at tap time, so it always indexes the most recently shown results. The tap builds a Bundle for
 * InsurancePay from whichever extra-field labels the operator has.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.garlalix.Adpter.ElectricOparatorAdapter;
import com.garlalix.Adpter.InsuranceOparetorAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.ElectricOpertorModel;
import com.garlalix.Model.FastTagRechargeModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class InsuranceOperatorView extends Fragment {

    private RecyclerView rv_oparatorinsurance;
    InsuranceOparetorAdapter insuranceOparetorAdapter;
    ElectricOparatorAdapter electricOparatorAdapter;
    ArrayList<FastTagRechargeModel> fastTagRechargeModels;

    public InsuranceOperatorView() {
        // Required empty public constructor
    }
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    SharedPreferences prefs_register;
    String u_id,log_code,mob,amt;
    private EditText search_layout_edit;
    /**
     * Holds the item-touch listener added by the latest reply, so the next reply can remove it
     * first. Without the removal, each reload would stack another listener, and a single tap would
     * open InsurancePay once per reload.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_insurance_operator_view, container, false);
        // Created before any request is sent, so the first reply's clear() always has a list to
        // act on.
        electricOpertorModels=new ArrayList<>();
        // The user id and login code come from the "Register Details" preferences. A missing key
        // yields an empty string, not null.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rv_oparatorinsurance = (RecyclerView) view.findViewById(R.id.rv_oparatorinsurance);
        search_layout_edit = (EditText) view.findViewById(R.id.search_layout_edit);
        // Only afterTextChanged does any work. It runs after every edit, including each typed or
        // deleted character, so each keystroke sends its own request.
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same endpoint and category as getOperatorView. The only addition is the current
                // search text, sent as "operator". A reply whose text no longer matches the box
                // is ignored.
                final String query = search_layout_edit.getText().toString();
                AndroidNetworking.post(Config.INSURANCE_BILL_OPERATOR)
                        .addBodyParameter("category", "Insurance")
                        .addBodyParameter("operator", query)
                        .setPriority(Priority.HIGH)
                        .build().getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Suppose the user types "a" and then "ab". If the reply for "a" arrives
                        // after "ab" is in the box, then "a" does not equal "ab" and that reply is
                        // dropped. An older query can therefore never overwrite the list for the
                        // text now shown.
                        if (!query.equals(search_layout_edit.getText().toString())) {
                            return;
                        }

                        try {

                            // A missing or non-numeric "status" makes getInt throw, and the catch
                            // below handles it. Any value other than 200 shows the toast and keeps
                            // the current list.
                            if (response.getInt("status") == 200) {

                                Gson gson = new Gson();

                                Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {
                                }.getType();
                                // Parsing happens before the shared list is touched. If Gson
                                // throws here, the catch runs, and the list, adapter and listener
                                // from the previous reply stay in place.
                                ArrayList<ElectricOpertorModel> parsed = gson.fromJson(response.getString("operator"), listType);
                                electricOpertorModels.clear();
                                electricOpertorModels = parsed;
                                // A new adapter is built around the newly assigned list object. An
                                // adapter left over from earlier would still point at the old list
                                // that was just cleared.
                                electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                rv_oparatorinsurance.setAdapter(electricOparatorAdapter);
                                electricOparatorAdapter.notifyDataSetChanged();
                                // The layout manager and the animator are set again on every
                                // reply, together with the new adapter.
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_oparatorinsurance.setLayoutManager(mLayoutManager);
                                rv_oparatorinsurance.setItemAnimator(new DefaultItemAnimator());
                                // The listener is null only before the first reply has been
                                // handled. After that, the previous one is always removed before
                                // its replacement is added.
                                if (operatorTouchListener != null) {
                                    rv_oparatorinsurance.removeOnItemTouchListener(operatorTouchListener);
                                }
                                rv_oparatorinsurance.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorinsurance, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {

                                        // The position comes from the touch listener and indexes
                                        // electricOpertorModels as it is at tap time, not as it
                                        // was when this listener was created.
                                        String oparator_name = electricOpertorModels.get(position).getOperator_name();
                                        String oparator = electricOpertorModels.get(position).getOperator_id();
                                        String opId = electricOpertorModels.get(position).getId();
                                        String oparator_img = electricOpertorModels.get(position).getLogo();
                                        String ad1_d_name = electricOpertorModels.get(position).getAd1_d_name();
                                        String ad2_d_name = electricOpertorModels.get(position).getAd2_d_name();
                                        String ad3_d_name = electricOpertorModels.get(position).getAd3_d_name();
                                        String displayname = electricOpertorModels.get(position).getDisplay_name();
                                        String getAd1_name = electricOpertorModels.get(position).getAd1_name();
                                        String getAd2_name = electricOpertorModels.get(position).getAd2_name();
                                        String getAd3_name = electricOpertorModels.get(position).getAd3_name();
                                        // The first non-null label among ad1, ad2 and ad3 is sent
                                        // as "ExtraP", with its matching name as "ExtraPNameSend",
                                        // and the rest are not sent. For example, if ad1_d_name is
                                        // null, ad2_d_name is "Policy No" and ad3_d_name is
                                        // non-null, the ad2 branch runs and ad3 is dropped.
                                        if (ad1_d_name != null) {
                                            FragmentManager fragmentManager;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad1_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("ExtraPNameSend", getAd1_name);
                                            // LIC also needs its ad2 field, as in the initial-load handler
                                            if (oparator_name.equals("Life Insurance Corporation of India")) {
                                                bundle.putString("ExtraP2", ad2_d_name);
                                                bundle.putString("ExtraPNameSend2", getAd2_name);
                                            }
                                            Fragment fm = new InsurancePay();
                                            fm.setArguments(bundle);
                                            fragmentManager = getActivity().getSupportFragmentManager();
                                            // The new screen replaces whatever is in contentPanel
                                            // under the tag "Mobile_post_fragment". No back-stack
                                            // entry is added, so pressing Back does not return to
                                            // this list.
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                        } else if (ad2_d_name != null) {
                                            FragmentManager fragmentManager;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad2_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("ExtraPNameSend", getAd2_name);
                                            Fragment fm = new InsurancePay();
                                            fm.setArguments(bundle);
                                            fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                        } else if (ad3_d_name != null) {
                                            FragmentManager fragmentManager;

                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad3_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("ExtraPNameSend", getAd3_name);
                                            Fragment fm = new InsurancePay();
                                            fm.setArguments(bundle);
                                            fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                        } else {

                                            Bundle bundle = new Bundle();
                                            FragmentManager fragmentManager;

                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            Fragment fm = new InsurancePay();
                                            fm.setArguments(bundle);
                                            fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                        }
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));

                            } else {

                                // The search path has no spinner, so the toast is the only
                                // feedback. The list stays as the last accepted reply left it.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();

                            }
                        } catch (Exception e) {
                            // A bad status field, a missing "operator" key or a Gson failure ends
                            // here. The error is printed and the screen keeps its current list.
                            e.printStackTrace();
                        }

                    }

                    // Network errors on search are ignored. With no dialog to dismiss, the list
                    // simply stays as it was.
                    @Override
                    public void onError(ANError error) {

                    }
                });

            }

        });
        // Runs once each time the view is created, after the watcher is attached. Attaching the
        // watcher does not fire it, so only this call loads the first list.
        getOperatorView(u_id,log_code);


        return view;
    }

    /**
     * Loads the full operator list behind a blocking spinner. On status 200 it fills the shared
     * list, adapter and touch listener that the search path later replaces.
     */
    private void getOperatorView(String user_id,String login_code)
    {

        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The spinner is not cancelable, so it stays until one of the dismiss calls below runs.
        // These are on status 200, on any other status, in the catch, and in onError.
        mDialog.setCancelable(false);
        // The dialog is shown before the request starts, so the user cannot interact until one of
        // the callbacks dismisses it.
        mDialog.show();
        AndroidNetworking.post(Config.INSURANCE_BILL_OPERATOR)
                .addBodyParameter("category", "Insurance")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (response.getInt("status")==200){

                        mDialog.dismiss();

                        // The list is cleared here, before parsing, unlike in the search path. If
                        // Gson throws, the list stays empty while the current adapter still holds
                        // it, and the catch below only dismisses the spinner.
                        electricOpertorModels.clear();
                        Gson gson=new Gson();

                        Type listType=new TypeToken<ArrayList<ElectricOpertorModel>>(){}.getType();
                        // The "operator" value is read as a string and handed to Gson with the
                        // ArrayList<ElectricOpertorModel> type. The field then points at the new
                        // list that Gson returns.
                        electricOpertorModels =gson.fromJson(response.getString("operator"),listType);
                        // As in the search path, the adapter is built around the newly parsed list
                        // and set before notifyDataSetChanged.
                        electricOparatorAdapter =new ElectricOparatorAdapter(electricOpertorModels,getActivity());
                        rv_oparatorinsurance.setAdapter(electricOparatorAdapter);
                        electricOparatorAdapter.notifyDataSetChanged();
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        rv_oparatorinsurance.setLayoutManager(mLayoutManager);
                        rv_oparatorinsurance.setItemAnimator(new DefaultItemAnimator());
                        // Null on the first load. On a reload of the view, any listener stored
                        // from an earlier reply is removed first.
                        if (operatorTouchListener != null) {
                            rv_oparatorinsurance.removeOnItemTouchListener(operatorTouchListener);
                        }
                        rv_oparatorinsurance.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorinsurance, new ClickListener() {
                            @Override
                            public void onClick(View view, final int position) {

                                // The list is read when the tap happens. If a search reply has
                                // arrived since this handler was made, the position indexes the
                                // search results.
                                String oparator_name= electricOpertorModels.get(position).getOperator_name();
                                String oparator= electricOpertorModels.get(position).getOperator_id();
                                String opId= electricOpertorModels.get(position).getId();
                                String oparator_img= electricOpertorModels.get(position).getLogo();
                                String ad1_d_name = electricOpertorModels.get(position).getAd1_d_name();
                                String ad2_d_name = electricOpertorModels.get(position).getAd2_d_name();
                                String ad3_d_name = electricOpertorModels.get(position).getAd3_d_name();
                                String displayname = electricOpertorModels.get(position).getDisplay_name();
                                String getAd1_name=electricOpertorModels.get(position).getAd1_name();
                                String getAd2_name=electricOpertorModels.get(position).getAd2_name();
                                String getAd3_name=electricOpertorModels.get(position).getAd3_name();

                                // For the operator whose name equals this exact string, both the
                                // ad1 and ad2 labels and names are sent, under the second set of
                                // keys ExtraP2/ExtraPNameSend2, as the search-result handler's ad1
                                // branch does for it.
                                if (oparator_name.equals("Life Insurance Corporation of India")) {
                                    Bundle bundle = new Bundle();
                                    FragmentManager fragmentManager;
                                    bundle.putString("optName", oparator_name);
                                    bundle.putString("optID", oparator);
                                    bundle.putString("opID", opId);
                                    bundle.putString("ExtraP", ad1_d_name);
                                    bundle.putString("ExtraP2", ad2_d_name);
                                    bundle.putString("optImg", oparator_img);
                                    bundle.putString("displayname", displayname);
                                    bundle.putString("ExtraPNameSend", getAd1_name);
                                    bundle.putString("ExtraPNameSend2", getAd2_name);
                                    Fragment fm = new InsurancePay();
                                    fm.setArguments(bundle);
                                    fragmentManager = getActivity().getSupportFragmentManager();
                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                } else if (ad1_d_name != null) {
                                    FragmentManager fragmentManager;

                                    Bundle bundle = new Bundle();
                                    bundle.putString("optName", oparator_name);
                                    bundle.putString("optID", oparator);
                                    bundle.putString("opID", opId);
                                    bundle.putString("ExtraP", ad1_d_name);
                                    bundle.putString("optImg", oparator_img);
                                    bundle.putString("displayname", displayname);
                                    bundle.putString("ExtraPNameSend", getAd1_name);
                                    Fragment fm = new InsurancePay();
                                    fm.setArguments(bundle);
                                    fragmentManager = getActivity().getSupportFragmentManager();
                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                } else if (ad2_d_name != null) {
                                    FragmentManager fragmentManager;

                                    Bundle bundle = new Bundle();
                                    bundle.putString("optName", oparator_name);
                                    bundle.putString("optID", oparator);
                                    bundle.putString("opID", opId);
                                    bundle.putString("ExtraP", ad2_d_name);
                                    bundle.putString("optImg", oparator_img);
                                    bundle.putString("displayname", displayname);
                                    bundle.putString("ExtraPNameSend", getAd2_name);
                                    Fragment fm = new InsurancePay();
                                    fm.setArguments(bundle);
                                    fragmentManager = getActivity().getSupportFragmentManager();
                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                } else if (ad3_d_name != null) {
                                    FragmentManager fragmentManager;

                                    Bundle bundle = new Bundle();
                                    bundle.putString("optName", oparator_name);
                                    bundle.putString("optID", oparator);
                                    bundle.putString("opID", opId);
                                    bundle.putString("ExtraP", ad3_d_name);
                                    bundle.putString("optImg", oparator_img);
                                    bundle.putString("displayname", displayname);
                                    bundle.putString("ExtraPNameSend", getAd3_name);
                                    Fragment fm = new InsurancePay();
                                    fm.setArguments(bundle);
                                    fragmentManager = getActivity().getSupportFragmentManager();
                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                } else {

                                    Bundle bundle = new Bundle();
                                    FragmentManager fragmentManager;

                                    bundle.putString("optName", oparator_name);
                                    bundle.putString("optID", oparator);
                                    bundle.putString("opID", opId);
                                    bundle.putString("optImg", oparator_img);
                                    bundle.putString("displayname", displayname);
                                    Fragment fm = new InsurancePay();
                                    fm.setArguments(bundle);
                                    fragmentManager = getActivity().getSupportFragmentManager();
                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                }
                            }

                            @Override
                            public void onLongClick(View view, int position) {

                            }
                        }));
                    }else {

                        // Any status other than 200 closes the spinner and shows the toast, and no
                        // list is built.
                        mDialog.dismiss();
                        Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();

                    }

                }catch (Exception e){e.printStackTrace();
                    // Covers a missing status, a missing "operator" key and parse errors, so the
                    // non-cancelable spinner does not stay on screen.
                    mDialog.dismiss();
                }

            }

            @Override
            public void onError(ANError error) {
                // Network failures close the spinner without any message. The list keeps whatever
                // it held before.
                mDialog.dismiss();
            }
        });



    }
}
