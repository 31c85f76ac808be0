/*
 * Runs a bill-payment screen as a chain of network steps that must happen in order. Categories
 * fill the first spinner. Choosing a category loads its operators into the second spinner, and
 * choosing an operator reads that operator's field list to label and show up to three input
 * fields. Fetch posts those inputs to get the bill, fills the details panel and reveals Pay; Pay
 * posts the same inputs plus the fetched reference and amount, then shows a result dialog with
 * receipt links. The fields op_id, co_name, extra_1, extra_2, respBillNo and respAmt carry state
 * between steps, and button visibility keeps Pay hidden until a fetch succeeds.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlalix.Adpter.BBPSOperator2SpinnerAdapter;
import com.garlalix.Adpter.SpinnerBBPSCategory;
import com.garlalix.Config;
import com.garlalix.MainActivity;
import com.garlalix.Model.BBPSCategory2Model;
import com.garlalix.Model.BBPSOpreator2Model;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All step state lives in instance fields, so each network callback reads what the previous step
 * wrote; callbacks update views directly when their response arrives.
 */
public class BBPS2 extends Fragment {

    private Spinner spnCategory,spnOperator;
    private EditText consum_number,extradata_1,extradata_2;
    private TextView con_id,extra_1_tv,extra_2_tv;
    private RelativeLayout extra_1_lay,extra_2_lay;
    private Button recharge_btn,search_btn;
    /**
     * Read once in onCreateView; the same stored user id and token are passed to every request
     * method from the button listeners.
     */
    SharedPreferences prefs_register;
    /**
     * Taken from the stored preferences under USER_ID and TokenId, with an empty string when a key
     * is absent, and sent as user_id and logintoken with Fetch and Pay.
     */
    private String u_id,log_code;
    /**
     * Each list is replaced by the Gson-parsed list on every successful category or operator
     * response, then handed to a new spinner adapter.
     */
    ArrayList<BBPSCategory2Model> bbpsCategory2Models =new ArrayList<>();
    ArrayList<BBPSOpreator2Model> bbpsOpreator2Models =new ArrayList<>();
    /**
     * Kept in a field, not a local, so the result dialog's button listeners can dismiss it after
     * payBill has returned.
     */
    private Dialog dmtDialog;
    private TextView show_msg;
    private TextView retun_msg;
    /**
     * con_name, extra1 and extra2 hold the display labels of the operator's fields, while co_name,
     * extra_1 and extra_2 hold the request keys under which the three inputs are posted.
     * respBillNo and respAmt come from the last successful fetch and go back out with the payment.
     * selectCategory is sent as category with the payment.
     */
    private String con_name="",extra1="",extra2="",co_name="",extra_1="",extra_2="",extradata,respCustname,respAmt,respBillNo,selectCategory,selectedOp,billdate;
    /**
     * Operator id of the current spinner choice, sent as operator with Fetch and Pay; it stays
     * null until an operator response has been received and one is selected.
     */
    private String op_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Panel showing the fetched bill; it is visible only between a successful fetch and the next
     * operator change, payment result or payment parse failure.
     */
    private LinearLayout fetch_bill_details;
    private TextView cus_name,consumer_ID,pay_date,elc_find_bill,amt_bill,displaynm,oparator_name;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it.
        View view= inflater.inflate(R.layout.fragment_b_b_p_s2,container,false);
        prefs_register= getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id =prefs_register.getString("USER_ID", "");
        log_code =prefs_register.getString("TokenId", "");

        spnCategory=view.findViewById(R.id.spnCategory);
        spnOperator=view.findViewById(R.id.spnOperator);
        consum_number=view.findViewById(R.id.consum_number);
        extradata_1=view.findViewById(R.id.extradata_1);
        extradata_2=view.findViewById(R.id.extradata_2);
        con_id=view.findViewById(R.id.con_id);
        extra_1_tv=view.findViewById(R.id.extra_1_tv);
        extra_2_tv=view.findViewById(R.id.extra_2_tv);
        extra_1_lay=view.findViewById(R.id.extra_1_lay);
        extra_2_lay=view.findViewById(R.id.extra_2_lay);
        recharge_btn=view.findViewById(R.id.recharge_btn);
        search_btn=view.findViewById(R.id.search_btn);
        fetch_bill_details=view.findViewById(R.id.fetch_bill_details);
        cus_name=view.findViewById(R.id.cus_name);
        consumer_ID=view.findViewById(R.id.consumer_ID);
        pay_date=view.findViewById(R.id.pay_date);
        amt_bill=view.findViewById(R.id.amt_bill);



