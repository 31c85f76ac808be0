/*
 * Displays commission packages, one row per PackageModel with its service, provider, commission
 * value and commission type. Any List implementation is accepted and kept by reference, so
 * getItemCount reports the size of the caller's current list. Each holder resolves its four text
 * views once. onBindViewHolder overwrites all four on every bind, so recycled rows do not keep
 * text from a previous item.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.PackageModel;
import com.garlalix.R;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {

    private List<PackageModel> packageModels;
    Context context;

    public PackageAdapter(List<PackageModel> packageModels, Context context){
        this.packageModels = packageModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mypackage_list,parent,false);
        // The parent's context replaces the one passed to the constructor for the rest of the
        // adapter's life.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageAdapter.MyViewHolder holder, int position) {

        PackageModel model = packageModels.get(position);

        holder.service.setText(model.getService());
        holder.service_provider.setText(model.getServiceProvider());
        holder.commission.setText(model.getCommission());
        holder.commission_type.setText(model.getCommissionType());

    }

    @Override
    public int getItemCount() {
        return packageModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each field is bound in the constructor below to the view whose id matches its name.
         */
        TextView commission, commission_type, service, service_provider;


        public MyViewHolder(View itemView) {
            super(itemView);

            commission = itemView.findViewById(R.id.commission);
            commission_type = itemView.findViewById(R.id.commission_type);
            service = itemView.findViewById(R.id.service);
            service_provider = itemView.findViewById(R.id.service_provider);

        }
    }
}
