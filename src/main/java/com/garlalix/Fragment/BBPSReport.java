/*
 * Shows BBPS report rows for the logged-in user in a RecyclerView. It reads the user id and token
 * from shared preferences, fills a category spinner from a GET request, and at once posts a report
 * request with today as both start and end date. Two date fields open pickers that write
 * yyyy-MM-dd text, and the search button posts the same kind of request with those texts and the
 * chosen category. Each report response clears one shared list, parses every row of its data array
 * into a model and installs a new adapter. Failed requests clear the list and show a short toast.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.garlalix.Adpter.BBPSLISTADAPTER;
import com.garlalix.Config;
import com.garlalix.Model.BBPSLISTMODEL;
import com.garlalix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state lives in fields shared by the view callbacks and the network listeners: the
 * credentials read once in onCreateView, the picked dates, the selected category and the list the
 * adapter shows.
 */
public class BBPSReport extends Fragment {
    SharedPreferences prefs_register;
    BBPSLISTADAPTER bbpslistadapter;
    /**
     * Created once in onCreateView and handed to each new adapter; responses clear and refill it
     * rather than replacing it.
     */
    ArrayList<BBPSLISTMODEL> bbpslistmodels;
    double total = 0;
    private RecyclerView rv_bbps;
    private EditText from_date;
    private EditText to_date;
    private Button search_btn;
    private EditText total_amount;
    String amt;
    private Spinner spnFilter;

    String u_id;
    String log_code;
    /**
     * Null until the category spinner reports a selection, and read only by getBBPSReport.
     */
    String selectedCategory;

    double tot;

    LinearLayout total_lay;

    /**
     * frmDate and toDate hold the raw text of the two date fields, read when search is pressed.
     */
    String frmDate;
    String toDate;

    /**
     * Today's date in the same yyyy-MM-dd form the pickers write, used only for the first load.
     */
    String cuurentdate;
    Calendar calendar;

    /**
     * These three values start both pickers and are captured once in onCreateView, not updated
     * when a date is picked.
     */
    int year;
    int month;
    int dayOfMonth;
    DatePickerDialog datePickerDialog;
    /**
     * Both picker callbacks share mm and dy, and each sets them before using them in the same
     * call.
     */
    String mm, dy;
    String txnType;
    private Spinner spnCate;
    String pref;
    String selectedUserType = "";

