/*
 * Shows mini statement lines in a RecyclerView using the platform's two-line list row: the first
 * text line holds date and narration, the second the debit/credit type and the rupee amount. The
 * list is used as given and is never changed here.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.MinistatementlistModel;

import java.util.ArrayList;

/**
 * The lines of a customer's mini statement: date and narration, then Dr/Cr and the amount.
 */
public class MiniStatementListAdapter extends RecyclerView.Adapter<MiniStatementListAdapter.MyViewHolder> {

    private final ArrayList<MinistatementlistModel> lines;
    Context context;

    public MiniStatementListAdapter(ArrayList<MinistatementlistModel> lines, Context context) {
        this.lines = lines;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MinistatementlistModel line = lines.get(position);
        // Two spaces separate date and narration; a null field would print as the word null
        // through string concatenation.
        holder.date.setText(line.getDate() + "  " + line.getNarration());
        holder.amount.setText(line.getTxnType() + " \u20B9" + line.getAmount());
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date, amount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // text1 and text2 are the two TextViews of android.R.layout.simple_list_item_2.
            date = itemView.findViewById(android.R.id.text1);
            amount = itemView.findViewById(android.R.id.text2);
        }
    }
}
