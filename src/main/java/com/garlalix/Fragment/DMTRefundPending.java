/*
 * Lists money-transfer records for a date range, which defaults to the last month, and searches
 * again when a refund in a row broadcasts "message_dmtreport_intent". onCreateView reads the id
 * and token from the "Register Details" preferences and prefills the range on API 26 and later. It
 * wires zero-padded date pickers and a search button, loads the prefilled range, and registers the
 * receiver that onDestroyView unregisters. Both request methods POST the range with status "-1" to
 * Config.VIEW_DMT_REPORT. Gson turns the reply's "data" string into NewDMTModel objects behind a
 * new NewDMTReportAdapter. Only the search path tells the user about failures.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

public class DMTRefundPending extends Fragment {
    /**
     * Read once per view creation; both request methods put these fields, not their own
     * parameters, into the request body.
     */
    String u_id,log_code,user_type;
    private RecyclerView rv_dmrreport;
    NewDMTReportAdapter dmrExpressAdapter;
    ArrayList<NewDMTModel> dmrExpressModels;
    SharedPreferences prefs_register;
    private EditText from_date,to_date;
    String cuurentdate;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    int year,month,dayOfMonth;
    String amt,pref;
    private Button search_btn;
    /**
     * mm and dy are scratch fields shared by both pickers and overwritten on each pick before use.
     */
    String frmDate,toDate,dy,mm,ttype,ststype;
    private Spinner spnOperator;
    // A refund done in a row's dialog ("message_dmtreport_intent") searches the range again.
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            search_btn.performClick();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_d_m_t_refund_pending, container, false);
        dmrExpressModels = new ArrayList<>();
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");
        rv_dmrreport = (RecyclerView) view.findViewById(R.id.rv_dmrreport);
        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        search_btn = (Button) view.findViewById(R.id.search_btn);
        calendar=Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
        // On older devices the fields are not prefilled here, so the initial load sends their
        // initial text.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate currentDate = LocalDate.now();
            // minusMonths clamps to the last valid day, so from the 31st of a month whose previous
            // month has 30 days it yields the 30th.
            LocalDate currentDateMinus1Months = currentDate.minusMonths(1);
            // LocalDate.toString gives ISO yyyy-MM-dd, the same shape the pickers produce.
            from_date.setText(String.valueOf(currentDateMinus1Months));
            to_date.setText(String.valueOf(currentDate));
        }
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Months are zero-based, so add 1 and then pad: index 2 becomes "03" and
                        // index 11 becomes "12"; a day of 7 becomes "07".
                        int monthNumber = month + 1;

                        if (monthNumber<10){
                            mm="0"+monthNumber;
                        }else{
                            mm=String.valueOf(monthNumber);
                        }

                        if (dayOfMonth<10){
                            dy="0"+dayOfMonth;
                        }else{
                            dy=String.valueOf(dayOfMonth);
                        }
                        from_date.setText(year + "-" + mm + "-" + dy);

                        // search_btn is only ever enabled in this class and is never disabled.
                        search_btn.setEnabled(true);
                    }
                }, year, month,dayOfMonth);

                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        int monthNumber = month + 1;

                        if (monthNumber<10){
                            mm="0"+monthNumber;
                        }else{
                            mm=String.valueOf(monthNumber);
                        }

                        if (dayOfMonth<10){
                            dy="0"+dayOfMonth;
                        }else{
                            dy=String.valueOf(dayOfMonth);
                        }
                        to_date.setText(year + "-" + mm + "-" + dy);
                        search_btn.setEnabled(true);
                    }
                }, year, month,dayOfMonth);
                datePickerDialog.show();
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a refund broadcast that triggers performClick searches
                // whatever range is currently displayed.
                frmDate = from_date.getText().toString();
                toDate = to_date.getText().toString();


                    getDmrTrport(u_id,log_code,frmDate,toDate);


            }
        });

            // Uses the prefilled text, so on API 26 and later the first list covers the month up
            // to today.
            getDmrrportSecond(u_id,log_code,from_date.getText().toString(), to_date.getText().toString());
        // Registered after the initial request; each view creation registers once and
        // onDestroyView unregisters, keeping the two paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("message_dmtreport_intent"));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no later broadcast reaches the search_btn of the
        // destroyed view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void getDmrTrport(final String user_id, final String login_code, final String frmdat, final String t_date) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("user_id",u_id);
            jsonObject.put("logintoken",log_code);
            jsonObject.put("fromDate",frmdat);
            jsonObject.put("toDate",t_date);
            jsonObject.put("status","-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as form body fields user_id, logintoken, fromDate, toDate and status "-1".
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("user_id",u_id)
                .addBodyParameter("logintoken",log_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .addBodyParameter("status","-1")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Clears the list the previous adapter was given; the field then points to the
                    // new list that Gson builds.
                    dmrExpressModels.clear();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<NewDMTModel>>(){}.getType();
                    // "data" is read as a string and parsed as a JSON array; a missing key raises
                    // JSONException and malformed content raises JsonParseException, and both are
                    // handled below.
                    dmrExpressModels= gson.fromJson(response.getString("data"), listType);

                    dmrExpressAdapter = new NewDMTReportAdapter(dmrExpressModels, getActivity());
                    rv_dmrreport.setAdapter(dmrExpressAdapter);
                    dmrExpressAdapter.notifyDataSetChanged();
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rv_dmrreport.setLayoutManager(manager);
                    rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                    rv_dmrreport.setNestedScrollingEnabled(false);
                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                    // The old list was already cleared above, so this notification shows an empty
                    // report beside the toast; the RecyclerView's context is used for the toast
                    // instead of getActivity().
                    if (dmrExpressAdapter != null) dmrExpressAdapter.notifyDataSetChanged();
                    Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                // A network failure empties the current list too, so rows from an earlier range
                // are not left beside the error toast.
                dmrExpressModels.clear();
                if (dmrExpressAdapter != null) dmrExpressAdapter.notifyDataSetChanged();
                Toast.makeText(rv_dmrreport.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //Default Load to get Data api code

    private void getDmrrportSecond(String user_id, String login_code, String frmdat, String t_date) {
        // Initial load: same request and parsing as getDmrTrport, but failures are silent.
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("user_id",u_id)
                .addBodyParameter("logintoken",log_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .addBodyParameter("status","-1")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dmrExpressModels.clear();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<NewDMTModel>>(){}.getType();
                    dmrExpressModels= gson.fromJson(response.getString("data"), listType);

                    dmrExpressAdapter = new NewDMTReportAdapter(dmrExpressModels, getActivity());
                    rv_dmrreport.setAdapter(dmrExpressAdapter);
                    dmrExpressAdapter.notifyDataSetChanged();
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rv_dmrreport.setLayoutManager(manager);
                    rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                    rv_dmrreport.setNestedScrollingEnabled(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure on the first load shows nothing and leaves the report empty.
            @Override
            public void onError(ANError anError) {

            }
        });
    }
}
