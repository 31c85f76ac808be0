/*
 * Turns a list of money-transfer records into report rows and wires each row's print, refund and
 * status-check buttons to dialogs and network calls. onBindViewHolder reloads the user id and
 * login token from the "Register Details" preferences into fields on every bind, and the click
 * handlers read those fields when they send a request. Printing opens a dialog filled from the
 * record, then getProfile fills its header asynchronously through TextView fields that the dialog
 * set just before. Refunds take one of two paths chosen by api type: a single request carrying the
 * ack number and transaction password, or an OTP request followed by an initiate request. The OTP
 * refund path and the status check broadcast "message_dmtreport_intent" through
 * LocalBroadcastManager, so a registered receiver can reload the report.
 */
package com.garlalix.Adpter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.garlalix.Config;
import com.garlalix.Model.Common;
import com.garlalix.Model.NewDMTModel;
import com.garlalix.Model.PdfDocumentAdapter;
import com.garlalix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row shows one NewDMTModel record. Much of the adapter's state lives in shared fields rather
 * than in the holder, so the most recent bind or click decides what those fields hold.
 */
public class NewDMTReportAdapter extends RecyclerView.Adapter<NewDMTReportAdapter.MyViewHolder> {
    /**
     * Replaced by the parent's context in onCreateViewHolder. It is used for dialogs, toasts,
     * preferences and starting activities, and it is cast to Activity when the print dialog asks
     * for storage permission, so it must be an Activity context.
     */
    Context context;
    /**
     * Scratch values shared by all rows and overwritten on every bind. They only hold the current
     * row's numbers until the next bind runs.
     */
    double taxam = 0, tdsam = 0, chgr = 0;
    /**
     * Refreshed from preferences on every bind. The handlers read these fields at click time, so
     * every request carries the latest stored id and token, whichever row was bound last.
     */
    String u_id, log_code;
    SharedPreferences prefs_register;
    private Bitmap bitmap;
    String profilebusiness, profilename, profileaddress, profilemobile, profileemail;
    /**
     * One field serves both refund dialog layouts. Response callbacks dismiss whichever refund
     * dialog was opened most recently.
     */
    Dialog refundDialog;
    /**
     * Set each time a print dialog opens and written by getProfile's response. A response that
     * arrives after a newer print dialog has opened writes into the newer dialog's views.
     */
    private TextView name_profile, name_business, name_email, name_address, name_pin;
    private TextView profile_id;
    /**
     * Print dialog, replaced on every click of a row's print button.
     */
    Dialog dialog;
    /**
     * Held by reference, so changes the caller makes to this list show up in getItemCount and in
     * later binds.
     */
    private ArrayList<NewDMTModel> dmrExpressModels;

    /**
     * The list is used as given. The context passed here lasts only until the first call to
     * onCreateViewHolder.
     */
    public NewDMTReportAdapter(ArrayList<NewDMTModel> dmrExpressModels, Context context) {
        this.dmrExpressModels = dmrExpressModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_dmt_report_list, parent, false);
        // Overrides the constructor's context with the RecyclerView's own context. Later dialogs
        // and the Activity cast rely on this value.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Missing keys come back as empty strings, and those empty strings are then sent as
        // user_id and logintoken in every request.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        // The record is captured by the anonymous listeners below, so each button acts on the
        // row's data as of this bind.
        NewDMTModel dmrExpressModel = dmrExpressModels.get(position);

