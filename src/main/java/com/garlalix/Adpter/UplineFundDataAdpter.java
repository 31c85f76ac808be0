/*
 * Lists upline fund requests in a RecyclerView and lets the user approve or reject a pending
 * request with a remark. Each bind reads the logged-in user's id, token and type from the
 * "Register Details" preferences, fills the row, and shows the action buttons only for pending
 * requests when the user type is not "6". Approve and reject each open an AlertDialog for a
 * remark. They then post to Config.UPLINE_FUND_REQUEST_STATUS with st "1" or "0", show a spinner
 * until the reply comes, and show the server's message in a SweetAlertDialog. Confirming that
 * dialog sends the local broadcast "message_Upline_intent" to any registered receiver.
 */
package com.garlalix.Adpter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.Model.UplineFundDataModel;
import com.garlalix.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UplineFundDataAdpter extends RecyclerView.Adapter<UplineFundDataAdpter.Myholder> {
    /**
     * Requests to show; each bind reads one by position and the row count is its size.
     */
    private ArrayList<UplineFundDataModel> uplineFundDataModels;
    Context context;
    /**
     * Session values shared by every row. Each bind reads them again, so a request always sends
     * the values stored at the last bind. If a key is absent, its value is an empty string.
     */
    SharedPreferences prefs_register;
    String u_id, log_code, user_type;
    String remitter_mobile, amt;

    /**
     * The context passed here is replaced in onCreateViewHolder before any bind uses it.
     */
    public UplineFundDataAdpter(ArrayList<UplineFundDataModel> uplineFundDataModels, Context context) {
        this.uplineFundDataModels = uplineFundDataModels;
        this.context = context;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upline_fund_data, parent, false);
        // The dialogs, the spinner and the preference lookup in binding all use this context, so
        // it must be set before onBindViewHolder runs; RecyclerView guarantees that by creating a
        // holder first.
        context = parent.getContext();
        return new Myholder(itemView);
    }

    @Override
    public void onBindViewHolder(final Myholder holder, final int position) {
        // Reading the session on each bind costs a preference lookup per row but picks up a
        // changed login without rebuilding the adapter.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        user_type = prefs_register.getString("User_Type", "");
        final UplineFundDataModel uplineFundDataModel = uplineFundDataModels.get(position);
        // The raw status is shown as the row's heading and also decides below whether the action
        // buttons appear.
        holder.confrmattion_name.setText(uplineFundDataModel.getStatus());
        holder.user_name.setText("User Name :" + uplineFundDataModel.getUser_name());
        holder.upline_name.setText("Upline Name :" + uplineFundDataModel.getUpline_name());
        holder.upline_details.setText("Upline Details :" + uplineFundDataModel.getUpline_details());
        holder.amount_req.setText("Amount :" + uplineFundDataModel.getAmount());
        holder.remarks_rq.setText("Remarks :" + uplineFundDataModel.getRemark());
        holder.remarks_date.setText("Date :" + uplineFundDataModel.getCreated_at());

        // Actions are hidden for user type "6" and for requests that are no longer pending
        if (user_type.equals("6")) {
            holder.action_lay.setVisibility(View.GONE);
        } else {
            // The match is exact and case-sensitive, so "pending" or "PENDING" hides the buttons.
            // Both branches set visibility because holders are recycled, and a row reused from a
            // pending request would otherwise keep its buttons.
            if (uplineFundDataModel.getStatus().equals("Pending")) {
                holder.action_lay.setVisibility(View.VISIBLE);
            } else {
                holder.action_lay.setVisibility(View.GONE);
            }
        }

        // The handlers are attached again on every bind, so a recycled holder acts on the model of
        // the row it now shows, not on the one it showed before.
        holder.approved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new EditText for each tap is the dialog's only input. The remark is not
                // checked, so an empty one is sent as an empty string.
                final EditText editText = new EditText(context);
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Approve")
                        .setMessage("Enter Your Remarks")
                        .setView(editText)
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            // The remark is read when OK is pressed, after the user has typed it,
                            // not when the dialog is built.
                            final String editTextInput = editText.getText().toString();
                            final ProgressDialog mDialog = new ProgressDialog(context);
                            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mDialog.setMessage("Please wait .....");
                            // The spinner cannot be cancelled, so it stays up while the request is
                            // running. Each response path below (success, error status, bad JSON,
                            // network failure) dismisses it.
                            mDialog.setCancelable(false);
                            mDialog.show();
                            // The body carries the session user id and token, the request id from
                            // this row's model, st "1" for approval and the remark.
                            AndroidNetworking.post(Config.UPLINE_FUND_REQUEST_STATUS)
                                    .addBodyParameter("user_id", u_id)
                                    .addBodyParameter("logintoken", log_code)
                                    .addBodyParameter("id", uplineFundDataModel.getId())
                                    .addBodyParameter("st", "1")
                                    .addBodyParameter("remark", editTextInput)
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // getInt and getString throw JSONException when
                                                // "status" or "message" is missing or has the wrong
                                                // type. The catch below only closes the spinner, so
                                                // the user sees no message.
                                                int status = response.getInt("status");
                                                String statusMsg = response.getString("message");
                                                // Only a status of 200 counts as success. Any other
                                                // value, such as 400, takes the error branch, which
                                                // still shows the server's message.
                                                if (status == 200) {
                                                    mDialog.dismiss();
                                                    SweetAlertDialog mDialog1 = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                            .setContentText(statusMsg)
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.dismiss();
                                                                    // The broadcast is sent only after the user confirms
                                                                    // the dialog, not when the response arrives, so a
                                                                    // receiver acts once the result has been read.
                                                                    Intent i = new Intent("message_Upline_intent");
                                                                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                                                }
                                                            });
                                                    mDialog1.show();
                                                } else {
                                                    mDialog.dismiss();
                                                    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                            .setContentText(statusMsg)
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.dismiss();
                                                                    // The error dialog also sends the broadcast when
                                                                    // confirmed, so a receiver is notified whether or
                                                                    // not the server accepted the change.
                                                                    Intent i = new Intent("message_Upline_intent");
                                                                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                                                }
                                                            });
                                                    pDialog.show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                mDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            // A network or HTTP failure only closes the spinner:
                                            // no message appears and no broadcast is sent, so the
                                            // row stays as it was.
                                            mDialog.dismiss();
                                        }
                                    });
                        })
                        .setNegativeButton("Cancel", null)
                        .create();
                // Cancel has no listener, so it only closes the dialog and no request is made.
                dialog.show();
            }
        });

        // Same flow as approval, but the request carries st "0" and the dialog title reads
        // "Rejected".
        holder.reject_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText editText = new EditText(context);
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Rejected")
                        .setMessage("Enter Your Remarks")
                        .setView(editText)
                        .setPositiveButton("OK", (dialogInterface, i) -> {
                            final String editTextInput = editText.getText().toString();
                            final ProgressDialog mDialog = new ProgressDialog(context);
                            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mDialog.setMessage("Please wait .....");
                            mDialog.setCancelable(false);
                            mDialog.show();

                            // This differs from the approval request only in st "0", and the
                            // server reads that value to tell the two apart.
                            AndroidNetworking.post(Config.UPLINE_FUND_REQUEST_STATUS)
                                    .addBodyParameter("user_id", u_id)
                                    .addBodyParameter("logintoken", log_code)
                                    .addBodyParameter("id", uplineFundDataModel.getId())
                                    .addBodyParameter("st", "0")
                                    .addBodyParameter("remark", editTextInput)
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                int status = response.getInt("status");
                                                String statusMsg = response.getString("message");
                                                // As with approval, 200 shows a success dialog. Any
                                                // other code shows the server's message as an error,
                                                // and both dialogs send the broadcast when
                                                // confirmed.
                                                if (status == 200) {
                                                    mDialog.dismiss();
                                                    SweetAlertDialog mDialog1 = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                            .setContentText(statusMsg)
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.dismiss();
                                                                    Intent i = new Intent("message_Upline_intent");
                                                                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                                                }
                                                            });
                                                    mDialog1.show();
                                                } else {
                                                    mDialog.dismiss();
                                                    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                            .setContentText(statusMsg)
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.dismiss();
                                                                    Intent i = new Intent("message_Upline_intent");
                                                                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                                                }
                                                            });
                                                    pDialog.show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                mDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            // A failed call leaves the request pending, and the
                                            // buttons stay visible so the user can try again.
                                            mDialog.dismiss();
                                        }
                                    });
                        })
                        .setNegativeButton("Cancel", null)
                        .create();
                dialog.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so after a broadcast-driven reload the host
        // must replace the list or call a notify method.
        return uplineFundDataModels.size();
    }

    /**
     * Keeps the row's views. action_lay is the container whose visibility binding toggles, and
     * approved and reject_btn receive new click handlers on every bind.
     */
    public class Myholder extends RecyclerView.ViewHolder {
        LinearLayout conf_lay, action_lay;
        Button approved, reject_btn;
        TextView confrmattion_name, user_name, upline_details,
                upline_name, amount_req,
                remarks_rq, remarks_date;

        public Myholder(View view) {
            super(view);
            conf_lay = (LinearLayout) view.findViewById(R.id.conf_lay);
            action_lay = (LinearLayout) view.findViewById(R.id.action_lay);
            approved = (Button) view.findViewById(R.id.approved);
            reject_btn = (Button) view.findViewById(R.id.reject_btn);
            confrmattion_name = (TextView) view.findViewById(R.id.confrmattion_name);
            user_name = (TextView) view.findViewById(R.id.user_name);
            upline_details = (TextView) view.findViewById(R.id.upline_details);
            upline_name = (TextView) view.findViewById(R.id.upline_name);
            amount_req = (TextView) view.findViewById(R.id.amount_req);
            remarks_rq = (TextView) view.findViewById(R.id.remarks_rq);
            remarks_date = (TextView) view.findViewById(R.id.remarks_date);
        }
    }
}
