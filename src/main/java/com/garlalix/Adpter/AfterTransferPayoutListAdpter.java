/*
 * Shows payout transfer records as RecyclerView rows inflated from aftertransfer_payoutlist.
 * onCreateViewHolder builds a row and MyViewHolder caches its ten text views. onBindViewHolder
 * then writes each model field into its view behind a fixed label. No view is hidden or chosen by
 * value, so every row shows all ten lines.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.PayoutTransactionModel;
import com.garlalix.R;

import java.util.List;

public class AfterTransferPayoutListAdpter extends RecyclerView.Adapter<AfterTransferPayoutListAdpter.MyViewHolder> {
    /**
     * Stored by reference. getItemCount reports its current size, so the list must be non-null,
     * and edits to it appear once the adapter is notified.
     */
    private List<PayoutTransactionModel> payoutTransactionModels;
    Context context;

    public AfterTransferPayoutListAdpter(List<PayoutTransactionModel> payoutTransaction, Context context) {
        this.payoutTransactionModels = payoutTransaction;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.aftertransfer_payoutlist, viewGroup, false);
        // The parent's context overwrites the one passed to the constructor, and binding here does
        // not use it.
        this.context = viewGroup.getContext();
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AfterTransferPayoutListAdpter.MyViewHolder holder, int position) {
         // Each getter result is concatenated onto its label, so a null value shows as the text
         // "null" rather than throwing, for example "Status :null". Balances and dates are shown
         // exactly as returned, with no formatting.
         PayoutTransactionModel payoutTransactionModel=payoutTransactionModels.get(position);
         holder.acount_no.setText("Account Number :"+payoutTransactionModel.getAccount());
         holder.ac_holder.setText("Account Holder :"+payoutTransactionModel.getAc_holder());
         holder.ifsc_code.setText("IFSC Code :"+payoutTransactionModel.getIfsc_code());
         holder.settled_amount.setText("Settlement Amount :"+payoutTransactionModel.getSettled_amount());
         holder.before_bal.setText("Opening Balance :"+payoutTransactionModel.getBefore_bal());
         holder.updated_bal.setText("Closing Balance :"+payoutTransactionModel.getUpdated_bal());
         holder.mode.setText("Mode :"+payoutTransactionModel.getMode());
         holder.status.setText("Status :"+payoutTransactionModel.getStatus());
         holder.message.setText("Message :"+payoutTransactionModel.getMessage());
         holder.date.setText("Date :"+payoutTransactionModel.getDate());

    }

    @Override
    public int getItemCount() {
        return payoutTransactionModels.size();
    }

    /**
     * Holds the ten text views found once when the row is inflated and reused on every rebind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView acount_no,ac_holder,ifsc_code,settled_amount,before_bal,updated_bal,mode,status,message,date;
        public MyViewHolder(View view) {
            super(view);
            acount_no=(TextView) view.findViewById(R.id.acount_no);
            ac_holder=(TextView) view.findViewById(R.id.ac_holder);
            ifsc_code=(TextView) view.findViewById(R.id.ifsc_code);
            settled_amount=(TextView) view.findViewById(R.id.settled_amount);
            before_bal=(TextView) view.findViewById(R.id.before_bal);
            updated_bal=(TextView) view.findViewById(R.id.updated_bal);
            mode=(TextView) view.findViewById(R.id.mode);
            status=(TextView) view.findViewById(R.id.status);
            message=(TextView) view.findViewById(R.id.message);
            date=(TextView) view.findViewById(R.id.date);
        }
    }
}
