/*
 * Shows a list of SyncDataModel beneficiaries in a RecyclerView, one row each with name, mobile,
 * account number and IFSC code, and passes row taps to a listener the host registers. RecyclerView
 * calls onCreateViewHolder to inflate sync_data_view and keep its four TextViews in MyViewHolder.
 * It then calls onBindViewHolder to fill them from the list item at that position and attach the
 * tap handler. The adapter holds the caller's list by reference, so after changing it the host
 * must call a notify method for rows to update.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.SyncDataModel;
import com.garlalix.R;

import java.util.ArrayList;

public class SyncDataAdapter extends RecyclerView.Adapter<SyncDataAdapter.MyViewHolder> {
    /**
     * Backing list: getItemCount returns its size and each bind indexes it by position, so it must
     * not be null.
     */
    private ArrayList<SyncDataModel> syncDataModels;
    Context context;

    public SyncDataAdapter(ArrayList<SyncDataModel> syncDataModels, Context context) {
        this.syncDataModels = syncDataModels;
        this.context = context;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView beneficiary_nmae, beneficiary_mobile,
                beneficiary_ac, beneficiary_ifsc;


        /**
         * Looks up the four row views once, so binding a recycled row skips repeated findViewById
         * calls.
         */
        public MyViewHolder(View view) {
            super(view);
            beneficiary_nmae = (TextView) view.findViewById(R.id.beneficiary_nmae);
            beneficiary_mobile = (TextView) view.findViewById(R.id.beneficiary_mobile);
            beneficiary_ac = (TextView) view.findViewById(R.id.beneficiary_ac);
            beneficiary_ifsc = (TextView) view.findViewById(R.id.beneficiary_ifsc);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sync_data_view, parent, false);
        // Replaces the context from the constructor with the one the RecyclerView is attached to.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final SyncDataModel syncDataModel = syncDataModels.get(position);
        // Each label is joined to its value with no space: a name "A" shows as "Beneficiary Name
        // :A", and a null value prints as "null".
        holder.beneficiary_nmae.setText("Beneficiary Name :" + syncDataModel.getBenename());
        holder.beneficiary_mobile.setText("Beneficiary Mobile :" + syncDataModel.getMobile());
        holder.beneficiary_ac.setText("Bank Account :" + syncDataModel.getAccno());
        holder.beneficiary_ifsc.setText("IFSC Code :" + syncDataModel.getIfsccode());

        // The listener field is read at tap time, not at bind time, so setOnClickListener can be
        // called after rows are bound; with none set, a tap does nothing. The position sent is the
        // one from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(position, syncDataModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return syncDataModels.size();
    }

    /**
     * Tap callback that receives the bound position and that row's model.
     */
    public interface OnClickListener2 {
        void onClick(int position, SyncDataModel syncDataModel);
    }

    private OnClickListener2 onClickListener;

    public void setOnClickListener(OnClickListener2 onClickListener) {
        this.onClickListener = onClickListener;
    }
}
