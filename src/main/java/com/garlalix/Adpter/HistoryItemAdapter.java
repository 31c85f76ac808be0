/*
 * Builds a list of history entries from HistoryItemModel items, each inflated into the history
 * layout as an icon and a text name. The icon comes from an app resource, not the network.
 * onBindViewHolder sets the drawable directly from the model's resource id and the name from its
 * text.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.HistoryItemModel;
import com.garlalix.R;

import java.util.ArrayList;

public class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.Myholder> {
    Context context;
    private ArrayList<HistoryItemModel> historyItemModels;


    /**
     * Finds the icon and name views once per inflated row, so each bind only sets their contents.
     */
    public class Myholder extends RecyclerView.ViewHolder {

        ImageView f_icon;
        TextView historyname;

        public Myholder(View itemView) {
            super(itemView);
            f_icon = (ImageView) itemView.findViewById(R.id.f_icon);
            historyname = (TextView) itemView.findViewById(R.id.historyname);
        }
    }

    public HistoryItemAdapter(ArrayList<HistoryItemModel> historyItemModels, Context context) {
        this.historyItemModels = historyItemModels;
        this.context = context;
    }

    @Override
    public HistoryItemAdapter.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history, parent, false);
        context=parent.getContext();
        return new HistoryItemAdapter.Myholder(itemView);
    }

    @Override
    public void onBindViewHolder(HistoryItemAdapter.Myholder holder, int position) {
        HistoryItemModel historyItemModel=historyItemModels.get(position);
        // getFront_img() is passed to setImageResource, so it must be an int drawable resource id
        // rather than a URL or file path.
        holder.f_icon.setImageResource(historyItemModel.getFront_img());
        holder.historyname.setText(historyItemModel.getHistory_name());
    }


    @Override
    public int getItemCount() {
        // The count follows the constructor's list directly, so an empty list gives zero rows.
        return historyItemModels.size();
    }
}
