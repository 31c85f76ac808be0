/*
 * Shows the list of cable TV operators and opens a payment screen for the operator the user taps.
 * When the view is built, getOperatorView posts category "Cable" to the operator endpoint behind a
 * blocking spinner. A text watcher on the search box re-posts the same request with an "operator"
 * filter after every edit. Both response paths parse the "operator" JSON array with Gson into the
 * shared model list, install a fresh adapter and vertical layout, and swap in a single item-touch
 * listener. A tap reads the model at that position and replaces the contentPanel container with
 * CableTvPay, passing the operator's details in a Bundle.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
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

public class CableTvOparetor extends Fragment {

    private RecyclerView rv_oparatorcabletv;
    private EditText search_layout_edit;
    /**
     * Current operator list. Both loaders replace this reference, and the tap handlers read it
     * when the tap happens, so a position always indexes whichever list was assigned last.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    ElectricOparatorAdapter electricOparatorAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is added; without it, every
     * reload would add another listener on top of the old ones.
     */
    private RecyclerTouchListener operatorTouchListener;
    SharedPreferences prefs_register;
    String u_id,log_code,amt,mob;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cable_tv_oparetor, container, false);

        // Reads the login values saved in the private "Register Details" preferences file; the ""
        // defaults mean a missing key yields an empty string rather than null.
        prefs_register = getActivity().getSharedPreferences("Register Details", getActivity().MODE_PRIVATE);

        // USER_ID and LOGIN_CODE are read once per view creation and handed to getOperatorView at
        // the end of this method.
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");

        // Created empty here so the first clear() in either response handler has a list to act on
        // before the parsed result replaces it.
        electricOpertorModels  = new ArrayList<>();


        rv_oparatorcabletv = (RecyclerView)view.findViewById(R.id.rv_oparatorcabletv);
        search_layout_edit = (EditText)view.findViewById(R.id.search_layout_edit);

        // Every edit to the search box triggers a fresh filtered request with no debounce, so
        // typing a five-letter name sends five requests; only the reply whose query still matches
        // the box is applied.
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // afterTextChanged runs once the edit has been applied, so getText() below already
            // holds the complete new text.
            @Override
            public void afterTextChanged(Editable s) {

                // Reload the operator list filtered by the typed operator name
                final String query = search_layout_edit.getText().toString();
                // Same endpoint and category as the initial load, plus the "operator" parameter;
                // no progress dialog is shown here, so the list simply swaps when the reply lands.
                AndroidNetworking.post(Config.CABLE_BILL_OPERATOR)
                        .addBodyParameter("category","Cable")
                        .addBodyParameter("operator", query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Drops stale replies: query was captured when this request
                                    // was built, so if the user typed "tat" after a request for
                                    // "ta" went out, the "ta" reply compares unequal and is
                                    // ignored, keeping the list in step with the box.
                                    if (!query.equals(search_layout_edit.getText().toString())) {
                                        return;
                                    }
                                    // Only status 200 rebuilds the list; any other status leaves
                                    // the current list on screen and shows a toast instead.
                                    if (response.getInt("status")==200){

                                        // Empties the list the old adapter holds before the field
                                        // is pointed at the newly parsed list.
                                        electricOpertorModels.clear();
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {}.getType();
                                        // The "operator" value is read as a string and parsed by
                                        // Gson into ElectricOpertorModel objects; if the key is
                                        // missing, getString throws a JSONException and the catch
                                        // below only logs it.
                                        electricOpertorModels = gson.fromJson(response.getString("operator"), listType);
                                        // A new adapter and layout manager are installed on every
                                        // accepted reply instead of updating the old adapter, so
                                        // the list starts again from the top.
                                        electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels,getActivity());
                                        rv_oparatorcabletv.setAdapter(electricOparatorAdapter);
                                        // VERTICAL with reverseLayout false lays items out top to
                                        // bottom in the order the server returned them.
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                                        rv_oparatorcabletv.setLayoutManager(manager);
                                        rv_oparatorcabletv.setItemAnimator(new DefaultItemAnimator());
                                        electricOparatorAdapter.notifyDataSetChanged();
                                        // Removes the listener from the previous load or search so
                                        // only one stays attached; the field is reassigned inside
                                        // the add call below.
                                        if (operatorTouchListener != null) {
                                            rv_oparatorcabletv.removeOnItemTouchListener(operatorTouchListener);
                                        }
                                        rv_oparatorcabletv.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorcabletv, new ClickListener() {
                                            @Override
                                            public void onClick(View view, final int position) {


                                                // Each value is read through the list field at tap
                                                // time, not captured when the listener was
                                                // installed, so position refers to the list
                                                // currently shown.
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

                                                // Picks the first extra parameter whose display name
                                                // is non-null, checking 1, then 2, then 3; e.g. with
                                                // getAd1_d_name() null and getAd2_d_name() set,
                                                // ExtraP gets ad2_d_name and ExtraPNameSend gets
                                                // getAd2_name, and the third pair is never
                                                // consulted.
                                                if (ad1_d_name!=null){
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName",oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID",opId);
                                                    bundle.putString("ExtraP",ad1_d_name);
                                                    bundle.putString("optImg",oparator_img);
                                                    bundle.putString("displayname",displayname);
                                                    bundle.putString("ExtraPNameSend",getAd1_name);
                                                    CableTvPay fm = new CableTvPay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    // Replaces whatever is in contentPanel with
                                                    // CableTvPay under the tag "Mobile_post_fragment";
                                                    // the transaction is not added to the back stack.
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }else if (ad2_d_name!=null){
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName",oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID",opId);
                                                    bundle.putString("ExtraP",ad2_d_name);
                                                    bundle.putString("optImg",oparator_img);
                                                    bundle.putString("displayname",displayname);
                                                    bundle.putString("ExtraPNameSend",getAd2_name);
                                                    CableTvPay fm = new CableTvPay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }else if (ad3_d_name!=null){
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName",oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID",opId);
                                                    bundle.putString("ExtraP",ad3_d_name);
                                                    bundle.putString("optImg",oparator_img);
                                                    bundle.putString("displayname",displayname);
                                                    bundle.putString("ExtraPNameSend",getAd3_name);
                                                    CableTvPay fm = new CableTvPay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }else{
                                                    // No extra parameter is named, so ExtraP and
                                                    // ExtraPNameSend are left out of the bundle; a
                                                    // getString on either key then returns null.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("optName",oparator_name);
                                                    bundle.putString("optID", oparator);
                                                    bundle.putString("opID",opId);
                                                    bundle.putString("optImg",oparator_img);
                                                    bundle.putString("displayname",displayname);
                                                    CableTvPay fm = new CableTvPay();
                                                    fm.setArguments(bundle);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }

                                            }

                                            @Override
                                            public void onLongClick(View view, int position) {

                                            }
                                        }));
                                    }else {
                                        // Reached for any status other than 200; the list from the
                                        // last accepted reply stays visible.
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch (Exception e){
                                    // JSON errors, a missing key or a Gson parse failure end here,
                                    // leaving the screen as it was apart from what clear() had
                                    // already emptied.
                                    e.printStackTrace();
                                }

                            }

                            // Network failures on a search are ignored, so the list keeps showing
                            // the last applied result and the user gets no message.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }
        });


        // Loads the unfiltered list once per view creation; the watcher above is already attached
        // but fires only on later edits.
        getOperatorView(u_id,log_code);
        return view;
    }

    /**
     * Fetches all Cable operators without a filter while a modal spinner covers the screen, then
     * builds the list and tap handling exactly as the search reply does.
     */
    private void getOperatorView(String user_id,String login_code) {

        // The dialog lives only for this call; each exit path of the request (success, non-200
        // status, exception, network error) dismisses it, which matters because
        // setCancelable(false) stops the user from closing it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // This reply is applied whenever it arrives, with no comparison against the search box
        // text.
        AndroidNetworking.post(Config.CABLE_BILL_OPERATOR)
                .addBodyParameter("category","Cable")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status")==200){

                                // Dismissed before parsing; if parsing then throws, the catch
                                // below dismisses it a second time.
                                mDialog.dismiss();
                                electricOpertorModels.clear();

                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {}.getType();
                                // Parsed the same way as the search reply; the "operator" key must
                                // hold JSON array text whose fields match ElectricOpertorModel.
                                electricOpertorModels = gson.fromJson(response.getString("operator"), listType);
                                electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels,getActivity());
                                rv_oparatorcabletv.setAdapter(electricOparatorAdapter);
                                electricOparatorAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                                rv_oparatorcabletv.setLayoutManager(manager);
                                rv_oparatorcabletv.setItemAnimator(new DefaultItemAnimator());
                                // Null on a first load unless a search reply has already installed
                                // a listener, in which case that one is removed so only one
                                // remains.
                                if (operatorTouchListener != null) {
                                    rv_oparatorcabletv.removeOnItemTouchListener(operatorTouchListener);
                                }
                                // Tap handling mirrors the search version: the same field reads,
                                // the same ad1/ad2/ad3 precedence, the same bundle keys and the
                                // same replace transaction into contentPanel.
                                rv_oparatorcabletv.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorcabletv, new ClickListener() {
                                    @Override
                                    public void onClick(View view, final int position) {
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
                                        // First non-null display name wins; for example, if only
                                        // getAd3_d_name() is set, the third branch sends it with
                                        // getAd3_name.
                                        if (ad1_d_name!=null){
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName",oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID",opId);
                                            bundle.putString("ExtraP",ad1_d_name);
                                            bundle.putString("optImg",oparator_img);
                                            bundle.putString("displayname",displayname);
                                            bundle.putString("ExtraPNameSend",getAd1_name);
                                            CableTvPay fm = new CableTvPay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }else if (ad2_d_name!=null){
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName",oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID",opId);
                                            bundle.putString("ExtraP",ad2_d_name);
                                            bundle.putString("optImg",oparator_img);
                                            bundle.putString("displayname",displayname);
                                            bundle.putString("ExtraPNameSend",getAd2_name);
                                            CableTvPay fm = new CableTvPay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }else if (ad3_d_name!=null){
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName",oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID",opId);
                                            bundle.putString("ExtraP",ad3_d_name);
                                            bundle.putString("optImg",oparator_img);
                                            bundle.putString("displayname",displayname);
                                            bundle.putString("ExtraPNameSend",getAd3_name);
                                            CableTvPay fm = new CableTvPay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }else{
                                            // With no extra parameter named, only the operator
                                            // name, ids, logo and display name are passed on.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("optName",oparator_name);
                                            bundle.putString("optID", oparator);
                                            bundle.putString("opID",opId);
                                            bundle.putString("optImg",oparator_img);
                                            bundle.putString("displayname",displayname);
                                            CableTvPay fm = new CableTvPay();
                                            fm.setArguments(bundle);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel, fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }

                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            }else {
                                // A non-200 status on the first load leaves the list empty and
                                // shows a toast.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e){
                            mDialog.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network failure on the first load only dismisses the spinner; the list
                        // stays empty and no message is shown.
                        mDialog.dismiss();
                    }
                });
    }
}
