/*
 * Binds a list of beneficiary records to rows that show name, bank, account number and IFSC code,
 * and wires three buttons on each row. The transfer button passes the row's position and record to
 * a listener that the host sets through setOnClickListener. The verify and delete buttons call the
 * server directly through AndroidNetworking and report the outcome with SweetAlertDialog.
 * Verification takes two requests in a fixed order: a GET for the charge, then a POST with the
 * record's details, sent only after the user confirms a dialog. Each bind reloads the user id and
 * login token from the "Register Details" preferences into fields that all rows share, and the
 * request builders read those fields when a button is tapped.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Config;
import com.garlalix.Model.KTransferBeneModel;
import com.garlalix.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-row state of its own. Everything a click needs is either captured from the bind
 * call or read from the shared fields at tap time.
 */
public class KTransferBeneAdapter extends RecyclerView.Adapter<KTransferBeneAdapter.MyViewHolder> {

    /**
     * The list is held by reference, not copied. getItemCount and onBindViewHolder read it
     * directly, so it must be non-null before the RecyclerView asks for items.
     */
    private ArrayList<KTransferBeneModel> kTransferBeneModels;
    /**
     * Stays null until setOnClickListener is called, and while it is null the transfer button does
     * nothing.
     */
    private KTransferBeneAdapter.OnClickListener onClickListener;
    String remitter_mobile;
    /**
     * Both fields are overwritten on every bind and read only when a request is built, so every
     * row sends the values from the most recent bind. A missing preference key gives an empty
     * string, which is then sent as the parameter value.
     */
    String u_id, log_code;
    String amt;
    String user_type;
    SharedPreferences prefs_remittermobile, prefs_register;

    /**
     * The callback receives the position that was passed to the bind together with the record
     * bound at that time.
     */
    public static interface OnClickListener {
        void onClick(int position, KTransferBeneModel model);
    }

