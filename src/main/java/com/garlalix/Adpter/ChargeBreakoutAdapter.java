/*
 * Shows a list of ChargeViewModel entries in a RecyclerView, one charge_breakout_view row per
 * entry. onCreateViewHolder inflates a row and MyViewHolder looks up its five TextViews once.
 * onBindViewHolder then fills them with label-prefixed values from the entry at the given
 * position, and getItemCount gives the list's size.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.ChargeViewModel;
import com.garlalix.R;

import java.util.List;

public class ChargeBreakoutAdapter extends RecyclerView.Adapter<ChargeBreakoutAdapter.MyViewHolder> {
    /**
     * Stored by reference from the constructor and must not be null, because getItemCount and
     * onBindViewHolder call it directly.
     */
    private List<ChargeViewModel> chargeViewModels;
    Context context;

    /**
     * Caches the view lookups, so rebinding a recycled row needs no further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amount,total_charges,final_amount,comm_amount,tds_amount;
        public MyViewHolder(View view) {
            super(view);
            amount=view.findViewById(R.id.amount);
            total_charges=view.findViewById(R.id.total_charges);
            final_amount=view.findViewById(R.id.final_amount);
            comm_amount=view.findViewById(R.id.comm_amount);
            tds_amount=view.findViewById(R.id.tds_amount);

        }
    }
    public ChargeBreakoutAdapter(List<ChargeViewModel> chargeViewModels,Context context) {
        this.chargeViewModels = chargeViewModels;
        this.context=context;
    }
    @Override
    public ChargeBreakoutAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.charge_breakout_view, parent, false);
        // Replaces the context given to the constructor with the parent's context each time a row
        // is created.
        context=parent.getContext();
        return new ChargeBreakoutAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(ChargeBreakoutAdapter.MyViewHolder holder, final int position) {
        final ChargeViewModel chargeViewModel = chargeViewModels.get(position);
        holder.amount.setText("Amount :"+chargeViewModel.getAmount());
        holder.total_charges.setText("Total Charge :"+chargeViewModel.getTotal_charge());
        holder.final_amount.setText("Final Amount :"+chargeViewModel.getFinalAmount());
        // The labels don't match the getters: "Charge :" shows the commission amount and "GST :"
        // shows getTds.
        holder.comm_amount.setText("Charge :"+chargeViewModel.getCommission_amt());
        holder.tds_amount.setText("GST :"+chargeViewModel.getTds());
    }
    @Override
    public int getItemCount() {
        return chargeViewModels.size();
    }
}
