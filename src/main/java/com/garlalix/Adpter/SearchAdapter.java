/*
 * Binds AepsBankModel names to the platform's single-line rows in a RecyclerView. AEPS passes in
 * its own bankList, clears and refills it as search results arrive, and then calls
 * notifyDataSetChanged, so the rows follow that list.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.AepsBankModel;

import java.util.ArrayList;

/**
 * The AEPS bank search list: one row per bank, showing its name. Taps are handled by the host's
 * RecyclerTouchListener, which reads the same list by position.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    private final ArrayList<AepsBankModel> banks;
    Context context;

    public SearchAdapter(ArrayList<AepsBankModel> banks, Context context) {
        this.banks = banks;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_1 holds one TextView with id text1, which MyViewHolder
        // looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only the name is shown; the iinno code stays in the model for the host to read on a tap.
        holder.bank_name.setText(banks.get(position).getBankName());
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bank_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            bank_name = itemView.findViewById(android.R.id.text1);
        }
    }
}
