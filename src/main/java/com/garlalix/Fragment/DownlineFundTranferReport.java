/*
 * Shows the fund transfers of the user's downline for a date range, with a total of their amounts.
 * On creation it reads the user id and login code from the "Register Details" preferences, wires
 * two date pickers and two search buttons, and at once asks the server for today's transfers
 * through getDownLineFundReportTwo. Both search buttons go through getDownLineFundReport, which
 * also sends the name or mobile filter. On success it clears the inputs and disables the date
 * search until a new date is picked. Each successful response rewrites the total field and gives
 * the RecyclerView a fresh adapter. If responses overlap, the last one to arrive decides what is
 * shown.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.garlalix.Adpter.DownlineFundTransferAdapter;
import com.garlalix.Config;
import com.garlalix.Model.DownlineFundTransferModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownlineFundTranferReport extends Fragment {
    /**
     * u_id and log_code hold the stored user id and login code, empty when not stored, and go into
     * every request; filterOption keeps the last text sent by the filter search.
     */
    String u_id, amt, pref, log_code, filterOption;

    private EditText from_date, to_date, total_amount, search_for_user_name_mobile;
    private Button search_btn_filter, search_btn;

    SharedPreferences prefs_register;

    /**
     * Today's year, zero-based month and day, captured once when the view is created and used as
     * the starting date of both pickers; picking a date never changes them, because the listener's
     * parameters of the same names shadow these fields.
     */
    int year;
    int month;
    int dayOfMonth;
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    private RecyclerView rv_funddownline;
    ArrayList<DownlineFundTransferModel> downlineFundTransferModels;
    DownlineFundTransferAdapter downlineFundTransferAdapter;
    /**
     * total is the unrounded sum of txnAmount over the last successful response; tot is that sum
     * rounded to at most two decimals, and it is what the total field shows.
     */
    double total = 0;
    double tot;
    /**
     * Today's date as zero-padded yyyy-MM-dd, sent as both ends of the range for the first load.
     */
    String cuurentdate;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downline_fund_tranfer_report, container, false);
        // Created before any request so the success handlers can call clear() on it; each
        // successful response then swaps in the list Gson builds.
        downlineFundTransferModels = new ArrayList<>();
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);
        search_btn_filter = view.findViewById(R.id.search_btn_filter);
        total_amount  = view.findViewById(R.id.total_amount);
        rv_funddownline = view.findViewById(R.id.rv_funddownline);
        search_for_user_name_mobile = view.findViewById(R.id.search_for_user_name_mobile);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        cuurentdate = dateFormat.format(todayDate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Calendar months run from 0, hence month + 1. Nothing pads the fields, so
                        // month index 2 and day 5 give year-3-5, not the zero-padded form used for
                        // the first load. Setting either date re-enables the date search.
                        from_date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the from-date picker and also opens on the captured date, not on the
                // from date just chosen.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        to_date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        // The filter search sends both date fields as they stand, even when empty, along with the
        // name or mobile text, which it also stores in filterOption.
        search_btn_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_btn_filter.setEnabled(true);
                total_amount.getText().clear();
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();

                filterOption = search_for_user_name_mobile.getText().toString();
                getDownLineFundReport(u_id, log_code, frmDate, toDate, filterOption);
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                total_amount.getText().clear();
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                // The date search only runs when both dates are set. It sends the name or mobile
                // that the filter box shows now.
                if (!frmDate.equals("") && !toDate.equals("")) {
                    getDownLineFundReport(u_id, log_code, frmDate, toDate, search_for_user_name_mobile.getText().toString());
                }
                // The keyboard is hidden on every tap, even when a date is missing and no request
                // is sent.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        // First load: today's transfers with no name or mobile filter. The date fields stay empty,
        // so the date search waits until both are picked.
        getDownLineFundReportTwo(u_id,log_code,cuurentdate,cuurentdate);
        return view;
    }

    /**
     * Posts the range and the name or mobile filter, with the dates as the fields show them, so a
     * blank field goes as an empty string. On success it resets the search inputs, then rebuilds
     * the total and the list from main_array; any other status leaves the screen as it was.
     */
    private void getDownLineFundReport(String user_id, String login_code, String frmdat,String t_date,String userFlt) {
        AndroidNetworking.post(Config.DOWNLINE_FUND_TRANSFER_REPORT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("UserAlter", userFlt)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A status other than success changes nothing on screen; a missing
                            // status key throws JSONException, which the catch below only logs.
                            if (response.getString("status").equals("success")) {
                                downlineFundTransferModels.clear();
                                search_for_user_name_mobile.getText().clear();
                                // Both date fields are emptied next, so the date search stays
                                // disabled until a new date is picked.
                                search_btn.setEnabled(false);
                                from_date.getText().clear();
                                to_date.getText().clear();

                                // the total covers only the current result set
                                total = 0;
                                tot = 0;
                                // main_array is read twice: this loop sums txnAmount, and Gson
                                // parses the same array below into the objects the adapter shows.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // A missing txnAmount throws JSONException here; the catch
                                    // only logs it, so the handler stops before the total field
                                    // and the adapter are updated.
                                    String amt = jsonObject.getString("txnAmount");

                                    if (amt != null) {
                                        double am = Double.parseDouble(amt);
                                        total += am;
                                        // Locale.US fixes the decimal separator to a point, so
                                        // Double.parseDouble can read the formatted text back.
                                        // "##.##" keeps at most two decimals and drops trailing
                                        // zeros: a sum of 3.234 becomes 3.23, and a sum of 5
                                        // formats as "5" but, as a double again, prints as 5.0.
                                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                        tot = Double.parseDouble(df.format(Double.parseDouble(String.valueOf(total))));

                                    }

                                }
                                // The response can arrive after the fragment has left its
                                // activity; returning here skips every view update, while total
                                // and tot already hold the new sum.
                                if (getActivity() == null) return;
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency)+tot);
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<DownlineFundTransferModel>>() {
                                }.getType();
                                // Replaces the field with a new list, so the list cleared above is
                                // dropped here, and a new adapter is built around it on every
                                // success.
                                downlineFundTransferModels = gson.fromJson(response.getString("main_array"), listType);
                                downlineFundTransferAdapter = new DownlineFundTransferAdapter(downlineFundTransferModels, getActivity());
                                rv_funddownline.setAdapter(downlineFundTransferAdapter);
                                downlineFundTransferAdapter.notifyDataSetChanged();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_funddownline.setLayoutManager(layoutManager);
                                rv_funddownline.setItemAnimator(new DefaultItemAnimator());
                                rv_funddownline.setNestedScrollingEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // The total field stays empty because the click handler already cleared it.
                    @Override
                    public void onError(ANError anError) {
                        // Only a failed request reaches here; a reply whose status is not success
                        // goes to onResponse and shows nothing.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load fund transfers", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Sends the same request without UserAlter and handles the reply the same way, except that on
     * success it leaves the search box, the date fields and the date button untouched; it is
     * called only for the first load of today's transfers.
     */
    private void getDownLineFundReportTwo(String user_id, String login_code, String frmdat,String t_date) {
        AndroidNetworking.post(Config.DOWNLINE_FUND_TRANSFER_REPORT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getString("status").equals("success")) {
                                downlineFundTransferModels.clear();
                                // the total covers only the current result set
                                total = 0;
                                tot = 0;
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String amt = jsonObject.getString("txnAmount");

                                    if (amt != null) {
                                        double am = Double.parseDouble(amt);
                                        total += am;
                                        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                        tot = Double.parseDouble(df.format(Double.parseDouble(String.valueOf(total))));

                                    }

                                }
                                if (getActivity() == null) return;
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency)+tot);
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<DownlineFundTransferModel>>() {
                                }.getType();
                                downlineFundTransferModels = gson.fromJson(response.getString("main_array"), listType);
                                downlineFundTransferAdapter = new DownlineFundTransferAdapter(downlineFundTransferModels, getActivity());
                                rv_funddownline.setAdapter(downlineFundTransferAdapter);
                                downlineFundTransferAdapter.notifyDataSetChanged();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_funddownline.setLayoutManager(layoutManager);
                                rv_funddownline.setItemAnimator(new DefaultItemAnimator());
                                rv_funddownline.setNestedScrollingEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load fund transfers", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
