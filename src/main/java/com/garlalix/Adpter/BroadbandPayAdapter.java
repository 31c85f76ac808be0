/*
 * RecyclerView adapter that shows each BroadBandBillModel as an operator tile with its logo and
 * name; filterList swaps the backing list and redraws.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.BroadBandBillModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BroadbandPayAdapter extends RecyclerView.Adapter<BroadbandPayAdapter.MyHolder> {

private ArrayList<BroadBandBillModel> broadBandBillModels;
Context context;

public BroadbandPayAdapter(ArrayList<BroadBandBillModel> broadBandBillModels, Context context) {

        this.broadBandBillModels = broadBandBillModels;
        this.context = context;
        }

@Override
public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.oparator_view, parent, false);

        // Replaced with the parent's context, which Picasso then uses when loading logos.
        context = parent.getContext();

        return new MyHolder(itemView);
        }

@Override
public void onBindViewHolder(final MyHolder holder, final int position) {

    final BroadBandBillModel broadBandBillModel = broadBandBillModels.get(position);


    // The logo file name is appended to a fixed upload path, and Picasso loads it asynchronously
    // into the recycled ImageView, replacing any earlier request for that view.
    Picasso.with(context).load("https://payments.example/project/public/uploads/"+broadBandBillModel.getLogo()).into(holder.item_icon);
    holder.item_title.setText(broadBandBillModel.getOperator_name());



}

@Override
public int getItemCount() {
        return broadBandBillModels.size();
        }


public class MyHolder extends RecyclerView.ViewHolder {
    ImageView item_icon;
    TextView item_title;

public MyHolder(View itemView) {
        super(itemView);
      item_icon = itemView.findViewById(R.id.item_icon);
      item_title = itemView.findViewById(R.id.item_title);
    }


}


    /**
     * Stores the given list by reference and rebinds every row; later changes to that list need
     * another notify call.
     */
    public void filterList(ArrayList<BroadBandBillModel> filterdNames) {
        this.broadBandBillModels = filterdNames;
        notifyDataSetChanged();
    }


}
