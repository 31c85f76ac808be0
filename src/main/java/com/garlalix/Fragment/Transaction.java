/*
 * Shows a user's transaction report in a list, fetched by POST from one report endpoint and shown
 * through AlltransactionReportAdapter. onCreateView reads the user id and token from stored
 * preferences, fills both date fields with today, wires the pickers, spinners and buttons, and
 * ends by loading today's rows. The search button, the more button and the type spinner each send
 * their own request. Every response handler that shows rows replaces allTransactionModels with the
 * parsed rows, builds a new adapter on them and also adds them to pdfTransactionModels. The last
 * searched range and status code are kept in the Pagination Details preferences, so the more
 * button can ask for later offsets of that same search.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.garlalix.Adpter.AlltransactionReportAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AllTransactionModel;
import com.garlalix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Transaction extends Fragment {
    /**
     * Rows currently bound to the list. Each successful response reassigns it to a newly parsed
     * list rather than appending to it.
     */
    ArrayList<AllTransactionModel>allTransactionModels;
    private RecyclerView rv_alltransaction;
    AlltransactionReportAdapter alltransactionReportAdapter;
    private EditText from_date,to_date,total_amount;
    private Button search_btn,more_fragment;
    /**
     * prefs_register supplies the user id and token. prefs_paginationdata holds FROMDT, TODT and
     * MOBPref, written by the search button and read by the more button.
     */
    SharedPreferences prefs_register,prefs_paginationdata;
    String u_id,log_code;
    Calendar calendar;
    /**
     * Today's date parts, captured once in onCreateView. Both date pickers always open at this
     * date, because the picker callbacks' parameters shadow these fields and never change them.
     */
    int year, month, dayOfMonth;
    DatePickerDialog datePickerDialog;
    double total=0,tot;
    /**
     * cuurentdate is today as yyyy-MM-dd. amt holds the total from the last type filter response.
     * FROMDT, TODT and savedStatusCode are loaded from the preferences by the more button.
     */
    String cuurentdate,amt,mm,dy,SOURCE,OPERRATOR,FROMDT,TODT,savedStatusCode,pref,MOBPref2;

    LinearLayout total_lay;
    /**
     * Collects the rows of every response handled in this class, across searches, pages and
     * filters. Nothing in this class clears it.
     */
    ArrayList<AllTransactionModel>pdfTransactionModels=new ArrayList<>();

    private Spinner spnFilter, spnType;
    /**
     * selectedTxnType is the type spinner label sent as txnType, or empty for the placeholder.
     * selectedStatusCode is "", "D" or "C" from the status spinner and is sent as the type
     * parameter.
     */
    String selectedTxnType="",selectedStatusCode="",txnType,selectedStatus;
    /**
     * The type spinner handler matches these exact strings, so renaming an entry here needs the
     * same change in onItemSelected.
     */
    String[] filter = {"Select Option", "Recharge", "Fund", "Refund", "Balance Transfer","Commission","Refund Commission"};
    /**
     * Mapped to codes by exact text in the status spinner handler: All to empty, Debit to D,
     * Credit to C.
     */
    String[] filter_status = {"All", "Debit", "Credit"};

    /**
     * Sent as the "start" parameter by the "more" button. It grows by 5 per click and a new
     * search starts it again from 0.
     */
    private int page=0;

    public Transaction() {
// Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.float_transaction, container, false);
        // Both preference files are app private. Pagination Details is cleared synchronously with
        // commit each time the view is created, so until a search is made the more button finds
        // empty values and falls back to today's date.
        prefs_register = getActivity().getSharedPreferences("Register Details",Context.MODE_PRIVATE);
        prefs_paginationdata = getActivity().getSharedPreferences("Pagination Details",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefs_paginationdata.edit();
        editor2.clear();
        editor2.commit();
        // Missing values come back as empty strings and are sent to the server as they are.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        allTransactionModels=new ArrayList<>();

        from_date=view.findViewById(R.id.from_date);
        to_date=view.findViewById(R.id.to_date);
        search_btn=view.findViewById(R.id.search_btn);
        rv_alltransaction=view.findViewById(R.id.rv_alltransaction);
        total_amount=view.findViewById(R.id.total_amount);
        total_lay=view.findViewById(R.id.total_lay);
        spnFilter=view.findViewById(R.id.spnFilter);
        spnType=view.findViewById(R.id.spnType);
        more_fragment=view.findViewById(R.id.more_fragment);

// Get Current Date
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero based, which DatePickerDialog also expects, so these values open
        // the picker on today without adjustment.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Same yyyy-MM-dd pattern the pickers produce, so the default text and picked dates share
        // one format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = dateFormat.format(todayDate);
        from_date.setText(cuurentdate);
        to_date.setText(cuurentdate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker reports a zero based month, so one is added and single digits
                        // are zero padded: month 2 and day 5 become 03 and 05, giving year-03-05.
                        if ((month + 1) < 10) {
                            mm = "0" + (month + 1);
                        } else {
                            mm = String.valueOf(month + 1);
                        }
                        if (dayOfMonth < 10) {
                            dy = "0" + dayOfMonth;
                        } else {
                            dy = String.valueOf(dayOfMonth);
                        }
                        from_date.setText(year + "-" + mm + "-" + dy);
                        // Picking a date turns search back on after a type filter or status
                        // response disabled it.
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);

                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Same padding as the from date picker. The result sets the end of the
                        // range.
                        if ((month + 1) < 10) {
                            mm = "0" + (month + 1);
                        } else {
                            mm = String.valueOf(month + 1);
                        }
                        if (dayOfMonth < 10) {
                            dy = "0" + dayOfMonth;
                        } else {
                            dy = String.valueOf(dayOfMonth);
                        }
                        to_date.setText(year + "-" + mm + "-" + dy);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        ArrayAdapter filterAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, filter);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilter.setAdapter(filterAdapter);

        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each known label is sent unchanged as txnType. The placeholder instead clears
                // selectedTxnType, empties the total field and hides its row without sending a
                // request.
                txnType = spnFilter.getSelectedItem().toString();
                if (txnType.equals("Select Option")){
                    selectedTxnType = "";
                    if(selectedTxnType.equals("")){
                        Toast.makeText(getActivity(),"Selected Your Option",Toast.LENGTH_SHORT).show();
                        total_amount.getText().clear();
                        total_lay.setVisibility(View.GONE);
                    }
                }
                // Choosing any of these six labels fires gettransactionFilter at once. No date
                // range or status code goes with it.
                if (txnType.equals("Recharge")){
                    selectedTxnType = txnType;
                    gettransactionFilter(u_id,log_code,selectedTxnType);
                }
                if (txnType.equals("Fund")){
                    selectedTxnType = txnType;
                    gettransactionFilter(u_id,log_code,selectedTxnType);
                }
                if (txnType.equals("Refund")){
                    selectedTxnType = txnType;
                    gettransactionFilter(u_id,log_code,selectedTxnType);
                }
                if (txnType.equals("Balance Transfer")){
                    selectedTxnType = txnType;
                    gettransactionFilter(u_id,log_code,selectedTxnType);
                }
                if (txnType.equals("Commission")){
                    selectedTxnType = txnType;
                    gettransactionFilter(u_id,log_code,selectedTxnType);
                }
                if (txnType.equals("Refund Commission")){
                    selectedTxnType = txnType;
                    gettransactionFilter(u_id,log_code,selectedTxnType);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter filterStatusAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, filter_status);
        filterStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnType.setAdapter(filterStatusAdapter);

        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the code; no request is sent until search is pressed.
                selectedStatus = spnType.getSelectedItem().toString();
                if (selectedStatus.equals("All")){
                    selectedStatusCode = "";
                }
                if (selectedStatus.equals("Debit")){
                    selectedStatusCode = "D";
                }
                if (selectedStatus.equals("Credit")){
                    selectedStatusCode = "C";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields' current text is used as is. After any report response has cleared
                // the fields, these are empty strings.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                // Restarts paging, so the next more press asks for offset 5 of this search.
                page=0;
                getAlltransactionRepore(u_id,log_code,frmDate,toDate,selectedStatusCode);

                // Saved after the request is queued, so the more button can repeat this same
                // search at later offsets. The status code is stored under the MOBPref key.
                SharedPreferences.Editor editor2 = prefs_paginationdata.edit();
                editor2.putString("FROMDT", frmDate);
                editor2.putString("TODT", toDate);
                editor2.putString("MOBPref", selectedStatusCode);
                editor2.apply();
            }
        });
        more_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range comes from preferences rather than the date fields, which report
                // responses clear.
                FROMDT = prefs_paginationdata.getString("FROMDT", "");
                TODT = prefs_paginationdata.getString("TODT", "");
                savedStatusCode = prefs_paginationdata.getString("MOBPref", "");
                // Only when all three saved values are empty, as after the view is created and
                // before any search, does it page through today's range; otherwise the saved range
                // and code are reused. When none fail, three presses after a search send start 5,
                // 10 and 15.
                if (FROMDT.equals("") && TODT.equals("") && savedStatusCode.equals("")){
                    page=page+5;
                    getAlltransactionReporePagge(u_id,log_code,cuurentdate,cuurentdate,savedStatusCode);
                }else{
                    page=page+5;
                    getAlltransactionReporePagge(u_id,log_code, FROMDT, TODT, savedStatusCode);
                }

            }
        });
        // Initial load: today's rows with an empty type and start 0, shown before the user does
        // anything.
        getAlltransactionReporeSecond(u_id,log_code,cuurentdate,cuurentdate);
        return view;
    }
    /**
     * Date-range search from offset 0. When recordsTotal is positive, the list is replaced with
     * the "data" array, else emptied. In either case the date fields and total are cleared.
     */
    private void getAlltransactionRepore(String user_id, String login_code, String frmdat, String t_date, String type) {
        // Non cancelable spinner dialog. Each response, parse failure and error path below
        // dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Start is fixed at 0 here, matching the reset of page done by the search button. Service
        // is always sent empty.
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("service", "")
                .addBodyParameter("type", type)
                .addBodyParameter("start", "0")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws JSONException when recordsTotal is missing or not
                            // numeric. The catch then only dismisses the dialog, and the list
                            // stays as it was.
                            int record = response.getInt("recordsTotal");
                            if (record > 0) {
                                allTransactionModels.clear();
                                to_date.getText().clear();
                                from_date.getText().clear();
                                // amt is the type filter's total, and not this range's.
                                total_amount.getText().clear();
                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<ArrayList<AllTransactionModel >>() {
                                }.getType();
                                // The data array is parsed into a new list that replaces the one
                                // cleared above, and a new adapter is bound to it.
                                allTransactionModels = gson.fromJson(response.getString("data"), type);
                                pdfTransactionModels.addAll(allTransactionModels);
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                // The layout manager and animator are set again on every response.
                                // The list is vertical and has nested scrolling turned off.
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(false);
                                mDialog.dismiss();
                            } else {
                                to_date.getText().clear();
                                from_date.getText().clear();
                                total_amount.getText().clear();
                                mDialog.dismiss();
                                // The range has no rows: the shown list is emptied.
                                allTransactionModels.clear();
                                // The adapter is null only if no earlier response has created one.
                                if (alltransactionReportAdapter != null)
                                    alltransactionReportAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * Fetches one later page of the saved search, using the current value of page as start. A non
     * empty result replaces the shown rows with only that page instead of appending. An empty
     * result leaves the earlier rows on screen and keeps the advanced offset.
     */
    private void getAlltransactionReporePagge(String user_id, String login_code, String frmdat, String t_date, String type) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // page is read when the request is built, so the offset sent is the one the more button
        // just set.
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("service", "")
                .addBodyParameter("type", type)
                .addBodyParameter("start", String.valueOf(page))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int record = response.getInt("recordsTotal");
                            if (record > 0) {
                                to_date.getText().clear();
                                from_date.getText().clear();
                                total_amount.getText().clear();
                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<ArrayList<AllTransactionModel >>() {
                                }.getType();
                                allTransactionModels = gson.fromJson(response.getString("data"), type);
                                pdfTransactionModels.addAll(allTransactionModels);
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(false);
                                mDialog.dismiss();
                            } else {
                                to_date.getText().clear();
                                from_date.getText().clear();
                                total_amount.getText().clear();
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // A failed request undoes the increment, so the next press asks for the
                        // same offset again. From 5, a press sends 10; if that fails page drops
                        // back to 5 and the retry sends 10.
                        page=page-5;
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * Loads a range with no type filter and start 0. It reads data without checking recordsTotal,
     * so a response without a data field ends in the catch, which only dismisses the dialog.
     */
    private void getAlltransactionReporeSecond(String user_id, String login_code, String frmdat, String t_date) {
        Log.e("user_id", "" + user_id);
        Log.e("fromDate", "" + frmdat);
        Log.e("toDate", "" + t_date);
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("service", "")
                .addBodyParameter("type", "")
                .addBodyParameter("start", "0")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Cleared before parsing, so if data is missing the list has already
                            // been emptied when the catch runs.
                            allTransactionModels.clear();
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<AllTransactionModel >>() {
                            }.getType();
                            allTransactionModels = gson.fromJson(response.getString("data"), type);
                            pdfTransactionModels.addAll(allTransactionModels);
                            alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                            rv_alltransaction.setAdapter(alltransactionReportAdapter);
                            alltransactionReportAdapter.notifyDataSetChanged();
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_alltransaction.setLayoutManager(manager);
                            rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                            rv_alltransaction.setNestedScrollingEnabled(false);
                            mDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * Requests the rows of one transaction type with differently named parameters and no date
     * range, then reads status, amt and main_array instead of recordsTotal and data. On success it
     * shows the returned total and disables search until a date is picked again.
     */
    private void gettransactionFilter(String user_id, String login_code, String txnType) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("txnType", txnType)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Returns when the fragment is no longer attached, because getActivity is
                        // needed below for the currency string and the adapter.
                        if (getActivity() == null) return;
                        try {
                            String status=response.getString("status");
                            // amt is read before status is checked, so a response without amt
                            // throws JSONException whatever its status, and only the catch runs.
                            amt=response.getString("amt");
                            // Only the exact string success shows rows. Any other status just
                            // dismisses the dialog and leaves the current list.
                            if (status.equals("success")){
                                allTransactionModels.clear();
                                search_btn.setEnabled(false);
                                mDialog.dismiss();
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);
                                // For example, an amt of 150.00 is shown as Total Amount :
                                // followed by the app's currency string and 150.00.
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) +amt);

                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<ArrayList<AllTransactionModel >>() {
                                }.getType();
                                // Rows come from main_array here, not data as in the date range
                                // requests.
                                allTransactionModels = gson.fromJson(response.getString("main_array"), type);
                                pdfTransactionModels.addAll(allTransactionModels);
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(false);
                            }else{
                                mDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * Requests rows by AdminStatus instead of type, with the same success handling as
     * gettransactionFilter but no progress dialog. A non success status, a parse failure or a
     * network error changes nothing on screen.
     */
    private void gettransactionStatus(String user_id, String login_code, String statType) {
        AndroidNetworking.post(Config.VIEW_ALL_TRANSACTION_REPORT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("AdminStatus", statType)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        try {
                            String status=response.getString("status");
                            amt=response.getString("amt");
                            if (status.equals("success")){
                                allTransactionModels.clear();
                                search_btn.setEnabled(false);
                                total_amount.getText().clear();
                                total_lay.setVisibility(View.VISIBLE);
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) +amt);

                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<ArrayList<AllTransactionModel >>() {
                                }.getType();
                                allTransactionModels = gson.fromJson(response.getString("main_array"), type);
                                pdfTransactionModels.addAll(allTransactionModels);
                                alltransactionReportAdapter = new AlltransactionReportAdapter(allTransactionModels, getActivity());
                                rv_alltransaction.setAdapter(alltransactionReportAdapter);
                                alltransactionReportAdapter.notifyDataSetChanged();
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_alltransaction.setLayoutManager(manager);
                                rv_alltransaction.setItemAnimator(new DefaultItemAnimator());
                                rv_alltransaction.setNestedScrollingEnabled(false);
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
