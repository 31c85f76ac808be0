/*
 * Renders settlement report entries as RecyclerView rows, one aeps_settlement_list item per model.
 * onCreateViewHolder inflates a row and MyViewHolder caches its views, then onBindViewHolder fills
 * those cached views from the model at the given position. The settlement type decides whether the
 * six bank-transfer fields are shown, and the admin status picks one of three status panels.
 * Because holders are recycled, each bind sets every visibility explicitly instead of relying on
 * layout defaults.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.AepsSettlementReportModel;
import com.garlalix.R;

import java.util.List;

public class AepsSettementReportAdapter extends RecyclerView.Adapter<AepsSettementReportAdapter.MyViewHolder> {
    /**
     * Kept by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must be non-null, and edits to it appear only after the adapter is notified.
     */
    private List<AepsSettlementReportModel> aepsSettlementReportModels;
    Context context;

    public AepsSettementReportAdapter(List<AepsSettlementReportModel> aepsSettlementReportModels, Context context) {
        this.aepsSettlementReportModels = aepsSettlementReportModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.aeps_settlement_list, viewGroup, false);
        // Replaces the constructor's context with the parent's context; no method in this adapter
        // reads it afterwards.
        this.context = viewGroup.getContext();
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AepsSettementReportAdapter.MyViewHolder holder, int position) {
        AepsSettlementReportModel aepsSettlementReportModel=aepsSettlementReportModels.get(position);
        holder.txnNo.setText("TXN NO:"+aepsSettlementReportModel.getTxnNo());
        holder.txnDateTime.setText("TIME AND DATE :"+aepsSettlementReportModel.getTxnDateTime());
        holder.settlementType.setText("SETTLEMENT TYPE :"+aepsSettlementReportModel.getSettlementType());

        // The match is exact and case-sensitive, and a null settlement type throws
        // NullPointerException here. Only "Settle to Wallet" hides the amount and bank details;
        // any other value shows them.
        if (aepsSettlementReportModel.getSettlementType().equals("Settle to Wallet"))
        {
            holder.amount.setVisibility(View.GONE);
            holder.bank_name.setVisibility(View.GONE);
            holder.account_holder.setVisibility(View.GONE);
            holder.account_no.setVisibility(View.GONE);
            holder.ifsc.setVisibility(View.GONE);
            holder.branch_name.setVisibility(View.GONE);
        }
        else
        {
            // This branch is needed because a recycled holder may still carry GONE from an earlier
            // wallet row.
            holder.amount.setVisibility(View.VISIBLE);
            holder.bank_name.setVisibility(View.VISIBLE);
            holder.account_holder.setVisibility(View.VISIBLE);
            holder.account_no.setVisibility(View.VISIBLE);
            holder.ifsc.setVisibility(View.VISIBLE);
            holder.branch_name.setVisibility(View.VISIBLE);
        }
        // Text is set even on hidden views. For example, an amount of 500 renders as "AMOUNT₹500".
        holder.amount.setText("AMOUNT₹"+aepsSettlementReportModel.getAmount());
        holder.bank_name.setText("BANK NAME :"+aepsSettlementReportModel.getBank_name());
        holder.account_holder.setText("ACCOUNT HOLDER :"+aepsSettlementReportModel.getAccount_holder());
        holder.account_no.setText("ACCOUNT NUMBER :"+aepsSettlementReportModel.getAccount_no());
        holder.ifsc.setText("IFSC CODE :"+aepsSettlementReportModel.getIfsc());
        holder.branch_name.setText("BRANCH NAME :"+aepsSettlementReportModel.getBranch_name());
        // All three panels are hidden first so a recycled row never keeps the panel of its
        // previous item. The checks below then turn on at most one, since the three strings
        // differ. Any other status, or a different letter case, leaves all three hidden, and a
        // null status throws NullPointerException.
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        if (aepsSettlementReportModel.getAdminStatus().equals("Success"))
        {
            holder.success_view.setVisibility(View.VISIBLE);
        }
        if (aepsSettlementReportModel.getAdminStatus().equals("On process"))
        {
            holder.pending_view.setVisibility(View.VISIBLE);
        }
        if (aepsSettlementReportModel.getAdminStatus().equals("Failed"))
        {
            holder.fail_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return aepsSettlementReportModels.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding avoids repeated
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,txnDateTime,settlementType,amount,bank_name,account_holder,account_no,ifsc,branch_name;
        RelativeLayout success_view,pending_view,fail_view;

        public MyViewHolder(View view) {
            super(view);
            success_view=(RelativeLayout)view.findViewById(R.id.success_view);
            pending_view=(RelativeLayout)view.findViewById(R.id.pending_view);
            fail_view=(RelativeLayout)view.findViewById(R.id.fail_view);
            txnNo=(TextView)view.findViewById(R.id.txnNo);
            txnDateTime=(TextView)view.findViewById(R.id.txnDateTime);
            settlementType=(TextView)view.findViewById(R.id.settlementType);
            amount=(TextView)view.findViewById(R.id.amount);
            bank_name=(TextView)view.findViewById(R.id.bank_name);
            account_holder=(TextView)view.findViewById(R.id.account_holder);
            account_no=(TextView)view.findViewById(R.id.account_no);
            ifsc=(TextView)view.findViewById(R.id.ifsc);
            branch_name=(TextView)view.findViewById(R.id.branch_name);

        }
    }
}
