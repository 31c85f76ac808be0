/*
 * Drives a prepaid mobile recharge form. Once a 10-digit number is typed, a lookup request fills
 * the operator and circle fields, and the user can override either from a searchable dialog. Plan
 * and offer dialogs fetch lists from the server and copy the tapped row's amount into the amount
 * field. The recharge button checks the number length and asks for confirmation, then posts the
 * user id, token, amount, number and the operator and circle texts; the reply selects a success or
 * failure dialog whose buttons return to the dashboard or open an invoice URL. State is shared
 * through fields: list_op and list_circle hold the current names, and models, offerModels and the
 * two search lists back whichever dialog's RecyclerView is showing, so taps index into them by
 * position.
 */
package com.garlalix.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.garlalix.Adpter.OfferListAdapter;
import com.garlalix.Adpter.SearchOPAdapter;
import com.garlalix.Adpter.SearchOPCircleAdpter;
import com.garlalix.Adpter.ViewPlanAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.NewMobileOPCircleModel;
import com.garlalix.Model.NewModileOperatorModel;
import com.garlalix.Model.OfferModel;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.Model.Tab_Model;
import com.garlalix.Model.ViewPlan_Model;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Formlist extends Fragment  {
    private static final int GET_CONTACT_NUMBER = 1;
    public static final int mobOffer = 1;
    public static final int mobViewPlan = 1;
    private EditText txtSearch,spnCircle,spnOperator,coupon_txt,amt_text,spnSate;
    private ImageButton contact_list,back_fragment;
    private TextView change_circle,change_op;
    private ImageView like;
    private Button recharge_btn,cancel_btn,offer,apply_btn;
    private TabLayout tab_cat;
    /**
     * list_op and list_circle hold the operator and circle names currently shown in the form. They
     * are set by the 10-digit lookup or by a pick in a search dialog, and they are the values the
     * plan and offer requests send, so they must be filled before those dialogs return anything
     * useful.
     */
    private  String op,list_op,cirl,list_circle,opCd,cirlCd;
    String selectedOperator="",selectedOperatorName="",selectedOperatorPlan="",mandetoryselectedOperator="";
    String selectedOperatorCircleCode;
    ArrayList<NewModileOperatorModel> optCodeList=new ArrayList<>();
    ArrayList<NewMobileOPCircleModel> circleModels=new ArrayList<>();
    private ProgressDialog progressDialog;
    private RecyclerView rv_search_op,rv_search_cl;
    private String[] optCodes;
    Dialog dialog;
    Dialog dialog_confirm;
    String amt;
    String loginToken;
    int seg;
    Dialog searchOPDialog,searchCircleDialog;
    /**
     * Titles of the plan-category tabs, rebuilt each time the view-plan dialog opens; its order
     * defines the tab order.
     */
    private List<Tab_Model> category_modelList = new ArrayList<>();
    /**
     * Parallel to category_modelList and filled in the same loop, so a tab position indexes
     * straight to its category string.
     */
    private List<String> cat_menu_id = new ArrayList<>();
    private TextView view_plan,retun_msg;
    String mobile_num;
    RecyclerView rv_subcategory,offer_list;
    String getcat_id;
    int mNum=0;
    ViewPlanAdapter viewPlanAdapter;
    OfferListAdapter offerListAdapter;
    Fragment fm;
    String oparator_rech;
    RadioButton  prepaid,postpaid;
    Dialog paymode;
    RadioGroup radioGroup;
    /**
     * Backs the plan list in the view-plan dialog. A row tap reads models.get(position), so this
     * list is cleared and refilled together with a new adapter on every plan response, keeping
     * positions aligned with what is drawn.
     */
    ArrayList<ViewPlan_Model> models;
    /**
     * Backs the offer dialog's list; a row tap reads offerModels.get(position), so it is replaced
     * in the same callback that installs the adapter.
     */
    ArrayList<OfferModel> offerModels;
    String u_id,log_code,mob,u_name,vPaln,opt_Img, opr, tPIN,optID,stv,opdcode;
    /**
     * Shared preferences file "Register Details", read once per view creation for the user id,
     * token and name.
     */
    SharedPreferences prefs_register;
    String tpin = "";
    Dialog dialogOffer;
    /**
     * Rows of the operator search dialog, cleared and refilled from each "Operator1" response; tap
     * positions index into it.
     */
    ArrayList<NewModileOperatorModel> newModileOperatorModels=new ArrayList<>();
    /**
     * Rows of the circle search dialog, cleared and refilled from each "circle_name1" response;
     * tap positions index into it.
     */
    ArrayList<NewMobileOPCircleModel> newMobileOPCircleModels=new ArrayList<>();
    CheckBox simpleCheckBox;
    SearchOPAdapter searchOPAdapter;
    SearchOPCircleAdpter searchOPCircleAdpter;

    public Formlist() {
        // Required empty public constructor
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_formlist, container, false);
        // A missing key yields an empty string, and that value is then posted unchanged as user_id
        // or logintoken with the recharge. log_code and loginToken both receive the same TokenId
        // value, and the recharge uses log_code.
        prefs_register = this.getActivity().getSharedPreferences("Register Details",getActivity().MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        loginToken = prefs_register.getString("TokenId", "");
        u_name=prefs_register.getString("U_NAME","");
        // Fresh lists per view creation, so the dialog callbacks and tap handlers never see a null
        // list even before any request has answered.
        models=new ArrayList<>();
        offerModels=new ArrayList<>();
        txtSearch=(EditText) view.findViewById(R.id.txtSearch);
        like=(ImageView)view.findViewById(R.id.like);
        spnCircle=(EditText) view.findViewById(R.id.spnCircle);
        spnOperator=(EditText) view.findViewById(R.id.spnOperator);
        offer=(Button)view.findViewById(R.id.offer);
        amt_text =(EditText) view.findViewById(R.id.amt_text);

        view_plan=(TextView) view.findViewById(R.id.view_plan);
        recharge_btn =(Button) view.findViewById(R.id.recharge_btn);
        simpleCheckBox=(CheckBox)view.findViewById(R.id.simpleCheckBox);
        change_op =(TextView)view.findViewById(R.id.change_op);
        change_circle =(TextView)view.findViewById(R.id.change_circle);
        Picasso.with(getActivity())
                .load("https://recharge.example/project/public/uploads/"+opt_Img)
                .into(like);

        getWalletValue();

        selectedOperatorPlan =oparator_rech;

        // Automatic operator and circle detection is driven from here. Only afterTextChanged does
        // work; the other two callbacks are required by the interface.
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // look up operator and circle once a full 10-digit number is entered
                if(s.length()==10){
                    mobile_num=txtSearch.getText().toString();
                    getOperatorList(mobile_num);
                }
            }
        });

        // Opens a full-screen operator picker. It uses whatever is in the number field at the
        // moment of the tap, which may be shorter than 10 digits; the server reply decides what is
        // listed.
        change_op.setOnClickListener(v -> {
            mobile_num=txtSearch.getText().toString();
            searchOPDialog = new Dialog(getActivity(),R.style.AppBaseTheme);
            searchOPDialog.setContentView(R.layout.search_operator);
            rv_search_op=(RecyclerView) searchOPDialog.findViewById(R.id.rv_search_op);
            searchOPDialog.show();

            // The request runs after show(), so the dialog appears first and fills in when
            // getOPLIST's callback installs the adapter. Taps before that hit no rows, because the
            // RecyclerView has no adapter yet.
            getOPLIST(mobile_num);



            // A new Dialog and RecyclerView are created on every tap of change_op, so this
            // listener is attached only to the current picker and never piles up on an older one.
            rv_search_op.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                    rv_search_op, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Position maps directly into newModileOperatorModels because getOPLIST built
                    // the adapter from that same list. The chosen name becomes list_op, which
                    // later plan and offer requests and the confirmation dialog use.
                    list_op =newModileOperatorModels.get(position).getOperator_name();
                    opCd  =newModileOperatorModels.get(position).getPlanapi();
                    spnOperator.setText(list_op);

                    searchOPDialog.dismiss();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        });

        // Mirrors the operator picker for circles: same endpoint, different response array, and
        // the choice goes to list_circle and the circle field.
        change_circle.setOnClickListener(v -> {
            mobile_num=txtSearch.getText().toString();
            searchCircleDialog = new Dialog(getActivity(),R.style.AppBaseTheme);
            searchCircleDialog.setContentView(R.layout.serach_circle);

            rv_search_cl=(RecyclerView) searchCircleDialog.findViewById(R.id.rv_search_cl);
            searchCircleDialog.show();
            getOPCircleLIST(mobile_num);
            rv_search_cl.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                    rv_search_cl, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Position indexes newMobileOPCircleModels, which getOPCircleLIST cleared and
                    // rebuilt before setting the adapter, so rows and models stay in step.
                    list_circle =newMobileOPCircleModels.get(position).getCircle_name();
                    opCd  =newMobileOPCircleModels.get(position).getCircle_code();
                    spnCircle.setText(list_circle);

                    searchCircleDialog.dismiss();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        });

        // Builds a tabbed plan browser. Each tab is a plan category; selecting one re-queries the
        // server for list_op and list_circle with that category, and tapping a plan copies its
        // amount into the form.
        view_plan.setOnClickListener(view1 -> {
            dialog= new Dialog(getActivity(),R.style.AppBaseTheme);
            dialog.setContentView(R.layout.fragment_view_plan);
            ImageView back2=(ImageView) dialog.findViewById(R.id.back2);
            TextView opTitle2=(TextView) dialog.findViewById(R.id.opTitle2);
            tab_cat = (TabLayout) dialog.findViewById(R.id.tab_cat);
            rv_subcategory=(RecyclerView)dialog.findViewById(R.id.rv_subcategory);
            dialog.show();
            opTitle2.setText(list_op);
            back2.setOnClickListener(view12 -> dialog.dismiss());


            // Both lists are fields and survive between openings, so they must be emptied first.
            // Without this, the second opening would append nine more titles and the loop below
            // would add 18 tabs to the new TabLayout.
            category_modelList.clear();
            cat_menu_id.clear();
            category_modelList.add(new Tab_Model("TOPUP"));
            category_modelList.add(new Tab_Model("3G/4G"));
            category_modelList.add(new Tab_Model("2G"));
            category_modelList.add(new Tab_Model("SMS"));
            category_modelList.add(new Tab_Model("FULLTT"));
            category_modelList.add(new Tab_Model("RATE CUTTER"));
            category_modelList.add(new Tab_Model("COMBO"));
            category_modelList.add(new Tab_Model("Romaing"));
            category_modelList.add(new Tab_Model("FRC"));

            // Example: the third tab sits at position 2 and maps to cat_menu_id.get(2) == "2G",
            // which is then posted as the plan parameter.
            for (int i = 0; i < category_modelList.size(); i++) {
                cat_menu_id.add(category_modelList.get(i).getTabTitle());
                tab_cat.addTab(tab_cat.newTab().setText(category_modelList.get(i).getTabTitle()));
            }

            // addTab selects the first tab automatically, but the selection listener is attached
            // only afterwards and so never sees that event; the first category is therefore
            // fetched explicitly here.
            makeGetPlanRequest("TOPUP");

            tab_cat.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each selection triggers a fresh request; the response replaces models and
                    // the adapter, so the list always shows the selected category.
                    getcat_id = cat_menu_id.get(tab.getPosition());
                    makeGetPlanRequest(getcat_id);
                    Toast.makeText(getActivity(),getcat_id,Toast.LENGTH_LONG).show();

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting the current tab runs the same request again, which acts as a
                    // manual refresh for that category.
                    getcat_id = cat_menu_id.get(tab.getPosition());
                    makeGetPlanRequest(getcat_id);
                }
            });

            rv_subcategory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_subcategory, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Reads the row from models by position. This matches the drawn rows because
                    // makeGetPlanRequest rebuilds the list and adapter together, or detaches the
                    // adapter when a category has no plans.
                    String amt =  models.get(position).getRs();
                    amt_text.setText(amt);
                    dialog.dismiss();
                }
                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        });

        // Shows the offers for the typed number and list_op in a full-screen dialog, titled with
        // the operator name; a tap copies the offer amount into the amount field.
        offer.setOnClickListener(v -> {
            dialogOffer = new Dialog(getActivity(),R.style.AppBaseTheme);
            dialogOffer.setContentView(R.layout.activity_offer_list);
            ImageView back=(ImageView)dialogOffer.findViewById(R.id.back);
            TextView opTitle=(TextView) dialogOffer.findViewById(R.id.opTitle);
            opTitle.setText(list_op);
            back.setOnClickListener(view13 -> dialogOffer.dismiss());
            offer_list=(RecyclerView)dialogOffer.findViewById(R.id.offer_list);
            dialogOffer.show();
            // The fetch starts after the dialog is shown, and the RecyclerView gets its adapter
            // only when a 200 response arrives.
            getOfferList();
            offer_list.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), offer_list, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    // Position indexes offerModels, which getOfferList replaced in the same
                    // callback that set the adapter.
                    String amt_off = offerModels.get(position).getRs();
                    amt_text.setText(amt_off);
                    dialogOffer.dismiss();

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        });

        // Recharge flow: validate the number, confirm in a dialog, then post. The button stays
        // disabled while a confirmation is pending, which blocks a second dialog from a double
        // tap.
        recharge_btn.setOnClickListener(v -> {
            final String mobile_number =txtSearch.getText().toString();
            mob=txtSearch.getText().toString();
            final String rech_amt = amt_text.getText().toString();
            // Disabled before any check, so every branch below must re-enable it: the short-number
            // path, cancel, back or outside tap, and confirm.
            recharge_btn.setEnabled(false);

            // Only a lower bound is checked, so 9 digits are rejected and 11 are accepted. The
            // amount is not checked at this point and is sent as typed.
            if(mobile_number.length()<10){
                Toast.makeText(getActivity(), "Not Less Than 10 Digits", Toast.LENGTH_LONG).show();
                recharge_btn.setEnabled(true);
            } else {

                dialog_confirm = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog_confirm.setContentView(R.layout.recharge_confirm);
                // Back press or an outside tap cancels the dialog without touching either button;
                // without this listener the recharge button would stay disabled.
                dialog_confirm.setOnCancelListener(d -> recharge_btn.setEnabled(true));
                dialog_confirm.show();

                TextView oprator = (TextView) dialog_confirm.findViewById(R.id.oprator);
                TextView oprator_no = (TextView) dialog_confirm.findViewById(R.id.oprator_no);
                TextView amt = (TextView) dialog_confirm.findViewById(R.id.amt);
                Button confirm = (Button) dialog_confirm.findViewById(R.id.confirm);
                Button cancel = (Button) dialog_confirm.findViewById(R.id.cancel);
                // Shows list_op, the name last set by the lookup or the operator picker, which is
                // the same value spnOperator shows and the request will send.
                oprator.setText(list_op);
                oprator_no.setText(mobile_number);
                amt.setText("₹ "+rech_amt);

                confirm.setOnClickListener(v1 -> {
                    dialog_confirm.dismiss();
                    recharge_btn.setEnabled(true);
                    // getRecharge reads the circle and operator straight from the spnCircle and
                    // spnOperator text fields, so whatever the form shows at this moment is what
                    // gets posted.
                    getRecharge(u_id, log_code, mobile_number, opCd, rech_amt, op);
                    // The green background marks a request in flight; a parsed response that
                    // reaches the success, failure or JSON-error branches resets it to
                    // button_background.
                    recharge_btn.setBackgroundResource(R.drawable.geen_backround);

                });

                cancel.setOnClickListener(v12 -> {
                    dialog_confirm.dismiss();
                    recharge_btn.setEnabled(true);
                });
            }
        });

        return view;
    }

    /**
     * Fetches plans for one category and shows them in the view-plan dialog's RecyclerView. It
     * must run while that dialog exists, because the callback writes to rv_subcategory, and it
     * reads list_op and list_circle at send time through getParams.
     */
    private void makeGetPlanRequest(String plan) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // Not cancelable, so the user can't dismiss it by hand; each path of the callback,
        // including the JSON-error and network-error branches, dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();

        // A new queue for every call, paired with the finished listener below that stops it. One
        // request therefore owns one queue, and stopping it affects nothing else.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject object=new JSONObject();
        try {
            object.put("operator", op);
            object.put("circle", cirl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A StringRequest sends a form-encoded body built by getParams, and the reply is parsed by
        // hand as JSON.
        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.MOBILIE_MPLAN_VPLAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("Response", response.toString());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // Only status 200 fills the list; any other status falls through to
                            // the empty-category branch, and a missing status key throws into the
                            // catch.
                            if (jsonObject.getInt("status")==200){
                                models.clear();

                                // Each element must carry rs, desc and validity; one missing key
                                // throws JSONException partway through. The list then keeps the
                                // rows parsed so far while the previous adapter stays attached.
                                JSONArray jsonArray  = jsonObject.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1  = jsonArray.getJSONObject(i);
                                    ViewPlan_Model planModel = new ViewPlan_Model();
                                    planModel.setRs(jsonObject1.getString("rs"));
                                    planModel.setDesc(jsonObject1.getString("desc"));
                                    planModel.setValidity(jsonObject1.getString("validity"));
                                    planModel.setLast_update(jsonObject1.getString("rs"));
                                    models.add(planModel);

                                }

                                // A new adapter per response rather than a data change on the old
                                // one, so a tab switch never shows rows from the previous
                                // category.
                                viewPlanAdapter = new ViewPlanAdapter(models,getActivity());
                                rv_subcategory.setAdapter(viewPlanAdapter);
                                viewPlanAdapter.notifyDataSetChanged();

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_subcategory.setLayoutManager(layoutManager);
                                rv_subcategory.setItemAnimator(new DefaultItemAnimator());
                                rv_subcategory.setNestedScrollingEnabled(true);
                                mDialog.dismiss();

                            }else{
                                // A category without plans lists none, and none can be picked.
                                models.clear();
                                // Detaching the adapter leaves no rows to tap. Since models was
                                // just cleared, this keeps a tap from indexing an empty list.
                                rv_subcategory.setAdapter(null);
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors only dismiss the spinner; the list keeps whatever
                        // the previous category showed.
                        mDialog.dismiss();
                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Example: with list_op "X", list_circle "Y" and the 2G tab selected, the body is
                // operator=X, circle=Y, plan=2G. A null list_op or list_circle means that
                // parameter holds null when the body is encoded.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("operator", list_op);
                params.put("circle", list_circle);
                params.put("plan", plan);

                return params;
            }
        };
        queue.add(postRequest);
        // Registered after add(), which works because delivery is asynchronous. Clearing the cache
        // and stopping the queue once the single request finishes releases the queue this call
        // created.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }

    /**
     * Fetches offers for the number in txtSearch and the operator list_op, then fills offer_list
     * in the offer dialog. It relies on dialogOffer having been shown so that offer_list is bound.
     */
    private void getOfferList() {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Body parameters are read when the request is built, so later edits to the number field
        // do not change an in-flight request.
        AndroidNetworking.post(Config.MOBILIE_MPLAN_ROFFER)
                .addBodyParameter("mobile", txtSearch.getText().toString())
                .addBodyParameter("operator", list_op)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a 200 status fills the list; any other status shows the custom
                            // "No Data Found.." toast and leaves the list empty.
                            if(response.getInt("status")==200)
                            {
                                offerModels.clear();
                                JSONArray jsonArray  = response.getJSONArray("main_array");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1  = jsonArray.getJSONObject(i);
                                    OfferModel offerModel = new OfferModel();
                                    offerModel.setDesc(jsonObject1.getString("desc"));
                                    offerModel.setRs(jsonObject1.getString("rs"));
                                    offerModels.add(offerModel);
                                }

                                // offerModels and the adapter are replaced in the same step, so
                                // tap positions in the offer dialog match the rows drawn.
                                offerListAdapter = new OfferListAdapter(offerModels,getActivity());
                                offer_list.setAdapter(offerListAdapter);

                                offerListAdapter.notifyDataSetChanged();

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                offer_list.setLayoutManager(layoutManager);
                                offer_list.setItemAnimator(new DefaultItemAnimator());
                                offer_list.setNestedScrollingEnabled(true);

                                mDialog.dismiss();
                            }else
                            {
                                mDialog.dismiss();
                                // The custom toast layout is inflated against a root found in the
                                // fragment's view. This path needs getView() to be non-null, which
                                // holds while the fragment is still showing its layout.
                                LayoutInflater inflater = getLayoutInflater();
                                View alertLayout = inflater.inflate(R.layout.toast_massege, (ViewGroup) getView().findViewById(R.id.custom_toast_layout));
                                TextView tmassege = (TextView) alertLayout.findViewById(R.id.custom_toast_message);
                                tmassege.setText("No Data Found..");
                                Toast toast = new Toast(getActivity());
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(alertLayout);
                                toast.show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // The error path checks for an attached activity before showing the toast,
                        // since the reply can arrive after the fragment has left its activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "No Data Found..", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Posts the recharge and reacts to the reply. The circle and operator sent are the current
     * texts of spnCircle and spnOperator, not the mob_circle or optValue arguments. It records the
     * checkbox state in stv before sending.
     */
    private void getRecharge(final String usr_id, final String logCode, String mob_num, String mob_circle, String rchg_amt, String optValue) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());

        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        if(simpleCheckBox.isChecked()){
            stv="true";
        }else{
            stv="false";
        }
        // The body carries user_id, logintoken, recharge_amount, circle, mobile and operator as
        // form fields.
        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_SUBMIT)
                .addBodyParameter("user_id",usr_id)
                .addBodyParameter("logintoken",logCode)
                .addBodyParameter("recharge_amount",rchg_amt)
                .addBodyParameter("circle", spnCircle.getText().toString())
                .addBodyParameter("mobile",mob_num)
                .addBodyParameter("operator",spnOperator.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both status and code are read before anything else. If either is
                            // missing, the catch dismisses the spinner and resets the button
                            // background, and the fields are left as typed.
                            int statusAlart=response.getInt("status");
                            int code=response.getInt("code");
                            // The inputs are cleared once status and code parse, before status is
                            // checked, so a non-200 reply also empties the number and amount.
                            txtSearch.getText().clear();
                            amt_text.getText().clear();

                            // A 200 reply must carry message, id, ref_id and cbal; a missing one
                            // throws into the catch and no dialog is shown.
                            if (statusAlart==200) {
                                String  statusMsg =response.getString("message");
                                String id =response.getString("id");
                                String refid =response.getString("ref_id");
                                String cbal =response.getString("cbal");

                                // code 1 selects the success dialog and any other code the failure
                                // dialog; both branches then restore the button and send the same
                                // broadcast.
                                if (code==1) {
                                    mDialog.dismiss();
                                    ShowSuccessDialog(statusMsg, id,refid,cbal);
                                    recharge_btn.setEnabled(true);
                                    recharge_btn.setBackgroundResource(R.drawable.button_background);
                                    // A local broadcast with action "message_subject_intent"
                                    // reaches only receivers registered with LocalBroadcastManager
                                    // in this app process, after either outcome.
                                    Intent local = new Intent();
                                    local.setAction("message_subject_intent");
                                    local.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(local);
                                }else{
                                    mDialog.dismiss();
                                    ShowErrorDialog(statusMsg,id,refid,cbal);
                                    recharge_btn.setEnabled(true);
                                    recharge_btn.setBackgroundResource(R.drawable.button_background);
                                    Intent local = new Intent();
                                    local.setAction("message_subject_intent");
                                    local.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(local);

                                }
                            } else {
                                // Any non-200 status only dismisses the spinner: no dialog
                                // appears, and the button keeps the green background set on
                                // confirm.
                                mDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                            recharge_btn.setBackgroundResource(R.drawable.button_background);
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP failure dismisses the spinner only; the button
                        // background stays green and the inputs are kept.
                        mDialog.dismiss();
                    }
                });
    }

    private void getWalletValue() {
        AndroidNetworking.post(Config.WALLET_AMOUNT)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode",log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getString("status").equals("success")) {

                            }else{

                            }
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
     * Shows the success result with its message, closing balance and transaction reference. Its
     * three buttons either go back to the dashboard or open one of two invoice URLs built from id.
     */
    private void ShowSuccessDialog(String msg,String id, String refid,String cbal){
        // With attachToRoot false, the parent passed to inflate is used only for layout
        // parameters; the dialog view is never added to it.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);

        //Inflate the dialog with custom view
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);

        final Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk);
        final Button buttonA4=(Button) dialogView.findViewById(R.id.buttonA4);
        final Button button_tharmal=(Button) dialogView.findViewById(R.id.button_tharmal);
        retun_msg=(TextView) dialogView.findViewById(R.id.retun_msg);
        TextView retun_closeBalance=(TextView) dialogView.findViewById(R.id.retun_closeBalance);
        TextView result=(TextView) dialogView.findViewById(R.id.result);

        // The labels use refid as the transaction id shown to the user, while the invoice buttons
        // below build their URLs from id.
        retun_closeBalance.setText("Closing Balance :"+cbal);
        result.setText("Transaction Id :"+refid);
        retun_msg.setText(msg);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog
        final AlertDialog alertDialog = builder.create();

        // Replaces whatever fragment occupies R.id.contentPanel with a new DashBoard tagged
        // "Home_fragment", hides the keyboard, then closes the dialog.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel,  fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        // Resets all four form fields, shows a fixed 3-second progress dialog, then opens the A4
        // invoice URL in an external viewer.
        buttonA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                txtSearch.getText().clear();
                amt_text.getText().clear();
                spnCircle.getText().clear();
                spnOperator.getText().clear();

                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();
                // The progress dialog is not tied to any download; the Runnable simply cancels it
                // and fires the view intent after the delay.
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();

                        // Example: id "5123" opens Config.BASE_URL + "rechargeInvoice/5123";
                        // ACTION_VIEW with that URI is handled by the system's browser or another
                        // app that accepts it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"rechargeInvoice/"+id));
                        // The fragment may leave its activity during the 3-second wait; without
                        // this check, startActivity would be called on null.
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }
                    }
                };

                // new Handler() on the click thread binds to the main looper, so the Runnable runs
                // on the UI thread after 3000 ms.
                Handler pdfConversionHandler = new Handler();
                pdfConversionHandler.postDelayed(progressRunnable, 3000);
            }
        });

        // Same flow as the A4 button, but the URL path is "rechargeInvoicetr/" followed by id.
        button_tharmal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.getText().clear();
                amt_text.getText().clear();
                spnCircle.getText().clear();
                spnOperator.getText().clear();
                alertDialog.dismiss();
                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"rechargeInvoicetr/"+id));
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }
                    }
                };

                Handler pdfConversionHandler = new Handler();
                pdfConversionHandler.postDelayed(progressRunnable, 3000);
            }
        });
        alertDialog.show();
    }

    /**
     * Failure counterpart of ShowSuccessDialog, built on the fail_dialog layout, with the same
     * three buttons and URL paths. The reply's message is shown as the error text.
     */
    private void ShowErrorDialog(String msg_error,String id, String refid,String cbal){
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);

        //Inflate the dialog with custom view
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);

        TextView retun_msg_error=(TextView) dialogView.findViewById(R.id.retun_msg_error);
        final Button buttonA4=(Button) dialogView.findViewById(R.id.buttonA4);
        final Button button_tharmal=(Button) dialogView.findViewById(R.id.button_tharmal);
        TextView retun_closeBalance=(TextView) dialogView.findViewById(R.id.retun_closeBalance);
        TextView result=(TextView) dialogView.findViewById(R.id.result);


        retun_closeBalance.setText("Closing Balance :"+cbal);
        result.setText("Transaction Id :"+refid);

        // msg_error is the server's message field, shown unchanged.
        retun_msg_error.setText(msg_error);
        final Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        // Same navigation as the success dialog: the dashboard replaces R.id.contentPanel and the
        // keyboard is hidden before the dialog closes.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel,  fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        // Clears the form and opens the A4 invoice for id after the same 3-second delay, even
        // though the recharge did not succeed.
        buttonA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.getText().clear();
                amt_text.getText().clear();
                spnCircle.getText().clear();
                spnOperator.getText().clear();

                alertDialog.dismiss();

                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"rechargeInvoice/"+id));
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }
                    }
                };

                Handler pdfConversionHandler = new Handler();
                pdfConversionHandler.postDelayed(progressRunnable, 3000);
            }
        });

        // Opens the "rechargeInvoicetr/" URL for id after the delay, matching the thermal button
        // of the success dialog.
        button_tharmal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.getText().clear();
                amt_text.getText().clear();
                spnCircle.getText().clear();
                spnOperator.getText().clear();

                alertDialog.dismiss();

                final ProgressDialog progress = new ProgressDialog(getActivity());
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();
                Runnable progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.cancel();

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"rechargeInvoicetr/"+id));
                        if (getActivity() != null) {
                            getActivity().startActivity(browserIntent);
                        }
                    }
                };

                Handler pdfConversionHandler = new Handler();
                pdfConversionHandler.postDelayed(progressRunnable, 3000);
            }
        });

        alertDialog.show();

    }

    private void ShowPendingDialog(String pen_msg){
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);

        //Inflate the dialog with custom view
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pending_dialog, viewGroup, false);

        TextView pending_msg=(TextView) dialogView.findViewById(R.id.pending_msg);
        pending_msg.setText(pen_msg);
        final Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog
        final AlertDialog alertDialog = builder.create();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new DashBoard();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel,  fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Auto-detects operator and circle for a 10-digit number and writes them into the form. It
     * sets list_op and list_circle, which the plan, offer and confirmation steps read later.
     */
    private void getOperatorList(String mob_num) {
        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_OPERATOR)
                .addBodyParameter("mobile", mob_num).setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The keys are read in order, and the text fields are set only after
                            // all four parse. If CircleCode is missing, list_op, list_circle and
                            // opCd have already changed while the visible fields still show the
                            // old values.
                            if (response.getInt("status")==200){
                                list_op=response.getString("Operator");
                                list_circle=response.getString("circle_name");
                                opCd=response.getString("OpCode");
                                cirlCd=response.getString("CircleCode");

                                // The fields show what the lookup returned; the picker dialogs can
                                // overwrite them afterwards.
                                spnOperator.setText(list_op);
                                spnCircle.setText(list_circle);

                            }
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
     * Fills the operator picker. It calls the same endpoint as getOperatorList but reads the
     * "Operator1" array of choices instead of the single detected operator.
     */
    private void getOPLIST(String mob) {
        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_OPERATOR)
                .addBodyParameter("mobile", mob)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status")==200){
                                // A missing "Operator1" array throws before the list is cleared,
                                // so the picker keeps its previous rows.
                                JSONArray jsonArray = response.getJSONArray("Operator1");

                                // Cleared only after the array is found, then rebuilt row by row;
                                // the tap handler in onCreateView reads from this list.
                                newModileOperatorModels.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    NewModileOperatorModel operatorModel = new NewModileOperatorModel();
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    operatorModel.setOperator_name(jsonobject.getString("operator_name"));
                                    operatorModel.setPlanapi(jsonobject.getString("planapi"));
                                    newModileOperatorModels.add(operatorModel);
                                }
                                // The adapter goes into rv_search_op, which always refers to the
                                // picker created most recently, so the reply fills that dialog.
                                searchOPAdapter = new SearchOPAdapter(newModileOperatorModels,getActivity());
                                rv_search_op.setAdapter(searchOPAdapter);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_search_op.setLayoutManager(layoutManager);
                                rv_search_op.setItemAnimator(new DefaultItemAnimator());
                                rv_search_op.setNestedScrollingEnabled(true);
                                searchOPAdapter.notifyDataSetChanged();
                            }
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
     * Fills the circle picker from the same endpoint, reading the "circle_name1" array; each row
     * needs circle_name and circle_code.
     */
    private void getOPCircleLIST(String mob) {
        AndroidNetworking.post(Config.MOBILE_PREPAID_RECHARGE_OPERATOR)
                .addBodyParameter("mobile", mob)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status")==200){
                                // If the array is absent, JSONException fires before the clear,
                                // and the previous circle rows stay in place.
                                JSONArray jsonArray = response.getJSONArray("circle_name1");

                                newMobileOPCircleModels.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    NewMobileOPCircleModel circleModel = new NewMobileOPCircleModel();
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    circleModel.setCircle_name(jsonobject.getString("circle_name"));
                                    circleModel.setCircle_code(jsonobject.getString("circle_code"));
                                    newMobileOPCircleModels.add(circleModel);
                                }
                                // Installed on rv_search_cl, the RecyclerView of the circle dialog
                                // opened most recently; tap positions there index
                                // newMobileOPCircleModels.
                                searchOPCircleAdpter = new SearchOPCircleAdpter(newMobileOPCircleModels,getActivity());
                                rv_search_cl.setAdapter(searchOPCircleAdpter);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_search_cl.setLayoutManager(layoutManager);
                                rv_search_cl.setItemAnimator(new DefaultItemAnimator());
                                rv_search_cl.setNestedScrollingEnabled(true);
                                searchOPCircleAdpter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
}
