/*
 * Feeds a RecyclerView with one text row per ExtentionModel. Each row is inflated from
 * extention_layer and shows the model's getUpi_extension() value. The list passed to the
 * constructor is kept as given, not copied, so getItemCount and onBindViewHolder read it directly
 * and it must not be null.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.ExtentionModel;
import com.garlalix.R;

import java.util.ArrayList;

public class ExtentionAdapter extends RecyclerView.Adapter<ExtentionAdapter.MyHolder> {
    Context context;
    private ArrayList<ExtentionModel> extentionModels;
    /**
     * Finds the extention_lay TextView once for each inflated row, so binding does not repeat
     * findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView extention_lay;
        public MyHolder(View itemView) {
            super(itemView);
            extention_lay=(TextView)itemView.findViewById(R.id.extention_lay);
        }
    }

    public ExtentionAdapter(ArrayList<ExtentionModel> extentionModels, Context context) {
        this.extentionModels = extentionModels;
        this.context = context;
    }


    @Override
    public ExtentionAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.extention_layer, parent, false);
        context=parent.getContext();
        return new ExtentionAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExtentionAdapter.MyHolder holder, int position) {
        // RecyclerView supplies a position in 0..size-1. This holds only while the list is not
        // changed without notifying the adapter.
        ExtentionModel extentionModel=extentionModels.get(position);
        holder.extention_lay.setText(extentionModel.getUpi_extension());
    }


    @Override
    public int getItemCount() {
        return extentionModels.size();
    }
}