        // Starts the chain. The category spinner's listener is attached only when this response
        // arrives, so operators can only load after categories.
        getCategory(u_id,log_code);

        //get fetch
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the inputs hold now, keyed by the parameter names set when the
                // operator was last selected.
                getFetch(u_id,log_code);
            }
        });


        // Pay Bill Button
         recharge_btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
               // Pay relies on respBillNo and respAmt from the last successful fetch; the button
               // becomes visible only after one.
               payBill(u_id,log_code);
             }
         });


        return view;
    }

    /**
     * Posts to the category endpoint with no body parameters. On status 200 it parses the category
     * field as a list of BBPSCategory2Model, installs it in the category spinner and attaches the
     * listener that loads operators. Any other status shows a No Data Found toast, and network
     * errors change nothing.
     */
    private void getCategory(String user_id, String login_code) {
        AndroidNetworking.post(Config.BBPS2Category) .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // getInt throws JSONException when status is missing or not numeric;
                            // the catch below only prints it, so the spinner stays as it was.
                            if (response.getInt("status") == 200) {

                             bbpsCategory2Models.clear();
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic type
                                // ArrayList<BBPSCategory2Model>, so Gson builds model objects
                                // instead of generic maps.
                                Type listType = new TypeToken<ArrayList<BBPSCategory2Model>>(){}.getType();
                                bbpsCategory2Models = gson.fromJson(response.getString("category"),listType);
                                SpinnerBBPSCategory categoryAdapter = new SpinnerBBPSCategory(getActivity(), android.R.layout.simple_spinner_dropdown_item, bbpsCategory2Models);
                                spnCategory.setAdapter(categoryAdapter);
                                // An Android Spinner reports its initial selection once laid out,
                                // so the first category triggers an operator load without a tap.
                                spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        BBPSCategory2Model myModel = (BBPSCategory2Model) parent.getSelectedItem();
                                        // Stored in a field because payBill sends it as the
                                        // category parameter.
                                        selectCategory=myModel.getName();
                                        getOpreator(selectCategory);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }

    /**
     * Posts the chosen category name and, on status 200, parses the data field into operator
     * models for the second spinner. Its selection listener reads the chosen operator's field list
     * and sets the labels, visible rows and request keys that getFetch and payBill use.
     */
    private void getOpreator(String category) {

        AndroidNetworking.post(Config.BBPS2Operator)
                .addBodyParameter("category", category)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            if (response.getInt("status") == 200) {

                                bbpsOpreator2Models.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<BBPSOpreator2Model>>(){}.getType();
                                bbpsOpreator2Models = gson.fromJson(response.getString("data"),listType);
                                BBPSOperator2SpinnerAdapter operatorAdapter = new BBPSOperator2SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, bbpsOpreator2Models);
                                spnOperator.setAdapter(operatorAdapter);
                                // As with categories, the spinner's initial selection runs this
                                // listener for the first operator, so field labels and keys are
                                // set before the user picks anything.
                                spnOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        BBPSOpreator2Model myModel = (BBPSOpreator2Model) parent.getSelectedItem();
                                         // The message field is parsed below as a JSON array of
                                         // input descriptors, each holding a display name and a
                                         // jri_API_ParameterName used as the request key for that
                                         // input.
                                         extradata  = myModel.getMessage();
                                         selectedOp=myModel.getOperator_name();
                                         op_id=myModel.getOperator_id();
                                         // A new operator (or category) needs its own fetch
                                         // before Pay shows again.
                                         search_btn.setVisibility(View.VISIBLE);
                                         recharge_btn.setVisibility(View.GONE);
                                         fetch_bill_details.setVisibility(View.GONE);

                                        try {

                                            // Text that is not a JSON array throws here and goes
                                            // to the catch, leaving the previous operator's
                                            // labels, rows and keys in place.
                                            JSONArray jsonArray = new JSONArray(extradata);

                                            // The array length picks the layout: one entry shows
                                            // only the consumer field, two add the first extra
                                            // row, and any other length takes the three-entry
                                            // branch. Example: [{name:"Consumer
                                            // No",jri_API_ParameterName:"p1"},{name:"Mobile",jri_API_ParameterName:"p2"}]
                                            // has length two, so con_id reads Consumer No,
                                            // extra_1_tv reads Mobile, co_name is p1 and extra_1
                                            // is p2.
                                            if(jsonArray.length()==1){
                                            // The extra keys are reset so that parameter names
                                            // from a previously selected operator are not reused
                                            // in the next request.
                                            extra_1="";
                                            extra_2="";

                                            for(int i=0; i<jsonArray.length(); i++){
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                con_name=object.getString("name");
                                                co_name=object.getString("jri_API_ParameterName");
                                                // The extra rows are hidden only when the label is
                                                // non-empty; with an empty label they keep whatever
                                                // visibility the previous operator left.
                                                if(!con_name.equals("")){
                                                    con_id.setText(con_name);
                                                    extra_1_tv.setVisibility(View.GONE);
                                                    extra_1_lay.setVisibility(View.GONE);
                                                    extra_2_tv.setVisibility(View.GONE);
                                                    extra_2_lay.setVisibility(View.GONE);

                                                }
                                              }

                                            }

                                            else if(jsonArray.length()==2){
                                                // Only the third key is reset here, because the
                                                // second is overwritten from entry one just below.
                                                extra_2="";

                                                // Every pass reads entries zero and one by fixed
                                                // index, so two passes leave the same values as one.
                                                for(int i=0; i<jsonArray.length(); i++) {
                                                    JSONObject object = jsonArray.getJSONObject(0);
                                                    con_name=object.getString("name");
                                                    co_name=object.getString("jri_API_ParameterName");
                                                    JSONObject object1 = jsonArray.getJSONObject(1);
                                                    extra1 = object1.getString("name");
                                                    extra_1 = object1.getString("jri_API_ParameterName");
                                                    // Shown when either label is non-empty, with the
                                                    // first extra row visible and the second hidden.
                                                    if(!con_name.equals("") || !extra1.equals("")){
                                                        extra_1_tv.setVisibility(View.VISIBLE);
                                                        extra_1_lay.setVisibility(View.VISIBLE);
                                                        extra_2_tv.setVisibility(View.GONE);
                                                        extra_2_lay.setVisibility(View.GONE);
                                                        extra_1_tv.setText(extra1);
                                                        con_id.setText(con_name);
                                                    }
                                                }
                                            }
                                            else {
                                                // This branch covers both an empty array and three
                                                // or more entries. With zero entries the loop body
                                                // never runs, so labels, rows and keys keep their
                                                // previous values. With more entries only indices
                                                // zero to two are read, and every pass writes the
                                                // same values.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject object = jsonArray.getJSONObject(0);
                                                    con_name = object.getString("name");
                                                    co_name = object.getString("jri_API_ParameterName");

                                                    JSONObject object1 = jsonArray.getJSONObject(1);
                                                    extra1 = object1.getString("name");
                                                    extra_1 = object1.getString("jri_API_ParameterName");

                                                    JSONObject object2 = jsonArray.getJSONObject(2);
                                                    extra2 = object2.getString("name");
                                                    extra_2 = object2.getString("jri_API_ParameterName");


                                                    if (!con_name.equals("") || !extra1.equals("") || !extra2.equals("")) {

                                                        extra_1_tv.setVisibility(View.VISIBLE);
                                                        extra_1_lay.setVisibility(View.VISIBLE);
                                                        extra_2_tv.setVisibility(View.VISIBLE);
                                                        extra_2_lay.setVisibility(View.VISIBLE);
                                                        extra_2_tv.setText(extra2);
                                                        extra_1_tv.setText(extra1);
                                                        con_id.setText(con_name);

                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A missing name or parameter key stops here, after
                                            // earlier assignments in the same pass have already
                                            // changed some labels and keys.
                                            e.printStackTrace();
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
                            e.printStackTrace();
                        }


                    }
                    @Override
                    public void onError(ANError error) {

                    }
                });
    }




    /**
     * Posts the bill-fetch request with the fixed keys user_id, logintoken and operator, then the
     * three inputs, each under its operator-given key. On status 200 it keeps res as the bill
     * reference and amount for payBill, fills the details panel and swaps Fetch for Pay. Otherwise
     * it shows the server's message, and network errors change nothing.
     */
    private void getFetch(String user_id, String Log_cod) {

        AndroidNetworking.post(Config.ELECTRIC_BILL_FATCH2)
                .addBodyParameter("user_id",user_id)
                .addBodyParameter("logintoken",Log_cod)
                .addBodyParameter("operator",op_id)
                .addBodyParameter(co_name,consum_number.getText().toString())
                .addBodyParameter(extra_1,extradata_1.getText().toString())
                .addBodyParameter(extra_2,extradata_2.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            if (response.getInt("status") == 200) {
                                respBillNo = response.getString("res");
                                respCustname = response.getString("name");
                                String respBillDueDate = response.getString("duedate");
                                respAmt = response.getString("amount");

                                cus_name.setText(respCustname);
                                // Shows the typed consumer number, not a value from the response.
                                consumer_ID.setText(consum_number.getText().toString());
                                if (respBillDueDate!=null){
                                    pay_date.setText(respBillDueDate);
                                } else {
                                    pay_date.setText("");
                                }
                                amt_bill.setText(respAmt);
                                search_btn.setVisibility(View.GONE);
                                fetch_bill_details.setVisibility(View.VISIBLE);
                                recharge_btn.setVisibility(View.VISIBLE);

                            } else {
                                String msgstatus = response.getString("message");
                                Toast.makeText(getActivity(), msgstatus, Toast.LENGTH_LONG).show();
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

    //pay bill
    private void payBill(String usr, String Log_cd) {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        // With cancelable false the user cannot close the spinner during the request; only the
        // callback paths below dismiss it.
        mDialog.show();

        AndroidNetworking.post(Config.PAYBILL_BBPS2)
                .addBodyParameter("user_id",usr)
                .addBodyParameter("logintoken",Log_cd)
                .addBodyParameter("operator",op_id)
                .addBodyParameter("category",selectCategory)
                .addBodyParameter(co_name,consum_number.getText().toString())
                .addBodyParameter(extra_1,extradata_1.getText().toString())
                .addBodyParameter(extra_2,extradata_2.getText().toString())
                .addBodyParameter("respd",respBillNo)
                .addBodyParameter("amount",respAmt)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Logs the whole response at error level before any key is read.
                            Log.e("response ele", "" + response);


                            if (response.getInt("status") == 200) {

                                // Dismissed before the reads below. If message, id,
                                // updated_user_balance or refid is missing, the catch resets the
                                // screen to Fetch without a result dialog.
                                mDialog.dismiss();
                                recharge_btn.setEnabled(true);

                                String rechargeStatus = response.getString("message");
                                // The transaction id forms the last path segment of both receipt
                                // links below.
                                String id = response.getString("id");
                                String updateamount = response.getString("updated_user_balance");
                                String refID = response.getString("refid");

                                // The fetched bill is cleared at once and the screen is back at
                                // Fetch. The input fields are cleared later, when a result-dialog
                                // button is pressed.
                                fetch_bill_details.setVisibility(View.GONE);
                                search_btn.setVisibility(View.VISIBLE);
                                recharge_btn.setVisibility(View.GONE);
                                cus_name.setText("");
                                consumer_ID.setText("");
                                amt_bill.setText("");

                                // A new dialog is built for each successful payment and held in
                                // the field that the button listeners use to dismiss it.
                                dmtDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                                dmtDialog.setContentView(R.layout.upi_dmt_response_dilog);

                                dmtDialog.show();


                                final TextView massage_balance = (TextView) dmtDialog.findViewById(R.id.massage_balance);
                                final TextView full_trn = (TextView) dmtDialog.findViewById(R.id.full_trn);
                                final TextView update_balance = (TextView) dmtDialog.findViewById(R.id.update_balance);
                                final Button back_btn = (Button) dmtDialog.findViewById(R.id.back_btn);
                                final Button btn_recipt_a4 = (Button) dmtDialog.findViewById(R.id.btn_recipt_a4);
                                final Button btn_recipt_tharma = (Button) dmtDialog.findViewById(R.id.btn_recipt_tharma);

                                massage_balance.setText(rechargeStatus);
                                full_trn.setText(refID);
                                update_balance.setText(updateamount);

                                back_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Each dialog button first clears the three inputs, so the
                                        // next payment starts from empty fields.
                                        consum_number.getText().clear();
                                        extradata_1.getText().clear();
                                        extradata_2.getText().clear();
                                        dmtDialog.dismiss();
                                        recharge_btn.setEnabled(true);
                                    }
                                });

                                btn_recipt_a4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        consum_number.getText().clear();
                                        extradata_1.getText().clear();
                                        extradata_2.getText().clear();
                                        dmtDialog.dismiss();
                                        recharge_btn.setEnabled(true);

                                        // Shows a non-cancellable download notice for 3000 ms,
                                        // then opens BASE_URL plus bbpsInvoice/ plus the id in a
                                        // browser intent; an id of 57 ends the link with
                                        // bbpsInvoice/57.
                                        final ProgressDialog progress = new ProgressDialog(getActivity());
                                        progress.setTitle("Downloading");
                                        progress.setMessage("Please wait Downloading File.....");
                                        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                        progress.show();

                                        Runnable progressRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                progress.cancel();
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "bbpsInvoice/" + id));
                                                // Checked because the fragment may be detached
                                                // during the three-second delay, in which case
                                                // getActivity returns null and no browser opens.
                                                if (getActivity() != null) {
                                                    getActivity().startActivity(browserIntent);
                                                }
                                            }
                                        };
                                        // The no-argument Handler binds to the current thread's
                                        // looper, here the main thread of the click listener, so
                                        // the runnable can touch dialogs.
                                        Handler pdCanceller = new Handler();
                                        pdCanceller.postDelayed(progressRunnable, 3000);


                                    }
                                });
                                // Same steps as the A4 button, but the opened link uses the
                                // bbpsInvoicetr/ path.
                                btn_recipt_tharma.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        consum_number.getText().clear();
                                        extradata_1.getText().clear();
                                        extradata_2.getText().clear();
                                        dmtDialog.dismiss();
                                        recharge_btn.setEnabled(true);

                                        final ProgressDialog progress = new ProgressDialog(getActivity());
                                        progress.setTitle("Downloading");
                                        progress.setMessage("Please wait Downloading File.....");
                                        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                                        progress.show();

                                        Runnable progressRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                progress.cancel();
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL + "bbpsInvoicetr/" + id));
                                                if (getActivity() != null) {
                                                    getActivity().startActivity(browserIntent);
                                                }
                                            }
                                        };
                                        Handler pdCanceller = new Handler();
                                        pdCanceller.postDelayed(progressRunnable, 3000);
                                    }
                                });
                            }

                             else {
                                // On a non-200 status the server's message becomes the title of an
                                // error alert; nothing else happens until the alert is confirmed.
                                mDialog.dismiss();
                                String rechargeStatus = response.getString("message");

                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(rechargeStatus)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                consum_number.getText().clear();
                                                extradata_1.getText().clear();
                                                extradata_2.getText().clear();
                                                fetch_bill_details.setVisibility(View.GONE);
                                                cus_name.setText("");
                                                consumer_ID.setText("");
                                                amt_bill.setText("");
                                                // Sends a local broadcast with action
                                                // message_subject_intent, clears the inputs and
                                                // details, then restarts MainActivity.
                                                // overridePendingTransition(0, 0) suppresses the
                                                // transition animation.
                                                Intent i = new Intent("message_subject_intent");
                                                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                                                Intent mainintent = new Intent(getActivity(), MainActivity.class);
                                                mainintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(mainintent);
                                                getActivity().overridePendingTransition(0, 0);
                                                recharge_btn.setEnabled(true);
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();

                            }
                        } catch (Exception e) {
                            // A parse failure after a 200 status lands here too, and the screen
                            // returns to the Fetch state, so a new fetch is needed before paying
                            // again.
                            e.printStackTrace();
                            mDialog.dismiss();
                            fetch_bill_details.setVisibility(View.GONE);
                            search_btn.setVisibility(View.VISIBLE);
                            recharge_btn.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // A network error only closes the spinner. Pay and the fetched details
                        // stay on screen, so the same payment can be submitted again.
                        mDialog.dismiss();
                    }
                });
    }

}
