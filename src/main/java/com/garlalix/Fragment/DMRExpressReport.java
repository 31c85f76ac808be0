/*
 * Shows a date-bounded list of money-transfer records fetched from Config.VIEW_DMT_REPORT, with a
 * total supplied by the server. onCreateView reads the user id and token from the "Register
 * Details" preferences and wires two date pickers and a search button. It then requests today's
 * records at once, passing the current date as both ends of the range. Each request POSTs the
 * range, and a "success" reply refills the shared dmrExpressModels list behind a new
 * DMRExpressAdapter. The two request methods parse replies the same way; only the search path
 * disables the button, and picking either date enables it again.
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
import com.garlalix.Adpter.DMRExpressAdapter;
import com.garlalix.Config;
import com.garlalix.Model.DMRExpressModel;
import com.garlalix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMRExpressReport extends Fragment {
    /**
     * Both are read with a "" default, so a missing login still sends requests, with empty
     * strings.
     */
    String u_id,log_code;
    private RecyclerView rv_dmrreport;
    DMRExpressAdapter dmrExpressAdapter;
    /**
     * One list reused across all replies: it is cleared, refilled, then wrapped in a fresh adapter
     * each time.
     */
    ArrayList<DMRExpressModel> dmrExpressModels;
    SharedPreferences prefs_register;
    private EditText from_date,to_date;
    private TextView total_amount;
    /**
     * Today as yyyy-MM-dd, used for both ends of the first request.
     */
    String cuurentdate;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * Today's date, captured once in onCreateView; every picker opens on it, because the listener
     * parameters with the same names shadow these fields and never update them.
     */
    int year,month,dayOfMonth;
    String amt,pref;
    private Button search_btn;
    double total=0,tot;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_d_m_r_express_report, container, false);
        dmrExpressModels = new ArrayList<>();
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        rv_dmrreport = (RecyclerView) view.findViewById(R.id.rv_dmrreport);
        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        total_amount = (TextView) view.findViewById(R.id.total_amount);
        calendar=Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH);
        dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
        //getting current date
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate=new Date();
        cuurentdate=dateFormat.format(todayDate);
        search_btn = (Button) view.findViewById(R.id.search_btn);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Picker months are zero-based, hence the +1; nothing is zero-padded, so
                        // month index 2 and day 5 give year + "-3-5".
                        from_date.setText(year + "-" + (month + 1) + "-" + dayOfMonth);

                        // Re-enables searching, which a successful search turns off.
                        search_btn.setEnabled(true);
                    }
                }, year, month, dayOfMonth);

                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are sent as typed; nothing in this class fills them before a pick, so
                // an early search sends their initial text.
                String frmDate = from_date.getText().toString();
                String toDate = to_date.getText().toString();

                getDmrTrport(u_id,log_code,frmDate,toDate);
            }
        });


        // Initial load for today only, through the method that leaves the search button's enabled
        // state alone.
        getDmrrportSecond(u_id,log_code,cuurentdate,cuurentdate);

        return view;
    }

    /**
     * Search path; the range goes as form body fields UserId, LoginCode, fromDate and toDate.
     */
    private void getDmrTrport(final String user_id, final String login_code, final String frmdat, final String t_date) {
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status=response.getString("status");
                    // amt is read before the status check; JSONObject.getString throws
                    // JSONException if "status" or "amt" is absent, which the catch only logs,
                    // leaving the previous rows and total on screen.
                    String amt=response.getString("amt");
                    // Any other status leaves the list, the total and the button as they were.
                    if (status.equals("success")){
                        // Clearing before the loop means a reply with an empty main_array empties
                        // the report.
                        dmrExpressModels.clear();
                        // The same range cannot be searched again until a date is picked.
                        search_btn.setEnabled(false);
                        JSONArray jsonArray=response.getJSONArray("main_array");
                        // Each element is copied key by key; one missing key throws mid-loop, so
                        // the adapter update below is skipped for that reply.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            DMRExpressModel dmrExpressModel=new DMRExpressModel();
                            dmrExpressModel.setTxnNo(jsonObject1.getString("txnNo"));
                            dmrExpressModel.setUserName(jsonObject1.getString("userName"));
                            dmrExpressModel.setTransferId(jsonObject1.getString("TransferId"));
                            dmrExpressModel.setTransferName(jsonObject1.getString("TransferToName"));
                            dmrExpressModel.setTransferAcccountNo(jsonObject1.getString("TransferToAcccountNo"));
                            dmrExpressModel.setTransferToBankName(jsonObject1.getString("TransferToBankName"));
                            dmrExpressModel.setTransferToIfsc(jsonObject1.getString("TransferToIfsc"));
                            dmrExpressModel.setTransferFromName(jsonObject1.getString("TransferFromName"));
                            dmrExpressModel.setTransferFromMobile(jsonObject1.getString("TransferFromMobile"));
                            dmrExpressModel.setWalletP(jsonObject1.getString("walletP"));
                            dmrExpressModel.setTxnAmount(jsonObject1.getString("amount"));
                            dmrExpressModel.setComm(jsonObject1.getString("comm"));
                            dmrExpressModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                            dmrExpressModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                            dmrExpressModel.setSource(jsonObject1.getString("source"));
                            dmrExpressModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                            dmrExpressModels.add(dmrExpressModel);
                        }
                        // If the fragment is detached when the reply arrives, the list stays
                        // refilled but nothing is drawn, since getActivity() is needed for the
                        // currency string and the adapter.
                        if (getActivity() == null) return;
                        // The total shown is the server's amt, not a sum of the rows.
                        total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) +amt);
                        // A new adapter and layout manager are set on every successful reply
                        // rather than reusing the previous ones.
                        dmrExpressAdapter = new DMRExpressAdapter(dmrExpressModels,getActivity());
                        rv_dmrreport.setAdapter(dmrExpressAdapter);
                        dmrExpressAdapter.notifyDataSetChanged();
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        rv_dmrreport.setLayoutManager(manager);
                        rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                        rv_dmrreport.setNestedScrollingEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // The toast appears only while attached; on a network failure the rows and total
                // stay as they were.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load report", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //Default Load to get Data api code
    private void getDmrrportSecond(String user_id, String login_code, String frmdat, String t_date) {
        // Same request and parsing as getDmrTrport.
        AndroidNetworking.post(Config.VIEW_DMT_REPORT)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .addBodyParameter("fromDate",frmdat)
                .addBodyParameter("toDate",t_date)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status=response.getString("status");
                    String amt=response.getString("amt");
                    // Unlike the search path, success here does not disable search_btn, so the
                    // button keeps whatever enabled state it has until a date is picked.
                    if (status.equals("success")){
                        dmrExpressModels.clear();
                        JSONArray jsonArray=response.getJSONArray("main_array");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            DMRExpressModel dmrExpressModel=new DMRExpressModel();

                            dmrExpressModel.setTxnNo(jsonObject1.getString("txnNo"));
                            dmrExpressModel.setUserName(jsonObject1.getString("userName"));
                            dmrExpressModel.setTransferId(jsonObject1.getString("TransferId"));
                            dmrExpressModel.setTransferName(jsonObject1.getString("TransferToName"));
                            dmrExpressModel.setTransferAcccountNo(jsonObject1.getString("TransferToAcccountNo"));
                            dmrExpressModel.setTransferToBankName(jsonObject1.getString("TransferToBankName"));
                            dmrExpressModel.setTransferToIfsc(jsonObject1.getString("TransferToIfsc"));
                            dmrExpressModel.setTransferFromName(jsonObject1.getString("TransferFromName"));
                            dmrExpressModel.setTransferFromMobile(jsonObject1.getString("TransferFromMobile"));
                            dmrExpressModel.setWalletP(jsonObject1.getString("walletP"));
                            dmrExpressModel.setTxnAmount(jsonObject1.getString("amount"));
                            dmrExpressModel.setComm(jsonObject1.getString("comm"));
                            dmrExpressModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                            dmrExpressModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                            dmrExpressModel.setSource(jsonObject1.getString("source"));
                            dmrExpressModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                            dmrExpressModels.add(dmrExpressModel);
                        }
                        if (getActivity() == null) return;
                        total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) +amt);
                        dmrExpressAdapter = new DMRExpressAdapter(dmrExpressModels,getActivity());
                        rv_dmrreport.setAdapter(dmrExpressAdapter);
                        dmrExpressAdapter.notifyDataSetChanged();
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        rv_dmrreport.setLayoutManager(manager);
                        rv_dmrreport.setItemAnimator(new DefaultItemAnimator());
                        rv_dmrreport.setNestedScrollingEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load report", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
