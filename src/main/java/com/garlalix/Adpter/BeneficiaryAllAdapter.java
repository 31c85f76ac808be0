/*
 * Binds each BeneficiaryAllModel to a row showing name, bank, account number and IFSC, and wires
 * up to three actions per row. Transfer passes the row to an outside listener. Delete posts the
 * beneficiary id with the stored user id, token and remitter mobile, and once the user confirms
 * the server's message it broadcasts "message_addbene_intent" through LocalBroadcastManager.
 * Unverified rows get a verify button that first fetches a charge, asks for confirmation, then
 * posts the full bank details. Login values are read from SharedPreferences on every bind into
 * shared fields that the click handlers read later, and filterList swaps the backing list and
 * redraws.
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
import android.widget.EditText;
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
import com.garlalix.Model.BeneficiaryAllModel;
import com.garlalix.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryAllAdapter extends RecyclerView.Adapter<BeneficiaryAllAdapter.MyViewHolder> {


    /**
     * The first list backs both getItemCount and onBindViewHolder, and filterList replaces it by
     * reference, so positions index whichever list was set last.
     */
    private ArrayList<BeneficiaryAllModel> beneficiaryAllModels, beneficiaryAllModelsHolderName;
    /**
     * Starts as the constructor's context and is overwritten with the parent's context in
     * onCreateViewHolder; the preference reads, dialogs and broadcasts below use whichever value
     * is current.
     */
    Context context;
    /**
     * Stays null until setOnClickListener is called; while it is null, transfer taps do nothing.
     */
    private OnClickListener onClickListener;
    private EditText otp_text;
    /**
     * Reloaded on each bind and shared by all rows, so request handlers read the values from the
     * latest bind at the moment they run; a missing key yields an empty string, which is sent as
     * is.
     */
    SharedPreferences prefs_register, prefs_remittermobile;
    String u_id, log_code, remitter_mobile;
    String user_type, amt;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show up
     * after a notify call.
     */
    public BeneficiaryAllAdapter(ArrayList<BeneficiaryAllModel> beneficiaryAllModels, Context context) {

        this.beneficiaryAllModels = beneficiaryAllModels;
        this.context = context;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; attaching
        // it here would give the row a parent too early.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.benifi_all_list, parent, false);

        // Taking the parent's context means dialogs and preferences use the same context as the
        // list itself.
        context = parent.getContext();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Preferences are read here rather than once in the constructor, so a change to the stored
        // user, token or remitter mobile is picked up the next time a row is bound.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_remittermobile = context.getSharedPreferences("Remittermobile", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        remitter_mobile = prefs_remittermobile.getString("REMITTER_MOBILE", "");

        // The list must hold an item at this position; the same model object is captured by every
        // listener set below.
        final BeneficiaryAllModel beneficiaryAllModel = beneficiaryAllModels.get(position);

        holder.beneficiary_nmae.setText("Account Name:" + beneficiaryAllModel.getName());
        holder.beneficiary_bank.setText("Bank Name:" + beneficiaryAllModel.getBankname());
        holder.beneficiary_account_number.setText("Account Number:" + beneficiaryAllModel.getAccno());
        holder.beneficiary_ifsc_number.setText("IFSC Code :" + beneficiaryAllModel.getIfsc());


        // The listener gets the position captured at bind time together with the model captured
        // with it.
        holder.buttontransfer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (onClickListener != null) {

                    onClickListener.onClick(position, beneficiaryAllModel);
                }
            }
        });


        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletion starts straight from the tap, with no confirmation step; the
                // beneficiary id is sent in its string form.
                AndroidNetworking.post(Config.DMR_BENEVERIFIED_DELETE)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("mobile", remitter_mobile)
                        .addBodyParameter("bene_id", String.valueOf(beneficiaryAllModel.getBene_id()))
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                try {
                                    // A missing status or message throws JSONException and goes to
                                    // the catch, so no dialog appears in that case.
                                    int statusAlart = response.getInt("status");


                                    // Both branches show the server's message and send the same
                                    // broadcast once the user confirms, so receivers of that
                                    // action are notified whatever the status is.
                                    if (statusAlart == 200) {
                                        String mess = response.getString("message");

                                        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE).setTitleText(mess).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {

                                                // The broadcast is sent only after the user taps
                                                // confirm, not when the response arrives.
                                                Intent intent = new Intent("message_addbene_intent");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                sDialog.dismiss();


                                            }
                                        }).show();


                                    } else {


                                        String mess = response.getString("message");

                                        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE).setTitleText(mess).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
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
                                    // Parse errors are only logged here, and the user sees no
                                    // dialog.
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(ANError anError) {
                                // Network or HTTP failures reported by AndroidNetworking land here
                                // and show a fixed message instead of the server's text.
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("Could not delete the beneficiary. Please try again.").show();
                            }

                        });


            }
        });


        // Visibility is set in both branches because holders are recycled: a holder last used for
        // an unverified row would otherwise keep its verify button when rebound to a verified one.
        // getVerified must not return null, since equals is called on its result.
        if (beneficiaryAllModel.getVerified().equals("1")) {
            holder.otp_verify_btn.setVisibility(View.GONE);
            holder.otp_verify_result.setVisibility(View.VISIBLE);
        } else {
            holder.otp_verify_btn.setVisibility(View.VISIBLE);
            holder.otp_verify_result.setVisibility(View.GONE);
            holder.otp_verify_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Step one of verification fetches the charge with a plain GET that carries no
                    // credentials, and the confirmation dialog opens only when status is 200.
                    AndroidNetworking.get(Config.DMT_PANNYDROP_CHARGE)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        int status = response.getInt("status");

                                        if (status == 200) {

                                            // The charge is read as a string and spliced into the
                                            // prompt unchanged; for example, a charge of "2" gives
                                            // "Re2Will be Transfered…".
                                            String chrg = response.getString("charge");

                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                            builder1.setMessage("Re" + chrg + "Will be Transfered to the customer's bank account for verification");
                                            // Not cancelable, so back or an outside tap cannot
                                            // close it; the user must pick Cancel or Yes.
                                            builder1.setCancelable(false);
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
                                                            // The confirm dialog closes before the request
                                                            // starts, so it cannot fire a second verification
                                                            // from another tap.
                                                            dialog.cancel();

                                                            // Step two sends the full beneficiary record along
                                                            // with the login values, including both the bank
                                                            // name and the bank id.
                                                            AndroidNetworking.post(Config.DMT_PANNYDROP_TRansaction)
                                                                    .addBodyParameter("user_id", u_id)
                                                                    .addBodyParameter("logintoken", log_code)
                                                                    .addBodyParameter("bene_id", String.valueOf(beneficiaryAllModel.getBene_id()))
                                                                    .addBodyParameter("mobile", remitter_mobile)
                                                                    .addBodyParameter("bank", beneficiaryAllModel.getBankname())
                                                                    .addBodyParameter("name", beneficiaryAllModel.getName())
                                                                    .addBodyParameter("accno", beneficiaryAllModel.getAccno())
                                                                    .addBodyParameter("ifsc", beneficiaryAllModel.getIfsc())
                                                                    .addBodyParameter("bankid", beneficiaryAllModel.getBankid())
                                                                    .setPriority(Priority.HIGH)
                                                                    .build()
                                                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                                                        @Override
                                                                        public void onResponse(JSONObject response) {

                                                                            try {
                                                                                // Both status and message are read before the check,
                                                                                // so a response that lacks message fails even when
                                                                                // status is 200.
                                                                                int statusAlart = response.getInt("status");

                                                                                String req_MSGg = response.getString("message");


                                                                                // Only status 200 produces a dialog; any other
                                                                                // status returns without showing anything.
                                                                                if (statusAlart == 200) {


                                                                                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(req_MSGg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sDialog) {

                                                                                            // Sends the same broadcast as delete, once the
                                                                                            // success dialog is confirmed.
                                                                                            Intent intent = new Intent("message_addbene_intent");
                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                                                            sDialog.dismiss();
                                                                                            dialog.dismiss();


                                                                                        }
                                                                                    }).show();


                                                                                }

                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                        }

                                                                        @Override
                                                                        public void onError(ANError anError) {
                                                                            // Shown when the verification post itself fails with
                                                                            // a network or HTTP error.
                                                                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("Could not confirm the verification. Please check the beneficiary list before trying again.").show();
                                                                        }
                                                                    });
                                                        }
                                                    });


                                            // The dialog is built and shown only inside the
                                            // status-200 branch, so a charge response with any
                                            // other status ends the flow with nothing shown.
                                            AlertDialog alert11 = builder1.create();
                                            alert11.show();

                                        }
                                    } catch (JSONException e) {
                                        // JSON errors here, such as a missing charge, are logged
                                        // and no dialog opens.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // A failure to fetch the charge shows a fixed error, and the
                                    // flow stops before any confirmation.
                                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText("Could not load the verification charge. Please try again.").show();
                                }
                            });

                }
            });

        }


    }


    /**
     * Reads the current list, so after filterList the count follows the filtered list.
     */
    @Override
    public int getItemCount() {
        return beneficiaryAllModels.size();
    }


    /**
     * Looks up each row view once per inflated row so that binds reuse them; each id must exist in
     * benifi_all_list, or the field stays null and the bind that uses it throws.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView beneficiary_nmae, beneficiary_mobile, otp_verify_result, beneficiary_bank, beneficiary_account_number, beneficiary_ifsc_number;
        Button otp_verify_btn, buttontransfer, delete_btn;

        public MyViewHolder(View view) {
            super(view);
            beneficiary_nmae = view.findViewById(R.id.beneficiary_nmae);
            beneficiary_mobile = view.findViewById(R.id.beneficiary_mobile);

            beneficiary_bank = view.findViewById(R.id.beneficiary_bank);
            beneficiary_account_number = view.findViewById(R.id.beneficiary_account_number);
            beneficiary_ifsc_number = view.findViewById(R.id.beneficiary_ifsc_number);
            otp_verify_result = view.findViewById(R.id.otp_verify_result);

            otp_verify_btn = view.findViewById(R.id.otp_verify_btn);
            buttontransfer = view.findViewById(R.id.buttontransfer);

            delete_btn = view.findViewById(R.id.delete_btn);

        }

    }


    /**
     * Replaces any earlier listener; passing null turns transfer taps into no-ops.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives the bind-time position and the model of the tapped row.
     */
    public interface OnClickListener {
        void onClick(int position, BeneficiaryAllModel beneficiary);
    }


    /**
     * Stores the given list by reference and redraws every row with notifyDataSetChanged, which
     * also rereads the preferences in each bind; later changes to that list need another notify
     * call.
     */
    public void filterList(ArrayList<BeneficiaryAllModel> filteredList) {
        beneficiaryAllModels = filteredList;
        notifyDataSetChanged();
    }
}
