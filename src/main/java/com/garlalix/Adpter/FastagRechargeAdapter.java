/*
 * Binds FastTagRechargeModel items to rows inflated from oparator_view, each showing a remote icon
 * and a name. onCreateViewHolder inflates the row and stores the parent's context.
 * onBindViewHolder then hands that context to Picasso, which loads Config.BASE_URL_IMAGE joined
 * with the model's image path into the icon. The row count is the size of the list given to the
 * constructor.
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
import com.garlalix.Model.FastTagRechargeModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FastagRechargeAdapter extends RecyclerView.Adapter<FastagRechargeAdapter.MyHolder> {
    Context context;
    private ArrayList<FastTagRechargeModel> fastTagRechargeModels;
    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView item_icon;
        TextView item_title;
        public MyHolder(View itemView) {
            super(itemView);
            item_icon=(ImageView)itemView.findViewById(R.id.item_icon);
            item_title=(TextView)itemView.findViewById(R.id.item_title);

        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear only once the
     * adapter is notified.
     */
    public FastagRechargeAdapter(ArrayList<FastTagRechargeModel> fastTagRechargeModels, Context context) {
        this.fastTagRechargeModels = fastTagRechargeModels;
        this.context = context;
    }




    @Override
    public FastagRechargeAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oparator_view, parent, false);
        context=parent.getContext();
        return new FastagRechargeAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FastagRechargeAdapter.MyHolder holder, int position) {
        FastTagRechargeModel fastTagRechargeModel=fastTagRechargeModels.get(position);
        // The URL is built by plain concatenation, with no separator added: a base B and an image
        // a.png give Ba.png. Any slash between them must already be part of one of the two values.
        Picasso.with(context).load(Config.BASE_URL_IMAGE+fastTagRechargeModel.getImage()).into(holder.item_icon);
        holder.item_title.setText(fastTagRechargeModel.getName());
    }


    @Override
    public int getItemCount() {
        return fastTagRechargeModels.size();
    }
}
