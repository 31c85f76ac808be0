/*
 * Fills RecyclerView rows with recent transactions, one row per list entry, showing transaction
 * number, mobile number, time, amount, status, commission and an operator icon. The icon is loaded
 * by Picasso from Config.BASE_URL_IMAGE plus the model's image value, using the context taken from
 * the parent in onCreateViewHolder.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Config;
import com.garlalix.Model.RecentItemModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecentItemAdapter extends RecyclerView.Adapter<RecentItemAdapter.Myholder> {

   private ArrayList<RecentItemModel> recentItemModels;
    Context context;


    public RecentItemAdapter(ArrayList<RecentItemModel> recentItemModels, Context context) {
        this.recentItemModels = recentItemModels;
        this.context = context;
    }


    @Override
    public RecentItemAdapter.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_transaction_list, parent, false);
        // The parent's context replaces the constructor's and is the one Picasso uses when rows
        // are bound.
        context=parent.getContext();
        return new Myholder(v);
    }

    @Override
    public void onBindViewHolder( Myholder holder, int position) {
        RecentItemModel recentItemModel=recentItemModels.get(position);

        // Every field is set on each bind, so a recycled row never keeps text from the entry it
        // showed before.
        holder.opt_id.setText("Transaction No.:"+recentItemModel.getTxnNo());
        holder.opt_number.setText(recentItemModel.getMobileNo());
        holder.date_time.setText(recentItemModel.getTxnDateTime());
        holder.rechg_amt.setText("\u20B9" + recentItemModel.getTxnAmount());
        holder.rechg_status.setText(recentItemModel.getAdminStatus());
        holder.profit.setText("\u20B9"+recentItemModel.getComm());
        Picasso.with(context).load(Config.BASE_URL_IMAGE+recentItemModel.getOperatorImg()).into(holder.opt_icon);

    }


    @Override
    public int getItemCount() {
        return recentItemModels.size();
    }


    /**
     * A row's seven views are looked up once when the holder is created, so binding only sets
     * their contents.
     */
    public class Myholder extends RecyclerView.ViewHolder {
        ImageView opt_icon;
        TextView opt_id,opt_number,date_time,rechg_amt,rechg_status,profit;

        public Myholder(View itemView) {
            super(itemView);

            opt_icon=itemView.findViewById(R.id.opt_icon);
            opt_id=itemView.findViewById(R.id.opt_id);
            opt_number=itemView.findViewById(R.id.opt_number);
            date_time=itemView.findViewById(R.id.date_time);
            rechg_amt=itemView.findViewById(R.id.rechg_amt);
            rechg_status=itemView.findViewById(R.id.rechg_status);
            profit=itemView.findViewById(R.id.profit);

        }
    }

}
