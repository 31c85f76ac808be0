/*
 * Lets the user pick a from-date and to-date and lists the successful recharge transactions the
 * server returns for that range. The user id and login code are read from "Register Details" when
 * the view is created. The two date fields open pickers that write year-month-day text, and the
 * search button posts both texts unchanged through getrecent. Each successful response is parsed
 * with Gson into a new list, which is shown through a fresh adapter on the recycler view.
 */
package com.garlalix.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garlalix.Adpter.RecentItemAdapter;
import com.garlalix.Config;
import com.garlalix.Model.RecentItemModel;
import com.garlalix.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSuccessTransactionRecent extends Fragment {

    private EditText from_date, to_date;
    private Button search_btn;
    /**
     * This field is reassigned to the list Gson returns on each successful search, not filled in
     * place.
     */
    ArrayList<RecentItemModel> recentItemModels;
    private RecyclerView rv_success_transaction;
    SharedPreferences prefs_register;
    String u_id, log_code, amt, pref;
    DatePickerDialog datePickerDialog;
    /**
     * Taken once from the current date in onCreateView, so every picker opens on that day rather
     * than on the date last chosen.
     */
    int year;
    int month;
    int dayOfMonth;
    Calendar calendar;
    String cuurentdate;
    RecentItemAdapter recentItemAdapter;
    double total = 0;

    public RechargeSuccessTransactionRecent() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recharge_success_transaction_recent, container, false);
        recentItemModels = new ArrayList<>();
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        // Reads the LOGIN_CODE key. A missing key gives an empty string, which is still posted.
        log_code = prefs_register.getString("LOGIN_CODE", "");

        rv_success_transaction = view.findViewById(R.id.rv_success_transaction);
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on every click and replaces the one stored in
                // datePickerDialog.
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months run from 0, hence the +1. Nothing is zero-padded, so
                        // month index 2 and day 5 end the text as "-3-5". The parameters hide the
                        // fields, so the picker's starting date never changes.
                        month = month + 1;
                        from_date.setText(year + "-" + month + "-" + day);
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
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        month = month + 1;
                        to_date.setText(year + "-" + month + "-" + day);
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever text the fields hold is sent, including empty strings if no date was
                // picked. Nothing checks that the from-date comes before the to-date.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                getrecent(u_id, log_code, frmDate, toDate);
            }
        });

        return view;
    }

    /**
     * Replaces the list only on a "success" status. Any other status or a parse failure leaves the
     * previous results on screen; a network error clears them and shows a message.
     */
    private void getrecent(String UserId, String LoginCode, String frmDate, String toDate) {
        // Posts the two date strings as fromDate and toDate along with the credentials.
        AndroidNetworking.post(Config.RECENT_SUCCESS_LIST)
                .addBodyParameter("UserId", UserId)
                .addBodyParameter("LoginCode", LoginCode)
                .addBodyParameter("fromDate", frmDate)
                .addBodyParameter("toDate", toDate)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String sts = response.getString("status");
                            if (sts.equals("success")) {
                                // Gson returns a new list on the next lines, so this clear only
                                // empties the old list object.
                                recentItemModels.clear();
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<RecentItemModel>>() {
                                }.getType();
                                // main_array is read as a JSON string, and Gson turns it into
                                // RecentItemModel objects. For example, "[]" gives an empty list
                                // and so an empty screen.
                                recentItemModels = gson.fromJson(response.getString("main_array"), listType);
                                // A new adapter is made for each successful search instead of
                                // updating the old one.
                                recentItemAdapter = new RecentItemAdapter(recentItemModels, getActivity());
                                rv_success_transaction.setAdapter(recentItemAdapter);
                                recentItemAdapter.notifyDataSetChanged();
                                // The recycler view shows no rows without a layout manager, so one
                                // is attached here after each search.
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                rv_success_transaction.setLayoutManager(mLayoutManager);
                                rv_success_transaction.setItemAnimator(new DefaultItemAnimator());
                                rv_success_transaction.setNestedScrollingEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On error the previous list is cleared and the user is told the search failed.
                    @Override
                    public void onError(ANError anError) {
                        // recentItemAdapter is null until the first successful search, so the
                        // notify only runs once an adapter exists.
                        recentItemModels.clear();
                        if (recentItemAdapter != null) {
                            recentItemAdapter.notifyDataSetChanged();
                        }
                        // getActivity() is null after the fragment is detached, so the Toast is
                        // skipped in that case.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load transactions. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
