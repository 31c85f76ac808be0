/*
 * Displays service banners as a RecyclerView of images inflated from all_service_banner_view. Each
 * bind asks Glide to load the banner name, appended to Config.BASE_URL_IMAGE_BANNER, into the
 * row's ImageView.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlalix.Config;
import com.garlalix.Model.AllServiceBannarModel;
import com.garlalix.R;

import java.util.List;

public class AllServiceBannerAdapter extends RecyclerView.Adapter<AllServiceBannerAdapter.ProductHolder> {
    private List<AllServiceBannarModel> allServiceBannarModels;
    Context context;

    public AllServiceBannerAdapter(List<AllServiceBannarModel> allServiceBannarModels, Context context) {
        this.allServiceBannarModels = allServiceBannarModels;
        this.context = context;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_service_banner_view, viewGroup, false);
        // Glide in onBindViewHolder uses this field, so once a row has been created, images load
        // against the RecyclerView's context instead of the constructor's.
        this.context = viewGroup.getContext();
        AllServiceBannerAdapter.ProductHolder viewHolder =new AllServiceBannerAdapter.ProductHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AllServiceBannerAdapter.ProductHolder holder, int position) {
        AllServiceBannarModel item=allServiceBannarModels.get(position);
        // The URL is plain concatenation with no separator added, so any slash must already be in
        // the base or in the name. For example, a banner "a.png" is appended directly after the
        // base. Glide's into replaces any earlier request on the same recycled ImageView.
        Glide.with(context)
                .load(Config.BASE_URL_IMAGE_BANNER + item.getBanner())
                .into(holder.allservice_img);

    }

    @Override
    public int getItemCount() {
        return allServiceBannarModels.size();
    }

    public class ProductHolder extends RecyclerView.ViewHolder{
        ImageView allservice_img;


        public ProductHolder(View view) {
            super(view);
            allservice_img=(ImageView)view.findViewById(R.id.allservice_img);

        }
    }
}
