/*
 * Binds operator models to rows that show each operator's name and a logo, which Picasso loads
 * from a fixed upload base URL plus the model's logo file name.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.NewModileOperatorModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DTHOperatorAdapter extends RecyclerView.Adapter<DTHOperatorAdapter.MyHolder> {
    private ArrayList<NewModileOperatorModel> dthOpatratorModels;
    Context context;

    /**
     * The constructor's context is replaced in onCreateViewHolder by the parent's context, and
     * Picasso uses that one.
     */
    public DTHOperatorAdapter(ArrayList<NewModileOperatorModel> dthOpatratorModels, Context context) {
        this.dthOpatratorModels = dthOpatratorModels;
        this.context = context;
    }

    @NonNull
    @Override
    public DTHOperatorAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dth_oparatorview, parent, false);
        context = parent.getContext();
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DTHOperatorAdapter.MyHolder holder, int position) {
        NewModileOperatorModel dthOpatratorModel = dthOpatratorModels.get(position);
        // Picasso fetches the image asynchronously and sets it into the row's icon when it
        // arrives, so binding does not block.
        Picasso.with(context)
                .load("https://uploads.example/project/public/uploads/" + dthOpatratorModel.getLogo())
                .into(holder.itemdth_icon);

        holder.itemdth_title.setText(dthOpatratorModel.getOperator_name());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed in, and no method here replaces it.
        return dthOpatratorModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView itemdth_title;
        ImageView itemdth_icon;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            itemdth_icon = itemView.findViewById(R.id.itemdth_icon);
            itemdth_title = itemView.findViewById(R.id.itemdth_title);
        }
    }
}
