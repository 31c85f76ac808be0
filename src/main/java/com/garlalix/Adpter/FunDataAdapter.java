/*
 * Renders FundDataModel records as rows from fund_dataq_list, each filling eight labelled
 * TextViews with user, amount and date fields. The holder finds all eight views once.
 * onBindViewHolder rewrites every one of them on each bind, so a recycled row never keeps text
 * from an earlier record. The item count and each bound row come straight from the list passed to
 * the constructor.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.FundDataModel;
import com.garlalix.R;

import java.util.ArrayList;

public class FunDataAdapter extends RecyclerView.Adapter<FunDataAdapter.MyHolder> {
    Context context;
    private ArrayList<FundDataModel> fundDataModels;
    /**
     * Holds one reference per labelled field. Each id must exist in fund_dataq_list, otherwise the
     * lookup returns null and setText fails during binding.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView user_id,user_name,user_mobile,user_shop,user_trn_amount,user_req_amount,total_amount,date ;
        public MyHolder(View itemView) {
            super(itemView);
            user_id=(TextView)itemView.findViewById(R.id.user_id);
            user_name=(TextView)itemView.findViewById(R.id.user_name);
            user_mobile=(TextView)itemView.findViewById(R.id.user_mobile);
            user_shop=(TextView)itemView.findViewById(R.id.user_shop);
            user_trn_amount=(TextView)itemView.findViewById(R.id.user_trn_amount);
            user_req_amount=(TextView)itemView.findViewById(R.id.user_req_amount);
            total_amount=(TextView)itemView.findViewById(R.id.total_amount);
            date=(TextView)itemView.findViewById(R.id.date);
        }
    }

    public FunDataAdapter(ArrayList<FundDataModel> fundDataModels, Context context) {
        this.fundDataModels = fundDataModels;
        this.context = context;
    }


    @Override
    public FunDataAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fund_dataq_list, parent, false);
        context=parent.getContext();
        return new FunDataAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FunDataAdapter.MyHolder holder, int position) {
        FundDataModel fundDataModel=fundDataModels.get(position);
        // Each label is joined to its value by string concatenation. A user id of 42 shows as
        // "User ID :42", and a null value shows as the word null.
        holder.user_id.setText("User ID :"+fundDataModel.getUser_id());
        holder.user_name.setText("User Name :"+fundDataModel.getUser_name());
        holder.user_mobile.setText("User Mobile :"+fundDataModel.getUser_mobile());
        holder.user_shop.setText("User Shop :"+fundDataModel.getUser_shop());
        holder.user_trn_amount.setText("Transaction Amount :"+fundDataModel.getTr_amount());
        // getCr_amount feeds the request line and getTt_amount feeds the total. The adapter only
        // displays these values and does no arithmetic between the three amounts.
        holder.user_req_amount.setText("Request Amount :"+fundDataModel.getCr_amount());
        holder.total_amount.setText("Total Amount :"+fundDataModel.getTt_amount());
        holder.date.setText("Date Time :"+fundDataModel.getDate());
    }

    @Override
    public int getItemCount() {
        return fundDataModels.size();
    }

}
