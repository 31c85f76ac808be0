/*
 * Loads AEPS report rows for the logged-in user from Config.API_AEPS_REPORT and shows them in a
 * RecyclerView through AepsReportAdapter. onCreateView reads the user id, token and user type from
 * the "Register Details" preferences, sets up two date pickers that write yyyy-MM-dd text into the
 * from and to fields, and at once requests today's rows through getAEPSReporttwo. The search
 * button later calls getAEPSReport with whatever the two date fields hold. Both requests share
 * aepsReportModels and aepsReportAdapter: a successful response replaces the list and builds a new
 * adapter, while a failed one clears the shared list and refreshes whichever adapter already
 * exists.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.garlalix.Adpter.AepsReportAdapter;
import com.garlalix.Config;
import com.garlalix.Model.AepsReportModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CashDepositReport extends Fragment {
    private RecyclerView rv_aeps_list;
    private EditText from_date, to_date, referance_number;
    private Button search_btn;
    /**
     * mm and dy are scratch strings shared by both pickers, so they only ever hold the padded
     * month and day of the most recent selection.
     */
    String mm, dy,trn_type = "",type_status = "",pref;
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    private LinearLayout filter_rechg_layout;
    String cuurentdate,ref_number,record_type,sourceof,statusto,ttype;
    ArrayList<AepsReportModel>aepsReportModels;
    /**
     * Today's date, captured once when the view is created and used as the starting selection of
     * both pickers; month is zero-based, as Calendar.MONTH returns it.
     */
    int year, month, dayOfMonth;
    SharedPreferences prefs_register;
    /**
     * Each value falls back to an empty string when its preference key is missing, and that empty
     * string is then sent to the server.
     */
    String u_id, log_code, user_type,amt;

    private TextView other_Filter;
    private Spinner spnStatus,spnsource,spntxntype;
    AepsReportAdapter aepsReportAdapter;

    public CashDepositReport() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view= inflater.inflate(R.layout.fragment_cash_deposit_report, container, false);
        // A fresh list for each new view; every successful response later swaps this reference for
        // the list Gson builds.
        aepsReportModels=new ArrayList<>();
        prefs_register = getActivity().getSharedPreferences("Register Details",
                Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");
        from_date = (EditText)view.findViewById(R.id.from_date);
        to_date = (EditText)view.findViewById(R.id.to_date);
        referance_number = (EditText)view.findViewById(R.id.referance_number);
        search_btn = (Button)view.findViewById(R.id.search_btn);
        rv_aeps_list = (RecyclerView)view.findViewById(R.id.rv_aeps_list);
        calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, so the third month gives 2, which is the form
        // DatePickerDialog expects for its initial month.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Locale.US keeps the digits ASCII on any device locale, and the pattern matches the text
        // the pickers write, so the opening load and a search send dates in the same form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date todayDate = new Date();
        cuurentdate = dateFormat.format(todayDate);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and always opens on the date captured in
                // onCreateView, not on the date picked before; the trailing year, month and
                // dayOfMonth are the fields, while the listener's parameters shadow them.
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Format the selected date as yyyy-MM-dd
                                if ((monthOfYear + 1) < 10) {
                                    // monthOfYear is zero-based, so 1 is added before padding:
                                    // monthOfYear 2 becomes "03" and monthOfYear 10 becomes "11".
                                    mm = "0" + (monthOfYear + 1);
                                } else {
                                    mm = String.valueOf(monthOfYear + 1);
                                }
                                if (dayOfMonth < 10) {
                                    // Pads to two digits: day 7 becomes "07" and day 15 stays
                                    // "15".
                                    dy = "0" + dayOfMonth;
                                } else {
                                    dy = String.valueOf(dayOfMonth);
                                }
                                // Here year is the listener's parameter, the picked year, not the
                                // field holding the current year.
                                from_date.setText(year + "-"
                                        + (mm) + "-" + dy);
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker as for the from field, but it writes into to_date; both share mm and
                // dy, which is harmless because each selection rewrites them before use.
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Format the selected date as yyyy-MM-dd
                                if ((monthOfYear + 1) < 10) {
                                    mm = "0" + (monthOfYear + 1);
                                } else {
                                    mm = String.valueOf(monthOfYear + 1);
                                }
                                if (dayOfMonth < 10) {
                                    dy = "0" + dayOfMonth;
                                } else {
                                    dy = String.valueOf(dayOfMonth);
                                }
                                to_date.setText(year + "-"
                                        + (mm) + "-" + dy);
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a field was never filled, its empty text is sent as the date.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                ref_number=referance_number.getText().toString();
                // The request is asynchronous, so the keyboard is hidden straight away and the
                // list changes later, when the response arrives.
                getAEPSReport(u_id, log_code,frmDate,toDate,sourceof,statusto,ttype,ref_number);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The button's own window token is used to close the soft keyboard so the results
                // are not covered.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // The opening load uses today's date for both bounds, so only today's rows show until the
        // user searches.
        getAEPSReporttwo(u_id, log_code,cuurentdate,cuurentdate);

        return view;

    }

    /**
     * Only the user, token and date arguments go into the request. The type and status come from
     * the trn_type and type_status fields, not from the source, status or type arguments passed
     * in. Nothing on this screen sets those fields, so they go empty, for every type and status.
     */
    private void getAEPSReport(String user_id, String login_code, String frmdat, String t_date, String ofSource, String toStatus, String txnTy, String ref_num) {
        // The fields go out as form body parameters, and the outcome comes back through the
        // listener below.
        AndroidNetworking.post(Config.API_AEPS_REPORT)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("type", trn_type)
                .addBodyParameter("status", type_status)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If "data" is missing, getString throws after this clear. The list is
                            // then left empty, and the catch below notifies the adapter set by an
                            // earlier response.
                            aepsReportModels.clear();
                            // Gson reads the "data" value, taken as a JSON array string, into a
                            // new ArrayList that replaces the shared reference; the list cleared
                            // above is the old one, which the previous adapter still holds.
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<AepsReportModel>>() {

                            }.getType();
                            aepsReportModels = gson.fromJson(response.getString("data"), type);
                            // Each response builds its own adapter over the new list, so an
                            // adapter from an earlier response is dropped and no longer updated.
                            aepsReportAdapter = new AepsReportAdapter(aepsReportModels, getActivity());
                            rv_aeps_list.setAdapter(aepsReportAdapter);
                            aepsReportAdapter.notifyDataSetChanged();
                            // The layout manager is set after the adapter, and the RecyclerView
                            // lays out no rows until one is present.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            rv_aeps_list.setLayoutManager(mLayoutManager);
                            rv_aeps_list.setItemAnimator(new DefaultItemAnimator());
                            // Turning off nested scrolling lets an enclosing scrolling parent
                            // handle the gestures for this list.
                            rv_aeps_list.setNestedScrollingEnabled(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The null check covers a failure on the very first response, before
                            // any adapter has been created.
                            if (aepsReportAdapter != null) aepsReportAdapter.notifyDataSetChanged();
                            Toast.makeText(rv_aeps_list.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // On a network or server error the list is emptied and a message shown.
                    @Override
                    public void onError(ANError error) {
                        aepsReportModels.clear();
                        if (aepsReportAdapter != null) aepsReportAdapter.notifyDataSetChanged();
                        Toast.makeText(rv_aeps_list.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Loads rows for a date range with only the user, token and the two dates in the body, and
     * without type or status; onCreateView uses it for the opening load of today's rows, and its
     * response handling matches getAEPSReport.
     */
    private void getAEPSReporttwo(String user_id, String login_code, String frmdat, String t_date) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("filter", "0");
            jsonObject.put("start", "0");
            jsonObject.put("length", "");
            jsonObject.put("fromDate", frmdat);
            jsonObject.put("toDate", t_date);
            jsonObject.put("user_type", user_type);
            jsonObject.put("user_id", user_id);
            jsonObject.put("status", type_status);
            jsonObject.put("selected_userType", "");
            jsonObject.put("selected_userId", "");
            jsonObject.put("transaction_type", trn_type);
            jsonObject.put("api", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(Config.API_AEPS_REPORT)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("logintoken", login_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Clears the old list first, then swaps in the parsed one, the same
                            // order as in getAEPSReport.
                            aepsReportModels.clear();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<AepsReportModel>>() {

                            }.getType();
                            aepsReportModels = gson.fromJson(response.getString("data"), type);
                            aepsReportAdapter = new AepsReportAdapter(aepsReportModels, getActivity());
                            rv_aeps_list.setAdapter(aepsReportAdapter);
                            aepsReportAdapter.notifyDataSetChanged();
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            rv_aeps_list.setLayoutManager(mLayoutManager);
                            rv_aeps_list.setItemAnimator(new DefaultItemAnimator());
                            rv_aeps_list.setNestedScrollingEnabled(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (aepsReportAdapter != null) aepsReportAdapter.notifyDataSetChanged();
                            Toast.makeText(rv_aeps_list.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // The cleared list is the one the last adapter holds, so the notify call
                        // empties the rows on screen.
                        aepsReportModels.clear();
                        if (aepsReportAdapter != null) aepsReportAdapter.notifyDataSetChanged();
                        Toast.makeText(rv_aeps_list.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
