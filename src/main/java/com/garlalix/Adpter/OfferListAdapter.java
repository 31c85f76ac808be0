/*
 * Binds R-offer entries to offer_list_view rows, writing the currency string and amount into one
 * TextView and the description into another. The context used to read the currency string is
 * replaced by the parent's context each time a holder is created.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.OfferModel;
import com.garlalix.R;

import java.util.ArrayList;

/**
 * Lists a number's R-offers: the amount after the currency label, and the offer's description.
 */
public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.MyHolder> {

    private ArrayList<OfferModel> offerModels;
    Context context;

    public OfferListAdapter(ArrayList<OfferModel> offerModels, Context context) {
        this.offerModels = offerModels;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_list_view, parent, false);
        // Replacing the constructor's context ties resource lookups to the RecyclerView's own
        // context; onBindViewHolder reads the currency label through it.
        context = parent.getContext();
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        OfferModel offerModel = offerModels.get(position);
        // Example: a currency string C and rs 199 give "C 199", with one space between them.
        holder.rs.setText(context.getResources().getString(R.string.currency) + " " + offerModel.getRs());
        holder.desc.setText(offerModel.getDesc());
    }

    @Override
    public int getItemCount() {
        return offerModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView rs, desc;

        public MyHolder(View itemView) {
            super(itemView);
            rs = itemView.findViewById(R.id.rs);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
