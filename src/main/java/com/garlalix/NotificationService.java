/*
 * Shows the signed-in user's notifications for a chosen date range. The user id and login code
 * come from the "Register Details" preferences, two date fields are filled from date pickers, and
 * the search button passes all four to loadNotifications, which posts them to
 * Config.NOTIFICATION_REPORT. A "success" reply refills notificationModels and attaches a new
 * NotificationList adapter to the RecyclerView; any other status detaches the adapter. The toolbar
 * back button and the system Back key both open MainActivity and finish this screen.
 */
package com.garlalix;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.NotificationList;
import com.garlalix.Model.NotificationModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends AppCompatActivity {
    private ImageView back_button;
    private EditText from_date,to_date;
    private Button search_btn;
    private RecyclerView rv_notification;

    Calendar calendar;
    DatePickerDialog datePickerDialog;
    int year,month,dayOfMonth;
    String log_code,u_id,pref,amt;
    SharedPreferences prefs_register;

    NotificationList notificationList;
    ArrayList<NotificationModel> notificationModels;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_service);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        notificationModels = new ArrayList<>();

        // An empty string is used when nothing is stored under USER_ID or LOGIN_CODE, and the
        // search still sends it.
        prefs_register = getSharedPreferences("Register Details", MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");



        back_button = (ImageView)toolbar. findViewById(R.id.back_button);
        from_date = findViewById(R.id.from_date);
        to_date = findViewById(R.id.to_date);

        search_btn = findViewById(R.id.search_btn);

        rv_notification = findViewById(R.id.rv_notification);


        // Today's date is read once here; both pickers open on it every time, not on a date picked
        // earlier.
        calendar=Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog=new DatePickerDialog(NotificationService.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, hence the +1. There is no zero
                        // padding: the fifth day of the third month in year Y is written as Y-3-5.
                        from_date.setText(year+"-"+(month+1)+"-"+day);
                    }
                },year,month,dayOfMonth);
                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog=new DatePickerDialog(NotificationService.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Same format as the start date.
                        to_date.setText(year+"-"+(month+1)+"-"+day);
                    }
                },year,month,dayOfMonth);
                datePickerDialog.show();
            }
        });





        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity without animation and finishes, just as onBackPressed does.
                Intent GotOaccount=new Intent(NotificationService.this,MainActivity.class);
                startActivity(GotOaccount);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as it stands, including empty text if no date was picked; the
                // order of the two dates is not checked here.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();
                loadNotifications(u_id,log_code,frmDate,toDate);

                // Hides the soft keyboard using the tapped button's window token.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });



    }

    /**
     * Sends the four values as form fields named UserId, LoginCode, formDate and toDate. The reply
     * either rebuilds the list or detaches the adapter.
     */
    private void loadNotifications(String user_id, String login_code, String frmdat, String t_date) {
        AndroidNetworking.post(Config.NOTIFICATION_REPORT)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .addBodyParameter("formDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getString("status").equals("success"))
                            {
                                // Cleared only on a "success" status; any other status takes the
                                // previous results off the screen below.
                                notificationModels.clear();
                                // On success main_array must be present; if it is missing,
                                // getJSONArray throws and the catch runs with the list already
                                // cleared.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for(int i=0;i<jsonArray.length();i++){

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    NotificationModel notificationModel = new NotificationModel();
                                    notificationModel.setNotesTitle(jsonObject1.getString("notesTitle"));
                                    notificationModel.setNotes(jsonObject1.getString("notes"));
                                    notificationModel.setSource(jsonObject1.getString("source"));
                                    // Every element needs all four keys. A missing key throws,
                                    // stops the loop with the list partly filled, and skips the
                                    // adapter update below; the catch notifies the old adapter.
                                    notificationModel.setNoteDateTime(jsonObject1.getString("noteDateTime"));

                                    notificationModels.add(notificationModel);
                                }

                                // A new adapter is built on each successful search over the same
                                // notificationModels list, cleared and refilled above; an empty
                                // main_array gives an empty list.
                                notificationList = new NotificationList(notificationModels,NotificationService.this);
                                rv_notification.setAdapter(notificationList);
                                notificationList.notifyDataSetChanged();

                                // The layout manager and item animator are set again on every
                                // success, after the adapter.
                                LinearLayoutManager manager = new LinearLayoutManager(NotificationService.this, LinearLayoutManager.VERTICAL, false);
                                rv_notification.setLayoutManager(manager);
                                rv_notification.setItemAnimator(new DefaultItemAnimator());
                                rv_notification.setNestedScrollingEnabled(true);


                            } else {
                                // The RecyclerView goes blank, while notificationModels keeps its
                                // old rows until the next success.
                                rv_notification.setAdapter(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // notificationList stays null until the first successful search, hence
                            // the check.
                            if (notificationList != null) {
                                notificationList.notifyDataSetChanged();
                            }
                            Toast.makeText(NotificationService.this, "Could not read notifications", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Network or HTTP failure; the rows already shown stay on screen.
                        Toast.makeText(NotificationService.this, "Could not load notifications", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling and always goes to MainActivity.
        Intent GotOaccount=new Intent(NotificationService.this,MainActivity.class);
        startActivity(GotOaccount);
        overridePendingTransition(0, 0);
        finish();


    }




}
