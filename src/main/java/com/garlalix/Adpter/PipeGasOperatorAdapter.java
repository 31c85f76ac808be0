/*
 * Lists pipe gas operators in a RecyclerView, each row showing an operator logo fetched by Picasso
 * and the operator name. The list is held by reference, and filterList swaps in another list and
 * redraws every row, so a search screen can show a filtered copy without a new adapter.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.PipeGasModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PipeGasOperatorAdapter extends RecyclerView.Adapter<PipeGasOperatorAdapter.MyHolder> {

   private ArrayList<PipeGasModel> pipeGasModels;
    Context context;


    public PipeGasOperatorAdapter( ArrayList<PipeGasModel> pipeGasModels, Context context) {
        this.pipeGasModels = pipeGasModels;
        this.context = context;
    }


    @Override
    public MyHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.oparator_view, parent, false);
        // The parent's context replaces the constructor's, so Picasso in onBindViewHolder loads
        // with the RecyclerView's own context.
        context=parent.getContext();
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder( MyHolder holder, int position) {
        PipeGasModel pipeGasModel = pipeGasModels.get(position);
        // The image address is a fixed upload folder followed by the model's logo value, loaded
        // asynchronously into this row's icon.
        Picasso.with(context).load("https://payments.example/project/public/uploads/" + pipeGasModel.getLogo()).into(holder.item_icon);
        holder.item_title.setText(pipeGasModel.getOperator_name());




    }

    @Override
    public int getItemCount() {
        return pipeGasModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView item_icon;
        TextView item_title;

        public MyHolder( View itemView) {
            super(itemView);
            item_icon =  itemView.findViewById(R.id.item_icon);
            item_title =  itemView.findViewById(R.id.item_title);


        }
    }


    public void filterList(ArrayList<PipeGasModel> filterdNames) {
        // The list is replaced, not merged, and notifyDataSetChanged rebinds every row because no
        // single changed position is known.
        this.pipeGasModels = filterdNames;
        notifyDataSetChanged();
    }


}
