/*
 * Shows the landline bill operators fetched from the server, lets the user narrow them by typing,
 * and opens a LandLinePay screen for the tapped operator. onCreateView reads the saved user
 * details, wires the search box and starts the first fetch. The first fetch and every search post
 * category "Landline" to the same endpoint. On status 200 each one parses the "operator" JSON
 * array with Gson into electricOpertorModels, builds a new adapter and swaps in one item touch
 * listener. The tap handler reads the row from that field when the tap happens, so it indexes
 * whichever list was installed last.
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
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.ElectricOpertorModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class LandLineOperator extends Fragment {

    private RecyclerView rv_oparatorLandline;
    private EditText search_layout_edit;
    /**
     * Preferences file "Register Details", opened once in onCreateView and read for the user id
     * and login code.
     */
    SharedPreferences prefs_register;
    /**
     * u_id and log_code fall back to an empty string when their keys are absent from the
     * preferences.
     */
    String u_id, log_code, amt, mob;
    /**
     * Backs the adapter and is indexed by every tap handler. A successful response replaces the
     * field with a new list rather than filling the old one. For that reason the handlers read the
     * field at tap time instead of capturing a list.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    /**
     * Rebuilt on every successful response and bound to the list parsed in that response.
     */
    ElectricOparatorAdapter electricOparatorAdapter;
    /**
     * The one touch listener currently attached to the RecyclerView. It is kept so the next
     * successful response can remove it before adding its own. Without this, listeners would pile
     * up and a single tap would open LandLinePay once per listener.
     */
    private RecyclerTouchListener operatorTouchListener;
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public LandLineOperator() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the view at once, while the first fetch is still running, so the list stays empty
     * until getOperatorView's response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_land_line_operator, container, false);
        // getActivity() is non-null here because the fragment is attached while its view is being
        // created.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // Starts as an empty list so the clear() calls in both response handlers have a list to
        // act on before the first response.
        electricOpertorModels = new ArrayList<>();
        rv_oparatorLandline=(RecyclerView)view.findViewById(R.id.rv_oparatorLandline);
        search_layout_edit=(EditText)view.findViewById(R.id.search_layout_edit);
        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and left empty.
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // A request goes out after every edit. It sends the whole current text as the
                // operator filter, including an empty string once the box is cleared. A
                // successful response replaces the list only if its text still matches the box.
                final String query = search_layout_edit.getText().toString();
                // No progress dialog is shown here, so several searches can be in flight at once.
                // For example, typing "ab" and then "abc" sends two requests. If the "ab" answer
                // arrives last, the box reads "abc" and that answer is dropped.
                AndroidNetworking.post(Config.LANDLINE_BILL_OPERATOR)
                        .addBodyParameter("category", "Landline")
                        .addBodyParameter("operator", query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // query is captured as a final local, so each callback compares
                                // the text it was sent with rather than a shared value.
                                if (!query.equals(search_layout_edit.getText().toString())) {
                                    return;
                                }
                                try {
                                    // getInt throws JSONException when "status" is missing or not
                                    // a number; the catch below absorbs it and the list already
                                    // shown stays.
                                    if(response.getInt("status")==200)
                                    {
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {}.getType();
                                        // Parsing into a local first means a Gson or JSON failure
                                        // reaches the catch before the field or the adapter is
                                        // touched.
                                        ArrayList<ElectricOpertorModel> parsed = gson.fromJson(response.getString("operator"), listType);
                                        // This empties the previous list object just before the
                                        // field is pointed at the newly parsed list.
                                        electricOpertorModels.clear();
                                        electricOpertorModels = parsed;
                                        // A new adapter is created for each result instead of
                                        // updating the old one, so it always wraps the list just
                                        // parsed.
                                        electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                        rv_oparatorLandline.setAdapter(electricOparatorAdapter);
                                        // The layout manager and item animator are set again on
                                        // every successful search.
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        rv_oparatorLandline.setLayoutManager(manager);
                                        rv_oparatorLandline.setItemAnimator(new DefaultItemAnimator());
                                        electricOparatorAdapter.notifyDataSetChanged();
                                        // Removing the earlier listener first keeps exactly one
                                        // listener on the view, whichever path attached it.
                                        if (operatorTouchListener != null) {
                                            rv_oparatorLandline.removeOnItemTouchListener(operatorTouchListener);
                                        }
                                        // The assignment inside the argument stores the listener
                                        // just added, so the next response can remove it.
                                        rv_oparatorLandline.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorLandline, new ClickListener() {
                                            @Override
                                            public void onClick(View view, int position) {
                                                // position is the adapter position of the tapped row
                                                // and is looked up in the list held by the field at
                                                // tap time.
                                                String oparator_name=electricOpertorModels.get(position).getOperator_name();
                                                String oparator=electricOpertorModels.get(position).getOperator_id();
                                                String opId=electricOpertorModels.get(position).getId();
                                                // Results opened from a search carry optImg in every
                                                // branch, as the full list does.
                                                String oparator_img=electricOpertorModels.get(position).getLogo();
                                                String ad1_d_name=electricOpertorModels.get(position).getAd1_d_name();
                                                String ad2_d_name=electricOpertorModels.get(position).getAd2_d_name();
                                                String ad3_d_name=electricOpertorModels.get(position).getAd3_d_name();
                                                String displayname=electricOpertorModels.get(position).getDisplay_name();
                                                String getAd1_name=electricOpertorModels.get(position).getAd1_name();
                                                String getAd2_name=electricOpertorModels.get(position).getAd2_name();
                                                String getAd3_name=electricOpertorModels.get(position).getAd3_name();

                                                // The first non-null of ad1_d_name, ad2_d_name and
                                                // ad3_d_name decides ExtraP and ExtraPNameSend. For
                                                // example, with ad1 null and ad2 set, ExtraP gets
                                                // ad2_d_name and ExtraPNameSend gets getAd2_name.
                                                // Only null counts as absent, so an empty string
                                                // still takes its branch.
                                                if (ad1_d_name != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad1_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayName", displayname);
                                                    bundle.putString("ExtraPNameSend", getAd1_name);
                                                    Fragment fm = new LandLinePay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    // Replaces whatever is in contentPanel under the tag
                                                    // "Mobile_post_fragment". There is no addToBackStack
                                                    // call in this transaction.
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }
                                                else if (ad2_d_name != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad2_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayName", displayname);
                                                    bundle.putString("ExtraPNameSend", getAd2_name);
                                                    Fragment fm = new LandLinePay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }
                                                else if (ad3_d_name != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad3_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayName", displayname);
                                                    bundle.putString("ExtraPNameSend", getAd3_name);
                                                    Fragment fm = new LandLinePay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }

                                                else {
                                                    // None of the three extra-parameter names is
                                                    // present, so LandLinePay gets no ExtraP or
                                                    // ExtraPNameSend keys at all.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayName", displayname);
                                                    Fragment fm = new LandLinePay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }


                                            }

                                            // Long presses are accepted by the listener but do
                                            // nothing.
                                            @Override
                                            public void onLongClick(View view, int position) {
                                            }
                                        }));
                                    }
                                    else{
                                        // Any status other than 200 shows this toast and leaves
                                        // the list and its tap listener as they were.
                                        Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // A missing key, malformed JSON or a Gson parse error ends up
                                    // here. The error is only printed, and the screen keeps its
                                    // previous list.
                                    e.printStackTrace();
                                }


                            }

                            // A failed search request changes nothing on screen and shows no
                            // message.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }
        });

        // The first load sends only the category, with no operator parameter.
        getOperatorView(u_id,log_code);
        return view;
    }


    /**
     * Shows a blocking spinner, posts the category request, and dismisses the spinner in every
     * outcome: success, non-200 status, exception and network error. This path has no query check,
     * so a late answer here replaces any search results already shown.
     */
    private void getOperatorView(String user_id,String login_code) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // Not cancelable, so the spinner stays until one of the callbacks below dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.LANDLINE_BILL_OPERATOR)
                .addBodyParameter("category", "Landline")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Unlike the search path, the dialog must be dismissed on each branch
                            // here, including the catch, or it would stay on screen.
                            if(response.getInt("status")==200)
                            {
                                mDialog.dismiss();
                                // Empties the list created in onCreateView, or the one from an
                                // earlier response, before the field is reassigned below.
                                electricOpertorModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {}.getType();
                                // Parsed straight into the field instead of a local, unlike the
                                // search path; the field already holds the new list when the
                                // adapter is built.
                                electricOpertorModels = gson.fromJson(response.getString("operator"), listType);
                                electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                rv_oparatorLandline.setAdapter(electricOparatorAdapter);
                                // The adapter is set before the layout manager here, the reverse
                                // of the search path. Both are in place before the RecyclerView
                                // lays out its rows.
                                electricOparatorAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_oparatorLandline.setLayoutManager(manager);
                                rv_oparatorLandline.setItemAnimator(new DefaultItemAnimator());
                                // The same single-listener swap as the search path, so whichever
                                // response arrives last owns the tap handling.
                                if (operatorTouchListener != null) {
                                    rv_oparatorLandline.removeOnItemTouchListener(operatorTouchListener);
                                }
                                rv_oparatorLandline.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorLandline, new ClickListener() {

                                    @Override
                                    public void onClick(View view, int position) {
                                        // The same lookup as the search handler: position indexes
                                        // the list held by the field when the tap happens.
                                        String oparator_name=electricOpertorModels.get(position).getOperator_name();
                                        String oparator=electricOpertorModels.get(position).getOperator_id();
                                        String opId=electricOpertorModels.get(position).getId();
                                        String oparator_img=electricOpertorModels.get(position).getLogo();
                                        String ad1_d_name=electricOpertorModels.get(position).getAd1_d_name();
                                        String ad2_d_name=electricOpertorModels.get(position).getAd2_d_name();
                                        String ad3_d_name=electricOpertorModels.get(position).getAd3_d_name();
                                        String displayname=electricOpertorModels.get(position).getDisplay_name();
                                        String getAd1_name=electricOpertorModels.get(position).getAd1_name();
                                        String getAd2_name=electricOpertorModels.get(position).getAd2_name();
                                        String getAd3_name=electricOpertorModels.get(position).getAd3_name();

                                        // The same choice as the search handler: the first
                                        // non-null extra-parameter name decides ExtraP and
                                        // ExtraPNameSend.
                                        if (ad1_d_name != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad1_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayName", displayname);
                                            bundle.putString("ExtraPNameSend", getAd1_name);
                                            Fragment fm = new LandLinePay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }
                                        else if (ad2_d_name != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad2_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayName", displayname);
                                            bundle.putString("ExtraPNameSend", getAd2_name);
                                            Fragment fm = new LandLinePay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }
                                        else if (ad3_d_name != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad3_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayName", displayname);
                                            bundle.putString("ExtraPNameSend", getAd3_name);
                                            Fragment fm = new LandLinePay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }
                                        else {
                                            // No extra-parameter name is set, so only the name,
                                            // the two ids, the logo and the display name are
                                            // passed on.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("optImg",oparator_img);
                                            bundle.putString("displayName",displayname);
                                            Fragment fm = new LandLinePay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            // The same replace into contentPanel with the tag
                                            // "Mobile_post_fragment", committed without
                                            // addToBackStack.
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {
                                    }
                                }));
                            }
                            else{
                                // Dismissed before the toast so the message is not hidden behind
                                // the spinner.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Dismissing here as well keeps a parse failure from leaving the
                            // non-cancelable spinner up for good.
                            mDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error only closes the spinner; no message is shown and the
                        // list stays empty or as it was.
                        mDialog.dismiss();
                    }
                });


    }
    }
