/*
 * Shows downline fund transfers as a read-only list. Each row is bound from a
 * DownlineFundTransferModel into seven labelled text views, with no click handling. The list given
 * to the constructor is read directly on every bind and count, so the caller must notify the
 * adapter after changing it.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.DownlineFundTransferModel;
import com.garlalix.R;

import java.util.List;

public class DownlineFundTransferAdapter extends RecyclerView.Adapter<DownlineFundTransferAdapter.MyViewHolder> {
    private List<DownlineFundTransferModel> downlineFundTransferModels;
    Context context;

    public DownlineFundTransferAdapter(List<DownlineFundTransferModel> downlineFundTransferModels, Context context) {
        this.downlineFundTransferModels = downlineFundTransferModels;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downline_fundtransfer_list, parent, false);
        // The parent's context replaces the constructor's, although binding here only sets text.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DownlineFundTransferModel downlineFundTransferModel = downlineFundTransferModels.get(position);
        // Each text is a fixed label joined to the model value, so a null value appears as "null".
        holder.txn_no.setText("TXN NO :" + downlineFundTransferModel.getTxnNo());
        holder.userName.setText("User Name :" + downlineFundTransferModel.getUserName());
        holder.txnTypeSub.setText("TXN Type Sub :" + downlineFundTransferModel.getTxnTypeSub());
        holder.trnsStatus.setText("Transaction status :" + downlineFundTransferModel.getTrnsStatus());
        holder.txnAmoun.setText("TXN AMOUNT :" + downlineFundTransferModel.getTxnAmount());
        holder.txnDateTime.setText("Date And Balance  :" + downlineFundTransferModel.getTxnDateTime());
        holder.relTxnNo.setText("Relation Txn No. :" + downlineFundTransferModel.getRelTxnNo());
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list each time, so the count follows any change the caller makes
        // once the adapter is notified.
        return downlineFundTransferModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txn_no, userName, txnTypeSub, trnsStatus, txnAmoun, txnDateTime, relTxnNo;

        /**
         * Each view is looked up once when the row is created. findViewById returns null for an id
         * not found in the inflated layout, and a null view makes binding throw.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txn_no = itemView.findViewById(R.id.txn_no);
            userName = itemView.findViewById(R.id.userName);
            txnTypeSub = itemView.findViewById(R.id.txnTypeSub);
            trnsStatus = itemView.findViewById(R.id.trnsStatus);
            txnAmoun = itemView.findViewById(R.id.txnAmoun);
            txnDateTime = itemView.findViewById(R.id.txnDateTime);
            relTxnNo = itemView.findViewById(R.id.relTxnNo);
        }
    }
}
