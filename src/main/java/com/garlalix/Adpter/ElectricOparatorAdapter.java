/*
 * Shows electricity operators as rows, each with its name and a logo that Picasso loads from a
 * fixed upload base URL plus the model's logo file name. filterList lets a caller swap in another
 * list, such as a narrowed subset, and redraw every row.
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

import com.garlalix.Model.ElectricOpertorModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ElectricOparatorAdapter extends RecyclerView.Adapter<ElectricOparatorAdapter.MyHolder> {

    /**
     * Not final because filterList replaces it; binding and getItemCount always read the current
     * list.
     */
    private ArrayList<ElectricOpertorModel> electricOpertorModels;
    Context context;

    public ElectricOparatorAdapter(ArrayList<ElectricOpertorModel> electricOpertorModels, Context context) {
        this.electricOpertorModels = electricOpertorModels;
        this.context = context;
    }

    @NonNull
    @Override
    public ElectricOparatorAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.oparator_view, parent, false);

        // The parent's context replaces the constructor's one, and Picasso uses it when rows are
        // bound.
        context = parent.getContext();
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ElectricOparatorAdapter.MyHolder holder, int position) {
        ElectricOpertorModel electricOpertorModel = electricOpertorModels.get(position);
        // Loads asynchronously into the row's icon, so binding returns before the image arrives.
        Picasso.with(context)
                .load("https://uploads.example/project/public/uploads/" + electricOpertorModel.getLogo())
                .into(holder.item_icon);

        holder.item_title.setText(electricOpertorModel.getOperator_name());
    }

    @Override
    public int getItemCount() {
        return electricOpertorModels.size();
    }

    /**
     * Keeps the passed list by reference, so later changes to it show on the next bind.
     * notifyDataSetChanged rebinds every visible row because no per-item change is given; for
     * example, narrowing 20 operators to 3 makes getItemCount return 3.
     */
    public void filterList(ArrayList<ElectricOpertorModel> filterdNames) {
        this.electricOpertorModels = filterdNames;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView item_icon;
        TextView item_title;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            item_icon = itemView.findViewById(R.id.item_icon);
            item_title = itemView.findViewById(R.id.item_title);

        }
    }
}
