/*
 * Lists gas booking operators, each row showing an operator name and a logo that Picasso loads
 * from a fixed uploads folder plus the model's logo file name. filterList swaps in a filtered list
 * and redraws all rows.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.LPGGasModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LPGGasbookingOperatorAdapter extends RecyclerView.Adapter<LPGGasbookingOperatorAdapter.MyHolder> {
    private ArrayList<LPGGasModel> lpgGasModels;
    Context context;

    public LPGGasbookingOperatorAdapter(ArrayList<LPGGasModel> lpgGasModels, Context context) {
        this.lpgGasModels = lpgGasModels;
        this.context=context;
    }

    @Override
    public LPGGasbookingOperatorAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oparator_view, parent, false);
        // Later Picasso loads use this parent context rather than the one passed to the
        // constructor.
        context = parent.getContext();
        return new LPGGasbookingOperatorAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LPGGasbookingOperatorAdapter.MyHolder holder, int position) {
        LPGGasModel lpgGasModel = lpgGasModels.get(position);
        // The logo name is appended to the uploads path unchanged, so a logo of gas.png makes the
        // address end in uploads/gas.png.
        Picasso.with(context)
                .load("https://operator-logos.example/project/public/uploads/"+lpgGasModel.getLogo())
                .into(holder.item_icon);
        holder.item_title.setText(lpgGasModel.getOperator_name());
    }

    @Override
    public int getItemCount() {
        return lpgGasModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView item_icon;
        TextView item_title;

        public MyHolder(View itemView) {
            super(itemView);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
        }
    }
    /**
     * Replaces the list reference and redraws; getItemCount then counts the new list.
     */
    public void filterList(ArrayList<LPGGasModel> filterdNames) {
        this.lpgGasModels = filterdNames;
        notifyDataSetChanged();
    }
}
