/*
 * Renders a list of AddRevertModel records, each a transfer between a sender and a receiver, as
 * rows of labelled text in a RecyclerView. onCreateViewHolder inflates add_revert_list, and
 * MyViewHolder caches fourteen TextViews once per row view. onBindViewHolder copies the fields of
 * the model at each position into those views, and getItemCount sizes the list from the same
 * source.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.AddRevertModel;
import com.garlalix.R;

import java.util.List;

public class AddRevertAdapter  extends RecyclerView.Adapter<AddRevertAdapter.MyViewHolder> {

        /**
         * Stored as given, not copied. Any change to it must be followed by an adapter notify call
         * so that bound positions stay within the list.
         */
        private List<AddRevertModel> addRevertModels;
        Context context;

public AddRevertAdapter(List<AddRevertModel> addRevertModels, Context context) {
        this.addRevertModels = addRevertModels;
        this.context = context;
        }

@NonNull
@Override
public AddRevertAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_revert_list, parent, false);
        context = parent.getContext();
        return new AddRevertAdapter.MyViewHolder(itemView);
        }

@Override
public void onBindViewHolder(@NonNull AddRevertAdapter.MyViewHolder holder, int position) {

        // Throws IndexOutOfBoundsException if the list was shortened without notifying the
        // adapter.
        AddRevertModel currentServicerepo = addRevertModels.get(position);


        // Labels are plain string prefixes. A null field prints as the text null, for example
        // "From User. :null".
        holder.from_user.setText("From User." + " :" + currentServicerepo.getFrom_user());
        holder.from_mobile.setText("From User Mobile :" + currentServicerepo.getFrom_mobile());
        holder.from_firm.setText("From User Firm :" + currentServicerepo.getFrom_firm());
        holder.to_user.setText("To User" + " : " + currentServicerepo.getTo_user());
        holder.to_firm.setText("To User Firm" + " :" + currentServicerepo.getTo_firm());
        holder.to_mobile.setText("To user Mobile :" + currentServicerepo.getTo_mobile());
        holder.wallet_type.setText("Wallet Type :" + currentServicerepo.getWallet_type());
        // Amount and both balances are shown as their raw values with no currency symbol or
        // formatting.
        holder.amount.setText("Amount :" + currentServicerepo.getAmount());
        holder.remark.setText("Remark :" + currentServicerepo.getRemark());
        holder.type.setText("Type :" + currentServicerepo.getType());
        holder.rcv_before_bal.setText("Opening Balance :" + currentServicerepo.getRcv_before_bal());
        // The rcv_updated_bal view is filled from getRcv_update_bal, which differs from the view
        // id by one word, so renaming either side needs care.
        holder.rcv_updated_bal.setText("Closing Balance :" + currentServicerepo.getRcv_update_bal());
        holder.status.setText("Status :" + currentServicerepo.getStatus());
        holder.created_at.setText("Date and Time :" +    currentServicerepo.getCreated_at());
}
@Override
public int getItemCount() {
        return addRevertModels.size();

        }

/**
 * Each findViewById returns null if that id is absent from add_revert_list, which would only
 * surface as a crash in onBindViewHolder.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
TextView from_user, from_mobile, from_firm, to_user, to_firm, to_mobile, wallet_type, amount, remark, type,
         rcv_before_bal, rcv_updated_bal, status, created_at;


public MyViewHolder(@NonNull View itemView) {
        super(itemView);
            from_user = itemView.findViewById(R.id.from_user);
            from_mobile = itemView.findViewById(R.id.from_mobile);
            from_firm = itemView.findViewById(R.id.from_firm);
            to_user = itemView.findViewById(R.id.to_user);
            to_firm = itemView.findViewById(R.id.to_firm);
            to_mobile = itemView.findViewById(R.id.to_mobile);
            wallet_type = itemView.findViewById(R.id.wallet_type);
            amount = itemView.findViewById(R.id.amount);
            remark = itemView.findViewById(R.id.remark);
            type = itemView.findViewById(R.id.type);
            rcv_before_bal = itemView.findViewById(R.id.rcv_before_bal);
            rcv_updated_bal = itemView.findViewById(R.id.rcv_updated_bal);
            status = itemView.findViewById(R.id.status);
            created_at = itemView.findViewById(R.id.created_at);


        }
    }
}
