/*
 * Shows fund requests from downline users. Each row has the transaction details, a success or fail
 * indicator, an editable upline remark and two buttons. The status button opens a dialog with a
 * spinner of three statuses, and its submit button posts the chosen status for the row's
 * transaction id. The remark button posts the typed remark. Both requests send the user id and
 * login code read from the "Register Details" preferences. On a "success" reply, each request
 * sends a local "downline_Status_Edit" broadcast so a listening screen can reload. Several fields
 * are shared by all rows and are overwritten on every bind, which is why the click handlers
 * restore the row's values before using them.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.Model.DownlineFundRequestReportModel;
import com.garlalix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownlineFundRequestAdapter extends RecyclerView.Adapter<DownlineFundRequestAdapter.MyViewHolder> {
    private List<DownlineFundRequestReportModel> downlineFundRequestReportModelList;
    Context context;
    /**
     * Holds the model of the last bound row, not of any particular row, so each handler reassigns
     * it from its captured copy before reading it.
     */
    DownlineFundRequestReportModel downlineFundRequestReportModel;
    /**
     * Created anew each time a status dialog opens, together with dataAdapter.
     */
    Spinner spnOperatorusertype;
    ArrayAdapter<String> dataAdapter;

    String selectedPackage;
    /**
     * Status text sent on submit: "" for "On process", otherwise "Success" or "Failed". It is set
     * by the spinner listener and, being a field, keeps its last value between dialogs.
     */
    String pref;
    String amt;
    SharedPreferences prefs_register;
    String u_id;
    /**
     * Remark text read from the row's EditText just before the remark request is posted.
     */
    String remaksUpline;
    String cuurentdate;
    /**
     * Sent with the user id on both requests; each defaults to "" if it is not stored.
     */
    String log_code;
    /**
     * Starts as the last bound row's id and is reset to the clicked row's id in each handler; it
     * is sent as cntVal.
     */
    String txnID;

    public DownlineFundRequestAdapter(List<DownlineFundRequestReportModel> downlineFundRequestReportModelList, Context context) {
        this.downlineFundRequestReportModelList = downlineFundRequestReportModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downline_fund_request_history_list, parent, false);
        // The parent's context replaces the constructor's, and dialogs, toasts and broadcasts use
        // it.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        downlineFundRequestReportModel = downlineFundRequestReportModelList.get(position);
        // The preferences are reread on every bind, so a changed login is picked up as rows
        // rebind.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        txnID = downlineFundRequestReportModel.getTxnId();
        // each row's buttons act on that row's request
        final DownlineFundRequestReportModel rowModel = downlineFundRequestReportModel;
        final String rowTxnId = txnID;
        // Each label is a fixed prefix joined to the model value by string concatenation, so a
        // null value shows as the text "null".
        holder.txnNo.setText("TXN No.:" + downlineFundRequestReportModel.getTxnNo());
        holder.requestTo.setText("Request To:" + downlineFundRequestReportModel.getRequestTo());
        holder.userName.setText("User Name:" + downlineFundRequestReportModel.getUserName());
        holder.amount.setText("Amount :" + downlineFundRequestReportModel.getAmount());
        holder.traansaction_id.setText("Transaction Id:" + downlineFundRequestReportModel.getTraansaction_id());
        holder.payment_mode.setText("Payment Mode :" + downlineFundRequestReportModel.getPayment_mode());
        holder.payment_date.setText("Payment Date:" + downlineFundRequestReportModel.getPayment_date());
        holder.bank_name.setText("Bank Name:" + downlineFundRequestReportModel.getBank_name());
        holder.ifsc.setText("IFSC Code:" + downlineFundRequestReportModel.getIfsc());
        holder.txnDateTime.setText("Date and Time:" + downlineFundRequestReportModel.getTxnDateTime());
        holder.adminTxnId.setText("AdminTxn Id:" + downlineFundRequestReportModel.getAdminTxnId());
        holder.adminRemarks.setText("Admin Remarks:" + downlineFundRequestReportModel.getAdminRemarks());
        // The field holds the remark alone, so what is typed there is what Save Remark sends.
        holder.uplineRemarks.setText(downlineFundRequestReportModel.getUplineRemarks());
        // Only "Success" and "Failed" show a status view. Any other status, such as "On
        // process", hides both views. A null status throws
        // here.
        holder.success_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        if (downlineFundRequestReportModel.getAdminStatus().equals("Success")) {
            holder.success_view.setVisibility(View.VISIBLE);
            holder.fail_view.setVisibility(View.GONE);
        }
        if (downlineFundRequestReportModel.getAdminStatus().equals("Failed")) {
            holder.fail_view.setVisibility(View.VISIBLE);
            holder.success_view.setVisibility(View.GONE);
        }
        holder.stus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other rows may have been bound after this one and overwritten the shared fields.
                // Restoring them here makes the dialog and the request use this row's status and
                // id.
                downlineFundRequestReportModel = rowModel;
                txnID = rowTxnId;
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent because the AlertDialog attaches the view through
                // setView.
                View dialogView = inflater.inflate(R.layout.edit_stus_downline, null);
                spnOperatorusertype = dialogView.findViewById(R.id.spnOperatorPackage);
                Button sub_btn = dialogView.findViewById(R.id.sub_btn);
                dialogBuilder.setView(dialogView);
                final AlertDialog alertDialogo = dialogBuilder.create();
                // The insertion order fixes spinner positions 0, 1 and 2, and getPosition below
                // finds the current status by its text; for example, "Failed" gives 2.
                List<String> statusList = new ArrayList<>();
                statusList.add("On process");
                statusList.add("Success");
                statusList.add("Failed");
                dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, statusList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOperatorusertype.setAdapter(dataAdapter);
                // If the status matches none of the three strings, no selection is made and the
                // spinner stays enabled at position 0, "On process".
                String comareValue = String.valueOf(downlineFundRequestReportModel.getAdminStatus());
                if (downlineFundRequestReportModel.getAdminStatus().equals("Success")) {
                    int spinnerPosition = dataAdapter.getPosition(comareValue);
                    spnOperatorusertype.setSelection(spinnerPosition);
                    // A finished status locks the spinner, so only a request that is "On process"
                    // can be moved to another status.
                    spnOperatorusertype.setEnabled(false);
                }
                if (downlineFundRequestReportModel.getAdminStatus().equals("Failed")) {
                    int spinnerPosition = dataAdapter.getPosition(comareValue);
                    spnOperatorusertype.setSelection(spinnerPosition);
                    spnOperatorusertype.setEnabled(false);
                }
                if (downlineFundRequestReportModel.getAdminStatus().equals("On process")) {
                    int spinnerPosition = dataAdapter.getPosition(comareValue);
                    spnOperatorusertype.setSelection(spinnerPosition);
                    spnOperatorusertype.setEnabled(true);
                }
                // Android spinners also report the first selection after layout, so pref gets the
                // shown status even if the user changes nothing.
                spnOperatorusertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String selectedStatus = parent.getItemAtPosition(position).toString();
                        if (selectedStatus.equals("On process")) {
                            pref = "";
                        }
                        if (selectedStatus.equals("Success")) {
                            pref = "Success";
                        }
                        if (selectedStatus.equals("Failed")) {
                            pref = "Failed";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                alertDialogo.show();
                sub_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the status change with the transaction id as cntVal, the status
                        // text as cfVal and an empty cfId.
                        AndroidNetworking.post(Config.SWITCH_API_UPLINE_REPORT)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("cfId", "")
                                .addBodyParameter("cntVal", txnID)
                                .addBodyParameter("cfVal", pref)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            String responseStatus = response.getString("status");
                                            // Only a reply status of exactly "success" closes the
                                            // dialog and notifies. Any other reply leaves the
                                            // dialog open with no message.
                                            if (responseStatus.equals("success")) {
                                                alertDialogo.dismiss();
                                                Toast.makeText(context, responseStatus, Toast.LENGTH_LONG).show();
                                                Intent intent = new Intent("downline_Status_Edit");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                // LocalBroadcastManager delivers only inside the app
                                                // process, to receivers registered for the
                                                // "downline_Status_Edit" action.
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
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
                });
            }
        });
        holder.remark_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downlineFundRequestReportModel = rowModel;
                txnID = rowTxnId;
                // Reads the row's field, not the model, so an empty field sends an empty remark.
                remaksUpline = holder.uplineRemarks.getText().toString();
                // Uses the same parameters as the status update, but posts to the remark endpoint
                // and sends the remark as cfVal.
                AndroidNetworking.post(Config.SWITCH_API_UPLINE_REMARK)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("cfId", "")
                        .addBodyParameter("cntVal", txnID)
                        .addBodyParameter("cfVal", remaksUpline)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String responseStatus = response.getString("status");
                                    // A reply without "status" raises JSONException, which is
                                    // printed and otherwise ignored, so the user sees no message.
                                    if (responseStatus.equals("success")) {
                                        Toast.makeText(context, responseStatus, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("downline_Status_Edit");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // On a network or server error, the typed remark stays in the
                                // field so it can be sent again.
                                Toast.makeText(context, "Remark not saved, please try again", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return downlineFundRequestReportModelList.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo, requestTo, userName, amount, traansaction_id, payment_mode, payment_date, txnDateTime, adminTxnId, adminRemarks, bank_name, ifsc;
        EditText uplineRemarks;

        RelativeLayout success_view, fail_view;
        Button stus_btn, remark_btn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txnNo = itemView.findViewById(R.id.txnNo);
            requestTo = itemView.findViewById(R.id.requestTo);
            userName = itemView.findViewById(R.id.userName);
            amount = itemView.findViewById(R.id.amount);
            traansaction_id = itemView.findViewById(R.id.traansaction_id);
            payment_mode = itemView.findViewById(R.id.payment_mode);
            payment_date = itemView.findViewById(R.id.payment_date);
            bank_name = itemView.findViewById(R.id.bank_name);
            ifsc = itemView.findViewById(R.id.ifsc);
            txnDateTime = itemView.findViewById(R.id.txnDateTime);
            adminTxnId = itemView.findViewById(R.id.adminTxnId);
            adminRemarks = itemView.findViewById(R.id.adminRemarks);
            uplineRemarks = itemView.findViewById(R.id.uplineRemarks);

            success_view = itemView.findViewById(R.id.success_view);
            fail_view = itemView.findViewById(R.id.fail_view);
            stus_btn = itemView.findViewById(R.id.stus_btn);
            remark_btn = itemView.findViewById(R.id.remark_btn);
        }
    }
}
