/*
 * Shows a report list for a date range, fetched from Config.VIEW_DMT_REPORT with the status
 * parameter fixed at "-2". onCreateView reads the user id and token from the "Register Details"
 * preferences. On API 26 and up it prefills the two date fields with a range from one month ago to
 * today, then loads that range at once through getDmrrportSecond. Tapping a date field opens a
 * picker that rewrites the field as yyyy-MM-dd, and the search button sends the current field text
 * through getDmrTrport. Both loaders post the same form body, parse the "data" array with Gson
 * into NewDMTModel items and put a fresh NewDMTReportAdapter on the RecyclerView.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.garlalix.Adpter.NewDMTReportAdapter;
import com.garlalix.Config;
import com.garlalix.Model.NewDMTModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last parsed list in dmrExpressModels and the adapter built around it. Each successful
 * response replaces both fields, and both error paths clear that list and refresh whatever adapter
 * is current.
 */
public class DMTRefundSuccess extends Fragment {
    SharedPreferences prefs_register;
    String u_id, log_code, user_type, ttype, ststype, amt, pref;
    private RecyclerView rv_dmrreport;
    private Spinner spnOperator;
    private EditText from_date, to_date;
    private Button search_btn;
    DatePickerDialog datePickerDialog;
    /**
     * Scratch strings shared by both date pickers for the zero-padded month and day; each
     * onDateSet call overwrites them before using them.
     */
    String mm, dy;
    String frmDate, toDate;
    String cuurentdate;
    Calendar calendar;
    /**
     * Today's date, taken once in onCreateView. Every picker opens on this date, not on the date
     * already shown in its field.
     */
    int year, month, dayOfMonth;
    ArrayList<NewDMTModel> dmrExpressModels;
    NewDMTReportAdapter dmrExpressAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_m_t_refund_success, container, false);
        dmrExpressModels = new ArrayList<>();

        // Missing keys fall back to empty strings, and those are sent as they are in every request
        // body.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");
        rv_dmrreport = view.findViewById(R.id.rv_dmrreport);


        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // java.time needs API 26. On older devices both fields keep whatever text the layout gives
        // them, and the first load posts that text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate currentDate = LocalDate.now();
            // LocalDate.toString gives yyyy-MM-dd, the same shape the pickers write. minusMonths
            // clamps to the last valid day, so a 31st becomes the 30th, or the end of February, in
            // the month before.
            LocalDate currentDateMinus1Months = currentDate.minusMonths(1);
            from_date.setText(String.valueOf(currentDateMinus1Months));
            to_date.setText(String.valueOf(currentDate));
        }

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's year, month and day parameters shadow the fields, so picking a
                // date never changes the values that seed the next picker.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are 0-based. Index 2 becomes 3 and is padded to "03",
                        // and a day of 5 is padded to "05", so the field ends in -03-05.
                        int mmnth = month + 1;
                        if (mmnth < 10) {
                            mm = "0" + mmnth;
                        } else {
                            mm = String.valueOf(mmnth);
                        }
                        if (day < 10) {
                            dy = "0" + day;
                        } else {
                            dy = String.valueOf(day);
                        }
                        from_date.setText(year + "-" + mm + "-" +dy);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });


        // Same formatting as the from-date picker, written to to_date instead. The two fields are
        // never compared, so a from-date after the to-date is sent unchanged.
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        int mmnth = month + 1;
                        if (mmnth < 10) {
                            mm = "0" + mmnth;
                        } else {
                            mm = String.valueOf(mmnth);
                        }
                        if (day < 10) {
                            dy = "0" + day;
                        } else {
                            dy = String.valueOf(day);
                        }
                        to_date.setText(year + "-" + mm + "-" + dy);
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });
        // Reads both fields at click time, so the request uses whatever text they show, whether
        // prefilled or picked.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frmDate = from_date.getText().toString();
                toDate = to_date.getText().toString();
                getDmrTrport(u_id, log_code, frmDate, toDate);
            }
        });

        // First load with the prefilled range. It runs once per view creation, before any search
        // click.
        getDmrrportSecond(u_id, log_code, from_date.getText().toString(), to_date.getText().toString());
        return view;
    }

    /**
     * Posts the report query for the given range. The body takes the user id and token from the
     * u_id and log_code fields, not from the user_id and login_code parameters.
     */
    private void getDmrTrport(String user_id, String login_code, String frmdat, String t_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", u_id);
            jsonObject.put("logintoken", log_code);
            jsonObject.put("fromDate",frmdat);
            jsonObject.put("toDate", t_date);
            jsonObject.put("status", "-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Form-encoded POST at high priority with five body parameters; getDmrrportSecond sends
        // the same set.
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("status", "-2")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The old list is emptied before the "data" lookup. getString throws
                            // JSONException when "data" is absent, and the catch below notifies
                            // the old adapter of the empty list.
                            dmrExpressModels.clear();
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<NewDMTModel>>() {
                            }.getType();
                            // Gson builds a new ArrayList from the "data" string and puts it in
                            // the field. The previous adapter still holds the old list, which was
                            // cleared above.
                            dmrExpressModels = gson.fromJson(response.getString("data"), listType);
                            // A new adapter and a new layout manager are built on every successful
                            // response; the previous adapter is not updated in place.
                            dmrExpressAdapter = new NewDMTReportAdapter(dmrExpressModels, getActivity());
                            rv_dmrreport.setAdapter(dmrExpressAdapter);
                            dmrExpressAdapter.notifyDataSetChanged();
                            // The RecyclerView lays out no rows until a layout manager is set;
                            // this one is vertical and not reversed.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            rv_dmrreport.setLayoutManager(mLayoutManager);
                            rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                            rv_dmrreport.setNestedScrollingEnabled(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The adapter is still null if no load has succeeded yet. The guard
                            // then only skips the refresh, and the toast still shows.
                            if (dmrExpressAdapter != null) dmrExpressAdapter.notifyDataSetChanged();
                            Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Network failures empty the list and say so.
                    @Override
                    public void onError(ANError anError) {
                        dmrExpressModels.clear();
                        if (dmrExpressAdapter != null) dmrExpressAdapter.notifyDataSetChanged();
                        Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Same request and same response handling as getDmrTrport; only onCreateView calls it, for the
     * first load.
     */
    private void getDmrrportSecond(String user_id, String login_code, String frmdat, String t_date) {


        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("status", "-2")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            dmrExpressModels.clear();
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<NewDMTModel>>() {
                            }.getType();
                            dmrExpressModels = gson.fromJson(response.getString("data"), listType);
                            dmrExpressAdapter = new NewDMTReportAdapter(dmrExpressModels, getActivity());
                            rv_dmrreport.setAdapter(dmrExpressAdapter);
                            dmrExpressAdapter.notifyDataSetChanged();
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            rv_dmrreport.setLayoutManager(mLayoutManager);
                            rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                            rv_dmrreport.setNestedScrollingEnabled(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (dmrExpressAdapter != null) dmrExpressAdapter.notifyDataSetChanged();
                            Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Clears the list the current adapter still holds, so rows from an earlier
                    // load disappear instead of staying on screen.
                    @Override
                    public void onError(ANError anError) {
                        dmrExpressModels.clear();
                        if (dmrExpressAdapter != null) dmrExpressAdapter.notifyDataSetChanged();
                        Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
