/*
 * Shows a list of saved bank beneficiaries, one row each with name, bank, account number and IFSC
 * code, and wires three buttons on every row. A transfer tap goes to a listener the host registers
 * through setOnClickListener. Verify and delete send requests to the server with a user id and
 * login token that each bind reads from shared preferences into adapter fields. When the user
 * confirms a verify or delete result, a local broadcast named message_addbene_intent is sent.
 * filterList swaps in another list and redraws every row.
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

import androidx.appcompat.app.AlertDialog;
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
 * Holds the row list and a context; the context is replaced with the parent's context each time a
 * row view is created.
 */
public class KTransferBeneAdapter3 extends RecyclerView.Adapter<KTransferBeneAdapter3.MyViewHolder> {
    /**
     * This is the list that getItemCount and onBindViewHolder index into. filterList replaces the
     * whole reference.
     */
    private ArrayList<KTransferBeneModel> kTransferBeneModels;
    /**
     * Null until setOnClickListener is called; while it is null, a transfer tap does nothing.
     */
    private KTransferBeneAdapter3.OnClickListener onClickListener;
    Context context;
    SharedPreferences prefs_register,prefs_remittermobile;
    /**
     * u_id and log_code are rewritten on every bind. The verify and delete handlers read them only
     * when tapped, so every row sends the values from the latest bind.
     */
    String u_id,log_code,user_type;
    String amt,remitter_mobile;

    /**
     * Keeps the given list reference itself rather than a copy.
     */
    public KTransferBeneAdapter3(ArrayList<KTransferBeneModel> kTransferBeneModels, Context context) {
        this.kTransferBeneModels = kTransferBeneModels;
        this.context=context;
    }

