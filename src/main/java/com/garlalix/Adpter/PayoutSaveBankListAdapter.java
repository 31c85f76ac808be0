/*
 * Lists saved payout bank accounts in a RecyclerView and, when a row's apply area is tapped, opens
 * a full-screen transfer dialog for sending money to that account. The dialog runs in three steps,
 * each a POST through AndroidNetworking: a charge check that fills in the final amount, commission
 * and TDS; a confirm that either finishes the transfer or asks for an OTP; and an OTP submit that
 * finishes it. The dialog's views and the values collected along the way (mode, transfer type,
 * amounts, beneficiary) are fields of the adapter, not of a row, so the dialog opened most
 * recently owns them. The confirm step must run before the OTP step, because the OTP request
 * reuses the beneficiary, account, amount and password that the confirm click stored. On success
 * either submit step sends the local broadcast "message_subject_intent", so other screens can
 * refresh.
 */
package com.garlalix.Adpter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.garlalix.Model.PayoutSaveBankModel;
import com.garlalix.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds each PayoutSaveBankModel to an item view and builds the transfer dialog inside the row's
 * click listener, so a new Dialog and new spinner adapters are created on every tap.
 */
public class PayoutSaveBankListAdapter extends RecyclerView.Adapter<PayoutSaveBankListAdapter.MyViewHolder> {
    /**
     * Backing list, used as passed in; getItemCount and onBindViewHolder read it directly, so
     * changes to it only show after the caller notifies the adapter.
     */
    private List<PayoutSaveBankModel> payoutSaveBankModels;
    /**
     * Transfer mode labels for the mode spinner; index 0 matches none of the mode checks, so
     * picking it sets no mode code.
     */
    String[] filter = {"Select Option", "RTGS", "NEFT", "IMPS"};
    /**
     * Labels for the bank spinner; each is turned into a "Transfer To ..." value that is sent as
     * trtp.
     */
    String[] filter2 = {"Bank 1", "Bank 2"};
    /**
     * trTp and selectedMode hold the codes sent to the server; both keep their last value between
     * dialogs because they live on the adapter.
     */
    private String trntype, trTp, mode_change, selectedMode;
    private Spinner mode_name;
    Context context;
    private ImageView backpress;
    private EditText transaction_password, b_amount_num, otp;
    String u_id, log_code;
    /**
     * Filled by the confirm click and reused unchanged by the OTP click, which reads these fields
     * instead of the views.
     */
    private String trnsac_pass, ben_id, bank_Ac, trn_amt;
    /**
     * Holds the dialog that is open now; each row tap replaces it, so every later dismiss call
     * acts on the newest dialog.
     */
    Dialog tansfer_dialog;
    private LinearLayout otp_lay, charge_layer;
    private Button charge_check, confm_btn;
    String amt, mob;
    private TextView tds, tds_with_com, total_com, final_amt;
    /**
     * Set only from a successful charge check response; fnlAmt is then sent as "finalamt" by the
     * confirm request.
     */
    private String fnlAmt, totCom, tdsAmt, comTdsAmt,CommAmt;
    SharedPreferences prefs_register;

