/*
 * Loads the broadband bill operators from the server into a list, lets the user narrow the list by
 * typing in a search box, and opens the BroadbandPay fragment for the operator tapped.
 * onCreateView reads the saved user id and login code, binds the views, and attaches a text
 * watcher that asks the server again with the typed text as the operator filter. It then calls
 * getOperatorView, which fetches the unfiltered list behind a blocking spinner. Both request paths
 * parse the response's operator array into optCodeList with Gson, install a fresh adapter, and
 * swap in a single item-touch listener. That listener reads optCodeList when the tap happens, so a
 * tap indexes the list that was loaded most recently.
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

import androidx.annotation.NonNull;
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

public class BroadbandPayOperator extends Fragment {
    SharedPreferences prefs_register;

    String u_id,log_code;
    String  amt,mob;
    private RecyclerView rv_oparatorelectric;
    private EditText search_layout_edit;
    BroadbandPayAdapter operatorAdapter;
    /**
     * Holds the one touch listener currently attached to the list, so each reload can detach it
     * before attaching a new one.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;
    RelativeLayout rySearch;
    TextView tvProvider;


    /**
     * Shared by both loaders and both click handlers. Each successful response reassigns it to a
     * newly parsed list rather than filling the old one.
     */
    ArrayList<BroadBandBillModel> optCodeList=new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_electricity_oparator,container,false);

        // Values missing from the "Register Details" preferences come back as empty strings, not
        // null.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");



        // A new empty list is created on every view creation, so a recreated view never shows
        // operators from an earlier one.
        optCodeList=new ArrayList<>();
        rv_oparatorelectric=view.findViewById(R.id.rv_oparatorelectric);
        search_layout_edit=view.findViewById(R.id.search_layout_edit);
        tvProvider=view.findViewById(R.id.tvProvider);
        rySearch=view.findViewById(R.id.rySearch);
        rySearch.setVisibility(View.VISIBLE);
        // The header text is set here because the inflated layout is the one named for electricity
        // operators.
        tvProvider.setText("Broadband Bil Operator");

        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A request goes out after every change to the text, including clearing it. Only a
                // response for the text currently in the box updates the list.
                final String query = search_layout_edit.getText().toString();
                // Posts to the same endpoint and category as getOperatorView, adding only the
                // operator parameter. Clearing the box therefore sends an empty operator value
                // rather than repeating the unfiltered request.
                AndroidNetworking.post(Config.Broadband_pipeGas_BILL_OPARETOR)
                        .addBodyParameter("category","Broadband")
                        .addBodyParameter("operator",query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Example: typing "A" and then "Ai" sends two requests. If the
                                // reply for "A" arrives after the reply for "Ai", query is "A"
                                // while the box holds "Ai", so that reply is dropped and the "Ai"
                                // results stay on screen.
                                if (!query.equals(search_layout_edit.getText().toString())) {
                                    return;
                                }
                                try {
                                    // A missing or non-numeric status makes getInt throw. The
                                    // catch at the end of the handler only prints the stack trace,
                                    // so the current list stays as it was.
                                    int status=response.getInt("status");
                                     if(status==200){
                                         // Clearing the old list is followed at once by
                                         // reassigning the field. Any adapter still holding the
                                         // old list object sees it empty until setAdapter replaces
                                         // that adapter.
                                         optCodeList.clear();
                                         Gson gson = new Gson();
                                         Type listType = new TypeToken<ArrayList<BroadBandBillModel>>() {}.getType();
                                         // The operator value is read as a string holding the JSON
                                         // array and handed to Gson with a TypeToken, so the
                                         // element type survives erasure. If the key is missing,
                                         // getString throws and the list is not replaced.
                                         optCodeList = gson.fromJson(response.getString("operator"), listType);
                                         operatorAdapter=new BroadbandPayAdapter(optCodeList,getActivity());
                                         rv_oparatorelectric.setAdapter(operatorAdapter);
                                         RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
                                         rv_oparatorelectric.setLayoutManager(layoutManager);
                                         rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());
                                         operatorAdapter.notifyDataSetChanged();
                                         // Removing the earlier listener before adding a new one
                                         // keeps exactly one listener attached. Otherwise each
                                         // reload would stack another one, and a single tap would
                                         // run the click handler once per reload.
                                         if (operatorTouchListener != null) {
                                             rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                         }
                                         operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                             @Override
                                             public void onClick(View view, int position) {

                                                 // The position comes from the touch listener and
                                                 // indexes optCodeList as it stands at tap time.
                                                 String selectedOperator =optCodeList.get(position).getOperator_name();
                                                 String selectedOperatorValue=optCodeList.get(position).getOperator_id();
                                                 String selectedOperatorID=optCodeList.get(position).getId();
                                                 String displayname=optCodeList.get(position).getDisplayname();
                                                 // This bundle carries four keys. The handler built
                                                 // in getOperatorView also adds the operator logo
                                                 // under img.
                                                 Bundle mBundle= new Bundle();

                                                 mBundle.putString("selectedOperator",selectedOperator);
                                                 mBundle.putString("selectedOperatorValue",selectedOperatorValue);
                                                 mBundle.putString("selectedOperatorID",selectedOperatorID);
                                                 mBundle.putString("displayname",displayname);

                                                 Fragment fm=new BroadbandPay();
                                                 fm.setArguments(mBundle);
                                                 FragmentManager fragmentManager =getActivity().getSupportFragmentManager();
                                                 // Replaces whatever is shown in contentPanel with
                                                 // the payment screen, under the tag
                                                 // "Mobile_post_fragment".
                                                 fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                             }

                                             @Override
                                             public void onLongClick(View view, int position) {

                                             }
                                         });
                                         rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener);
                                     }else {
                                         // Any status other than 200 shows the toast and leaves
                                         // the previous list and listener in place.
                                         Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                                     }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {

                            }
                        });


            }
        });
        // Runs after the watcher is attached, so it loads the full operator list without an
        // operator filter when the screen first opens.
        getOperatorView(u_id,log_code);
        return  view;
    }

    /**
     * Sends only the category. The user id and login code it receives are not added to the
     * request.
     */
    private void getOperatorView(String user_id, String login_code) {
        // The dialog cannot be cancelled, so every outcome must dismiss it. The success branch,
        // the non-200 branch, the catch block and onError each call dismiss.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.Broadband_pipeGas_BILL_OPARETOR)
                .addBodyParameter("category","Broadband")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Logs the whole response at error level under the tag "response
                            // broad".
                            Log.e("response broad",""+response);
                             int status=response.getInt("status");
                            if(status==200){
                                // The spinner is dismissed before parsing starts. If parsing then
                                // throws, the catch block calls dismiss again on the already
                                // closed dialog.
                                mDialog.dismiss();
                                optCodeList.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<BroadBandBillModel>>() {}.getType();
                                // Same parsing as the search path. The list built here becomes the
                                // one the click handler below indexes, unless a later search
                                // response replaces it first.
                                optCodeList = gson.fromJson(response.getString("operator"), listType);
                                operatorAdapter=new BroadbandPayAdapter(optCodeList,getActivity());
                                rv_oparatorelectric.setAdapter(operatorAdapter);
                                operatorAdapter.notifyDataSetChanged();
                                RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
                                rv_oparatorelectric.setLayoutManager(layoutManager);
                                rv_oparatorelectric.setItemAnimator(new DefaultItemAnimator());

                                // On the first load this is still null. It is non-null only if a
                                // search response has already attached a listener.
                                if (operatorTouchListener != null) {
                                    rv_oparatorelectric.removeOnItemTouchListener(operatorTouchListener);
                                }
                                operatorTouchListener = new RecyclerTouchListener(getActivity(), rv_oparatorelectric, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {

                                        String selectedOperator =optCodeList.get(position).getOperator_name();
                                        String selectedOperatorValue=optCodeList.get(position).getOperator_id();
                                        String selectedOperatorID=optCodeList.get(position).getId();
                                        String displayname=optCodeList.get(position).getDisplayname();
                                        // The logo is passed along as the img argument next to the
                                        // operator's name, operator id, record id and display
                                        // name.
                                        String img=optCodeList.get(position).getLogo();
                                        Bundle mBundle= new Bundle();
                                        mBundle.putString("selectedOperator",selectedOperator);
                                        mBundle.putString("selectedOperatorValue",selectedOperatorValue);
                                        mBundle.putString("selectedOperatorID",selectedOperatorID);
                                        mBundle.putString("displayname",displayname);
                                        mBundle.putString("img",img);

                                        // Opens the same payment fragment as the search path, with
                                        // one extra key in its arguments.
                                        Fragment fm=new BroadbandPay();
                                        fm.setArguments(mBundle);
                                        FragmentManager fragmentManager =getActivity().getSupportFragmentManager();
                                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                });
                                rv_oparatorelectric.addOnItemTouchListener(operatorTouchListener);
                            }
                            else {
                                mDialog.dismiss();
                                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();

                            }
                        } catch (Exception e) {
                            mDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or server failure only closes the spinner. Nothing is shown to
                        // the user and the list stays empty.
                        mDialog.dismiss();
                    }
                });
    }


}
