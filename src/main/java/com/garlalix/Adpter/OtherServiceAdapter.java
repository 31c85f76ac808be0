/*
 * Lists other services as rows made of a local drawable icon and a name. The constructor stores
 * the caller's list as is. onCreateViewHolder inflates a row and wraps it in a holder that finds
 * both views once. onBindViewHolder then fills those views from the model at that position.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.OtherServiceModel;
import com.garlalix.R;

import java.util.ArrayList;

public class OtherServiceAdapter extends RecyclerView.Adapter<OtherServiceAdapter.Myholder> {

    private ArrayList<OtherServiceModel> otherServiceModels;
    Context context;

    public OtherServiceAdapter(ArrayList<OtherServiceModel> otherServiceModels, Context context){
        this.otherServiceModels = otherServiceModels;
        this.context = context;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.otherservice_list_view,parent,false);
        context = parent.getContext();
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {

        OtherServiceModel model = otherServiceModels.get(position);

        // The image is a resource id bundled with the app and is set directly with no network
        // load, so getFront_img must return a valid drawable id.
        holder.f_icon.setImageResource(model.getFront_img());
        // The name shown comes from the history_name getter.
        holder.othersrvice_name.setText(model.getHistory_name());
    }

    @Override
    public int getItemCount() {
        return otherServiceModels.size();
    }

    public class Myholder extends RecyclerView.ViewHolder{

        TextView othersrvice_name;
        ImageView f_icon;

        public Myholder(View itemView) {
            super(itemView);

            othersrvice_name = itemView.findViewById(R.id.othersrvice_name);
            f_icon = itemView.findViewById(R.id.f_icon);
        }
    }
}