    /**
     * Category names in server order; the spinner's adapter is built over this list.
     */
    ArrayList<String> cataegory = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_b_b_p_s_report, container, false);

        // A missing user id or token is read as an empty string and still sent.
        prefs_register = getActivity().getSharedPreferences(
                "Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString(
                "USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // Created before any request starts, so every response callback has a list to clear.
        bbpslistmodels = new ArrayList<>();

        rv_bbps = (RecyclerView) v.findViewById(R.id.rv_bbps);
        from_date = (EditText) v.findViewById(R.id.from_date);
        to_date = (EditText) v.findViewById(R.id.to_date);
        search_btn = (Button) v.findViewById(R.id.search_btn);
        total_amount = (EditText) v.findViewById(R.id.total_amount);
        spnFilter = (Spinner) v.findViewById(R.id.spnFilter);
        total_lay = (LinearLayout) v.findViewById(R.id.total_lay);
        spnCate = (Spinner) v.findViewById(R.id.spnCate);

        // The pickers and the first-load date come from this moment, so a screen left open past
        // midnight still opens on the creation day.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Locale.US keeps the digits ASCII whatever the device locale is, matching the text the
        // pickers build.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date d1 = new Date();
        cuurentdate = sdf1.format(d1);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog that opens on the creation date, not on the date
                // picked before.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int i1, int d) {
                        // The picker's month is zero-based: index 0 gives 1 and becomes "01",
                        // index 11 gives 12 and stays "12".
                        int monthOfYear = i1 + 1;
                        if (monthOfYear < 10) {

                            mm = "0" + (monthOfYear);
                        } else {
                            mm = String.valueOf(monthOfYear);
                        }

                        // Days pad the same way: 7 becomes "07", 23 stays "23".
                        if (d < 10) {
                            dy = "0" + d;
                        } else {
                            dy = String.valueOf(d);
                        }

                        // Month index 2 and day 5 give the text y-03-05, the form the report
                        // request sends as is.
                        from_date.setText(y + "-" + mm + "-" + dy);
                        // Picking either date enables search; nothing checks that the from date
                        // comes before the to date.
                        search_btn.setEnabled(true);
                    }

                }, year, month, dayOfMonth);
                datePickerDialog.show();

            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the from-date picker except for the field it writes.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int i1, int d) {
                        int monthOfYear = i1 + 1;
                        if (monthOfYear < 10) {

                            mm = "0" + (monthOfYear);
                        } else {
                            mm = String.valueOf(monthOfYear);
                        }

                        if (d < 10) {
                            dy = "0" + d;
                        } else {
                            dy = String.valueOf(d);
                        }

                        to_date.setText(y + "-" + mm + "-" + dy);
                        search_btn.setEnabled(true);
                    }

                }, year, month, dayOfMonth);
                datePickerDialog.show();

            }
        });

        // Runs alongside the first report request, and either response may arrive first.
        AndroidNetworking.get(Config.BBPS_CATEGORY)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Cleared first so that a repeated response replaces the names instead
                            // of appending duplicates.
                            cataegory.clear();

                            // A missing data array throws into the catch, so the spinner gets no
                            // adapter and selectedCategory stays null.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // A row without a category key throws and ends the loop; names
                                // read so far stay in the list, but the spinner is not set up.
                                String cat = jsonObject1.getString("category");
                                cataegory.add(cat);

                            }

                            // After the fragment is detached there is no Context for the adapter,
                            // so this stops after the list is filled but before the spinner is
                            // touched.
                            if (getActivity() == null) {
                                return;
                            }
                            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item, cataegory);
                            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnCate.setAdapter(adapter3);
                            // A Spinner normally reports its initial position as well, so
                            // selectedCategory usually becomes the first name without any user
                            // action.
                            spnCate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    selectedCategory = spnCate.getSelectedItem().toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // If the category request fails, the spinner stays empty and selectedCategory stays null.
                    @Override
                    public void onError(ANError error) {

                    }
                });

        // First load covers today to today and sends no category, whatever the spinner holds.
        getBBPSReportSecond(u_id, log_code, cuurentdate, cuurentdate);

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is sent: an empty string if no date was picked, with no
                // format or range check here.
                frmDate = from_date.getText().toString();
                toDate = to_date.getText().toString();

                getBBPSReport(u_id, log_code, frmDate, toDate);
            }
        });

        return v;
    }

    /**
     * The u_id and log_code parameters hide the fields: user_id and logintoken come from the
     * fields and selected_userId from the parameter, which are the same values because the only
     * caller passes the fields.
     */
    private void getBBPSReport(String u_id, String log_code, String frmdat, String t_DATE) {


        JSONObject jsonObject = new JSONObject();
        try {
            // filter and start are always sent as 0.
            jsonObject.put("filter", 0);
            jsonObject.put("start", 0);
            jsonObject.put("user_id", this.u_id);
            jsonObject.put("logintoken", this.log_code);
            jsonObject.put("fromDate", frmdat);
            jsonObject.put("toDate", t_DATE);
            // selectedCategory stays null until a category is selected. org.json removes a key whose value is
            // null, so until then the request carries no category at all.
            jsonObject.put("category", selectedCategory);
            // Sent as an empty string, so unlike a null category this key is always present.
            jsonObject.put("selected_userType", "");
            jsonObject.put("selected_userId", u_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Posts the JSON body to the report endpoint, the same one getBBPSReportSecond uses.
        AndroidNetworking.post(Config.BBPS_REPORT)
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            bbpslistmodels.clear();
                            JSONArray jsonArray = response.getJSONArray("data");

                            // Every field is read with getString, so a row missing any key throws.
                            // The loop then stops, and the rows parsed so far stay in the list
                            // without a new adapter being set; the catch notifies the old one.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                BBPSLISTMODEL bbpsListModel = new BBPSLISTMODEL();
                                // org.json's getString also turns numbers and booleans into text,
                                // so a numeric amount or id is still accepted.
                                bbpsListModel.setDT_RowId(jsonObject1.getString("DT_RowId"));
                                bbpsListModel.setId(jsonObject1.getString("id"));
                                bbpsListModel.setCategory(jsonObject1.getString("category"));
                                bbpsListModel.setOperator(jsonObject1.getString("operator"));
                                bbpsListModel.setCanumber(jsonObject1.getString("canumber"));
                                bbpsListModel.setAmount(jsonObject1.getString("amount"));
                                bbpsListModel.setRef_id(jsonObject1.getString("ref_id"));
                                bbpsListModel.setMode(jsonObject1.getString("mode"));
                                bbpsListModel.setAckno(jsonObject1.getString("ackno"));
                                bbpsListModel.setUser_id(jsonObject1.getString("user_id"));
                                bbpsListModel.setFirm_name(jsonObject1.getString("firm_name"));
                                bbpsListModel.setUser_name(jsonObject1.getString("user_name"));
                                bbpsListModel.setMobile(jsonObject1.getString("mobile"));
                                bbpsListModel.setStatus(jsonObject1.getString("status"));
                                bbpsListModel.setResponse_message(jsonObject1.getString("response_message"));
                                bbpsListModel.setDate(jsonObject1.getString("date"));

                                bbpslistmodels.add(bbpsListModel);

                            }


                            // A new adapter is built on the same list for each successful search,
                            // replacing the one already installed.
                            bbpslistadapter = new BBPSLISTADAPTER(bbpslistmodels, getActivity());
                            rv_bbps.setAdapter(bbpslistadapter);
                            bbpslistadapter.notifyDataSetChanged();
                            // The layout manager is replaced too, each time a response succeeds.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_bbps.setLayoutManager(mLayoutManager);
                            rv_bbps.setItemAnimator(new DefaultItemAnimator());
                            // Turns off nested scrolling for the RecyclerView.
                            rv_bbps.setNestedScrollingEnabled(false);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Checked because the first response may fail before any adapter has
                            // been installed.
                            if (bbpslistadapter != null) {
                                bbpslistadapter.notifyDataSetChanged();
                            }
                            // The RecyclerView's context is used for the toast rather than
                            // getActivity().
                            Toast.makeText(rv_bbps.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Failures empty the list and say so.
                    @Override
                    public void onError(ANError error) {
                        // Without an installed adapter there is nothing to notify, and the
                        // RecyclerView stays empty.
                        bbpslistmodels.clear();
                        if (bbpslistadapter != null) {
                            bbpslistadapter.notifyDataSetChanged();
                        }
                        Toast.makeText(rv_bbps.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the same request as getBBPSReport but never adds a category key; called only for the
     * first load with today's date.
     */
    private void getBBPSReportSecond(String u_id, String log_code, String frmdat, String t_DATE) {


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("filter", 0);
            jsonObject.put("start", 0);
            // As in getBBPSReport, user_id and logintoken come from the fields while
            // selected_userId comes from the parameter.
            jsonObject.put("user_id", this.u_id);
            jsonObject.put("logintoken", this.log_code);
            jsonObject.put("fromDate", frmdat);
            jsonObject.put("toDate", t_DATE);
            // filter and start stay at 0 here too, and the user type is again an empty string.
            jsonObject.put("selected_userType", "");
            jsonObject.put("selected_userId", u_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        AndroidNetworking.post(Config.BBPS_REPORT)
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The list is cleared before parsing. A JSONException from a missing
                            // "data" key therefore leaves the list empty, and the catch below
                            // notifies the old adapter.
                            bbpslistmodels.clear();
                            JSONArray jsonArray = response.getJSONArray("data");

                            // Each row needs all sixteen keys; the first missing one throws, stops
                            // the loop and leaves the rows parsed before it in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                BBPSLISTMODEL bbpsListModel = new BBPSLISTMODEL();
                                bbpsListModel.setDT_RowId(jsonObject1.getString("DT_RowId"));
                                bbpsListModel.setId(jsonObject1.getString("id"));
                                bbpsListModel.setCategory(jsonObject1.getString("category"));
                                bbpsListModel.setOperator(jsonObject1.getString("operator"));
                                bbpsListModel.setCanumber(jsonObject1.getString("canumber"));
                                bbpsListModel.setAmount(jsonObject1.getString("amount"));
                                bbpsListModel.setRef_id(jsonObject1.getString("ref_id"));
                                bbpsListModel.setMode(jsonObject1.getString("mode"));
                                bbpsListModel.setAckno(jsonObject1.getString("ackno"));
                                bbpsListModel.setUser_id(jsonObject1.getString("user_id"));
                                bbpsListModel.setFirm_name(jsonObject1.getString("firm_name"));
                                bbpsListModel.setUser_name(jsonObject1.getString("user_name"));
                                bbpsListModel.setMobile(jsonObject1.getString("mobile"));
                                bbpsListModel.setStatus(jsonObject1.getString("status"));
                                bbpsListModel.setResponse_message(jsonObject1.getString("response_message"));
                                bbpsListModel.setDate(jsonObject1.getString("date"));

                                bbpslistmodels.add(bbpsListModel);

                            }


                            // Installs a fresh adapter and layout manager exactly as a successful
                            // search does.
                            bbpslistadapter = new BBPSLISTADAPTER(bbpslistmodels, getActivity());
                            rv_bbps.setAdapter(bbpslistadapter);
                            bbpslistadapter.notifyDataSetChanged();
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_bbps.setLayoutManager(mLayoutManager);
                            rv_bbps.setItemAnimator(new DefaultItemAnimator());
                            rv_bbps.setNestedScrollingEnabled(false);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (bbpslistadapter != null) {
                                bbpslistadapter.notifyDataSetChanged();
                            }
                            Toast.makeText(rv_bbps.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Handles a failed first load the same way a failed search is handled.
                    @Override
                    public void onError(ANError error) {
                        // The list is emptied so no rows from an earlier load stay visible.
                        bbpslistmodels.clear();
                        if (bbpslistadapter != null) {
                            bbpslistadapter.notifyDataSetChanged();
                        }
                        Toast.makeText(rv_bbps.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
