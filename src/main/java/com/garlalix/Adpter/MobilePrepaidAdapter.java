/*
 * Shows a list of mobile prepaid operators, each row holding an icon and a name. The caller's list
 * is kept by reference and read on every bind, so it must be non-null. Changes to it appear once
 * the RecyclerView is told to refresh. Each row holder caches its two views, so binding skips view
 * lookups.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.NewModileOperatorModel;
import com.garlalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MobilePrepaidAdapter extends RecyclerView.Adapter<MobilePrepaidAdapter.MyHolder> {

    private ArrayList<NewModileOperatorModel> mobileOparatorModels;
    Context context;

    public MobilePrepaidAdapter(ArrayList<NewModileOperatorModel> mobileOparatorModels, Context context){
        this.mobileOparatorModels = mobileOparatorModels;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ic_itemview,parent,false);
        // Replaces the constructor's context with the parent's, and Picasso loads logos with this
        // context in onBindViewHolder.
        context = parent.getContext();
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        NewModileOperatorModel model = mobileOparatorModels.get(position);
        // The logo field holds only a file name, which is appended to a fixed uploads path to form
        // the image address. Picasso fetches the image off the main thread and fills the icon when
        // it is ready.
        Picasso.with(context).load("https://payments.example/project/public/uploads/"+model.getLogo()).into(holder.item_icon);
        holder.item_title.setText(model.getOperator_name());
    }

    @Override
    public int getItemCount() {
        return mobileOparatorModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        ImageView item_icon;
        TextView item_title;

        public MyHolder(View itemView) {
            super(itemView);

            item_icon = itemView.findViewById(R.id.item_icon);
            item_title = itemView.findViewById(R.id.item_title);

        }
    }
}