    /**
     * This can be called before or after rows are bound, because the transfer click reads the
     * field when it runs, not when it is bound.
     */
    public void setOnClickListener(KTransferBeneAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The field starts as the constructor's context and is replaced by the parent's context each
     * time a holder is created. Every dialog and broadcast in this class uses it, so it must be a
     * context that can host a dialog.
     */
    Context context;

    /**
     * A list the caller changes later shows up only after a notify call such as the one in
     * filterList.
     */
    public KTransferBeneAdapter(ArrayList<KTransferBeneModel> kTransferBeneModels, Context context) {
        this.kTransferBeneModels = kTransferBeneModels;
        this.context = context;
    }

    @NonNull
    @Override
    public KTransferBeneAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself; passing true here would throw when the holder is added.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.k_transfer_bene_list_view, parent, false);
        // The parent's context replaces the constructor's one, so dialogs opened from rows use the
        // context of the view hierarchy that shows them.
        context = parent.getContext();
        return new KTransferBeneAdapter.MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull KTransferBeneAdapter.MyViewHolder holder, int position) {

        // The preferences are fetched on every bind, not once. The values go into the adapter's
        // fields rather than into the holder, so they are shared by all rows.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_remittermobile = context.getSharedPreferences("Remittermobile", Context.MODE_PRIVATE);

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        // Each rebind of a holder installs new listeners on all three buttons, so a button always
        // acts on the record most recently bound to its holder.
        KTransferBeneModel kTransferBeneModel = kTransferBeneModels.get(position);
        // Each label is a fixed prefix joined to the model value. A null name, for example, shows
        // "Account Name:null" because string concatenation turns null into "null".
        holder.beneficiary_nmae.setText("Account Name:" + kTransferBeneModel.getName());
        holder.beneficiary_bank_name.setText("Bank Name:" + kTransferBeneModel.getBank_name());
        holder.beneficiary_accno.setText("Account Number:" + kTransferBeneModel.getAccno());
        holder.beneficiary_ifsc.setText("IFSC Code :" + kTransferBeneModel.getIfsc());
        holder.buttontransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check keeps a tap harmless while the host has not registered a listener.
                if (onClickListener != null) {

                    onClickListener.onClick(position, kTransferBeneModel);
                }

            }
        });


        holder.verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This fetches the charge first. The confirm dialog appears only when the response
                // has status 200, so any other status leaves the tap with no visible result. A
                // network error shows an error alert.
                AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // getInt also accepts a numeric string such as "200". A
                                    // missing or non-numeric status throws JSONException, which
                                    // the catch below only logs.
                                    int statusAlart = response.getInt("status");
                                    if (statusAlart == 200) {
                                        // The charge is read as a string and placed into the
                                        // message unchanged, so the server controls its format.
                                        String chrg = response.getString("charge");
                                        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(context);
                                        builder1.setMessage("Rs." + chrg + "Will be Transfered to the customer's bank account for verification");
                                        // With cancel disabled, the dialog closes only through
                                        // its buttons.
                                        builder1.setCancelable(false);
                                        // Cancel closes the dialog without sending anything, so
                                        // the user is not charged.
                                        builder1.setNegativeButton(
                                                "Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        builder1.setPositiveButton(
                                                "Yes, Verify",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // The confirm dialog closes before the POST starts,
                                                        // so nothing is on screen until the result alert or
                                                        // error alert appears.
                                                        dialog.cancel();
                                                        // The body carries the shared user id and token plus
                                                        // this record's mobile, account number, IFSC and
                                                        // beneficiary id, with type fixed to "5".
                                                        AndroidNetworking.post(Config.DMT_PANNYDROP_Name)
                                                                .addBodyParameter("user_id", u_id)
                                                                .addBodyParameter("logintoken", log_code)
                                                                .addBodyParameter("mobile", kTransferBeneModel.getMobile())
                                                                .addBodyParameter("accno", kTransferBeneModel.getAccno())
                                                                .addBodyParameter("ifsc", kTransferBeneModel.getIfsc())
                                                                .addBodyParameter("bene_id", kTransferBeneModel.getBene_id())
                                                                .addBodyParameter("type", "5")
                                                                .setPriority(Priority.HIGH)
                                                                .build()
                                                                .getAsJSONObject(new JSONObjectRequestListener() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        try {
                                                                            // Both status and message are read before the
                                                                            // branch, so a response without "message" throws
                                                                            // here and shows no alert in either case.
                                                                            int statusAlart = response.getInt("status");
                                                                            String req_MSGg = response.getString("message");
                                                                            if (statusAlart == 200) {
                                                                                // The value is discarded, but getString throws if
                                                                                // "name_at_bank" is absent, and then the catch skips
                                                                                // the success alert.
                                                                                response.getString("name_at_bank");

                                                                                // The alert title is the server's message. Its
                                                                                // confirm button sends the broadcast first and then
                                                                                // dismisses the earlier dialog and this alert.
                                                                                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                                                        .setTitleText(req_MSGg)
                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                            @Override
                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                // A LocalBroadcastManager intent reaches only
                                                                                                // receivers registered in this process for the
                                                                                                // action "message_addbene_intent".
                                                                                                Intent intent = new Intent("message_addbene_intent");
                                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                                                                dialog.dismiss();
                                                                                                sDialog.dismiss();

                                                                                            }
                                                                                        })
                                                                                        .show();
                                                                            } else {

                                                                                // This shows an error alert and sends the same
                                                                                // broadcast as the status 200 branch, with the
                                                                                // server's message as the title.
                                                                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                                                        .setTitleText(req_MSGg)
                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                            @Override
                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                Intent intent = new Intent("message_addbene_intent");
                                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                                                                dialog.dismiss();
                                                                                                sDialog.dismiss();

                                                                                            }
                                                                                        })
                                                                                        .show();

                                                                            }
                                                                        } catch (JSONException e) {
                                                                            // A JSON error here is only logged, so the user is
                                                                            // left with no alert after confirming.
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(ANError anError) {
                                                                        // A failed verify POST shows an alert with no
                                                                        // confirm listener, so no broadcast follows, unlike
                                                                        // the two response branches.
                                                                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Verification request failed. Please try again.")
                                                                                .show();
                                                                    }
                                                                });
                                                    }
                                                });
                                        // The dialog is created and shown only inside the status
                                        // 200 branch of the charge response.
                                        androidx.appcompat.app.AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }
                                } catch (JSONException e) {
                                    // A malformed charge response is only logged, and no dialog
                                    // appears.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Could not get the verification charge. Please try again.")
                                        .show();
                            }
                        });
            }
        });

        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete starts on the first tap with no confirmation step. It sends the shared
                // user id and token with this record's mobile and its beneficiary id converted by
                // String.valueOf.
                AndroidNetworking.post(Config.K_BENE_DELETE)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", kTransferBeneModel.getMobile())
                        .addBodyParameter("bene_id", String.valueOf(kTransferBeneModel.getBene_id()))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // As in the verify path, a missing or non-numeric status
                                    // throws and is only logged.
                                    int statusAlart = response.getInt("status");
                                    // Both branches build the same neutral alert and send the same
                                    // broadcast, so the status changes only which server message
                                    // the user reads.
                                    if (statusAlart==200){

                                        String mess = response.getString("message");

                                        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                                                .setTitleText(mess)

                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        Intent intent = new Intent("message_addbene_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                                        // The broadcast is sent before the alert is
                                                        // dismissed, so receivers run while the alert is
                                                        // still closing.
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();

                                    }else {
                                        String mess = response.getString("message");

                                        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                                                .setTitleText(mess)

                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        Intent intent = new Intent("message_addbene_intent");
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    // A response without "status" or "message" ends here silently.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                // This alert has no confirm listener, so no broadcast is sent
                                // after a failed delete request.
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Could not reach the server. The beneficiary may not have been deleted.")
                                        .show();
                            }
                        });
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list; a null list would throw here.
        return kTransferBeneModels.size();
    }

    /**
     * The holder looks up the four labels and three buttons once, so each bind only sets text and
     * listeners. As a non-static inner class it keeps a reference to the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView beneficiary_nmae, beneficiary_accno, beneficiary_ifsc, beneficiary_bank_name;
        Button buttontransfer, delete_btn, verify_btn;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            beneficiary_nmae = itemView.findViewById(R.id.beneficiary_nmae);
            beneficiary_accno = itemView.findViewById(R.id.beneficiary_accno);
            beneficiary_ifsc = itemView.findViewById(R.id.beneficiary_ifsc);
            beneficiary_bank_name = itemView.findViewById(R.id.beneficiary_bank_name);
            buttontransfer = itemView.findViewById(R.id.buttontransfer);
            delete_btn = itemView.findViewById(R.id.delete_btn);
            verify_btn = itemView.findViewById(R.id.verify_btn);


        }
    }

    //filter
    public void filterList(ArrayList<KTransferBeneModel> filteredList) {
        // The reference is replaced, not copied, so the caller's filteredList becomes the backing
        // list. notifyDataSetChanged rebinds every visible row, which also reloads the shared
        // preference fields.
        kTransferBeneModels = filteredList;
        notifyDataSetChanged();
    }
}