    @Override
    public KTransferBeneAdapter3.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView attach the row itself, while the row
        // still gets layout params from the parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.k_transfer_bene_list_view, parent, false);
        // This context is used later for dialogs and broadcasts, so it takes over from the one
        // passed to the constructor.
        context = parent.getContext();
        return new KTransferBeneAdapter3.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(KTransferBeneAdapter3.MyViewHolder holder, final int position) {
        /*Getting user id from sharePrefrence*/
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_remittermobile = context.getSharedPreferences("Remittermobile", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        // Captured as final so the click handlers set up below refer to this row's model.
        final KTransferBeneModel kTransferBeneModel = kTransferBeneModels.get(position);
        holder.beneficiary_nmae.setText("Account Name:"+kTransferBeneModel.getName());
        holder.beneficiary_bank_name.setText("Bank Name:"+kTransferBeneModel.getBank_name());
        holder.beneficiary_accno.setText("Account Number:"+kTransferBeneModel.getAccno());
        holder.beneficiary_ifsc.setText("IFSC Code :"+kTransferBeneModel.getIfsc());

        holder.buttontransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter moves no money itself. The tap is forwarded with the position as
                // bound and the row's model, and it is dropped when no listener is set.
                if (onClickListener != null) {
                    onClickListener.onClick(position, kTransferBeneModel);
                }

            }
        });

        /* Beneficiary verifying */
        holder.verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Verification has two steps. First the charge is fetched and the user confirms;
                // only then is the account check posted. A non-200 status ends here with no
                // dialog; a request error shows an error dialog.
                AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int statusAlart = response.getInt("status");
                                    if (statusAlart == 200) {
                                        String chrg = response.getString("charge");
                                        // The dialog is built on the context from
                                        // onCreateViewHolder, so it appears over the hosting
                                        // screen.
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                        builder1.setMessage("Rs."+chrg+"Will be Tranfered to the customer's bank account for verification");
                                        // With cancel disabled, the dialog closes only through
                                        // its buttons.
                                        builder1.setCancelable(false);
                                        builder1.setNegativeButton(
                                                "Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Cancelling only closes the dialog; nothing is
                                                        // posted.
                                                        dialog.cancel();
                                                    }
                                                });
                                        builder1.setPositiveButton(
                                                "Yes, Verify",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // The confirm dialog is closed before the request
                                                        // starts, so its buttons are gone while the check
                                                        // runs.
                                                        dialog.cancel();
                                                        // Sends the row's mobile, account number, IFSC and
                                                        // beneficiary id with the stored user id and token,
                                                        // plus a type value of 7, the same type that delete
                                                        // sends.
                                                        AndroidNetworking.post(Config.DMT_PANNYDROP_Name)
                                                                .addBodyParameter("user_id", u_id)
                                                                .addBodyParameter("logintoken", log_code)
                                                                .addBodyParameter("mobile",kTransferBeneModel.getMobile())
                                                                .addBodyParameter("accno",kTransferBeneModel.getAccno())
                                                                .addBodyParameter("ifsc",kTransferBeneModel.getIfsc())
                                                                .addBodyParameter("bene_id",kTransferBeneModel.getBene_id())
                                                                .addBodyParameter("type","7")
                                                                .setPriority(Priority.HIGH)
                                                                .build()
                                                                .getAsJSONObject(new JSONObjectRequestListener() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        try {
                                                                            // Both status and message must be present; if either
                                                                            // is missing the catch runs and no result dialog is
                                                                            // shown.
                                                                            int statusAlart = response.getInt("status");
                                                                            String req_MSGg = response.getString("message");
                                                                            if (statusAlart == 200) {
                                                                                // getString throws when name_at_bank is absent, so a
                                                                                // 200 reply without that key also ends in the catch
                                                                                // with no dialog. The value itself is not kept.
                                                                                response.getString("name_at_bank");
                                                                                // Success and failure differ only in the dialog
                                                                                // type. Both use the server message as the title and
                                                                                // broadcast when confirmed.
                                                                                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                                                        .setTitleText(req_MSGg)
                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                            @Override
                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                // Only receivers registered with
                                                                                                // LocalBroadcastManager for this action inside the
                                                                                                // app process get this intent.
                                                                                                Intent intent = new Intent("message_addbene_intent");
                                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                                                                // This is the confirm dialog, already cancelled
                                                                                                // above, so dismissing it again has no further
                                                                                                // effect.
                                                                                                dialog.dismiss();
                                                                                                sDialog.dismiss();
                                                                                            }
                                                                                        })
                                                                                        .show();
                                                                            }else {
                                                                                // Shown for any status other than 200, with the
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
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(ANError error) {
                                                                        // A failure of the check request itself shows a
                                                                        // fixed title instead of a server message.
                                                                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Verification request failed")
                                                                                .show();
                                                                    }
                                                                });

                                                    }
                                                });

                                        // The dialog is created and shown only on a 200 charge
                                        // reply, after both buttons are set.
                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }

                                } catch (
                                        JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Failing to fetch the charge stops the flow before any
                                // confirmation is offered.
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Could not fetch verification charge")
                                        .show();
                            }
                        });
            }
        });



        /* Beneficiary Deleteing */
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is posted at once with no confirmation step, using the same user id,
                // token, mobile and type as verification. String.valueOf turns a null bene_id into
                // the text null.
                AndroidNetworking.post(Config.K_BENE_DELETE)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", kTransferBeneModel.getMobile())
                        .addBodyParameter("bene_id", String.valueOf(kTransferBeneModel.getBene_id()))
                        .addBodyParameter("type", "7")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int statusAlart = response.getInt("status");
                                    // Both branches show the server message in the same normal
                                    // dialog and broadcast when confirmed, so the user learns the
                                    // outcome only from that text.
                                    if (statusAlart == 200) {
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
                                                }).show();

                                    } else {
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
                                                }).show();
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

    /**
     * Implemented by the host to handle a transfer tap; it receives the position given at bind
     * time and that row's model.
     */
    public interface OnClickListener {
        void onClick(int position, KTransferBeneModel kTransferBeneModel);
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, including one set by filterList.
        return kTransferBeneModels.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView beneficiary_nmae,  beneficiary_accno, beneficiary_ifsc,beneficiary_bank_name;
        Button buttontransfer;
        Button delete_btn;
        Button verify_btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            beneficiary_nmae = (TextView) itemView.findViewById(R.id.beneficiary_nmae);
            beneficiary_accno = (TextView) itemView.findViewById(R.id.beneficiary_accno);
            beneficiary_ifsc=(TextView)itemView.findViewById(R.id.beneficiary_ifsc);
            beneficiary_bank_name=(TextView)itemView.findViewById(R.id.beneficiary_bank_name);
            buttontransfer=(Button)itemView.findViewById(R.id.buttontransfer);
            delete_btn=(Button)itemView.findViewById(R.id.delete_btn);
            verify_btn=(Button)itemView.findViewById(R.id.verify_btn);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops transfer taps from being forwarded.
     */
    public void setOnClickListener(KTransferBeneAdapter3.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Takes the filtered list by reference and redraws every row, since any number of positions
     * may have changed.
     */
    public void filterList(ArrayList<KTransferBeneModel> filteredList) {
        kTransferBeneModels = filteredList;
        notifyDataSetChanged();
    }
}
