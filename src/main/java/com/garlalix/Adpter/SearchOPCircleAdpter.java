/*
 * Binds circle names from NewMobileOPCircleModel entries to search_op_view rows. The operator
 * picker uses the same layout, so only the source of the text differs between the two adapters.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.NewMobileOPCircleModel;
import com.garlalix.R;

import java.util.ArrayList;

/**
 * Rows of the circle picker, one circle name each.
 */
public class SearchOPCircleAdpter extends RecyclerView.Adapter<SearchOPCircleAdpter.MyHolder> {

    /**
     * Held by reference; changes to it appear once the host notifies the adapter.
     */
    private ArrayList<NewMobileOPCircleModel> circleModels;
    Context context;

    public SearchOPCircleAdpter(ArrayList<NewMobileOPCircleModel> circleModels, Context context) {
        this.circleModels = circleModels;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_op_view, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Only the circle name is shown; the rest of the model is left for the host to read by
        // position.
        holder.search_name.setText(circleModels.get(position).getCircle_name());
    }

    @Override
    public int getItemCount() {
        return circleModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView search_name;

        public MyHolder(View itemView) {
            super(itemView);
            search_name = itemView.findViewById(R.id.search_name);
        }
    }
}
