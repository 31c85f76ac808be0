/*
 * Shows a list of water-bill operators fetched from a server, lets the user narrow it by typing,
 * and opens WaterMkwikPay for the tapped operator. onCreateView inflates the layout, reads stored
 * user details, attaches a search watcher and then starts the full-list request in
 * getOperatorView. Every later keystroke posts a filtered request to the same endpoint. Both
 * response paths parse the "operator" JSON array into optCodeList, build a new adapter and swap in
 * a single touch listener, so the list field and operatorTouchListener are shared state that
 * whichever accepted reply arrives last overwrites. A tap reads the current optCodeList at that
 * position and replaces the content panel with the pay fragment.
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
import com.garlalix.Adpter.BroadbandPayAdapter;
import com.garlalix.Config;
import com.garlalix.Model.BroadBandBillModel;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class WaterMkwikOperator extends Fragment {
    /**
     * Holds the operators currently shown. Both request paths reassign it, and both click handlers
     * index into it by adapter position, so it must stay the same list the current adapter was
     * built from.
     */
    ArrayList<BroadBandBillModel> optCodeList = new ArrayList<>();
    BroadbandPayAdapter operatorAdapter;
    private RecyclerView rv_oparatorelectric;
    /**
     * The item touch listener currently attached to the list, kept so the next response can remove
     * it before adding its own.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;
    RelativeLayout rySearch;
    TextView tvProvider;
    String u_id, log_code,mob, amt;
    SharedPreferences prefs_register;
    private EditText search_layout_edit;
    public WaterMkwikOperator() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water_mkwik_operator, container, false);
        // Reads the app-private "Register Details" preferences; a missing key yields an empty
        // string rather than null.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        optCodeList = new ArrayList<>();
        rv_oparatorelectric = view.findViewById(R.id.rv_oparatorelectric);
        search_layout_edit = view.findViewById(R.id.search_layout_edit);
        tvProvider = (TextView) view.findViewById(R.id.tvProvider);
        rySearch = (RelativeLayout) view.findViewById(R.id.rySearch);
        rySearch.setVisibility(View.VISIBLE);
        tvProvider.setText("Water Bil Operator");
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit sends a new request carrying the full current text as "operator", so
            // typing one character at a time sends one request per character. A reply whose text
            // no longer matches the field is ignored.
            @Override
            public void afterTextChanged(Editable s) {
                // Search operators matching the typed text
                final String query = search_layout_edit.getText().toString();
                // Posts to the same endpoint as the initial load but adds "operator". Clearing the
                // field therefore sends an empty operator value instead of repeating the initial
                // request, which has no such parameter.
                AndroidNetworking.post(Config.WAter_BILL_OPARETOR)
                        .addBodyParameter("category", "Water")
                        .addBodyParameter("operator", query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // query is the text captured when this request was sent. For
                                // example, if the reply for "ab" arrives after the user has typed
                                // "abc", the strings differ and the reply is dropped. This stops a
                                // slow, older reply from overwriting newer results.
                                if (!query.equals(search_layout_edit.getText().toString())) {
                                    return;
                                }
                                try {
                                    // Success is judged by the "status" number inside the JSON
                                    // body, not by the HTTP status. Any other value shows a toast
                                    // and leaves the list as it was.
                                    if (response.getInt("status") == 200) {
                                        final Gson gson = new Gson();
                                        final Type listType = new TypeToken<ArrayList<BroadBandBillModel>>() {
                                        }.getType();
                                        // A missing or malformed "operator" value throws here, and
                                        // the catch below only logs it, so the previous list stays
                                        // on screen.
                                        ArrayList<BroadBandBillModel> parsed = gson.fromJson(response.getString("operator"), listType);
                                        // clear() acts on the previous list object before the
                                        // field is pointed at the freshly parsed list.
                                        optCodeList.clear();
                                        optCodeList = parsed;
                                        operatorAdapter = new BroadbandPayAdapter(optCodeList, getActivity());
                                        rv_oparatorelectric.setAdapter(operatorAdapter);
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        rv_oparatorelectric.setLayoutManager(manager);
                                        rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());
                                        operatorAdapter.notifyDataSetChanged();
                                        // Removing the previous listener keeps exactly one
                                        // attached. Without this, every reply would add another
                                        // listener, and a single tap would open the pay screen
                                        // once per listener.
                                        if (operatorTouchListener != null) {
                                            rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                        }
                                        rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                            @Override
                                            public void onClick(View view, final int position) {
                                                // The handler reads the field at tap time, so
                                                // position indexes the list stored by the latest
                                                // accepted reply, which is also the list backing the
                                                // current adapter.
                                                String selectedOperator = optCodeList.get(position).getOperator_name();
                                                String selectedOperatorValue = optCodeList.get(position).getOperator_id();
                                                String selectedOperatorID = optCodeList.get(position).getId();
                                                String displayname = optCodeList.get(position).getDisplayname();
                                                String img = optCodeList.get(position).getLogo();
                                                // These bundle keys are the arguments WaterMkwikPay
                                                // receives; search results pass "img" too, as the
                                                // initial list does.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("selectedOperator", selectedOperator);
                                                bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                                bundle.putString("selectedOperatorID", selectedOperatorID);
                                                bundle.putString("displayname", displayname);
                                                bundle.putString("img", img);
                                                Fragment fm = new WaterMkwikPay();
                                                fm.setArguments(bundle);
                                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                // replace() swaps out whatever fragment is in
                                                // contentPanel. With no addToBackStack call, the
                                                // transaction is not recorded on the back stack.
                                                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                            }

                                            @Override
                                            public void onLongClick(View view, int position) {
                                            }
                                        }));
                                    } else {
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // This path shows no dialog, so logging is the only handling;
                                    // the list and listener keep their previous state.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }
        });
        // The full list is requested after the watcher is attached. Because this runs on every
        // onCreateView, coming back to this fragment reloads the list.
        getOperatorView(u_id, log_code);
        return view;
    }

    /**
     * Loads the whole operator list for category "Water" behind a blocking spinner. It shares
     * optCodeList and operatorTouchListener with the search path, so a search reply arriving later
     * replaces what this sets.
     */
    private void getOperatorView(String user_id, String login_code) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The spinner cannot be cancelled, so each branch below dismisses it itself: success,
        // another status, an exception and a network error.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.WAter_BILL_OPARETOR)
                .addBodyParameter("category", "Water")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("response broad", "" + response);
                            if (response.getInt("status") == 200) {
                                // The dialog is dismissed before parsing. If parsing then throws,
                                // the catch dismisses a dialog that is already closed.
                                mDialog.dismiss();
                                optCodeList.clear();
                                final Gson gson = new Gson();
                                final Type listType = new TypeToken<ArrayList<BroadBandBillModel>>() {
                                }.getType();
                                optCodeList = gson.fromJson(response.getString("operator"), listType);
                                operatorAdapter = new BroadbandPayAdapter(optCodeList, getActivity());
                                rv_oparatorelectric.setAdapter(operatorAdapter);
                                operatorAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_oparatorelectric.setLayoutManager(manager);
                                rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());
                                // This is the same single-listener swap as in the search path. If
                                // a search reply was handled first, this removes that reply's
                                // listener.
                                if (operatorTouchListener != null) {
                                    rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                }
                                rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {
                                        String selectedOperator = optCodeList.get(position).getOperator_name();
                                        String selectedOperatorValue = optCodeList.get(position).getOperator_id();
                                        String selectedOperatorID = optCodeList.get(position).getId();
                                        String displayname = optCodeList.get(position).getDisplayname();
                                        // As in the search path, the logo is forwarded as "img".
                                        String img = optCodeList.get(position).getLogo();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("selectedOperator", selectedOperator);
                                        bundle.putString("selectedOperatorValue", selectedOperatorValue);
                                        bundle.putString("selectedOperatorID", selectedOperatorID);
                                        bundle.putString("displayname", displayname);
                                        bundle.putString("img", img);
                                        Fragment fm = new WaterMkwikPay();
                                        fm.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {
                                    }
                                }));
                            } else {
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Dismissing here covers a missing "status" or "operator" key.
                            // Otherwise the non-cancelable spinner would stay on screen.
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error closes the dialog and tells the user the list could not
                        // be loaded.
                        mDialog.dismiss();
                        // The fragment may already be detached when the reply arrives, and
                        // getActivity() then returns null, which would make the toast fail.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load operators, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
