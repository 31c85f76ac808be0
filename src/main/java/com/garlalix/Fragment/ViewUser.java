/*
 * Shows the signed-in account's downline users in a list fetched from the server. On view creation
 * it reads the user id, token and user type from the "Register Details" preferences and requests
 * the user-type list through getUserType to fill spnOperatorData. spnActive maps its
 * Active/In-active choice to statusActive ("1" or "-1"). A click on recharge_btn posts that status
 * through getUser and shows the Gson-parsed "data" array in rv_view_user. getOperatorList and
 * getUsernew form a second path: when getOperatorList runs, an operator pick posts UserType and
 * Mobile and fills the same list from "main_array". Both paths share viewUserModels,
 * viewUserAdapter and the single RecyclerView.
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.SpinnerAdapter;
import com.garlalix.Adpter.UserTypeAdater;
import com.garlalix.Adpter.ViewUserAdapter;
import com.garlalix.Config;
import com.garlalix.Model.OperatorModel;
import com.garlalix.Model.UserModel;
import com.garlalix.Model.ViewUserModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that keeps its request inputs in fields, so whichever callback ran last decides the
 * spinner contents and the list shown.
 */
public class ViewUser extends Fragment {

    /**
     * spnOperatorData first gets the user-type adapter from getUserType; a successful
     * getOperatorList response replaces both its adapter and its selection listener.
     */
    private Spinner spnOperatorData, spnActive;
    SharedPreferences prefs_register;
    String u_id,log_code, user_type;
    private EditText spnOperator_serch_mobile;
    private RecyclerView rv_view_user;
    private String[] optCodes,userListCode;
    /**
     * Operator name taken from the selected OperatorModel; an empty name shows a toast instead of
     * a request.
     */
    String selectedOperator = "";
    ArrayList<OperatorModel> optCodeList = new ArrayList<>();
    ArrayList<ViewUserModel> viewUserModels = new ArrayList<>();
    ArrayList<UserModel> userType = new ArrayList<>();
    ViewUserAdapter viewUserAdapter;
    private ImageButton back_fragment;
    String amt, uType;
    private Button recharge_btn;
    /**
     * statusActive is "1" or "-1" from spnActive and is posted as status by getUser; gMobile is
     * posted as Mobile by getUsernew; Utype holds the user level of the selected user type.
     */
    String selectedStatus, statusActive, gMobile, Utype;
    /**
     * The order and spelling here must match the string checks in the spnActive listener, or
     * statusActive keeps its previous value.
     */
    String[] filter_active = {"Active", "In-active"};
    ArrayList<String> activations = new ArrayList<>();
    public ViewUser() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_user, container, false);
        // Missing preference keys give empty strings, which are then sent unchanged in every
        // request below.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");

        spnOperatorData = (Spinner) view.findViewById(R.id.spnOperatorData);
        spnActive = (Spinner) view.findViewById(R.id.spnActive);
        rv_view_user = (RecyclerView) view.findViewById(R.id.rv_view_user);
        spnOperator_serch_mobile = (EditText) view.findViewById(R.id.spnOperator_serch_mobile);
        recharge_btn = (Button) view.findViewById(R.id.recharge_btn);

        // The request is asynchronous, so the spinner fills only when the response arrives, after
        // this method has returned.
        getUserType(u_id, user_type);


        // All three callbacks are empty, so typing in the search box neither filters the list nor
        // sets gMobile.
        spnOperator_serch_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ArrayAdapter<String> adapterActive = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filter_active);
        adapterActive.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnActive.setAdapter(adapterActive);
        // A Spinner reports its initial selection once laid out, so statusActive is normally "1"
        // before the button can be pressed.
        spnActive.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                selectedStatus = spnActive.getSelectedItem().toString();
                if (selectedStatus.equals("Active")) {
                    statusActive = "1";

                }
                if (selectedStatus.equals("In-active")) {
                    statusActive = "-1";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Each click sends a new request; the list shows whichever response arrives last.
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUser(u_id, log_code, user_type);
            }
        });
        return view;
    }


    /**
     * Posts "length" from the uType argument, a fixed "start" of "1", and downline_type from the
     * user_type field, not from the argument.
     */
    private void getOperatorList(String user_id, String login_code, String uType) {

        AndroidNetworking.post(Config.USER_TYPE_FILTER)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("length", uType)
                .addBodyParameter("start", "1")
                .addBodyParameter("downline_type", user_type)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only status 200 rebuilds the spinner; any other status shows the toast and
                    // leaves the previous adapter in place.
                    if (response.getInt("status") == 200) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<OperatorModel>>() {
                        }.getType();
                        // Replaces optCodeList with a new list parsed by Gson from the
                        // "main_array" string instead of filling the existing one.
                        optCodeList = gson.fromJson(response.getString("main_array"), listType);
                         SpinnerAdapter operatorAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, optCodeList);
                        spnOperatorData.setAdapter(operatorAdapter);
                        spnOperatorData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The cast holds because the adapter set just above holds
                                // OperatorModel items; a spinner still showing user types would
                                // hold UserModel instead.
                                OperatorModel myModel = (OperatorModel)parent.getSelectedItem();
                                selectedOperator = myModel.getOperator_name();
                                if (selectedOperator.equals("")){
                                    Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_LONG).show();
                                }else {
                                    // Sends the operator name as UserType together with the
                                    // current gMobile field.
                                    getUsernew(u_id,log_code,selectedOperator,gMobile);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A missing "status" or "main_array" key ends up here, and the spinner is left
                    // untouched.
                    e.printStackTrace();
                }
            }

            // Network failures are dropped silently; the user sees no message.
            @Override
            public void onError(ANError anError) {

            }
        });

    }

    /**
     * Builds the query string by appending user_type and user_id to the Config base URL.
     */
    private void getUserType(String u_id, String user_type) {
        AndroidNetworking.get(Config.USER_BDETAILS + "user_type="+ user_type +"&user_id=" + u_id)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each entry must have user_level and user_type_name; the first one lacking
                    // either throws, the loop stops, and no adapter is set, though earlier entries
                    // stay in userType.
                    JSONArray jsonArray = response.getJSONArray("user_type");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        UserModel userModel = new UserModel();
                        userModel.setUser_level(object.getString("user_level"));
                        userModel.setUser_type_name(object.getString("user_type_name"));

                        // userType is appended to and never cleared, so each call adds its entries
                        // after those already present.
                        userType.add(userModel);
                    }
                    UserTypeAdater adapterUserType = new UserTypeAdater(getActivity(), android.R.layout.simple_spinner_item, userType);
                    spnOperatorData.setAdapter(adapterUserType);
                    spnOperatorData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {
                            // Items here are UserModel, so this cast depends on the adapter set
                            // just above still being the one attached.
                            UserModel myModel = (UserModel) parent.getSelectedItem();
                            Utype = myModel.getUser_level();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });

    }


    /**
     * The uType argument is not sent; the request carries only id, token and the current
     * statusActive.
     */
    private void getUser(String user_id, String Login_Code, String uType) {
        AndroidNetworking.post(Config.USER_LIST_VIEW)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", Login_Code)
                .addBodyParameter("status", statusActive)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Empties the list held by the previous adapter before the field is pointed at
                    // the newly parsed list.
                    viewUserModels.clear();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ViewUserModel>>() {
                    }.getType();
                    // Gson parses the "data" value, read as a string, into a new list; a missing
                    // "data" key throws before any view is changed.
                    viewUserModels = gson.fromJson(response.getString("data"), listType);
                    // A new adapter is built for every response, so notifyDataSetChanged only
                    // repeats what setAdapter already triggers.
                    viewUserAdapter = new ViewUserAdapter(viewUserModels, getActivity());
                    rv_view_user.setAdapter(viewUserAdapter);
                    viewUserAdapter.notifyDataSetChanged();
                    // The layout manager, animator and nested scrolling are set again on every
                    // response.
                    final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rv_view_user.setLayoutManager(linearLayoutManager1);
                    rv_view_user.setItemAnimator(new DefaultItemAnimator());
                    rv_view_user.setNestedScrollingEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Uses the u_id and log_code fields rather than the user_id and Login_Code arguments; uType
     * carries the selected operator name.
     */
    private void getUsernew(String user_id, String Login_Code, String uType, String mobile_num) {
        AndroidNetworking.post(Config.USER_LIST_VIEW)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("UserType", uType)
                .addBodyParameter("Mobile", mobile_num)
                .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // For any status other than 200 nothing happens, and the list shown stays as
                    // it was.
                    if (response.getInt("status") == 200) {
                        viewUserModels.clear();
                        // Each entry is read key by key; a single missing key throws, skipping the
                        // rest of the entries and the adapter refresh below.
                        JSONArray jsonArray = response.getJSONArray("main_array");
                        for (int i=0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ViewUserModel viewUserModel = new ViewUserModel();
                            viewUserModel.setFirm_name(jsonObject1.getString("firm_name"));
                            viewUserModel.setName(jsonObject1.getString("name"));
                            viewUserModel.setMobile(jsonObject1.getString("mobile"));
                            viewUserModel.setEmail(jsonObject1.getString("email_id"));
                            viewUserModel.setUtype(jsonObject1.getString("utype"));
                            viewUserModel.setAddress(jsonObject1.getString("Address"));
                            viewUserModel.setPincode(jsonObject1.getString("pincode"));
                            viewUserModel.setPan_no(jsonObject1.getString("pan_no"));
                            viewUserModel.setAddress(jsonObject1.getString("address"));
                            viewUserModel.setPan_no(jsonObject1.getString("pan_no"));
                            viewUserModel.setAadhar_no(jsonObject1.getString("aadhar_no"));
                            viewUserModel.setCity(jsonObject1.getString("city"));
                            viewUserModel.setDob(jsonObject1.getString("dob"));
                            viewUserModel.setGender(jsonObject1.getString("gender"));
                            viewUserModel.setUser_recharge_balance(jsonObject1.getString("user_recharge_balance"));
                            viewUserModel.setUser_balance(jsonObject1.getString("user_balance"));
                            viewUserModel.setPlan(jsonObject1.getString("plan"));
                            viewUserModels.add(viewUserModel);
                        }
                        // Same display steps as in getUser, here applied to the manually built
                        // list.
                        viewUserAdapter = new ViewUserAdapter(viewUserModels, getActivity());
                        rv_view_user.setAdapter(viewUserAdapter);
                        viewUserAdapter.notifyDataSetChanged();
                        final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        rv_view_user.setLayoutManager(linearLayoutManager1);
                        rv_view_user.setItemAnimator(new DefaultItemAnimator());
                        rv_view_user.setNestedScrollingEnabled(true);

                    }
                } catch (JSONException e) {
                    // Parsing errors are only printed; nothing tells the user that the list did
                    // not refresh.
                    e.printStackTrace();
                }
            }

            // Failures leave the current list on screen with no message shown.
            @Override
            public void onError(ANError anError) {

            }
        });
    }
}
