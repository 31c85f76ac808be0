/*
 * Binds bank names from PayoutBankNameModel entries to payout_bank_list rows. The list is shared
 * with the host, so the host's edits show up once it notifies the adapter, and the host's tap
 * positions resolve against the same entries.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.PayoutBankNameModel;
import com.garlalix.R;

import java.util.ArrayList;

/**
 * The banks of the bank picker, one name per row. Taps are read by the host through
 * RecyclerTouchListener, by position into the same list.
 */
public class PayOutBankAdapter extends RecyclerView.Adapter<PayOutBankAdapter.MyHolder> {

    /**
     * Final only fixes the reference; the host may still clear or refill the list it passed in.
     */
    private final ArrayList<PayoutBankNameModel> banks;
    Context context;

    public PayOutBankAdapter(ArrayList<PayoutBankNameModel> banks, Context context) {
        this.banks = banks;
        this.context = context;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView bank_name;

        public MyHolder(View itemView) {
            super(itemView);
            bank_name = (TextView) itemView.findViewById(R.id.bank_name);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payout_bank_list, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Only the bank name is shown; the model's other fields stay for the host to read by
        // position.
        holder.bank_name.setText(banks.get(position).getBank_name());
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }
}
