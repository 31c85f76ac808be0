/*
 * Displays GooglePlayReportModel transaction records in rows inflated from
 * google_play_report_view, with one labelled TextView per shown field. The holder resolves the
 * views once per row. onBindViewHolder overwrites each bound line from the model at the given
 * position, so a reused row shows only the current record's values. Nothing is computed here:
 * balances, amount and commission are printed exactly as the model supplies them.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.GooglePlayReportModel;
import com.garlalix.R;

import java.util.List;

public class GooglePlayReportAdapter extends RecyclerView.Adapter<GooglePlayReportAdapter.MyViewHolder> {
    private List<GooglePlayReportModel> googlePlayReportModels;
    private Context context;
    /**
     * Holds fifteen TextView references, each looked up by its matching id in
     * google_play_report_view. An id missing from the layout leaves its field null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,userName,userType,mobile_num,customer_name,wallet_p,amount,comm,afterwallet,operator_name,apiOprid,adminstatus,source,txnAmount,txnDate;
        public MyViewHolder(View view) {
            super(view);
            txnNo=(TextView) view.findViewById(R.id.txnNo);
            userName=(TextView)view.findViewById(R.id.userName);
            userType=(TextView)view.findViewById(R.id.userType);
            mobile_num=(TextView)view.findViewById(R.id.mobile_num);
            customer_name=(TextView)view.findViewById(R.id.customer_name);
            wallet_p=(TextView) view.findViewById(R.id.wallet_p);
            amount=(TextView)view.findViewById(R.id.amount);
            comm=(TextView)view.findViewById(R.id.comm);
            afterwallet=(TextView)view.findViewById(R.id.afterwallet);
            operator_name=(TextView)view.findViewById(R.id.operator_name);
            apiOprid=(TextView)view.findViewById(R.id.apiOprid);
            adminstatus=(TextView)view.findViewById(R.id.adminstatus);
            source=(TextView)view.findViewById(R.id.source);
            txnAmount=(TextView)view.findViewById(R.id.txnAmount);
            txnDate=(TextView)view.findViewById(R.id.txnDate);

        }
    }

    public GooglePlayReportAdapter(List<GooglePlayReportModel> googlePlayReportModels, Context context) {
        this.googlePlayReportModels = googlePlayReportModels;
        this.context = context;
    }


    @Override
    public GooglePlayReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.google_play_report_view, parent, false);
        context=parent.getContext();
        return new GooglePlayReportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GooglePlayReportAdapter.MyViewHolder holder, int position) {
        // RecyclerView supplies a position within 0..getItemCount()-1. If the list shrinks without
        // the adapter being notified, get throws IndexOutOfBoundsException.
        GooglePlayReportModel googlePlayReportModel=googlePlayReportModels.get(position);

        holder.txnNo.setText("Transaction Id:"+googlePlayReportModel.getTxnNo());
        holder.userName.setText("User Name :"+googlePlayReportModel.getUserName());
        holder.userType.setText("UserType :"+googlePlayReportModel.getUserType());
        holder.mobile_num.setText("Mobile Number :"+googlePlayReportModel.getMobileNo());
       // This line pairs with the after-wallet line below, and both show raw values. A before
       // balance of 100 and an after balance of 90 appear as "Past Wallet Balance :100" and "After
       // Wallet Balance :90", with no check against the amount or commission.
       holder.wallet_p.setText("Past Wallet Balance :"+googlePlayReportModel.getWalletP());
       holder.amount.setText("Amount :"+googlePlayReportModel.getAmount());
       holder.comm.setText("Commission :"+googlePlayReportModel.getComm());
        holder.afterwallet.setText("After Wallet Balance :"+googlePlayReportModel.getAfterwallet());
        holder.operator_name.setText("Operator Name :"+googlePlayReportModel.getOperatorName());
       // The getApiOprID() value is shown under the Redeem code label.
       holder.apiOprid.setText("Redeem code :"+googlePlayReportModel.getApiOprID());
       holder.adminstatus.setText("AdminStatus :"+googlePlayReportModel.getAdminStatus());
        holder.source.setText("Source :"+googlePlayReportModel.getSource());
        holder.txnAmount.setText("Transaction Amount :"+googlePlayReportModel.getTxnAmount());
        holder.txnDate.setText("Date And Time :"+googlePlayReportModel.getTxnDateTime());

    }


    @Override
    public int getItemCount() {
        return googlePlayReportModels.size();
    }
}
