/*
 * Shows beneficiary transfer records as RecyclerView rows, each with labelled text for the
 * transaction id, beneficiary id and name, paid, transfer and charge amounts, date and status,
 * taken from the model at that position. Every row's details area gets a click listener whose body
 * is empty.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.BeneficiaryModel;
import com.garlalix.R;

import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.MyViewHolder> {
    /**
     * Holds the caller's list reference, so changes to that list appear only after the adapter is
     * notified.
     */
    private List<BeneficiaryModel> beneficiaryModels;
    Context context;



    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txn_id, bene_id,bene_name,bene_paid_amt, bene_tr_amt,bene_charge_amt,bene_tr_date,bene_tr_status;
        LinearLayout transaction_details_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            txn_id = (TextView) itemView.findViewById(R.id.txn_id);
            bene_name = (TextView) itemView.findViewById(R.id.bene_name);
            bene_id = (TextView) itemView.findViewById(R.id.bene_id);
            bene_paid_amt = (TextView) itemView.findViewById(R.id.bene_paid_amt);
            bene_tr_amt = (TextView) itemView.findViewById(R.id.bene_tr_amt);
            bene_charge_amt = (TextView) itemView.findViewById(R.id.bene_charge_amt);
            bene_tr_date = (TextView) itemView.findViewById(R.id.bene_tr_date);
            bene_tr_status = (TextView) itemView.findViewById(R.id.bene_tr_status);


            transaction_details_view = (LinearLayout)itemView.findViewById(R.id.transaction_details_view);




        }
    }

    public BeneficiaryAdapter(List<BeneficiaryModel> beneficiaryModels, Context context) {
        this.beneficiaryModels = beneficiaryModels;
        this.context = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemViews = LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiary_list, parent, false);
        // Replaces the constructor's context with the parent's, so the field reflects the hosting
        // view hierarchy.
        context = parent.getContext();
        return new MyViewHolder(itemViews);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Values are joined to their labels with string concatenation, so a getter returning null
        // shows as "null" after the label.
        final BeneficiaryModel beneficiaryModel = beneficiaryModels.get(position);
        holder.txn_id.setText("TXN ID :" + beneficiaryModel.getTXN_ID());
        holder.bene_id.setText("BENE ID :" + beneficiaryModel.getBENE_ID());
        holder.bene_name.setText("BENE NAME :" + beneficiaryModel.getBENE_NAME());
        holder.bene_paid_amt.setText("PAID AMOUNT :" + beneficiaryModel.getPAID_AMOUNT());
        holder.bene_tr_amt.setText("TRANSFER AMOUNT :" + beneficiaryModel.getTRANSFER_AMOUNT());
        holder.bene_charge_amt.setText("CHARGE AMOUNT :" + beneficiaryModel.getCHARGE_AMOUNT());
        holder.bene_tr_date.setText("TRANSACTION DATE:" + beneficiaryModel.getTRANSACTION_DATE());
        holder.bene_tr_status.setText("TRANSACTION STATUS :" + beneficiaryModel.getTRANSACTION_STATUS());


        // Reinstalled on each bind; setting any click listener makes the layout clickable, so taps
        // on it are taken by this empty handler and do nothing.
        holder.transaction_details_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the backing list directly; an empty list shows no rows.
        return beneficiaryModels.size();
    }
}
