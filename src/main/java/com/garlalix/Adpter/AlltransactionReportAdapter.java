/*
 * Lists transaction report entries as RecyclerView rows inflated from tramsaction_allreport_view.
 * onBindViewHolder copies eleven model fields into labelled text views held by MyViewHolder, then
 * picks a credit or debit icon from the transaction type. Views are found once per row in the
 * holder constructor and reused as rows recycle.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.AllTransactionModel;
import com.garlalix.R;

import java.util.List;

public class AlltransactionReportAdapter extends RecyclerView.Adapter<AlltransactionReportAdapter.MyViewHolder> {
    /**
     * Kept by reference and read on every bind and size query. It must be non-null, and its
     * contents should change only together with an adapter notification.
     */
    private List<AllTransactionModel> allTransactionModels;
    Context context;

    public AlltransactionReportAdapter(List<AllTransactionModel> allTransactionModels, Context context) {
        this.allTransactionModels = allTransactionModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tramsaction_allreport_view, viewGroup, false);
        // Overwrites the constructor's context with the parent's; nothing here reads it
        // afterwards.
        this.context = viewGroup.getContext();
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(AlltransactionReportAdapter.MyViewHolder holder, int position) {
        AllTransactionModel allTransactionModel = allTransactionModels.get(position);
        // Labels are prefixed exactly as given, so "Transaction No." has no space or colon; a
        // number 42 reads "Transaction No.42". Null values from these getters render as the text
        // "null".
        holder.txno.setText("Transaction No." + allTransactionModel.getTxnno());
        holder.sname.setText("Service :" + allTransactionModel.getSname());
        holder.type.setText("Type :" + allTransactionModel.getType());
        holder.remark.setText("Remark :" + allTransactionModel.getRemark());
        holder.amount.setText("Amount :" + allTransactionModel.getAmount());
        holder.before_balance.setText("Opening Balance :" + allTransactionModel.getBefore_balance());
        holder.update_balance.setText("Closing Balance :" + allTransactionModel.getUpdated_balance());
        holder.retailer_mobile.setText("Retailer Mobile :" + allTransactionModel.getRetailer_mobile());
        holder.retailer_id.setText("Retailer ID :" + allTransactionModel.getRetailer_id());
        holder.retailer.setText("Retailer :" + allTransactionModel.getRetailer());
        holder.date.setText("Date :" + allTransactionModel.getDate());
        // Type is matched exactly and case-sensitively: "Credit" selects cr and "Debit" selects
        // dr. Any other type clears the icon in this method. A null type is shown as "Type :null"
        // above, but it throws NullPointerException here.
        if (allTransactionModel.getType().equals("Credit")) {
            holder.service_data.setImageResource(R.drawable.cr);

        }
        else if (allTransactionModel.getType().equals("Debit")) {
            holder.service_data.setImageResource(R.drawable.dr);
        } else {
            // Clearing the image is required because a recycled holder may still show cr or dr
            // from an earlier row.
            holder.service_data.setImageDrawable(null);
        }
    }

        @Override
        public int getItemCount () {
            return allTransactionModels.size();
        }

        /**
         * Caches the row's text views and the service_data icon, which is set per transaction type
         * on each bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txno, sname, type, remark, amount, before_balance, update_balance, retailer_mobile, retailer_id, retailer, date;
            LinearLayout transaction_lay;
            ImageView service_data;

            public MyViewHolder(View view) {
                super(view);

                txno = (TextView) view.findViewById(R.id.txno);
                sname = (TextView) view.findViewById(R.id.sname);
                type = (TextView) view.findViewById(R.id.type);
                remark = (TextView) view.findViewById(R.id.remark);
                amount = (TextView) view.findViewById(R.id.amount);
                before_balance = (TextView) view.findViewById(R.id.before_balance);
                update_balance = (TextView) view.findViewById(R.id.update_balance);
                retailer_mobile = (TextView) view.findViewById(R.id.retailer_mobile);
                retailer_id = (TextView) view.findViewById(R.id.retailer_id);
                retailer = (TextView) view.findViewById(R.id.retailer);
                date = (TextView) view.findViewById(R.id.date);
                transaction_lay=(LinearLayout)view.findViewById(R.id.transaction_lay);
                service_data=(ImageView)view.findViewById(R.id.service_data);
            }
        }
    }