    /**
     * Stores the list and a context; the context is replaced by the RecyclerView's context once a
     * view holder is created.
     */
    public PayoutSaveBankListAdapter(List<PayoutSaveBankModel> payoutSaveBankModels,Context context) {
        this.payoutSaveBankModels = payoutSaveBankModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payoutsavebanklistview, parent, false);
        // The parent's context is kept for later dialogs and preferences, so dialogs take the
        // theme of the screen that hosts the list.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the user id and token again on every bind and puts them in shared fields; all rows
        // send the same values, and an empty string is sent if a key is missing.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // The model is final so the click listener and the nested network callbacks can all
        // capture the row's own account.
        final PayoutSaveBankModel payoutSaveBankModel = payoutSaveBankModels.get(position);
        holder.bankName.setText("Bank Name :" + payoutSaveBankModel.getBank());
        holder.ac_no.setText("Account Number :" + payoutSaveBankModel.getAccount_no());
        holder.ifsc_no.setText("IFSC Code :" + payoutSaveBankModel.getIfsc());
        holder.ac_no_holder.setText("Account Holder :" + payoutSaveBankModel.getHolder_name());
        holder.remark.setText("Remark :" + payoutSaveBankModel.getRemark());
        // Each tap builds a fresh dialog from do_transaction_dialog and rebinds the adapter-level
        // view fields to it, then wires the two spinners and the three buttons.
        holder.fund_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppBaseTheme is applied to the plain Dialog before its layout is set, so
                // findViewById below searches this new content.
                tansfer_dialog = new Dialog(context, R.style.AppBaseTheme);
                tansfer_dialog.setContentView(R.layout.do_transaction_dialog);
                mode_name = (Spinner) tansfer_dialog.findViewById(R.id.mode_name);
                b_amount_num = (EditText) tansfer_dialog.findViewById(R.id.b_amount_num);
                otp_lay = (LinearLayout) tansfer_dialog.findViewById(R.id.otp_lay);
                transaction_password = (EditText) tansfer_dialog.findViewById(R.id.transaction_password);
                otp = (EditText) tansfer_dialog.findViewById(R.id.otp_send);
                confm_btn = (Button) tansfer_dialog.findViewById(R.id.confm_btn);
                tds = (TextView) tansfer_dialog.findViewById(R.id.tds);
                tds_with_com = (TextView) tansfer_dialog.findViewById(R.id.tds_with_com);
                total_com = (TextView) tansfer_dialog.findViewById(R.id.total_com);
                final_amt = (TextView) tansfer_dialog.findViewById(R.id.final_amt);
                charge_layer = (LinearLayout) tansfer_dialog.findViewById(R.id.charge_layer);
                charge_check = (Button) tansfer_dialog.findViewById(R.id.charge_check);
                // These views are local finals rather than fields because only the callbacks made
                // in this tap use them.
                final Button confm_final_btn = (Button) tansfer_dialog.findViewById(R.id.confm_final_btn);
                final TextView holder_name = (TextView) tansfer_dialog.findViewById(R.id.holder_name);
                final TextView holder_ac = (TextView) tansfer_dialog.findViewById(R.id.holder_ac);
                final Spinner trn_name = (Spinner) tansfer_dialog.findViewById(R.id.trn_name);
                holder_name.setText("Account Holder :" + payoutSaveBankModel.getHolder_name());
                holder_ac.setText("Account Number :" + payoutSaveBankModel.getAccount_no());


