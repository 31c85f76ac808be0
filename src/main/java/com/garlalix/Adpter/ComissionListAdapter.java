/*
 * Lists ComissionListModel entries as comission_list_view rows in a RecyclerView. MyViewHolder
 * finds the row's text fields and the service_data icon once per inflated row. onBindViewHolder
 * writes label-prefixed values from the model at each position and picks a credit or debit icon
 * from the model's type string. The adapter holds the caller's list directly, so the item count
 * and the row contents follow whatever that list holds when RecyclerView asks.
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

import com.garlalix.Model.ComissionListModel;
import com.garlalix.R;

import java.util.List;

public class ComissionListAdapter extends RecyclerView.Adapter<ComissionListAdapter.MyViewHolder> {
    /**
     * Must be non-null, and each item must return a non-null getType for binding to succeed.
     */
    private List<ComissionListModel> comissionListModels;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView type,
                remark,
                amount,
                retailer_mobile,
                retailer_id,retailer,
                date;
        LinearLayout comission_lay;
        ImageView service_data;
        public MyViewHolder(View view) {
            super(view);
            type=view.findViewById(R.id.type);
            remark=view.findViewById(R.id.remark);
            amount=view.findViewById(R.id.amount);
            retailer_mobile=view.findViewById(R.id.retailer_mobile);
            retailer_id=view.findViewById(R.id.retailer_id);
            retailer=view.findViewById(R.id.retailer);
            date=view.findViewById(R.id.date);
            comission_lay=view.findViewById(R.id.comission_lay);
            service_data=view.findViewById(R.id.service_data);
        }
    }
    public ComissionListAdapter(List<ComissionListModel> comissionListModels,Context context) {
        this.comissionListModels = comissionListModels;
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comission_list_view, parent, false);
        // Overwrites the constructor's context with the context of the RecyclerView that is
        // creating rows.
        context=parent.getContext();
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // RecyclerView supplies a position from 0 to size minus 1, a range set by getItemCount.
        final ComissionListModel comissionListModel = comissionListModels.get(position);
        holder.type.setText("Type :"+comissionListModel.getType());
        holder.remark.setText("Remark :"+comissionListModel.getRemark());
        holder.amount.setText("Amount :"+comissionListModel.getAmount());
        holder.retailer_mobile.setText("Retailer Mobile :"+comissionListModel.getRetailer_mobile());
        holder.retailer_id.setText("Retailer ID :"+comissionListModel.getRetailer_id());
        holder.retailer.setText("Retailer :"+comissionListModel.getRetailer());
        // The Date label is filled from getData.
        holder.date.setText("Date :"+comissionListModel.getData());
        // getType must not be null, or equals throws. Only the exact, case-sensitive values
        // "Credit" and "Debit" set an image; any other type clears the icon.
        if(comissionListModel.getType().equals("Credit")){
            holder.service_data.setImageResource(R.drawable.cr);
        }
        else if(comissionListModel.getType().equals("Debit")){
            holder.service_data.setImageResource(R.drawable.dr);
        } else {
            // Holders are reused, so this clear is needed. Without it, a row of another type would
            // keep the Credit or Debit icon left by an earlier row.
            holder.service_data.setImageDrawable(null);
        }
    }
    @Override
    public int getItemCount() {
        // Reads the list's size on every call, so items added to the caller's list are counted the
        // next time RecyclerView asks.
        return comissionListModels.size();
    }
}
