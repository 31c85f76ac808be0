/*
 * Lists saved beneficiaries, each row showing name, bank, account number, mobile and IFSC, and
 * hands a Transfer tap back to the owner through the OnClickListener interface. The owner
 * registers that callback with setOnClickListener and can swap the displayed rows with filterList.
 */
package com.garlalix.Adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.DMT2BENILISTMODEL;
import com.garlalix.R;

import java.util.ArrayList;

public class DMT2BeniLisAdapter extends RecyclerView.Adapter<DMT2BeniLisAdapter.MyViewHolder> {
    private ArrayList<DMT2BENILISTMODEL> beneficiaryAllModels;
    Context context;
    private EditText otp_text;
    SharedPreferences  prefs_register,prefs_remittermobile;
    String  u_id, log_code, remitter_mobile,amt, user_type;
    /**
     * Null until setOnClickListener is called, and taps that arrive before then do nothing.
     */
    private OnClickListener onClickListener;
    public DMT2BeniLisAdapter(ArrayList<DMT2BENILISTMODEL> beneficiaryAllModels, Context context) {
        this.beneficiaryAllModels = beneficiaryAllModels;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bene_list_2, parent, false);
        // The parent's context replaces the one given to the constructor for any later use.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        DMT2BENILISTMODEL beneficiaryAllModel = beneficiaryAllModels.get(position);
        holder.beneficiary_nmae.setText("Account Name:" + beneficiaryAllModel.getRecipient_name());
        holder.beneficiary_bank.setText("Bank Name:"+beneficiaryAllModel.getBank());
        holder.beneficiary_account_number.setText("Account Number:" + beneficiaryAllModel.getAccount());
        holder.beneficiary_mobile.setText("Mobile Number:" + beneficiaryAllModel.getRecipient_mobile());
        holder.beneficiary_ifsc_number.setText("IFSC Code :" + beneficiaryAllModel.getIfsc());
        // Position and model are captured at bind time, while the listener field is read at click
        // time, so a listener set after binding still receives taps on rows already shown.
        holder.buttontransfer.setOnClickListener(v -> {
            if (onClickListener!=null){
                onClickListener.onClick(position,beneficiaryAllModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts whichever list filterList last installed, or the constructor's list if it was
        // never called.
        return beneficiaryAllModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView beneficiary_nmae,beneficiary_mobile,beneficiary_bank,beneficiary_account_number, beneficiary_ifsc_number,otp_verify_result;
       Button buttontransfer;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            beneficiary_nmae = itemView.findViewById(R.id.beneficiary_nmae);
            beneficiary_mobile = itemView.findViewById(R.id.beneficiary_mobile);
            beneficiary_bank = itemView.findViewById(R.id.beneficiary_bank);
            beneficiary_account_number = itemView.findViewById(R.id.beneficiary_account_number);
            beneficiary_ifsc_number = itemView.findViewById(R.id.beneficiary_ifsc_number);
            buttontransfer=itemView.findViewById(R.id.buttontransfer);

        }
    }



    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * Callback for the Transfer button; dataAdmin is the row's model exactly as it was bound.
     */
    public interface OnClickListener{
        void onClick(int position, DMT2BENILISTMODEL dataAdmin);
    }
    /**
     * Replaces the list reference without copying and rebinds every row; changes the caller later
     * makes to filteredList show up only after another notify call.
     */
    public void filterList(ArrayList<DMT2BENILISTMODEL> filteredList) {
        beneficiaryAllModels = filteredList;
        notifyDataSetChanged();
    }



}