        holder.transaction_id.setText("Transaction ID:"+dmrExpressModel.getRefid());
        holder.account_no.setText("Account Number:"+dmrExpressModel.getAccount_no());
        holder.ifsc.setText("IFSC:"+dmrExpressModel.getIfsc());
        holder.mobile.setText("Remitter Mobile:"+dmrExpressModel.getMobile());
        holder.remit_name.setText("Remitter Name :"+dmrExpressModel.getRem_name());
        holder.txntype.setText("Txn Type:"+dmrExpressModel.getTxntype());
        holder.amount.setText("Amount:"+dmrExpressModel.getAmount());
        try {
            // The tax line appears only when a tax amount exists. It shows tax plus TDS: for
            // example, tax "10.5" and tds "2" give chgr 12.5, shown as "TDS or Tax Amount:12.5". A
            // null or non-numeric tds makes parsing throw into the catch below, which also skips
            // the status-button visibility step for this row.
            if (dmrExpressModel.getTax_amount() != null) {
                taxam = Double.parseDouble(dmrExpressModel.getTax_amount());
                tdsam = Double.parseDouble(dmrExpressModel.getTds());
                chgr = taxam + tdsam;
                holder.tax_amount.setText("TDS or Tax Amount:"+(chgr));
                holder.tax_amount.setVisibility(View.VISIBLE);

            } else {
                holder.tax_amount.setVisibility(View.GONE);
            }
            if (dmrExpressModel.getStatus().equals("Success") && dmrExpressModel.getApi_type().equals("2") && dmrExpressModel.getUtr().equals("NA") || dmrExpressModel.getUtr().equals("") || dmrExpressModel.getUtr().equals("0") || dmrExpressModel.getUtr().equals("null")) {
                // dmr_status is the status-check button. Its click handler is attached further
                // down on every bind.
                holder.dmr_status.setVisibility(View.VISIBLE);
            } else {
                holder.dmr_status.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These fields are set outside the try, so a parse failure above does not leave them
        // showing a recycled row's text.
        holder.amount_with_fee.setText("Amount With Fee:"+dmrExpressModel.getAmount_with_fee());
        holder.status.setText("Status:"+dmrExpressModel.getStatus());
        holder.astatus.setText("Admin Status:"+dmrExpressModel.getStatus());
        holder.gst.setText("Beneficiary Name:"+dmrExpressModel.getTr_name());
        holder.usermobile.setText("Beneficiary Mobile:"+dmrExpressModel.getMobile());
        holder.res_msg.setText("Message:"+dmrExpressModel.getRes_msg());
        holder.date.setText("Date:"+dmrExpressModel.getDate());
        // Maps api_type codes to labels. "1", "2" and "3" are Money Transfer 1 to 3, "9" is Money
        // Transfer 4, "4" is DMT With UPI, and "5" to "8" are K Transfer 1 to 4. Any other code
        // leaves whatever text the recycled row or layout already had.
        if (dmrExpressModel.getApi_type().equals("1")) {
            holder.apitype.setText("Transfer Type :Money Transfer");
        }
        if (dmrExpressModel.getApi_type().equals("2")) {
            holder.apitype.setText("Transfer Type :Money Transfer 2");
        }
        if (dmrExpressModel.getApi_type().equals("3")) {
            holder.apitype.setText("Transfer Type :Money Transfer 3");
        }
        if (dmrExpressModel.getApi_type().equals("9")) {
            holder.apitype.setText("Transfer Type :Money Transfer 4");
        }
        if (dmrExpressModel.getApi_type().equals("4")) {
            holder.apitype.setText("Transfer Type :DMT With UPI");
        }
        if (dmrExpressModel.getApi_type().equals("5")) {
            holder.apitype.setText("Transfer Type :K Transfer");
        }
        if (dmrExpressModel.getApi_type().equals("6")) {
            holder.apitype.setText("Transfer Type :K Transfer 2");
        }
        if (dmrExpressModel.getApi_type().equals("7")) {
            holder.apitype.setText("Transfer Type :K Transfer 3");
        }
        if (dmrExpressModel.getApi_type().equals("8")) {
            holder.apitype.setText("Transfer Type :K Transfer 4");
        }
        // Each click builds a fresh full-screen print dialog from the record captured at bind
        // time, then starts the profile request that fills its header.
        holder.dmr_print_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(context, R.style.AppBaseTheme);
                dialog.setContentView(R.layout.dmr_printview);
                dialog.show();
                LinearLayout ll = dialog.findViewById(R.id.llPdf);
                TextView transaction_id = dialog.findViewById(R.id.transaction_id);
                TextView account_no = dialog.findViewById(R.id.account_no);
                TextView ifsc = dialog.findViewById(R.id.ifsc);
                TextView mobile = dialog.findViewById(R.id.mobile);
                TextView txntype = dialog.findViewById(R.id.txntype);
                TextView tax_amount = dialog.findViewById(R.id.tax_amount);
                TextView amount_with_fee = dialog.findViewById(R.id.amount_with_fee);
                TextView gst = dialog.findViewById(R.id.gst);
                TextView status = dialog.findViewById(R.id.status);
                TextView astatus = dialog.findViewById(R.id.astatus);
                TextView usermobile = dialog.findViewById(R.id.usermobile);
                TextView res_msg = dialog.findViewById(R.id.res_msg);
                TextView date = dialog.findViewById(R.id.date);
                // The dialog uses a different label set from the row. Mobile is labelled "Mobile
                // No." and the user mobile comes from getUser_mobile instead of the remitter
                // mobile.
                transaction_id.setText("Transaction ID:"+dmrExpressModel.getRefid());
                account_no.setText("Account Number:"+dmrExpressModel.getAccount_no());
                ifsc.setText("IFSC:"+dmrExpressModel.getIfsc());
                mobile.setText("Mobile No.:"+dmrExpressModel.getMobile());
                txntype.setText("Txn Type:"+dmrExpressModel.getTxntype());
                // Shows the raw tax amount, unlike the list row, which shows tax plus TDS. For tax
                // "10.5" and tds "2", the dialog shows 10.5 and the row shows 12.5.
                tax_amount.setText("Charge Amount:"+dmrExpressModel.getTax_amount());
                amount_with_fee.setText("Amount With Fee:"+dmrExpressModel.getAmount_with_fee());
                status.setText("Status:"+dmrExpressModel.getStatus());
                astatus.setText("Admin Status:"+dmrExpressModel.getStatus());
                usermobile.setText("User Mobile:"+dmrExpressModel.getUser_mobile());
                res_msg.setText("Message:"+dmrExpressModel.getRes_msg());
                date.setText("Date:"+dmrExpressModel.getDate());


                Button final_print_btn = dialog.findViewById(R.id.final_print_btn);
                Button final_share_btn = dialog.findViewById(R.id.final_share_btn);
                // These shared fields must point at this dialog's views before getProfile runs,
                // because its asynchronous response writes straight into them.
                profile_id = dialog.findViewById(R.id.profile_id);
                name_profile = dialog.findViewById(R.id.name_profile);
                name_business = dialog.findViewById(R.id.name_business);
                name_email = dialog.findViewById(R.id.name_email);
                name_address = dialog.findViewById(R.id.name_address);
                name_pin = dialog.findViewById(R.id.name_pin);
                // Sends the shared u_id and log_code fields, which hold the values from the latest
                // bind.
                getProfile(u_id, log_code);
                final_print_btn.setVisibility(View.VISIBLE);
                final_print_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final_print_btn.setVisibility(View.VISIBLE);
                        // Printing hands the server-side invoice to whatever app handles
                        // ACTION_VIEW. For a refid "R1", the URL is Config.BASE_URL followed by
                        // "dmtInvoice/R1".
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"dmtInvoice/"+dmrExpressModel.getRefid()));
                        context.startActivity(browserIntent);
                    }
                });
                final_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final_print_btn.setVisibility(View.VISIBLE);
                        final_share_btn.setVisibility(View.VISIBLE);
                        // Sharing opens a different server path, "dmtInvoicet/" followed by the
                        // refid, also through ACTION_VIEW.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL+"dmtInvoicet/"+dmrExpressModel.getRefid()));
                        context.startActivity(browserIntent);
                    }
                });
                Dexter.withActivity((Activity) context).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {

                    }
                }).check();
            }
        });
        // The refund button appears only when all of these hold: rstatus is "0", refunded is
        // anything but "1", type is "1", and an ack number exists. For example, rstatus "0",
        // refunded "0", type "1" and a non-null ackno show it. Refunded "1" hides it.
        if (dmrExpressModel.getRstatus().equals("0") && !dmrExpressModel.getRefunded().equals("1") && dmrExpressModel.getType().equals("1")) {
            if (dmrExpressModel.getAckno() != null) {
                holder.dmr_refund_view.setVisibility(View.VISIBLE);
                // Clears any listener left from a recycled row. For api types outside both groups
                // below ("3" or "4", say), the button is visible but has no handler.
                holder.dmr_refund_view.setOnClickListener(null);
                // K Transfer types "5" to "8" refund in one step: a dialog collects the ack number
                // and transaction password and sends them in a single request.
                if (dmrExpressModel.getApi_type().equals("7") || dmrExpressModel.getApi_type().equals("8") || dmrExpressModel.getApi_type().equals("5") || dmrExpressModel.getApi_type().equals("6")) {
                    holder.dmr_refund_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refundDialog = new Dialog(context, R.style.AppBaseTheme);
                            refundDialog.setContentView(R.layout.refundrequest2);
                            refundDialog.show();
                            // The ack number field is prefilled but editable. Whatever text it
                            // holds at submit time is sent as "ackno".
                            EditText otp_text = refundDialog.findViewById(R.id.otp_text);
                            EditText trnpass_text = refundDialog.findViewById(R.id.trnpass_text);
                            Button recharge_btn = refundDialog.findViewById(R.id.recharge_btn);
                            otp_text.setText(dmrExpressModel.getAckno());
                            recharge_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The request is built inside the submit click, so the
                                    // password is read from the dialog each time the user presses
                                    // submit.
                                    AndroidNetworking.post(Config.REFUND_KTRANSFER)
                                            .addBodyParameter("user_id", u_id)
                                            .addBodyParameter("logintoken", log_code)
                                            .addBodyParameter("ref_id", dmrExpressModel.getRefid())
                                            .addBodyParameter("ackno", otp_text.getText().toString())
                                            .addBodyParameter("transaction_password", trnpass_text.getText().toString())
                                            .setPriority(Priority.HIGH)
                                            .build()
                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                @Override
                                                public void onResponse(JSONObject response) {
                                                    try {
                                                        // Both branches show the server's "message" and
                                                        // close the refund dialog on confirm. This path
                                                        // sends no reload broadcast, so the row keeps its
                                                        // old state until the list is refreshed some other
                                                        // way.
                                                        if (response.getInt("status") == 200) {
                                                            String msg = response.getString("message");
                                                            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(msg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismiss();
                                                                    refundDialog.dismiss();
                                                                }
                                                            }).show();
                                                        } else {
                                                            String msg = response.getString("message");
                                                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(msg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismiss();
                                                                    refundDialog.dismiss();
                                                                }
                                                            }).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(ANError anError) {
                                                    // A network failure only shows a toast. The refund
                                                    // dialog stays open, so the user can submit again.
                                                    Toast.makeText(context, "Something wrong: " + anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                }
                            });
                        }
                    });
                }
                // Types "1", "2" and "9" refund in two steps. This click asks the server for a
                // refund OTP using the stored ack number, and the entry dialog opens only after
                // that request succeeds.
                if (dmrExpressModel.getApi_type().equals("2") || dmrExpressModel.getApi_type().equals("9") || dmrExpressModel.getApi_type().equals("1")) {
                    holder.dmr_refund_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // No dialog exists yet at this point. Every outcome is reported
                            // through a toast or alert from the callbacks below.
                            AndroidNetworking.post(Config.REFUND_DMT_OTP)
                                    .addBodyParameter("user_id", u_id)
                                    .addBodyParameter("logintoken", log_code)
                                    .addBodyParameter("ref_id", dmrExpressModel.getRefid())
                                    .addBodyParameter("ackno", dmrExpressModel.getAckno())
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                if (response.getInt("status") == 200) {
                                                    String msg = response.getString("message");
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    // The OTP dialog is created only on status 200, and
                                                    // it replaces the shared refundDialog reference.
                                                    refundDialog = new Dialog(context, R.style.AppBaseTheme);
                                                    refundDialog.setContentView(R.layout.refundrequest);
                                                    refundDialog.show();
                                                    EditText otp_text = refundDialog.findViewById(R.id.otp_text);
                                                    EditText trnpass_text = refundDialog.findViewById(R.id.trnpass_text);
                                                    Button recharge_btn = refundDialog.findViewById(R.id.recharge_btn);
                                                    recharge_btn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // The second step sends the same refid and ack
                                                            // number under the names "ref_id_otp" and
                                                            // "ackno_otp", together with the OTP and password
                                                            // the user typed.
                                                            AndroidNetworking.post(Config.REFUND_DMT_INITIATE)
                                                                    .addBodyParameter("user_id", u_id)
                                                                    .addBodyParameter("logintoken", log_code)
                                                                    .addBodyParameter("ref_id_otp", dmrExpressModel.getRefid())
                                                                    .addBodyParameter("ackno_otp", dmrExpressModel.getAckno())
                                                                    .addBodyParameter("refund_otp", otp_text.getText().toString())
                                                                    .addBodyParameter("transaction_password", trnpass_text.getText().toString())
                                                                    .setPriority(Priority.HIGH)
                                                                    .build()
                                                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                                                        @Override
                                                                        public void onResponse(JSONObject response) {
                                                                            try {
                                                                                // Either answer is shown; a refund done closes the
                                                                                // dialog and reloads the report.
                                                                                String msg = response.getString("message");
                                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                                if (response.getInt("status") == 200) {
                                                                                    refundDialog.dismiss();
                                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("message_dmtreport_intent"));
                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(ANError anError) {
                                                                            // The dialog stays open after a network failure, so
                                                                            // the OTP and password can be submitted again.
                                                                            Toast.makeText(context, "Something wrong: " + anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                } else {
                                                    // A non-200 answer to the OTP request shows the
                                                    // server message in an error alert, and no OTP
                                                    // dialog opens.
                                                    String msg = response.getString("message");
                                                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(msg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                        }
                                                    }).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            Toast.makeText(context, "Something wrong: " + anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }
                    });
                }
            } else {
                // There is no ack number, so neither refund path can build its request and the
                // button is hidden.
                holder.dmr_refund_view.setVisibility(View.GONE);
            }
        } else {
            // This else also resets visibility for recycled rows that showed the button for an
            // earlier record.
            holder.dmr_refund_view.setVisibility(View.GONE);
        }
        // The handler is attached on every bind whether or not the button is visible. It can only
        // be clicked while the bind logic above leaves the button visible.
        holder.dmr_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server to recheck this transaction by its refid, using the shared id
                // and token fields.
                AndroidNetworking.post(Config.DMT_STATUS_CHECK)
                        .addBodyParameter("user_id", u_id)
                        .addBodyParameter("logintoken", log_code)
                        .addBodyParameter("ref_id", dmrExpressModel.getRefid())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");
                                    String msg = response.getString("message");
                                    // On 200 the success alert hides the button when confirmed.
                                    // Otherwise the error alert keeps it visible. Both branches
                                    // broadcast the reload intent on confirm, so the receiver
                                    // reloads the report either way.
                                    if (status == 200) {
                                        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(msg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                holder.dmr_status.setVisibility(View.GONE);
                                                Intent Notintent = new Intent("message_dmtreport_intent");
                                                Notintent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(Notintent);
                                                sDialog.dismiss();
                                            }
                                        }).show();
                                    } else {
                                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(msg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                holder.dmr_status.setVisibility(View.VISIBLE);
                                                Intent Notintent = new Intent("message_dmtreport_intent");
                                                Notintent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(Notintent);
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

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor.
        return dmrExpressModels.size();
    }


    /**
     * Looks up every view from new_dmt_report_list once per inflated row, so binding only sets
     * text, visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView transaction_id, account_no, ifsc, mobile, txntype, amount, tax_amount, amount_with_fee, gst, status, astatus,
                usermobile, res_msg, date, remit_name, apitype;
        /**
         * These three layouts act as the row's print, refund and status-check buttons.
         */
        RelativeLayout dmr_print_view,dmr_refund_view,dmr_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            transaction_id = itemView.findViewById(R.id.transaction_id);
            account_no = itemView.findViewById(R.id.account_no);
            ifsc = itemView.findViewById(R.id.ifsc);
            mobile = itemView.findViewById(R.id.mobile);
            txntype = itemView.findViewById(R.id.txntype);
            amount = itemView.findViewById(R.id.amount);
            tax_amount = itemView.findViewById(R.id.tax_amount);
            amount_with_fee = itemView.findViewById(R.id.amount_with_fee);
            gst = itemView.findViewById(R.id.gst);
            status = itemView.findViewById(R.id.status);
            astatus = itemView.findViewById(R.id.astatus);
            usermobile = itemView.findViewById(R.id.usermobile);
            res_msg = itemView.findViewById(R.id.res_msg);
            date = itemView.findViewById(R.id.date);
            remit_name = itemView.findViewById(R.id.remit_name);
            apitype = itemView.findViewById(R.id.apitype);
            dmr_print_view = itemView.findViewById(R.id.dmr_print_view);
            dmr_refund_view = itemView.findViewById(R.id.dmr_refund_view);
            dmr_status = itemView.findViewById(R.id.dmr_status);
        }
    }

    /**
     * Loads the logged-in user's profile and writes it into the header views of the print dialog
     * that set the shared name fields.
     */
    private void getProfile(String user_id, String login_code) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("logintoken", login_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is built from the shared u_id and log_code fields.
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status 200 fills the header, reading name, firm_name, mobile
                            // and email from Profile_data.Dtl. All four reads run before any
                            // setText, so one missing key throws and leaves the whole header
                            // unfilled.
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("Profile_data");
                                JSONObject datas = data.getJSONObject("Dtl");
                                String name = datas.getString("name");
                                String businessName = datas.getString("firm_name");
                                String mobnumber = datas.getString("mobile");
                                String email = datas.getString("email");
                                name_profile.setText(name);
                                name_business.setText(businessName);
                                name_email.setText(email);
                                // The address view receives the mobile number with a "Mobile
                                // Number:" prefix. No address value is read from the response.
                                name_address.setText("Mobile Number:" + mobnumber);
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

    /**
     * Renders the view onto a new ARGB_8888 bitmap of the given size. The view must already be
     * measured and laid out, and anything beyond width by height is clipped. For example, 1080 by
     * 1920 gives a bitmap of that size whatever the view's own bounds are.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    private void printData(String path) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;
        int convertHighet = (int) hight, convertWidth = (int) width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            canvas.drawPaint(paint);
            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);
            if (new File(path).exists())
                new File(path).delete();
            try {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    document.writeTo(out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
            document.close();
            Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT).show();
        }
        openGeneratedPDF();
    }

    private void printData2(String path) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float hight = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;
        int convertHighet = (int) hight, convertWidth = (int) width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            canvas.drawPaint(paint);
            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);
            if (new File(path).exists())
                new File(path).delete();
            try {
                document.writeTo(new FileOutputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
            document.close();
            Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void openGeneratedPDF() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            try {
                PrintDocumentAdapter printDocumentAdapter = new PdfDocumentAdapter(context, Common.getAppPath(context) + "reciteDMT.pdf");
                printManager.print("Document", printDocumentAdapter, new PrintAttributes.Builder().build());
            } catch (Exception e) {
            }
        }
    }

    private void SharePdf(String path) {
        File outputFile = new File(path);
        Uri uri = FileProvider.getUriForFile(context, "com.service.monypro.fileprovider", outputFile);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setPackage("com.whatsapp");
        context.startActivity(share);
    }


}
