/*
 * Shows a searchable list of EMI loan operators fetched from a server, and opens a payment screen
 * for the operator the user taps. When the view is built it reads the stored user ID and login
 * code, wires the search box, and calls getOperatorView to load the unfiltered list behind a
 * blocking spinner. Each edit of the search box posts the same request with the typed text as an
 * operator filter, and drops replies that no longer match the box. Both paths parse the "operator"
 * array with Gson into the shared list field, install a fresh adapter, and swap in a new tap
 * listener that reads that field when tapped. A tap takes the first non-null extra-field label of
 * three and passes it, with the operator details, to LoneEMIPayment in the contentPanel container.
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

/**
 * The operator list, its adapter and the single tap listener are fields shared by the initial load
 * and every search reply, so whichever reply is handled last decides what is shown and what a tap
 * opens.
 */
public class LonePaymentOperator extends Fragment {

    /**
     * Replaced by a newly parsed list on each successful reply rather than filled in place, so the
     * adapter and the tap handler must both be pointed at the new list each time.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    ElectricOparatorAdapter electricOparatorAdapter;
    private RecyclerView rv_oparatorlone;
    /**
     * Remembered so the next reply can detach the listener it added before attaching its own,
     * leaving one tap listener from this fragment on the list.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;
    private EditText search_layout_edit;


    /**
     * u_id and log_code are filled from shared preferences in onCreateView and are empty strings
     * when the keys were never stored.
     */
    String u_id, log_code, mob, amt;
    SharedPreferences prefs_register;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay even though it does nothing.
     */
    public LonePaymentOperator() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_lone_payment, container, false);
        // Private preferences under "Register Details"; getActivity() is non-null here because the
        // fragment is attached while its view is being created.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // Created empty before any request so the clear() calls in both reply handlers always have
        // a list to act on, even for the first reply.
        electricOpertorModels = new ArrayList<>();
        rv_oparatorlone = (RecyclerView) view.findViewById(R.id.rv_oparatorlone);
        search_layout_edit = (EditText) view.findViewById(R.id.search_layout_edit);


        // Re-query the operator list with the typed text on every change
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Fires after every edit, deletions included, and each one sends a separate network
            // request; nothing delays or batches them.
            @Override
            public void afterTextChanged(final Editable editable) {
                // Captured once so the reply can be compared with whatever the box holds when the
                // reply arrives.
                final String query = search_layout_edit.getText().toString();

                // Same endpoint and "EMI" category as the initial load, plus the typed text as
                // "operator", which is sent even when the box is empty. No progress dialog is
                // shown here, so typing is never blocked by a search.
                AndroidNetworking.post(Config.LOAN_BILL_OPERATOR)
                        .addBodyParameter("category", "EMI")
                        .addBodyParameter("operator", search_layout_edit.getText().toString())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Replies can arrive out of order while typing; for example,
                                // typing "HD" then "HDF" fires two requests, and if the "HD" reply
                                // lands after the box reads "HDF" it is dropped, so an older
                                // result cannot replace a newer one.
                                if (!query.equals(search_layout_edit.getText().toString())) return;
                                try {
                                    // Only a status of 200 replaces the list; any other status
                                    // keeps the current list and shows a toast. A reply with no
                                    // integer "status" throws and goes to the catch below.
                                    if (response.getInt("status") == 200) {
                                        // The list still held by the previous adapter is emptied
                                        // only once the new list has parsed, just before the field
                                        // is pointed at it.
                                        Gson gson = new Gson();
                                        // The anonymous TypeToken subclass keeps the generic type
                                        // ArrayList<ElectricOpertorModel>, so Gson builds model
                                        // objects instead of generic maps.
                                        Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {
                                        }.getType();
                                        ArrayList<ElectricOpertorModel> parsed = gson.fromJson(response.getString("operator"), listType);
                                        electricOpertorModels.clear();
                                        electricOpertorModels = parsed;

                                        // A fresh adapter and layout manager are installed for
                                        // each successful reply instead of updating the old
                                        // adapter.
                                        electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                        rv_oparatorlone.setAdapter(electricOparatorAdapter);
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        rv_oparatorlone.setLayoutManager(manager);
                                        rv_oparatorlone.setItemAnimator(new DefaultItemAnimator());
                                        electricOparatorAdapter.notifyDataSetChanged();
                                        // Detaching the previous listener before adding the new
                                        // one keeps the list from carrying one listener per reply,
                                        // so each tap runs this fragment's navigation code only
                                        // once.
                                        rv_oparatorlone.removeOnItemTouchListener(operatorTouchListener);
                                        rv_oparatorlone.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorlone, new ClickListener() {
                                            @Override
                                            public void onClick(View view, final int position) {
                                                // Reads the field at tap time rather than a captured
                                                // list, so position indexes the most recently
                                                // assigned list, the one the adapter installed with
                                                // it is showing.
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


                                                // The first non-null label among ad1, ad2 and ad3
                                                // wins and the other two are ignored. For example,
                                                // with ad1_d_name null and ad2_d_name "Loan Number",
                                                // ExtraP is "Loan Number" and ExtraPNameSend is
                                                // getAd2_name.
                                                if (ad1_d_name != null) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad1_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("ExtraPNameSend", getAd1_name);

                                                    // Replaces whatever is in contentPanel without
                                                    // adding the transaction to the back stack, so the
                                                    // back button does not return here through the
                                                    // fragment manager.
                                                    Fragment fm = new LoneEMIPayment();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();

                                                }


                                                else if (ad2_d_name != null) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad2_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("ExtraPNameSend", getAd2_name);

                                                    Fragment fm = new LoneEMIPayment();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();

                                                } else if (ad3_d_name != null) {

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad3_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname", displayname);
                                                    bundle.putString("ExtraPNameSend", getAd3_name);

                                                    Fragment fm = new LoneEMIPayment();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();

                                                } else {
                                                    // The operator has no extra-field label, so ExtraP
                                                    // and ExtraPNameSend are left out of the bundle
                                                    // entirely.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname", displayname);
                                                    Fragment fm = new LoneEMIPayment();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();

                                                }
                                            }

                                            @Override
                                            public void onLongClick(View view, int position) {

                                            }
                                        }));

                                    } else {
                                        // The current list and tap listener stay as they were;
                                        // only a message is shown.
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                    // Parsing happens before the clear, so a malformed "operator"
                                    // value leaves the shown list and its adapter untouched.
                                    e.printStackTrace();
                                }
                            }

                            // A failed search request is ignored, and the list keeps whatever the
                            // last successful reply put there.
                            @Override
                            public void onError(ANError error) {

                            }
                        });
            }
        });
        // The unfiltered load runs once each time the view is created; the search listener is
        // attached first but fires only when the text changes.
        getOperatorView(u_id, log_code);
        return view;
    }

    /**
     * Loads the full EMI operator list; the request body carries only the category, not the two
     * arguments.
     */
    private void getOperatorView(String user_id, String login_code) {
        // Non-cancelable, so back presses and outside taps cannot close it; each callback path
        // below dismisses it, whether the reply succeeds, reports another status, throws or fails
        // on the network.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);

        mDialog.show();

        AndroidNetworking.post(Config.LOAN_BILL_OPERATOR)
                .addBodyParameter("category", "EMI")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {

                                // Dismissed before parsing; the catch below dismisses again, which
                                // covers a failure of getInt before this line is reached.
                                mDialog.dismiss();
                                // Unlike the search path, the list is cleared before parsing, so
                                // if parsing throws, the list already handed to an earlier adapter
                                // is left empty.
                                electricOpertorModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {
                                }.getType();
                                electricOpertorModels = gson.fromJson(response.getString("operator"), listType);

                                // Adapter and layout manager are rebuilt exactly as in the search
                                // path, so either reply leaves the list in the same state.
                                electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                rv_oparatorlone.setAdapter(electricOparatorAdapter);
                                electricOparatorAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_oparatorlone.setLayoutManager(manager);
                                rv_oparatorlone.setItemAnimator(new DefaultItemAnimator());

                                // Shares operatorTouchListener with the search path, so whichever
                                // of the two replies is handled last owns the only tap listener
                                // this fragment has attached.
                                rv_oparatorlone.removeOnItemTouchListener(operatorTouchListener);
                                rv_oparatorlone.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorlone, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {
                                        // As in the search handler, the field is read at tap time,
                                        // so a search reply that lands after this load redirects
                                        // taps to its own list.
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

                                        // Same label priority as the search path: ad1, then ad2,
                                        // then ad3, and the matching getAdN_name goes out as
                                        // ExtraPNameSend.
                                        if (ad1_d_name != null) {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad1_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("ExtraPNameSend", getAd1_name);

                                            Fragment fm = new LoneEMIPayment();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();

                                        }


                                        else if (ad2_d_name != null) {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad2_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("ExtraPNameSend", getAd2_name);

                                            Fragment fm = new LoneEMIPayment();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();

                                        } else if (ad3_d_name != null) {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad3_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            bundle.putString("ExtraPNameSend", getAd3_name);

                                            Fragment fm = new LoneEMIPayment();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();

                                        } else {
                                            // Without any extra-field label, LoneEMIPayment
                                            // receives only the name, the two IDs, the logo and
                                            // the display name.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname", displayname);
                                            Fragment fm = new LoneEMIPayment();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();

                                        }
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));

                            } else {
                                // Any status other than 200 keeps the empty list created in
                                // onCreateView on first load, and a toast explains that nothing
                                // came back.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // Covers a missing "status" or "operator" key and parse errors; the
                            // trace is only printed and no message is shown.
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A network failure only closes the spinner, leaving the list as it was,
                        // with no message to the user.
                        mDialog.dismiss();
                    }
                });
    }

}
