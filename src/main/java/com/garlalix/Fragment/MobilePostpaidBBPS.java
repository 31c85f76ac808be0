/*
 * Shows the postpaid bill operators in a list and opens the bill screen for the one the user taps.
 * On view creation it reads the stored user id and login code, then posts the category "Postpaid"
 * to the operator endpoint behind a spinner dialog. Each edit in the search box sends the same
 * request with the typed text as "operator". A reply with "status" 200 is parsed by Gson from the
 * "operator" string into the shared list, which backs a new adapter and a new tap handler. A tap
 * sends the row's first non-null extra field, checked in the order 1, 2, 3, and replaces the
 * content panel with a bill fragment that carries the operator's details.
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
 * The first load and every search replace the one operator list field, so a tap always reads the
 * rows from the latest reply that was accepted.
 */
public class MobilePostpaidBBPS extends Fragment {
    /**
     * Read from the "Register Details" preferences when the view is created; each is the empty
     * string when nothing is stored.
     */
    String u_id,log_code;
    SharedPreferences prefs_register;
    /**
     * Each successful reply replaces this list rather than adding to it. Tap handlers index into
     * it by row position, so it has to stay the list that the current adapter shows.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    ElectricOparatorAdapter electricOparatorAdapter;
    private RecyclerView rv_oparatorPostPaid;
    String mob,amt;
    private EditText search_layout_edit;
    /**
     * The one item touch listener on the list. It is kept so the next reply can remove it before
     * attaching a new one; otherwise a single tap would open the bill screen once for every
     * earlier load.
     */
    private RecyclerTouchListener touchListener;

