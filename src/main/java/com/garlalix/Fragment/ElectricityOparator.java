/*
 * Shows a list of electricity operators fetched from the server and hands the chosen one to a
 * bill-payment screen. onCreateView reads the saved user values, attaches a search watcher to the
 * text field and starts the full load in getOperatorView. Both the full load and each search post
 * to the same endpoint with category "Electricity"; a search also sends the typed text as
 * "operator". A successful reply of either kind replaces the shared list, adapter and item-touch
 * listener. A tap then opens Electricitybillpay with the operator's fields in a Bundle.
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

public class ElectricityOparator extends Fragment {
    /**
     * The single list view that both the full load and every search reply fill; each success gives
     * it a new adapter and layout manager.
     */
    private RecyclerView rv_oparatorelectric;
    /**
     * Opened in onCreateView from the private "Register Details" preferences file.
     */
    SharedPreferences prefs_register;
    /**
     * Filled from the preference keys "USER_ID" and "TokenId", each "" when the key is absent.
     */
    String u_id,log_code;
    private EditText search_layout_edit;
    /**
     * Replaced on every successful reply, so at any moment it is the adapter for the most recently
     * parsed list.
     */
    ElectricOparatorAdapter electricOparatorAdapter;
    String mob,amt;

    /**
     * Reassigned to each newly parsed list. Tap handlers read this field at tap time rather than a
     * captured copy, so a tapped position always indexes the list that the current adapter shows.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    /**
     * Holds the one touch listener currently registered so the next successful reply can remove it
     * first; without that, each reply would add another listener and one tap would open the
     * payment screen once per listener.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;
    public ElectricityOparator() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_electricity_oparator, container, false);
        // getActivity() must be non-null here, which holds while the fragment is creating its
        // view.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // Created before the watcher and the first load so that the first successful reply can
        // call clear() on a non-null list.
        electricOpertorModels=new ArrayList<>();

        rv_oparatorelectric=(RecyclerView)view.findViewById(R.id.rv_oparatorelectric);
        search_layout_edit = view.findViewById(R.id.search_layout_edit);
        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and left empty.
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires a new request on every edit, including when the field is cleared, and
                // sends the whole current text as "operator". A successful reply rebuilds the
                // list only if its text still matches the field.
                final String query = search_layout_edit.getText().toString();
                // Same endpoint and category as getOperatorView; the extra "operator" field
                // carries the search text.
                AndroidNetworking.post(Config.ELECTRIC_BILL_OPERATOR)
                        .addBodyParameter("category","Electricity")
                        .addBodyParameter("operator", query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Drops replies that are out of date. Typing "a" then "ab" sends
                                // two requests; if the "a" reply arrives last, the field reads
                                // "ab", the texts differ and the reply is ignored, so older
                                // results never overwrite newer ones.
                                if (!query.equals(search_layout_edit.getText().toString())) {
                                    return;
                                }

                                // A missing or non-numeric "status", or an "operator" value Gson
                                // cannot parse, throws and lands in the catch below.
                                try {
                                    // Only status 200 replaces the list; any other status keeps
                                    // the current list on screen and shows a toast.
                                    if (response.getInt("status")==200){
                                        // Empties the list that the current adapter still holds,
                                        // before the field is pointed at the new list.
                                        electricOpertorModels.clear();
                                        Gson gson=new Gson();
                                        // The anonymous TypeToken subclass keeps the generic
                                        // element type, so Gson builds ElectricOpertorModel
                                        // objects rather than generic maps.
                                        Type listType=new TypeToken<ArrayList<ElectricOpertorModel>>(){}.getType();
                                        // The "operator" value is read as text and parsed by Gson
                                        // into a new list, which replaces the field.
                                        electricOpertorModels=gson.fromJson(response.getString("operator"),listType);
                                        // A new adapter is built around the new list instead of
                                        // updating the old one.
                                        electricOparatorAdapter=new ElectricOparatorAdapter(electricOpertorModels,getActivity());
                                        rv_oparatorelectric.setAdapter(electricOparatorAdapter);
                                        // A new vertical, non-reversed layout manager is attached
                                        // on every successful reply.
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                        rv_oparatorelectric.setLayoutManager(manager);
                                        rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());
                                        electricOparatorAdapter.notifyDataSetChanged();
                                        // Replaces the listener registered by an earlier reply, on
                                        // the same RecyclerView.
                                        if (operatorTouchListener != null) rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                        // The listener is created and stored in
                                        // operatorTouchListener in one expression so that the next
                                        // reply can find and remove it.
                                        rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                            @Override
                                            public void onClick(View view, int position) {
                                                // Every value below comes from the same row at the
                                                // tapped position in the current list.
                                                String oparator_name = electricOpertorModels.get(position).getOperator_name();
                                                String oparator = electricOpertorModels.get(position).getOperator_id();
                                                String opId = electricOpertorModels.get(position).getId();
                                                String oparator_img = electricOpertorModels.get(position).getLogo();

                                                String ad1_d_name = electricOpertorModels.get(position).getAd1_d_name();
                                                String ad2_d_name = electricOpertorModels.get(position).getAd2_d_name();
                                                String ad3_d_name = electricOpertorModels.get(position).getAd3_d_name();
                                                String displayname=electricOpertorModels.get(position).getDisplay_name();

                                                String getAd1_name = electricOpertorModels.get(position).getAd1_name();
                                                String getAd2_name = electricOpertorModels.get(position).getAd2_name();
                                                String getAd3_name = electricOpertorModels.get(position).getAd3_name();

                                                // At most one extra parameter is forwarded, chosen
                                                // in the order ad1, ad2, ad3. If ad1_d_name is null
                                                // and ad2_d_name is not, the second branch sends
                                                // ad2_d_name as "ExtraP" and getAd2_name as
                                                // "ExtraPNameSend". An empty string is not null, so
                                                // it still selects its branch.
                                                if (ad1_d_name != null) {
                                                    // As in the list built in getOperatorView,
                                                    // operators picked from search results carry
                                                    // "optImg".
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad1_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname",displayname);
                                                    bundle.putString("ExtraPNameSend", getAd1_name);
                                                    // A new Electricitybillpay instance is made on each
                                                    // tap and receives its values only through the
                                                    // Bundle set as its arguments.
                                                    Fragment fm=new Electricitybillpay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                                                    // Replaces whatever is in contentPanel under the tag
                                                    // "Mobile_post_fragment". With no addToBackStack
                                                    // call, Back does not bring this list back.
                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();
                                                } else if (ad2_d_name != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad2_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname",displayname);
                                                    bundle.putString("ExtraPNameSend", getAd2_name);

                                                    Fragment fm=new  Electricitybillpay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();
                                                } else if (ad3_d_name != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("ExtraP", ad3_d_name);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname",displayname);
                                                    bundle.putString("ExtraPNameSend", getAd3_name);

                                                    Fragment fm=new  Electricitybillpay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();
                                                } else {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName", oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID", opId);
                                                    bundle.putString("optImg", oparator_img);
                                                    bundle.putString("displayname",displayname);

                                                    Fragment fm=new  Electricitybillpay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction()
                                                            .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                            .commit();
                                                }


                                            }

                                            @Override
                                            public void onLongClick(View view, int position) {


                                            }
                                        }));

                                    }
                                    else {
                                        // Shown for each non-200 reply to a search, so a series of
                                        // edits that match nothing can queue several toasts.
                                        Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                                    }

                                }
                                catch (Exception e)
                                {
                                    // If parsing failed after the clear() above, the existing
                                    // adapter still holds the emptied list, and this refresh makes
                                    // the screen show it as empty. If the failure came before the
                                    // clear, the refresh only redraws the unchanged rows.
                                    if (electricOparatorAdapter != null) electricOparatorAdapter.notifyDataSetChanged();
                                    e.printStackTrace();
                                }
                            }

                            // A failed search request changes nothing: the list, adapter and touch
                            // listener stay as they were.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }
        });
        // Starts the full load once per view creation, after the search watcher is attached.
        getOperatorView(u_id,log_code);
        return view;
    }

    /**
     * Loads every electricity operator without a search term, behind a spinner that blocks the
     * screen until the request ends.
     */
    private void getOperatorView(String user_id, String login_code) {
        // setCancelable(false) stops Back and outside touches from closing the dialog, so each
        // path of the response listener below must dismiss it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // With no "operator" parameter, the reply is the full operator list rather than search
        // matches.
        AndroidNetworking.post(Config.ELECTRIC_BILL_OPERATOR)
                .addBodyParameter("category","Electricity")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Logs the whole reply at error level under the tag "response ele op".
                            Log.e("response ele op",""+response);
                            if (response.getInt("status")==200){
                                // The dialog is dismissed before parsing starts; if parsing then
                                // throws, the catch dismisses it again.
                                mDialog.dismiss();
                                // Like the search path, this clears the list held by any earlier
                                // adapter before the field is pointed at the newly parsed list.
                                electricOpertorModels.clear();
                                Gson gson=new Gson();
                                Type listType=new TypeToken<ArrayList<ElectricOpertorModel>>(){}.getType();
                                electricOpertorModels=gson.fromJson(response.getString("operator"),listType);
                                electricOparatorAdapter=new ElectricOparatorAdapter(electricOpertorModels,getActivity());
                                rv_oparatorelectric.setAdapter(electricOparatorAdapter);
                                // The adapter is notified before the layout manager is set; both
                                // are in place before control returns to the framework.
                                electricOparatorAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_oparatorelectric.setLayoutManager(manager);
                                rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());
                                // Replaces any listener registered earlier by a search or a
                                // previous load.
                                if (operatorTouchListener != null) rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                // Registers a tap handler that works like the one set by search
                                // replies, so a tap acts the same way whichever reply filled the
                                // list last.
                                rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // Reads the current field at tap time, so if a later
                                        // search reply replaces the list, positions refer to the
                                        // newer rows.
                                        String oparator_name = electricOpertorModels.get(position).getOperator_name();
                                        String oparator = electricOpertorModels.get(position).getOperator_id();
                                        String opId = electricOpertorModels.get(position).getId();
                                        // As in the search list, the logo is forwarded as "optImg"
                                        // in every branch below.
                                        String oparator_img = electricOpertorModels.get(position).getLogo();
                                        String ad1_d_name = electricOpertorModels.get(position).getAd1_d_name();
                                        String ad2_d_name = electricOpertorModels.get(position).getAd2_d_name();
                                        String ad3_d_name = electricOpertorModels.get(position).getAd3_d_name();
                                        String displayname=electricOpertorModels.get(position).getDisplay_name();

                                        String getAd1_name = electricOpertorModels.get(position).getAd1_name();
                                        String getAd2_name = electricOpertorModels.get(position).getAd2_name();
                                        String getAd3_name = electricOpertorModels.get(position).getAd3_name();


                                        // Same order as in the search handler: the first non-null
                                        // of ad1, ad2 and ad3 is forwarded as "ExtraP", paired
                                        // with its ad name as "ExtraPNameSend".
                                        if (ad1_d_name != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad1_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname",displayname);
                                            bundle.putString("ExtraPNameSend", getAd1_name);
                                            Fragment fm=new  Electricitybillpay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            // Same replacement as the search path: the transaction
                                            // is not added to the back stack and uses the same
                                            // tag.
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();
                                        } else if (ad2_d_name != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad2_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname",displayname);
                                            bundle.putString("ExtraPNameSend", getAd2_name);

                                            Fragment fm=new  Electricitybillpay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();
                                        } else if (ad3_d_name != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("ExtraP", ad3_d_name);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname",displayname);
                                            bundle.putString("ExtraPNameSend", getAd3_name);

                                            Fragment fm=new Electricitybillpay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();
                                        } else {
                                            // No extra-parameter keys are put in this Bundle, so
                                            // Electricitybillpay reads null for "ExtraP" and
                                            // "ExtraPNameSend".
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName", oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID", opId);
                                            bundle.putString("optImg", oparator_img);
                                            bundle.putString("displayname",displayname);
                                            Fragment fm=new  Electricitybillpay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction()
                                                    .replace(R.id.contentPanel,fm, "Mobile_post_fragment")
                                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                    .commit();
                                        }

                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {


                                    }
                                }));

                            }
                            else {
                                // A non-200 status closes the spinner and leaves the list view
                                // empty on the first load.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                            }

                        }
                        catch (Exception e)
                        {
                            // Covers a missing or non-numeric "status" and parse failures, so the
                            // blocking spinner never stays on screen.
                            mDialog.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or server failure closes the spinner with no message and
                        // leaves the list unchanged.
                        mDialog.dismiss();
                    }
                });


    }
    private class ELECTRIC_BILL_OPERATOR{
    }
}
