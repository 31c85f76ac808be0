/*
 * Lists DMT3MODEL beneficiaries with name, bank and account number, and attaches an OTP
 * verification flow to rows whose verification date is the text "null". A tap posts to the OTP
 * generation endpoint, and when gCode is 100 the reply's softResponse and
 * softRequest.RemitterMobile are kept and an OTP dialog opens. Submitting posts those values with
 * the typed OTP, and on "success" the confirm button broadcasts "message_addbene_intent" and
 * closes both dialogs. Login values come from SharedPreferences on each bind, and filterList swaps
 * the backing list.
 */
package com.garlalix.Adpter;

import android.content.Context;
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
import com.garlalix.Model.DMT3MODEL;
import com.garlalix.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryAllAdapterDMT3 extends RecyclerView.Adapter<BeneficiaryAllAdapterDMT3.MyViewHolder> {


    /**
     * Read by getItemCount and onBindViewHolder; filterList replaces it by reference.
     */
    private ArrayList<DMT3MODEL> beneficiaryAllModels;
    /**
     * Overwritten with the parent's context in onCreateViewHolder and used for dialogs,
     * preferences and broadcasts.
     */
    Context context;
    private OnClickListener onClickListener;
    /**
     * Holds the OTP field of the most recently opened dialog; the submit handler reads the field
     * from here at tap time, so it sees whichever dialog was inflated last.
     */
    private EditText otp_text;
    /**
     * Reloaded on each bind; handlers read these shared fields when they run, and a missing key
     * gives an empty string.
     */
    SharedPreferences prefs_register, prefs_remittermobile;
    String u_id, log_code, remitter_mobile;
    String user_type, amt;

    public BeneficiaryAllAdapterDMT3(ArrayList<DMT3MODEL> beneficiaryAllModels, Context context) {

        this.beneficiaryAllModels = beneficiaryAllModels;
        this.context = context;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.benifi_all_list_three, parent, false);

        context = parent.getContext();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_remittermobile = context.getSharedPreferences("Remittermobile", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        // The token is read from the LOGIN_CODE key of the same preference file.
        log_code = prefs_register.getString("LOGIN_CODE", "");
        remitter_mobile = prefs_remittermobile.getString("REMITTER_MOBILE", "");

        // The model at this position is captured by the listeners below.
        final DMT3MODEL beneficiaryAllModel = beneficiaryAllModels.get(position);

        holder.beneficiary_nmae.setText("Account Name:" + beneficiaryAllModel.getName());
        holder.beneficiary_bank.setText("Bank Name:" + beneficiaryAllModel.getBank());
        holder.beneficiary_account_number.setText("Account Number:" + beneficiaryAllModel.getAccount());


        // equals is called on the value, so getVerificationDt must not return null; any other
        // string skips the block, and no listener is attached here.
        if (beneficiaryAllModel.getVerificationDt().equals("null")) {

            holder.otp_verify_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Step one asks for an OTP for the stored remitter mobile; no beneficiary id
                    // is sent.
                    AndroidNetworking.post(Config.DMR_GENERATE_OTP)
                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("RemitterMobile", remitter_mobile)

                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // All three values are read before gCode is checked, so a
                                        // reply missing softResponse or softRequest throws
                                        // JSONException and no dialog opens, even with gCode 100.
                                        int statusAlart = response.getInt("gCode");


                                        int softResponse = response.getInt("softResponse");

                                        JSONObject jsonObject = response.getJSONObject("softRequest");

                                        String remMobile = jsonObject.getString("RemitterMobile");

                                        // Only gCode 100 opens the OTP dialog; other codes end
                                        // without showing anything.
                                        if (statusAlart == 100) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            // Inflated with a null parent because the dialog
                                            // supplies the container through setView.
                                            View customLayout = inflater.inflate(R.layout.otp_dialog_box, null);
                                            otp_text = (EditText) customLayout.findViewById(R.id.otp_text);
                                            Button recharge_btn = (Button) customLayout.findViewById(R.id.recharge_btn);

                                            builder.setView(customLayout);
                                            // Kept final so the success handler inside the submit
                                            // listener can dismiss it.
                                            final AlertDialog dialog = builder.create();
                                            dialog.show();


                                            recharge_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // The OTP is read at tap time; an empty field is
                                                    // sent as an empty string.
                                                    String otp = otp_text.getText().toString();


                                                    // RemitterMobile here is the value echoed back in
                                                    // softRequest, and softResponse from step one is
                                                    // sent as RESPONSE_CODE, so this call depends on the
                                                    // step-one reply for the same tap.
                                                    AndroidNetworking.post(Config.DMR_BENEVERIFIED_OTP)
                                                            .addBodyParameter("UserId", u_id)
                                                            .addBodyParameter("LoginCode", log_code)
                                                            .addBodyParameter("RemitterMobile", remMobile)
                                                            .addBodyParameter("RESPONSE_CODE", String.valueOf(softResponse))
                                                            .addBodyParameter("VerifyOtp", otp)
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {

                                                                    try {
                                                                        // Here status is a string compared with "success";
                                                                        // RESP_MSG is read before the check, so a reply
                                                                        // without it fails even on success.
                                                                        String statusAlart = response.getString("status");

                                                                        String req_MSGg = response.getString("RESP_MSG");


                                                                        if (statusAlart.equals("success")) {


                                                                            // The broadcast and the closing of both dialogs
                                                                            // happen only after the user confirms the message.
                                                                            new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE).setTitleText(req_MSGg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {

                                                                                    Intent intent = new Intent("message_addbene_intent");
                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                                                    sDialog.dismiss();
                                                                                    dialog.dismiss();


                                                                                }
                                                                            }).show();


                                                                        } else {
                                                                            // Any status other than "success" shows RESP_MSG as
                                                                            // an error and leaves the OTP dialog open for
                                                                            // another try.
                                                                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(req_MSGg).show();
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }

                                                                @Override
                                                                public void onError(ANError anError) {
                                                                    // Shows the library's error detail when the OTP
                                                                    // check fails with a network or HTTP error.
                                                                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(anError.getErrorDetail()).show();
                                                                }
                                                            });


                                                }
                                            });


                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void onError(ANError anError) {
                                    // Shows the library's error detail when the OTP request itself
                                    // fails.
                                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(anError.getErrorDetail()).show();
                                }
                            });


                }
            });

        }


    }


    /**
     * Follows whichever list filterList set last.
     */
    @Override
    public int getItemCount() {
        return beneficiaryAllModels.size();
    }


    /**
     * Finds the row views once per inflated row; each id must exist in benifi_all_list_three.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView beneficiary_nmae, beneficiary_mobile, otp_verify_result, beneficiary_bank, beneficiary_account_number;
        Button otp_verify_btn;

        public MyViewHolder(View view) {
            super(view);
            beneficiary_nmae = view.findViewById(R.id.beneficiary_nmae);
            beneficiary_mobile = view.findViewById(R.id.beneficiary_mobile);

            beneficiary_bank = view.findViewById(R.id.beneficiary_bank);
            beneficiary_account_number = view.findViewById(R.id.beneficiary_account_number);

            otp_verify_result = view.findViewById(R.id.otp_verify_result);

            otp_verify_btn = view.findViewById(R.id.otp_verify_btn);

        }

    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position, DMT3MODEL beneficiary);
    }


    /**
     * Swaps the list reference and rebinds all rows; later changes to that list need another
     * notify call.
     */
    public void filterList(ArrayList<DMT3MODEL> filteredList) {
        beneficiaryAllModels = filteredList;
        notifyDataSetChanged();
    }
}