    public MobilePostpaidBBPS() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_mobile_postpaid_b_b_p_s, container, false);

        // Shares the private "Register Details" preferences file, from which only the user id and
        // login code are read here.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE","");

        // Starts empty so the clear() call in the first reply handler has a list to act on.
        electricOpertorModels = new ArrayList<>();
        rv_oparatorPostPaid = (RecyclerView) view.findViewById(R.id.rv_oparatorPostPaid);
        search_layout_edit = (EditText) view.findViewById(R.id.search_layout_edit);
        // Every edit fires a new request, including deleting back to an empty box, so several
        // replies can be in flight and arrive in any order.
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-query the operator list filtered by the search text
            @Override
            public void afterTextChanged(Editable s) {
                // Captured as final so the reply handler can compare it with the box's text at the
                // moment the reply arrives.
                final String query = search_layout_edit.getText().toString();
                // Unlike the first load, a search shows no progress dialog. It sends the typed
                // text as the "operator" body parameter next to the same "Postpaid" category.
                AndroidNetworking.post(Config.POSTPAID_BILL_OPERATOR)
                        .addBodyParameter("category", "Postpaid")
                        .addBodyParameter("operator", query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Drops a reply whose query no longer matches the box. For
                                    // example, typing "ab" sends "a" and then "ab"; if the reply
                                    // for "a" arrives last, it is ignored and the list keeps
                                    // matching "ab".
                                    if (!query.equals(search_layout_edit.getText().toString())) {
                                        return;
                                    }
                                    // As on the first load, a search reply counts only when
                                    // "status" is 200. Any other value shows "No Data Found" and
                                    // keeps the current rows.
                                    if (response.getInt("status") == 200) {
                                        // The "operator" value is read as a string and parsed as a
                                        // JSON array of operator models. A missing key lands in
                                        // the catch below and leaves the list and tap handler as
                                        // they were.
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {
                                        }.getType();
                                        ArrayList<ElectricOpertorModel> parsed = gson.fromJson(response.getString("operator"), listType);
                                        // Empties the list that the previous adapter shows, then
                                        // points the field at the parsed list so the tap handler
                                        // reads the new rows.
                                        electricOpertorModels.clear();
                                        electricOpertorModels = parsed;
                                        // Each accepted reply sets a fresh adapter, layout manager
                                        // and item animator rather than updating the old adapter.
                                        electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                        rv_oparatorPostPaid.setAdapter(electricOparatorAdapter);
                                        // A top-to-bottom vertical list that is not reversed.
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                                        rv_oparatorPostPaid.setLayoutManager(mLayoutManager);
                                        rv_oparatorPostPaid.setItemAnimator(new DefaultItemAnimator());
                                        electricOparatorAdapter.notifyDataSetChanged();
                                        // Removes the listener from the previous load or search
                                        // before adding the new one, so only one tap handler is
                                        // active at a time.
                                        if (touchListener != null) rv_oparatorPostPaid.removeOnItemTouchListener(touchListener);
                                        rv_oparatorPostPaid.addOnItemTouchListener(touchListener = new RecyclerTouchListener(getActivity(),
                                                rv_oparatorPostPaid, new ClickListener() {
                                            @Override
                                            public void onClick(View view, int position) {
                                                // Reads the row from the field at tap time, so it
                                                // uses whatever list the latest accepted reply
                                                // stored, even if that reply came from the first
                                                // load rather than a search.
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
                                                String view_bill = electricOpertorModels.get(position).getView_bill();
                                                // Sends only the first extra field that is present.
                                                // If ad1_d_name is set, it goes out with ad1_name.
                                                // If ad1_d_name is null and ad2_d_name is "Account
                                                // No", then "Account No" goes as "ExtraP" with
                                                // ad2_name as "ExtraPNameSend". The test is for null
                                                // only, so an empty string still counts as present.
                                                if (ad1_d_name != null) {
                                                    Bundle args = new Bundle();
                                                    args.putString("optName", oparator_name);
                                                    args.putString("optID", oparator);
                                                    args.putString("opID", opId);
                                                    args.putString("ExtraP", ad1_d_name);
                                                    args.putString("ExtraPNameSend", getAd1_name);
                                                    args.putString("optImg", oparator_img);
                                                    args.putString("displayname", displayname);
                                                    args.putString("view_bill",view_bill);
                                                    // Replaces whatever is in the content panel with the
                                                    // bill fragment under the tag
                                                    // "Mobile_post_fragment". The transaction is not
                                                    // added to the back stack.
                                                    Fragment f = new MobilePoastPaidBill();
                                                    f.setArguments(args);
                                                    FragmentManager mgr = getActivity().getSupportFragmentManager();
                                                    mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                } else {
                                                    // Reached only when ad1_d_name is null. The second
                                                    // extra field's display name and name are sent in
                                                    // the same keys.
                                                    if (ad2_d_name != null) {
                                                        Bundle args = new Bundle();
                                                        args.putString("optName", oparator_name);
                                                        args.putString("optID", oparator);
                                                        args.putString("opID", opId);
                                                        args.putString("ExtraP", ad2_d_name);
                                                        args.putString("optImg", oparator_img);
                                                        args.putString("displayname", displayname);
                                                        args.putString("ExtraPNameSend", getAd2_name);
                                                        args.putString("view_bill",view_bill);
                                                        Fragment f = new MobilePoastPaidBill();
                                                        f.setArguments(args);
                                                        FragmentManager mgr = getActivity().getSupportFragmentManager();
                                                        mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                    } else {
                                                        // Reached only when the first two display names are
                                                        // null.
                                                        if (ad3_d_name != null) {
                                                            Bundle args = new Bundle();
                                                            args.putString("optName", oparator_name);
                                                            args.putString("optID", oparator);
                                                            args.putString("opID", opId);
                                                            args.putString("ExtraP", ad3_d_name);
                                                            args.putString("optImg", oparator_img);
                                                            args.putString("displayname", displayname);
                                                            args.putString("ExtraPNameSend", getAd3_name);
                                                            args.putString("view_bill",view_bill);
                                                            Fragment f = new MobilePoastPaidBill();
                                                            f.setArguments(args);
                                                            FragmentManager mgr = getActivity().getSupportFragmentManager();
                                                            mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                        } else {
                                                            // When all three display names are null, no "ExtraP"
                                                            // key is put and "ExtraPNameSend" is the empty
                                                            // string, so the bill fragment gets no extra field
                                                            // name.
                                                            Bundle args = new Bundle();
                                                            args.putString("optName", oparator_name);
                                                            args.putString("optID", oparator);
                                                            args.putString("opID", opId);
                                                            args.putString("optImg", oparator_img);
                                                            args.putString("displayname", displayname);
                                                            args.putString("ExtraPNameSend", "");
                                                            args.putString("view_bill",view_bill);
                                                            Fragment f = new MobilePoastPaidBill();
                                                            f.setArguments(args);
                                                            FragmentManager mgr = getActivity().getSupportFragmentManager();
                                                            mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                        }
                                                    }
                                                }
                                            }

                                            // A long press does nothing.
                                            @Override
                                            public void onLongClick(View view, int position) {

                                            }
                                        }));
                                    } else {
                                        // This shows for any status other than 200, including
                                        // a reply whose list is empty under another status.
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // Parse and key errors are only printed; the list, adapter and
                                    // tap handler stay as they were.
                                    e.printStackTrace();
                                }
                            }
                            // A failed search request is ignored, with no message shown and no
                            // change to the list.
                            @Override
                            public void onError(ANError anError) {


                            }
                        });
            }
        });

        // Runs the first, unfiltered load once the list view and the search watcher are set up.
        getOperatorView(u_id,log_code);

        return view;
    }

    /**
     * Loads the full postpaid operator list behind a spinner and wires the same tap routing as the
     * search path. Its reply is not checked against the search box, so if it arrives after a
     * search reply it replaces the filtered rows.
     */
    private void getOperatorView(String user_id, String login_code)
    {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The dialog cannot be cancelled, so the user waits for a reply or an error. The success
        // path, the non-200 path, the catch and onError each dismiss it.
        mDialog.setCancelable(false);
        mDialog.show();


        AndroidNetworking.post(Config.POSTPAID_BILL_OPERATOR)
                .addBodyParameter("category","Postpaid")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the raw reply at error level under the tag "response post".
                        Log.e("response post",""+response);
                        try {
                            // "status" is read as an int. A reply without it throws, and the catch
                            // below still dismisses the dialog.
                            if (response.getInt("status")==200) {
                                // Dismissed before parsing, so the dialog is already gone if the
                                // parsing below throws. The catch dismisses it again, which does
                                // no harm.
                                mDialog.dismiss();
                                electricOpertorModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {}.getType();
                                // Same parsing as the search path: "operator" is read as a string
                                // and turned into the shared operator list.
                                electricOpertorModels = gson.fromJson(response.getString("operator"), listType);
                                electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                rv_oparatorPostPaid.setAdapter(electricOparatorAdapter);
                                electricOparatorAdapter.notifyDataSetChanged();
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                                rv_oparatorPostPaid.setLayoutManager(mLayoutManager);
                                rv_oparatorPostPaid.setItemAnimator(new DefaultItemAnimator());
                                // Same single-listener rule as the search path. On the first load
                                // no listener exists yet, so nothing is removed.
                                if (touchListener != null) rv_oparatorPostPaid.removeOnItemTouchListener(touchListener);
                                rv_oparatorPostPaid.addOnItemTouchListener(touchListener = new RecyclerTouchListener(getActivity(),
                                        rv_oparatorPostPaid, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // Same routing as the search handler. It reads the row at
                                        // tap time from the shared field, so a later search that
                                        // replaces the list also changes what this position refers
                                        // to.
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
                                        String view_bill = electricOpertorModels.get(position).getView_bill();
                                        // Sends the first non-null extra display name in the order
                                        // 1, 2, 3, each with its matching name under
                                        // "ExtraPNameSend".
                                        if (ad1_d_name != null) {
                                            Bundle args = new Bundle();
                                            args.putString("optName", oparator_name);
                                            args.putString("optID", oparator);
                                            args.putString("opID", opId);
                                            args.putString("ExtraP", ad1_d_name);
                                            args.putString("ExtraPNameSend", getAd1_name);
                                            args.putString("optImg", oparator_img);
                                            args.putString("displayname", displayname);
                                            args.putString("view_bill",view_bill);
                                            Fragment f = new MobilePoastPaidBill();
                                            f.setArguments(args);
                                            FragmentManager mgr = getActivity().getSupportFragmentManager();
                                            mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        } else {
                                            if (ad2_d_name != null) {
                                                Bundle args = new Bundle();
                                                args.putString("optName", oparator_name);
                                                args.putString("optID", oparator);
                                                args.putString("opID", opId);
                                                args.putString("ExtraP", ad2_d_name);
                                                args.putString("optImg", oparator_img);
                                                args.putString("displayname", displayname);
                                                args.putString("ExtraPNameSend", getAd2_name);
                                                args.putString("view_bill",view_bill);
                                                Fragment f = new MobilePoastPaidBill();
                                                f.setArguments(args);
                                                FragmentManager mgr = getActivity().getSupportFragmentManager();
                                                mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                            } else {
                                                if (ad3_d_name != null) {
                                                    Bundle args = new Bundle();
                                                    args.putString("optName", oparator_name);
                                                    args.putString("optID", oparator);
                                                    args.putString("opID", opId);
                                                    args.putString("ExtraP", ad3_d_name);
                                                    args.putString("optImg", oparator_img);
                                                    args.putString("displayname", displayname);
                                                    args.putString("ExtraPNameSend", getAd3_name);
                                                    args.putString("view_bill",view_bill);
                                                    Fragment f = new MobilePoastPaidBill();
                                                    f.setArguments(args);
                                                    FragmentManager mgr = getActivity().getSupportFragmentManager();
                                                    mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                } else {
                                                    // With no extra display names, "ExtraP" is left out
                                                    // and "ExtraPNameSend" is empty, as in the search
                                                    // path.
                                                    Bundle args = new Bundle();
                                                    args.putString("optName", oparator_name);
                                                    args.putString("optID", oparator);
                                                    args.putString("opID", opId);
                                                    args.putString("optImg", oparator_img);
                                                    args.putString("displayname", displayname);
                                                    args.putString("ExtraPNameSend", "");
                                                    args.putString("view_bill", view_bill);
                                                    Fragment f = new MobilePoastPaidBill();
                                                    f.setArguments(args);
                                                    FragmentManager mgr = getActivity().getSupportFragmentManager();
                                                    mgr.beginTransaction().replace(R.id.contentPanel, f,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            } else {
                                // Any status other than 200 closes the dialog and shows the toast,
                                // and the list stays empty.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            mDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network failure only closes the dialog. The list stays empty and no
                        // message is shown.
                        mDialog.dismiss();
                    }
                });
    }
}
