/*
 * Binds operator names from NewModileOperatorModel entries to search_op_view rows. The circle
 * picker uses the same row layout and id, so both pickers look the same.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.NewModileOperatorModel;
import com.garlalix.R;

import java.util.ArrayList;

/**
 * Rows of the operator picker, one operator name each.
 */
public class SearchOPAdapter extends RecyclerView.Adapter<SearchOPAdapter.MyHolder> {

    /**
     * Held by reference; the adapter shows whatever the list holds when RecyclerView next asks for
     * counts and binds.
     */
    private ArrayList<NewModileOperatorModel> operatorModels;
    Context context;

    public SearchOPAdapter(ArrayList<NewModileOperatorModel> operatorModels, Context context) {
        this.operatorModels = operatorModels;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_op_view, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Only the operator name is shown; the model's other fields stay for the host to read by
        // position.
        holder.search_name.setText(operatorModels.get(position).getOperator_name());
    }

    @Override
    public int getItemCount() {
        return operatorModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView search_name;

        public MyHolder(View itemView) {
            super(itemView);
            // search_name is the same id that SearchOPCircleAdpter's rows use.
            search_name = itemView.findViewById(R.id.search_name);
        }
    }
}
