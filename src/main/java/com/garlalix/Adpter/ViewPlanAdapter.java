/*
 * Shows a list of ViewPlan_Model plans in a RecyclerView. onCreateViewHolder inflates
 * view_plan_list and MyViewHolder looks up its views once. onBindViewHolder writes the plan's
 * price, description, validity and last-update values into them, putting the currency string
 * resource before the amounts. The row's offer_layout gets a click handler on every bind.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.ViewPlan_Model;
import com.garlalix.R;

import java.util.List;

public class ViewPlanAdapter extends RecyclerView.Adapter<ViewPlanAdapter.MyViewHolder> {

    /**
     * Plans to show; getItemCount returns its size and binding reads it by position.
     */
    private List<ViewPlan_Model> viewPlan_models;
    Context context;

    public ViewPlanAdapter(List<ViewPlan_Model> viewPlan_models, Context context) {
        this.viewPlan_models = viewPlan_models;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView viewpland_validity, offertalktimevalid, desc, viewpland_details, rs, last_update;
        LinearLayout offer_layout;

        /**
         * The lookups run once per holder, so a view id missing from view_plan_list leaves its
         * field null and the matching setText in binding throws.
         */
        public MyViewHolder(View view) {
            super(view);
            offertalktimevalid = (TextView) view.findViewById(R.id.validity);
            desc = (TextView) view.findViewById(R.id.desc);
            viewpland_details = (TextView) view.findViewById(R.id.desc);
            rs = (TextView) view.findViewById(R.id.rs);
            last_update = (TextView) view.findViewById(R.id.last_update);
            offer_layout = (LinearLayout) view.findViewById(R.id.offer_layout);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_plan_list, parent, false);

        // The parent's context replaces the constructor's, and binding uses it to read the
        // currency string resource.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ViewPlan_Model viewPlan_model = viewPlan_models.get(position);

        // The currency text comes from R.string.currency and is joined to the value by one space:
        // a resource "X" and a value "10" give "X 10".
        holder.offertalktimevalid.setText(context.getResources().getString(R.string.currency) + " " + viewPlan_model.getLast_update() );
        holder.rs.setText(context.getResources().getString(R.string.currency) + " " + viewPlan_model.getRs());
        holder.viewpland_details.setText(viewPlan_model.getDesc());
        // Here the label has a trailing space, unlike the other adapters' labels: validity "28"
        // shows as "Validity : 28".
        holder.last_update.setText("Validity : " + viewPlan_model.getValidity());
        holder.offer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPlan_model.getRs();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, and an empty list shows no rows.
        return viewPlan_models.size();
    }
}
