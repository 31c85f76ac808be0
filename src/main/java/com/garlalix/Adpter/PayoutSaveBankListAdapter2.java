/*
 * Shows each saved bank beneficiary as a list row; tapping the row's fund_apply view opens a
 * dialog that runs a transfer to that account in up to three server calls. The charge check posts
 * the typed amount and, on status 200, shows the charges and stores fnlAmt. The confirm button
 * needs fnlAmt and a chosen mode before it posts the transfer; a 201 reply reveals the OTP field,
 * and the final button posts the saved details with the OTP to a second endpoint. Dialog views and
 * request values are adapter fields reassigned for each dialog, so every listener acts on the
 * latest dialog.
 */
package com.garlalix.Adpter;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class PayoutSaveBankListAdapter2 extends RecyclerView.Adapter<PayoutSaveBankListAdapter2.MyViewHolder> {

    /**
     * Holds the input and confirm views of the dialog opened last. Each tap on a row's fund_apply
     * looks them up again in the new dialog, and the request callbacks read these fields rather
     * than local copies.
     */
    private EditText transaction_password,b_amount_num;
    private Button confm_btn;

    /**
     * The list passed to the constructor, kept as the same object; rows index into it by position.
     */
    private List<PayoutSaveBankModel> payoutSaveBankModels;
    Context context;
    /**
     * Filled from the "Register Details" preferences on each bind, with "" as the fallback, and
     * sent as user_id and logintoken in all three requests.
     */
    String u_id,log_code;
    String amt,mob;
    SharedPreferences prefs_register;
    /**
     * Points to the most recently created transfer dialog; every success, error and OK handler
     * dismisses whatever this field holds when it runs.
     */
    Dialog tansfer_dialog;
    private LinearLayout otp_lay,charge_layer;
    private EditText otp;
    /**
     * These values carry state from one step to the next. fnlAmt is set by a successful charge
     * check and sent with the first confirm. ben_id, bank_Ac, trn_amt and trnsac_pass are captured
     * by the first confirm and sent again with the OTP request. They live on the adapter, so apart
     * from fnlAmt, which each new dialog clears, they keep their values across dialogs and rows.
     */
    private String trnsac_pass,ben_id,bank_Ac,trn_amt,fnlAmt,totCom,tdsAmt,comTdsAmt,CommAmt;

    /**
     * Labels inside the charge layer that show the server's charge breakdown after a status 200
     * charge check.
     */
    private TextView tds,tds_with_com, total_com,final_amt;


    private Spinner mode_name;
    /**
     * The code sent as "mode", set from the spinner; null means no valid option is picked, and the
     * confirm button rejects that.
     */
    private String selectedMode;
    private String mode_change;
    /**
     * Index 0 is the placeholder label. The spinner shows this array in order, and onItemSelected
     * compares the chosen label against these exact strings, so renaming an entry here without
     * changing those checks leaves selectedMode null for it.
     */
    String[] modes = { "Select Option", "RTGS", "NEFT","IMPS"};
    private Button charge_check;
    private ImageView backpress;

    public PayoutSaveBankListAdapter2(List<PayoutSaveBankModel> payoutSaveBankModels, Context context) {
        this.payoutSaveBankModels = payoutSaveBankModels;
        this.context=context;
    }

    @Override
    public PayoutSaveBankListAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payoutsavebanklistview, parent, false);
        // The parent's context replaces the one from the constructor and is then used for
        // preferences, the dialog, alerts and toasts.
        context = parent.getContext();
        return new PayoutSaveBankListAdapter2.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Read on each bind instead of once, so a token saved after the adapter was built is
        // picked up on the next bind.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        // Final so the click listener below captures this row's model; the dialog's holder labels
        // and the bene_id and bank values come from it, not from position.
        final PayoutSaveBankModel payoutSaveBankModel=payoutSaveBankModels.get(position);
        holder.bankName.setText("Bank Name :"+payoutSaveBankModel.getBank());
        holder.ac_no.setText("Account Number :"+payoutSaveBankModel.getAccount_no());
        holder.ifsc_no.setText("IFSC Code :"+payoutSaveBankModel.getIfsc());
        holder.ac_no_holder.setText("Account Holder :"+payoutSaveBankModel.getHolder_name());
        holder.remark.setText("Remark :"+payoutSaveBankModel.getRemark());
        holder.fund_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog with new views on each tap; the previous dialog's view fields are
                // overwritten.
                tansfer_dialog = new Dialog(context, R.style.AppBaseTheme);
                tansfer_dialog.setContentView(R.layout.do_transaction_dialog);
                // Clearing fnlAmt forces a charge check in this dialog before confirm is accepted,
                // even if an earlier dialog left a value.
                fnlAmt = null;
                // Cleared so a mode picked in an earlier dialog does not satisfy the confirm check
                // before this spinner reports a selection.
                selectedMode = null;
                mode_name=(Spinner)tansfer_dialog.findViewById(R.id.mode_name);
                b_amount_num = (EditText) tansfer_dialog.findViewById(R.id.b_amount_num);
                otp_lay=(LinearLayout)tansfer_dialog.findViewById(R.id.otp_lay);
                transaction_password = (EditText) tansfer_dialog.findViewById(R.id.transaction_password);
                otp = (EditText) tansfer_dialog.findViewById(R.id.otp_send);
                confm_btn = (Button) tansfer_dialog.findViewById(R.id.confm_btn);
                tds=(TextView)tansfer_dialog.findViewById(R.id.tds);
                tds_with_com=(TextView)tansfer_dialog.findViewById(R.id.tds_with_com);
                total_com=(TextView)tansfer_dialog.findViewById(R.id.total_com);
                final_amt=(TextView)tansfer_dialog.findViewById(R.id.final_amt);
                charge_layer=(LinearLayout)tansfer_dialog.findViewById(R.id.charge_layer);
                charge_check=(Button)tansfer_dialog.findViewById(R.id.charge_check);
                // Local and final because the confirm callback changes its visibility and the
                // final handler toggles its enabled state.
                final Button confm_final_btn = (Button) tansfer_dialog.findViewById(R.id.confm_final_btn);
                TextView holder_name = (TextView) tansfer_dialog.findViewById(R.id.holder_name);
                TextView holder_ac = (TextView) tansfer_dialog.findViewById(R.id.holder_ac);
                holder_name.setText("Account Holder :"+ payoutSaveBankModel.getHolder_name());
                holder_ac.setText("Account Number :"+payoutSaveBankModel.getAccount_no());

                // Plain platform layouts show the modes array, so position 0 of the spinner is
                // "Select Option".
                ArrayAdapter<String> adapter_mode = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, modes);
                adapter_mode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mode_name.setAdapter(adapter_mode);
                mode_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long l)
                    {
                        // Maps the visible label to the code sent as "mode". "Select Option"
                        // matches none of the checks, so selectedMode is left null.
                        mode_change = mode_name.getSelectedItem().toString();
                        // Reset first so that picking "Select Option" after, say, "IMPS" drops
                        // "IFS" instead of keeping it. For "NEFT" the value sent is "RGS".
                        selectedMode = null;
                        if(mode_change.equals("RTGS")){
                            selectedMode="RTG";
                        }
                        if(mode_change.equals("NEFT")){
                            selectedMode="RGS";
                        }
                        if(mode_change.equals("IMPS")){
                            selectedMode="IFS";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                });
                charge_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The raw field text is sent; an empty or non-numeric amount is left for
                        // the server to judge through its status.
                        trn_amt = b_amount_num.getText().toString();
                        AndroidNetworking.post(Config.PAYOUTCHARGE_CHECK)
                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("trtp", "Transfer To Bank 2")
                                .addBodyParameter("amount", trn_amt)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // On 200 the check button is hidden and the charge
                                            // layer shown, so within this dialog the charges stay
                                            // those of the amount checked here.
                                            if (response.getInt("status") == 200) {
                                                charge_check.setEnabled(true);
                                                charge_layer.setVisibility(View.VISIBLE);
                                                charge_check.setVisibility(View.GONE);
                                                // Each getString throws JSONException if its key is
                                                // absent; the catch then skips the remaining
                                                // assignments and labels, although the layer is
                                                // already visible.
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

                                    @Override
                                    public void onError(ANError anError) {
                                    }
                                });
                    }
                });
                confm_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Both values must come from this dialog: fnlAmt from a 200 charge check
                        // and selectedMode from picking RTGS, NEFT or IMPS. Example: with the
                        // amount checked but the spinner still on "Select Option", the toast
                        // appears and no request is sent.
                        if (fnlAmt == null || selectedMode == null) {
                            Toast.makeText(context, "Please check the charges and select a mode first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Disabled to block a second submission while the request is in flight. It
                        // is re-enabled by the Yes button of the success alert or after a network error.
                        confm_btn.setEnabled(false);
                        // Saved in adapter fields because the OTP request sends the same bene_id,
                        // bank, amount and password without reading them again.
                        ben_id = payoutSaveBankModel.getId().toString();
                        bank_Ac = payoutSaveBankModel.getAccount_no().toString();
                        // Read again here, so the amount sent is the field's current text, while
                        // finalamt is the value from the charge check.
                        trn_amt = b_amount_num.getText().toString();
                        trnsac_pass = transaction_password.getText().toString();

                        // The charge check's result goes out as finalamt next to the raw amount,
                        // together with the mode code and the transaction password.
                        AndroidNetworking.post(Config.API_PAYOUTSAVEBANK_TRANSACTION2)
                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("trtp", "Transfer To Bank 2")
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
                                            // On 200 the transfer dialog is closed at once. The
                                            // alert is built on the adapter's context, so it stays
                                            // on screen after that dialog goes.
                                            if (statusAlart == 200) {
                                                String msg = response.getString("message");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage(msg);
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                // Yes re-enables confm_btn; No only closes the
                                                                // dialogs, leaving it disabled.
                                                                confm_btn.setEnabled(true);
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });

                                                builder1.setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });

                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                                tansfer_dialog.dismiss();

                                            } else if (statusAlart == 201) {
                                                // OTP required: show the OTP field and the final confirm button
                                                confm_btn.setVisibility(View.GONE);
                                                otp_lay.setVisibility(View.VISIBLE);
                                                confm_final_btn.setVisibility(View.VISIBLE);
                                            } else {
                                                // For any other status the first-step layout is
                                                // restored and the server's message is shown; OK
                                                // closes the transfer dialog, so the user starts
                                                // again from the row.
                                                confm_btn.setVisibility(View.VISIBLE);
                                                otp_lay.setVisibility(View.GONE);
                                                confm_final_btn.setVisibility(View.GONE);
                                                String msg = response.getString("message");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage(msg);
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton("OK",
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

                                    // On a network error a message is shown, and confm_btn is
                                    // enabled again.
                                    @Override
                                    public void onError(ANError anError) {
                                        confm_btn.setEnabled(true);
                                        Toast.makeText(context, "Network error. Please check your transactions before trying again.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });
                // Posts to a different endpoint with trtp "Transfer To Bank". It reuses the values
                // captured by the first confirm and adds the OTP; unlike the first confirm, it
                // does not send finalamt.
                confm_final_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The raw OTP text is sent; an empty value goes out as is.
                        String otpsend = otp.getText().toString();
                        // Disabled while the request runs. Both response branches and a network
                        // error re-enable it.
                        confm_final_btn.setEnabled(false);

                        AndroidNetworking.post(Config.API_PAYOUTSAVEBANK_TRANSACTION)
                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("trtp", "Transfer To Bank")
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
                                            // The server has already answered before the
                                            // prompt appears. Neither Yes nor No sends
                                            // another request. Yes only shows the message and the
                                            // new balance, and No only closes the dialogs.
                                            if (response.getInt("status") == 200) {
                                                // Re-enabled before the keys below are read, so a
                                                // reply missing message or balance still leaves the
                                                // button usable.
                                                confm_final_btn.setEnabled(true);
                                                final String msg = response.getString("message");
                                                // Read before the prompt so that both values can be
                                                // captured as finals by the Yes handler.
                                                final String udated_bal = response.getString("updated_user_balance");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage("Transfer submitted. Show your updated balance?");
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                // Built on the adapter's context, so it remains on
                                                                // screen after the transfer dialog is dismissed just
                                                                // below.
                                                                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                                        .setTitleText(msg + "\n" + "and your available Balance " + " " + "Rs." + udated_bal)
                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                // Clears the amount and password views that the
                                                                                // adapter fields now point to, which belong to the
                                                                                // most recently opened dialog.
                                                                                b_amount_num.getText().clear();
                                                                                transaction_password.getText().clear();
                                                                                sDialog.dismiss();
                                                                                tansfer_dialog.dismiss();
                                                                            }
                                                                        })
                                                                        .show();
                                                                // Dismissed as soon as the success dialog appears;
                                                                // the success dialog's confirm handler dismisses it
                                                                // again.
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });

                                                builder1.setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                tansfer_dialog.dismiss();
                                                            }
                                                        });

                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();

                                            } else {
                                                // For any other status the button is re-enabled and
                                                // the server's message shown; OK closes the transfer
                                                // dialog, so a rejected OTP means starting again
                                                // from the row.
                                                confm_final_btn.setEnabled(true);
                                                String msg = response.getString("message");
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setMessage(msg);
                                                builder1.setCancelable(false);

                                                builder1.setPositiveButton("OK",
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

                                    @Override
                                    public void onError(ANError anError) {
                                        confm_final_btn.setEnabled(true);
                                        Toast.makeText(context, "Network error. Please check your transactions before trying again.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });
                // Shown only after all listeners are attached.
                tansfer_dialog.show();
            }
        });

    }



    @Override
    public int getItemCount() {
        // Reads the list given to the constructor directly, so changes to that list show up once
        // the adapter is notified.
        return payoutSaveBankModels.size();
    }

    /**
     * Looks up the row's views once per inflated row; fund_apply is the view whose click opens the
     * transfer dialog.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bankName,ac_no,ifsc_no,ac_no_holder,remark;
        RelativeLayout success_view,pending_view,fail_view,fund_apply;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            bankName=(TextView)itemView.findViewById(R.id.bankName);
            ac_no=(TextView)itemView.findViewById(R.id.ac_no);
            ifsc_no=(TextView)itemView.findViewById(R.id.ifsc_no);
            ac_no_holder=(TextView)itemView.findViewById(R.id.ac_no_holder);
            remark=(TextView)itemView.findViewById(R.id.remark);
            success_view=(RelativeLayout)itemView.findViewById(R.id.success_view);
            pending_view=(RelativeLayout)itemView.findViewById(R.id.pending_view);
            fail_view=(RelativeLayout)itemView.findViewById(R.id.fail_view);
            fund_apply=(RelativeLayout)itemView.findViewById(R.id.fund_apply);
        }
    }
}
