/*
 * Binds a list of ItemModel entries to service tiles in a RecyclerView, inflating item_service for
 * each holder and setting its image and name on bind. The list is held by reference, so the host
 * must call a notify method after changing it.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.ItemModel;
import com.garlalix.R;

import java.util.ArrayList;

/**
 * The services grid's tiles: a local icon over the service's name, one per ItemModel. Taps are
 * handled by the host's RecyclerTouchListener.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Myholder> {
    Context context;
    private ArrayList<ItemModel> itemModels;

    public class Myholder extends RecyclerView.ViewHolder {
        ImageView item_img;
        TextView item_name;

        public Myholder(View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
            item_name = itemView.findViewById(R.id.item_name);
        }
    }

    public ItemAdapter(ArrayList<ItemModel> itemModels, Context context) {
        this.itemModels = itemModels;
        this.context = context;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        return new Myholder(itemView);
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {
        ItemModel itemModel = itemModels.get(position);
        // getItem_img is used as a drawable resource id, not as a URL or a bitmap.
        holder.item_img.setImageResource(itemModel.getItem_img());
        holder.item_name.setText(itemModel.getItem_Name());
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }
}
