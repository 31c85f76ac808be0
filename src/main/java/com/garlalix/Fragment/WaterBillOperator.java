/*
 * Lists the water-bill operators in a three-column grid and opens WaterBillRecharge for the
 * operator tapped. onCreateView reads the user id and login code from preferences and sends one
 * POST. If the reply's status is "success", Gson decodes "main_array" into the model list, which
 * backs both the adapter and the tap handler, and only then is the grid set up. A non-success
 * reply, a parse error or a network failure shows a toast instead.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WaterBillOperator extends Fragment {
    private RecyclerView rv_oparatorwaterbill;
    ElectricOparatorAdapter electricOparatorAdapter;
    /**
     * Replaced, not filled, by each successful reply; the tap handler reads this field at tap
     * time, so it indexes the same list the adapter was built on.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;

    String log_code,mob,amt,u_id;
    SharedPreferences prefs_register;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_water_bill_operator, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id =prefs_register.getString("USER_ID", "");
        // Missing keys give "", and the request is still sent with those empty values.
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // Starts empty so clear() in the response handler always has a list to act on before the
        // field is reassigned.
        electricOpertorModels=new ArrayList<>();
        rv_oparatorwaterbill=(RecyclerView) view.findViewById(R.id.rv_oparatorwaterbill);
        // The reply arrives asynchronously, so the grid stays empty until the request ends.
        getOperatorView(u_id,log_code);

        return view;
    }
    private void getOperatorView(String user_id,String login_code) {

        AndroidNetworking.post(Config.ALL_RECHARGE_OPERATOR)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("serviceCode", "Water Bill")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Once the fragment is detached, the adapter, the toasts and the fragment
                        // manager have no activity to use, so the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            // getString coerces any value to text, so a numeric status is read
                            // without throwing and simply fails this comparison, falling to the
                            // "No Data Found" toast.
                            if (response.getString("status").equals("success")) {
                                electricOpertorModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<ElectricOpertorModel>>() {
                                }.getType();
                                // Gson builds a new ArrayList from the "main_array" text, so the
                                // list cleared just above is discarded rather than reused.
                                electricOpertorModels = gson.fromJson(response.getString("main_array"), listType);

                                electricOparatorAdapter = new ElectricOparatorAdapter(electricOpertorModels, getActivity());
                                rv_oparatorwaterbill.setAdapter(electricOparatorAdapter);
                                electricOparatorAdapter.notifyDataSetChanged();
                                // A grid of three columns; with six operators that gives two rows.
                                GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
                                rv_oparatorwaterbill.setLayoutManager(manager);
                                rv_oparatorwaterbill.setItemAnimator(new DefaultItemAnimator());
                                rv_oparatorwaterbill.setNestedScrollingEnabled(true);
                                rv_oparatorwaterbill.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_oparatorwaterbill, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {

                                        // The position comes from the touch listener and indexes
                                        // electricOpertorModels, because the adapter was built on
                                        // that same list.
                                        String oparator = electricOpertorModels.get(position).getOperator_name();

                                        Bundle bundle = new Bundle();
                                        // The operator name, not a numeric id, is stored under
                                        // "optID" for the next screen to read from its arguments.
                                        bundle.putString("optID", oparator);

                                        Fragment fm = new WaterBillRecharge();
                                        fm.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        // replace removes whatever fills contentPanel, including
                                        // this list; without addToBackStack, Back does not return
                                        // to it.
                                        fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            } else {

                                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Reached when "status" or "main_array" is missing, so the user sees
                            // the same message as for a non-success reply.
                            e.printStackTrace();
                            Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load operators, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }



}
