/*
 * Shows a searchable list of operators for the Fastag category and opens the Fastag screen for the
 * operator the user taps. onCreateView reads the stored user id and token, wires up the search box
 * and then calls getOperatorView, which posts the category to Config.FASTAG_BILL_OPERATOR behind a
 * blocking spinner. Each edit of the search box posts again, with the typed text as operator. Both
 * paths use Gson to parse the operator array into the shared electricOpertorModels field, bind a
 * fresh adapter and swap in a single touch listener. That listener's tap handler turns the chosen
 * operator into Bundle arguments and replaces the content panel with a Fastag fragment.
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
import com.garlalix.Adpter.FastagRechargeAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.ElectricOpertorModel;
import com.garlalix.Model.FastTagRechargeModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class FasttagOperatorView extends Fragment {


    /**
     * Both load paths fill this list, and they recreate its adapter and layout manager on every
     * successful response.
     */
    private RecyclerView rv_oparatorfastag;
    /**
     * Operators currently on screen. Each successful response points this field at a newly parsed
     * list. Tap handlers read the field at tap time, so a position always indexes the latest list
     * rather than the list that existed when the listener was made.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    ElectricOparatorAdapter electricOparatorAdapter;
    ArrayList<FastTagRechargeModel> fastTagRechargeModels;
    /**
     * Preferences file named Register Details, read once in onCreateView.
     */
    SharedPreferences prefs_register;
    /**
     * u_id and log_code come from the USER_ID and TokenId preferences and default to empty strings
     * when a key is absent.
     */
    String u_id,log_code,amt,mob;
    private EditText search_layout_edit;
    FastagRechargeAdapter fastagRechargeAdapter;
    /**
     * The one item touch listener currently attached to the list. Each reload removes it before
     * adding its replacement. Without that step, listeners would pile up on the RecyclerView and a
     * single tap could open the Fastag screen several times.
     */
    private RecyclerView.OnItemTouchListener operatorTouchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_fasttag_operator_view,container,false);
        // Starts empty so the first clear() in either response handler has a list to act on.
        electricOpertorModels = new ArrayList<>();
        // Both values are read before any request is made; missing keys yield empty strings, not
        // null.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        rv_oparatorfastag=(RecyclerView)view.findViewById(R.id.rv_oparatorfastag);
        search_layout_edit=(EditText)view.findViewById(R.id.search_layout_edit);
        // Re-query the operator list on every change of the search text
        search_layout_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Captured as final so the response callback can compare it with the text in the
                // box when the reply arrives.
                final String query = search_layout_edit.getText().toString();
                // Every edit sends a separate request with the category and the current text as
                // operator, so several requests can be in flight at once.
                AndroidNetworking.post(Config.FASTAG_BILL_OPERATOR)
                        .addBodyParameter("category","Fastag")
                        .addBodyParameter("operator",query)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Drops replies that no longer match the box. Typing a then ab
                                // sends two requests. If the reply for a arrives after the reply
                                // for ab, its query a differs from the current text ab and it is
                                // ignored, so the list never reverts to an older search.
                                if (!query.equals(search_layout_edit.getText().toString())) {
                                    return;
                                }
                                try
                                {
                                    // Only status 200 replaces the list. A missing status key
                                    // throws JSONException, which lands in the catch below.
                                    if(response.getInt("status")==200)
                                    {
                                        // Empties the old list, which the old adapter still holds,
                                        // before the field is repointed at the parsed result.
                                        electricOpertorModels.clear();
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>(){}.getType();
                                        // getString returns the JSON text of the operator value.
                                        // The TypeToken gives Gson the generic list type, so each
                                        // element becomes an ElectricOpertorModel.
                                        electricOpertorModels = gson.fromJson(response.getString("operator"), listType);

                                        // A new adapter is bound for each result instead of
                                        // updating the old one in place.
                                        electricOparatorAdapter=new ElectricOparatorAdapter(electricOpertorModels,getActivity());
                                        rv_oparatorfastag.setAdapter(electricOparatorAdapter);
                                        electricOparatorAdapter.notifyDataSetChanged();

                                        // The layout manager and item animator are also rebuilt on
                                        // each result, replacing the previous ones.
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                        rv_oparatorfastag.setLayoutManager(linearLayoutManager);
                                        rv_oparatorfastag.setItemAnimator(new DefaultItemAnimator());
                                        // Removes the listener added by the previous load so that
                                        // exactly one stays attached.
                                        if (operatorTouchListener != null) {
                                            rv_oparatorfastag.removeOnItemTouchListener(operatorTouchListener);
                                        }
                                        // The assignment inside the call stores the new listener
                                        // so the next load can remove it.
                                        rv_oparatorfastag.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(),
                                                rv_oparatorfastag, new ClickListener() {
                                            @Override
                                            public void onClick(View view, int position) {
                                                // Fields are read from the current list at tap time,
                                                // using the position the listener reports.
                                                String oparator_name = electricOpertorModels.get(position).getOperator_name();
                                                String oparator=electricOpertorModels.get(position).getOperator_id();
                                                String opId=electricOpertorModels.get(position).getId();
                                                String oparator_img = electricOpertorModels.get(position).getLogo();
                                                String ad1_d_name = electricOpertorModels.get(position).getAd1_d_name();
                                                String ad2_d_name=electricOpertorModels.get(position).getAd2_d_name();
                                                String ad3_d_name=electricOpertorModels.get(position).getAd3_d_name();
                                                String displayname=electricOpertorModels.get(position).getDisplay_name();

                                                String getAd1_name=electricOpertorModels.get(position).getAd1_name();
                                                String getAd2_name=electricOpertorModels.get(position).getAd2_name();
                                                String getAd3_name=electricOpertorModels.get(position).getAd3_name();
                                                // The first non-null extra-field label wins. It is
                                                // sent as ExtraP, with its matching ad name as
                                                // ExtraPNameSend. For an operator whose ad1_d_name
                                                // is null and whose ad2_d_name is set, the second
                                                // branch runs and sends ad2_d_name with getAd2_name;
                                                // ad3 is then ignored even if present.
                                                if (ad1_d_name!=null){
                                                    Bundle b=new Bundle();
                                                    b.putString("optName",oparator_name);
                                                    b.putString("optID",oparator);
                                                    b.putString("opID",opId);
                                                    b.putString("ExtraP",ad1_d_name);
                                                    b.putString("optImg",oparator_img);
                                                    b.putString("displayname",displayname);
                                                    b.putString("ExtraPNameSend",getAd1_name);
                                                    Fragment fm=new Fastag();
                                                    fm.setArguments(b);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    // Replaces whatever is in contentPanel with the
                                                    // Fastag fragment under the tag
                                                    // Mobile_post_fragment. The transaction is not added
                                                    // to the back stack.
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }else if (ad2_d_name!=null){
                                                    Bundle b=new Bundle();
                                                    b.putString("optName",oparator_name);
                                                    b.putString("optID",oparator);
                                                    b.putString("opID",opId);
                                                    b.putString("ExtraP",ad2_d_name);
                                                    b.putString("optImg",oparator_img);
                                                    b.putString("displayname",displayname);
                                                    b.putString("ExtraPNameSend",getAd2_name);
                                                    Fragment fm=new Fastag();
                                                    fm.setArguments(b);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }else if (ad3_d_name!=null){
                                                    Bundle b=new Bundle();
                                                    b.putString("optName",oparator_name);
                                                    b.putString("optID",oparator);
                                                    b.putString("opID",opId);
                                                    b.putString("ExtraP",ad3_d_name);
                                                    b.putString("optImg",oparator_img);
                                                    b.putString("displayname",displayname);
                                                    b.putString("ExtraPNameSend",getAd3_name);
                                                    Fragment fm=new Fastag();
                                                    fm.setArguments(b);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }else {
                                                    Bundle b=new Bundle();
                                                    b.putString("optName",oparator_name);
                                                    b.putString("optID",oparator);
                                                    b.putString("opID",opId);
                                                    b.putString("optImg",oparator_img);
                                                    b.putString("displayname",displayname);
                                                    Fragment fm=new Fastag();
                                                    fm.setArguments(b);
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                                }

                                            }

                                            @Override
                                            public void onLongClick(View view, int position) {

                                            }
                                        }));
                                    } else {
                                        // Any non-200 status shows a toast and leaves the current
                                        // list and listener as they were.
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                                    }

                                }catch (Exception e) {
                                    // Parsing failures are only printed; the user sees no message.
                                    e.printStackTrace();
                                }

                            }

                            // Network errors for a search are ignored, so the list keeps its
                            // previous contents.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }
        });
        // Loads the unfiltered list once the watcher is in place. The watcher fires only on edits,
        // so without this call the list would stay empty until the user types.
        getOperatorView(u_id,log_code);

        return view;
    }

    /**
     * Fetches the full operator list for the Fastag category and binds it the same way the search
     * path does. The request body carries only the category, with no operator text.
     */
    private void getOperatorView(String user_id, String login_code) {
        // A spinner dialog the user cannot cancel. Every outcome below (status 200, another
        // status, an exception or a network error) dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.FASTAG_BILL_OPERATOR)
                .addBodyParameter("category","Fastag")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try
                        {
                            // This handler does not compare against the search box, so if the user
                            // types before it returns, whichever response arrives last decides the
                            // list.
                            if(response.getInt("status")==200)
                            {
                                // Dismissed before parsing. If parsing then throws, the catch
                                // dismisses again, which has no effect on a dialog that is already
                                // closed.
                                mDialog.dismiss();
                                electricOpertorModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>(){}.getType();
                                electricOpertorModels = gson.fromJson(response.getString("operator"), listType);

                                // Bound as in the search path, replacing any adapter already set.
                                electricOparatorAdapter=new ElectricOparatorAdapter(electricOpertorModels,getActivity());
                                rv_oparatorfastag.setAdapter(electricOparatorAdapter);
                                electricOparatorAdapter.notifyDataSetChanged();

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                                rv_oparatorfastag.setLayoutManager(linearLayoutManager);
                                rv_oparatorfastag.setItemAnimator(new DefaultItemAnimator());
                                // Same single-listener rule as the search path. On the first load
                                // the field is still null, so nothing is removed.
                                if (operatorTouchListener != null) {
                                    rv_oparatorfastag.removeOnItemTouchListener(operatorTouchListener);
                                }
                                rv_oparatorfastag.addOnItemTouchListener(operatorTouchListener = new RecyclerTouchListener(getActivity(),
                                        rv_oparatorfastag, new ClickListener() {
                                    // Uses the same mapping from tapped operator to Fastag
                                    // arguments as the search listener: the first non-null of the
                                    // ad1, ad2 and ad3 display names becomes ExtraP.
                                    @Override
                                    public void onClick(View view, int position) {
                                        String oparator_name = electricOpertorModels.get(position).getOperator_name();
                                        String oparator=electricOpertorModels.get(position).getOperator_id();
                                        String opId=electricOpertorModels.get(position).getId();
                                        String oparator_img = electricOpertorModels.get(position).getLogo();
                                        String ad1_d_name = electricOpertorModels.get(position).getAd1_d_name();
                                        String ad2_d_name=electricOpertorModels.get(position).getAd2_d_name();
                                        String ad3_d_name=electricOpertorModels.get(position).getAd3_d_name();
                                        String displayname=electricOpertorModels.get(position).getDisplay_name();

                                        String getAd1_name=electricOpertorModels.get(position).getAd1_name();
                                        String getAd2_name=electricOpertorModels.get(position).getAd2_name();
                                        String getAd3_name=electricOpertorModels.get(position).getAd3_name();
                                        if (ad1_d_name!=null){
                                            Bundle b=new Bundle();
                                            b.putString("optName",oparator_name);
                                            b.putString("optID",oparator);
                                            b.putString("opID",opId);
                                            b.putString("ExtraP",ad1_d_name);
                                            b.putString("optImg",oparator_img);
                                            b.putString("displayname",displayname);
                                            b.putString("ExtraPNameSend",getAd1_name);
                                            Fragment fm=new Fastag();
                                            fm.setArguments(b);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }else if (ad2_d_name!=null){
                                            Bundle b=new Bundle();
                                            b.putString("optName",oparator_name);
                                            b.putString("optID",oparator);
                                            b.putString("opID",opId);
                                            b.putString("ExtraP",ad2_d_name);
                                            b.putString("optImg",oparator_img);
                                            b.putString("displayname",displayname);
                                            b.putString("ExtraPNameSend",getAd2_name);
                                            Fragment fm=new Fastag();
                                            fm.setArguments(b);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }else if (ad3_d_name!=null){
                                            Bundle b=new Bundle();
                                            b.putString("optName",oparator_name);
                                            b.putString("optID",oparator);
                                            b.putString("opID",opId);
                                            b.putString("ExtraP",ad3_d_name);
                                            b.putString("optImg",oparator_img);
                                            b.putString("displayname",displayname);
                                            b.putString("ExtraPNameSend",getAd3_name);
                                            Fragment fm=new Fastag();
                                            fm.setArguments(b);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }else {
                                            Bundle b=new Bundle();
                                            b.putString("optName",oparator_name);
                                            b.putString("optID",oparator);
                                            b.putString("opID",opId);
                                            b.putString("optImg",oparator_img);
                                            b.putString("displayname",displayname);
                                            Fragment fm=new Fastag();
                                            fm.setArguments(b);
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragmentManager.beginTransaction().replace(R.id.contentPanel,fm,"Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                        }

                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            } else {
                                // A non-200 status closes the spinner and shows a toast, leaving
                                // whatever list was shown before.
                                mDialog.dismiss();
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }

                        }catch (Exception e) {
                            // Closes the spinner even when parsing fails, so the screen is not
                            // left blocked.
                            mDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Only the dialog is closed; no message is shown for a network failure.
                        mDialog.dismiss();
                    }
                });
    }



}
