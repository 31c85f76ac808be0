/*
 * Lists fund request history entries from BankFundRequestModel, inflating
 * fund_request_history_list for each row. onBindViewHolder first picks which status banner to show
 * from the model's status text, then fills the labelled detail lines. The amount line reads the
 * currency string through the stored context. onCreateViewHolder replaces that context with the
 * parent's, so binding uses the context of the RecyclerView that created the holder.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.BankFundRequestModel;
import com.garlalix.R;

import java.util.List;

public class FundRequestBankAdapter extends RecyclerView.Adapter<FundRequestBankAdapter.MyViewHolder> {

    Context context;
    private List<BankFundRequestModel> bankFundRequestModels;

    /**
     * Looks up the three status banners, the admin transaction layout and the detail TextViews
     * once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout admin_txn_layout;
        RelativeLayout success_view,pending_view,fail_view;
        TextView txnNo,userName,amount,txnDate,adminTxnId,p_mode,ac_holder,ac_no,u_mobilee,firm_name,userType,remarks;
        public MyViewHolder(View view) {
            super(view);
            admin_txn_layout=(LinearLayout) view.findViewById(R.id.admin_txn_layout);
            success_view=(RelativeLayout)view.findViewById(R.id.success_view);
            pending_view=(RelativeLayout)view.findViewById(R.id.pending_view);
            fail_view=(RelativeLayout)view.findViewById(R.id.fail_view);
            txnNo=(TextView)view.findViewById(R.id.txnNo);
            userName=(TextView)view.findViewById(R.id.userName);
            amount=(TextView) view.findViewById(R.id.amount);
            txnDate=(TextView)view.findViewById(R.id.txnDate);
            adminTxnId=(TextView)view.findViewById(R.id.adminTxnId);
            p_mode=(TextView) view.findViewById(R.id.p_mode);
            ac_holder=(TextView)view.findViewById(R.id.ac_holder);
            ac_no=(TextView)view.findViewById(R.id.ac_no);
            u_mobilee=(TextView)view.findViewById(R.id.u_mobilee);
            firm_name=(TextView)view.findViewById(R.id.firm_name);

        }
    }

    /**
     * Keeps the list as given. getItemCount reports its size, and onBindViewHolder indexes into it
     * by position.
     */
    public FundRequestBankAdapter(List<BankFundRequestModel> bankFundRequestModels, Context context) {
        this.bankFundRequestModels = bankFundRequestModels;
        this.context = context;
    }

    @Override
    public FundRequestBankAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fund_request_history_list, parent, false);
        // Overwrites the constructor's context with the parent's. The amount line in
        // onBindViewHolder reads its currency resource from whichever context was stored last.
        context=parent.getContext();
        return new FundRequestBankAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FundRequestBankAdapter.MyViewHolder holder, int position) {
        BankFundRequestModel bankFundRequestModel=bankFundRequestModels.get(position);


        // The status match is exact and case-sensitive. Only "Approved", "Pending" and "Rejected"
        // switch the banners. All three are hidden first, so a recycled row drops its previous
        // banner and any other status shows none.
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        // getStatus() must not be null, because equals is called on it. A given string equals at
        // most one of the three literals, so at most one of these branches takes effect.
        if (bankFundRequestModel.getStatus().equals("Approved")){
            holder.success_view.setVisibility(View.VISIBLE);
            holder.pending_view.setVisibility(View.GONE);
            holder.fail_view.setVisibility(View.GONE);
        }
        if (bankFundRequestModel.getStatus().equals("Pending")){
            holder.pending_view.setVisibility(View.VISIBLE);
            holder.success_view.setVisibility(View.GONE);
            holder.fail_view.setVisibility(View.GONE);
        }
        if (bankFundRequestModel.getStatus().equals("Rejected")){
            holder.fail_view.setVisibility(View.VISIBLE);
            holder.pending_view.setVisibility(View.GONE);
            holder.success_view.setVisibility(View.GONE);
        }

        // Each detail line is a fixed label joined to the model value. A null value prints as the
        // text null rather than failing.
        holder.userName.setText("User Name :"+bankFundRequestModel.getUser_name());

        holder.u_mobilee.setText("User Mobile :"+bankFundRequestModel.getUser_mobile());
        holder.ac_no.setText("Account Number :"+bankFundRequestModel.getAcno());
        holder.ac_holder.setText("Account Holder:"+bankFundRequestModel.getAc_holder());
        holder.p_mode.setText("Payment Mode :"+bankFundRequestModel.getPayment_mode());
        holder.txnNo.setText("TXN NO. :"+bankFundRequestModel.getReceipt_no());
        // The currency string sits between the label and the amount with no space added. A
        // currency symbol S and an amount of 500 give "Amount :S500".
        holder.amount.setText("Amount :"+context.getResources().getString(R.string.currency)+bankFundRequestModel.getAmount());
        holder.txnDate.setText("Deposit Date :"+bankFundRequestModel.getDeposit_date());
        holder.firm_name.setText("Firm Name :"+bankFundRequestModel.getFirm_name());
    }

    @Override
    public int getItemCount() {
        return bankFundRequestModels.size();
    }


}