                // The mode spinner shows filter; its selection listener turns the shown label into
                // the code sent as "mode".
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, filter);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mode_name.setAdapter(adapter1);
                mode_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Maps the label to a code by plain string compare: RTGS gives "RTG", NEFT
                        // gives "RGS", IMPS gives "IFS". "Select Option" matches none of the
                        // checks and leaves selectedMode as it was, which is null if no mode was
                        // ever picked on this adapter.
                        mode_change = mode_name.getSelectedItem().toString();
                        if ((mode_change.equals("RTGS"))) {
                            selectedMode = "RTG";
                        }
                        if ((mode_change.equals("NEFT"))) {
                            selectedMode = "RGS";
                        }
                        if ((mode_change.equals("IMPS"))) {
                            selectedMode = "IFS";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                // The bank spinner uses filter2; its first item is selected by default, so trTp is
                // normally set once the spinner reports that first selection.
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, filter2);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                trn_name.setAdapter(adapter2);
                trn_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // For example, choosing "Bank 2" sets trTp to "Transfer To Bank 2", the
                        // value posted as trtp by all three requests.
                        trntype = trn_name.getSelectedItem().toString();
                        if ((trntype.equals("Bank 1"))) {
                            trTp = "Transfer To Bank 1";
                        }
                        if ((trntype.equals("Bank 2"))) {
                            trTp = "Transfer To Bank 2";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Charge check: posts the typed amount with trTp and, on status 200, swaps the
                // button for the charge details panel.
                charge_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is read as raw text with no number check; an empty field is
                        // posted as an empty string.
                        trn_amt = b_amount_num.getText().toString();
                        AndroidNetworking.post(Config.PAYOUTCHARGE_CHECK)
                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("trtp", trTp)
                                .addBodyParameter("amount", trn_amt)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            int statusAlart = response.getInt("status");
                                            // On 200 the four amounts are copied into fields and
                                            // shown; fnlAmt is what the confirm step later sends,
                                            // so confirming before a successful check sends
                                            // whatever fnlAmt held before, or null.
                                            if (statusAlart == 200) {
                                                charge_check.setEnabled(true);
                                                charge_layer.setVisibility(View.VISIBLE);
                                                charge_check.setVisibility(View.GONE);
                                                fnlAmt = response.getString("finalamt");
                                                totCom = response.getString("commission_amt");
                                                tdsAmt = response.getString("tds");
                                                comTdsAmt = response.getString("commission_amt_with_tds");
                                                final_amt.setText("Final Amount :" + fnlAmt);
                                                total_com.setText("Commission :" + totCom);
                                                tds_with_com.setText("Commission With TDS :" + comTdsAmt);
                                                tds.setText("TDS :" + tdsAmt);
                                            } else {
                                                charge_check.setEnabled(true);
                                                charge_layer.setVisibility(View.GONE);
                                                charge_check.setVisibility(View.VISIBLE);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // A network failure leaves the dialog unchanged and shows
                                    // nothing.
                                    @Override
                                    public void onError(ANError error) {

                                    }
                                });

                    }
                });

                // Confirm: disables itself to block repeat taps, stores the request values in
                // fields, and posts them with the checked final amount.
                confm_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confm_btn.setEnabled(false);
                        // These fields are kept after this click because the OTP button posts the
                        // same beneficiary, account, amount and password.
                        ben_id = payoutSaveBankModel.getId().toString();
                        bank_Ac = payoutSaveBankModel.getAccount_no().toString();
                        trn_amt = b_amount_num.getText().toString();
                        trnsac_pass = transaction_password.getText().toString();
                        AndroidNetworking.post(Config.API_PAYOUTSAVEBANK_TRANSACTION)
                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("trtp", trTp)
                                .addBodyParameter("bene_id", ben_id)
                                .addBodyParameter("bank", bank_Ac)
                                .addBodyParameter("amount", trn_amt)
                                .addBodyParameter("finalamt", fnlAmt)
                                .addBodyParameter("mode", selectedMode)
                                .addBodyParameter("transaction_password", trnsac_pass)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            int statusAlart = response.getInt("status");
                                            // Status 200 means the transfer went through without
                                            // an OTP; 201 means the server wants an OTP; anything
                                            // else is shown as an error message.
                                            if (statusAlart == 200) {
                                                // Notifies local receivers of
                                                // "message_subject_intent" before the result dialog
                                                // opens, so they can refresh while it is shown.
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("message_subject_intent"));
                                                final String msg = response.getString("message");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage(msg);
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton(
                                                        "Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                confm_btn.setEnabled(true);
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });

                                                builder1.setNegativeButton(
                                                        "No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });
                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();

                                                // Closes the transfer dialog right away; the result
                                                // alert was built with the screen's context, so it
                                                // stays open on its own.
                                                tansfer_dialog.dismiss();
                                            } else if (statusAlart == 201) {
                                                confm_btn.setVisibility(View.GONE);
                                                otp_lay.setVisibility(View.VISIBLE);
                                                confm_final_btn.setVisibility(View.VISIBLE);
                                            } else {
                                                confm_btn.setVisibility(View.VISIBLE);
                                                otp_lay.setVisibility(View.GONE);
                                                confm_final_btn.setVisibility(View.GONE);
                                                final String msg = response.getString("message");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage(msg);
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });
                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A network failure only re-enables confirm so the user can
                                    // try again; no message is shown.
                                    @Override
                                    public void onError(ANError error) {
                                        confm_btn.setEnabled(true);
                                    }
                                });
                    }
                });
                // OTP submit: posts the fields stored by the confirm click plus the typed OTP;
                // unlike confirm it sends no "finalamt".
                confm_final_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read when tapped, so the OTP typed into this dialog is sent; an empty
                        // field is posted as an empty string.
                        final String otpsend = otp.getText().toString();
                        confm_final_btn.setEnabled(false);
                        AndroidNetworking.post(Config.API_PAYOUTSAVEBANK_TRANSACTION)
                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("trtp", trTp)
                                .addBodyParameter("bene_id", ben_id)
                                .addBodyParameter("bank", bank_Ac)
                                .addBodyParameter("amount", trn_amt)
                                .addBodyParameter("mode", selectedMode)
                                .addBodyParameter("transaction_password", trnsac_pass)
                                .addBodyParameter("otp", otpsend)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            int statusAlart = response.getInt("status");
                                            // On 200 the server must also return
                                            // "updated_user_balance"; if that key is missing
                                            // getString throws, the catch below prints it, and no
                                            // alert appears.
                                            if (statusAlart == 200) {
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("message_subject_intent"));
                                                confm_final_btn.setEnabled(true);
                                                final String msg = response.getString("message");
                                                // The message and balance are final so the nested
                                                // alert callbacks can read them after this method
                                                // returns.
                                                final String udated_bal = response.getString("updated_user_balance");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage("Transfer submitted. Show your updated balance?");
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton(
                                                        "Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                // "Yes" shows a success alert with the server
                                                                // message and the new balance, for example a balance
                                                                // of 1500 reads "and your available Balance
                                                                // Rs.1500".
                                                                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                                        .setTitleText(msg + "\nand your available Balance  Rs." + udated_bal)
                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                b_amount_num.getText().clear();
                                                                                transaction_password.getText().clear();
                                                                                sDialog.dismiss();
                                                                                tansfer_dialog.dismiss();
                                                                            }
                                                                        })
                                                                        .show();
                                                                // Closes the transfer dialog right after the success
                                                                // alert is shown, without waiting for its confirm
                                                                // tap.
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });
                                                builder1.setNegativeButton(
                                                        "No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });
                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                            } else {
                                                confm_final_btn.setEnabled(true);
                                                final String msg = response.getString("message");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage(msg);
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });
                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Unlike the confirm step, a network failure here shows a
                                    // retry message as well as re-enabling the button.
                                    @Override
                                    public void onError(ANError error) {
                                        confm_final_btn.setEnabled(true);
                                        new AlertDialog.Builder(context).setMessage("Request failed. Please try again.").setPositiveButton("OK", null).show();
                                    }
                                });
                    }
                });
                // Shown last, after every listener is set, so no tap can reach a view that is not
                // yet wired.
                tansfer_dialog.show();

            }
        });

    }

    /**
     * Row count is the list size; the list must not be null or this throws.
     */
    @Override
    public int getItemCount() {
        return payoutSaveBankModels.size();
    }

    /**
     * Caches the row's views once per holder so binding does not look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bankName, ac_no, ifsc_no, ac_no_holder, remark;
        /**
         * The three status layouts are looked up but never set in onBindViewHolder, so they keep
         * the visibility given in the row layout; fund_apply is the tap target that opens the
         * transfer dialog.
         */
        RelativeLayout success_view, pending_view, fail_view, fund_apply;

        public MyViewHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.bankName);
            ac_no = (TextView) itemView.findViewById(R.id.ac_no);
            ifsc_no = (TextView) itemView.findViewById(R.id.ifsc_no);
            ac_no_holder = (TextView) itemView.findViewById(R.id.ac_no_holder);
            remark = (TextView) itemView.findViewById(R.id.remark);
            success_view = (RelativeLayout) itemView.findViewById(R.id.success_view);
            pending_view = (RelativeLayout) itemView.findViewById(R.id.pending_view);
            fail_view = (RelativeLayout) itemView.findViewById(R.id.fail_view);
            fund_apply = (RelativeLayout) itemView.findViewById(R.id.fund_apply);
        }
    }
}
