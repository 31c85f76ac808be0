/*
 * Renders a list of AadharpayReportModel records as rows of labelled text in a RecyclerView.
 * onCreateViewHolder inflates the aadharpay_report_list layout, and MyViewHolder looks up the
 * row's TextViews once. onBindViewHolder then fills those views from the model at the given
 * position. getItemCount reports the list size, so the row count and the indexes passed to binding
 * both follow the same list.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.AadharpayReportModel;
import com.garlalix.R;

import java.util.ArrayList;

public class AadharpayReportAdapter extends RecyclerView.Adapter<AadharpayReportAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later edits to this list appear only after
     * the adapter is notified. A null list makes getItemCount throw.
     */
    private ArrayList<AadharpayReportModel> aadharpayReportModels;
    Context context;

    public AadharpayReportAdapter(  ArrayList<AadharpayReportModel> aadharpayReportModels, Context context ) {
        this.aadharpayReportModels = aadharpayReportModels;
        this.context = context;
    }

    @NonNull
    @Override
    public AadharpayReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's own width and height params are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aadharpay_report_list, parent, false);
        context = parent.getContext();
        return new AadharpayReportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AadharpayReportAdapter.MyViewHolder holder, int position) {

        // position is always between 0 and getItemCount() - 1, so the list must not shrink without
        // notifying the adapter, or get() throws IndexOutOfBoundsException.
        AadharpayReportModel currentServicerepo = aadharpayReportModels.get(position);


        // Each value follows a fixed label. A null getter result is concatenated as the literal
        // text null, giving for example "TXN No.null".
        holder.txnNo.setText("TXN No." + currentServicerepo.getTxnNo());
        holder.walletP.setText("Previous Wallet :" + "\u20B9" + currentServicerepo.getWalletP());
        holder.amount.setText("Amount " + " :" + "\u20B9" + currentServicerepo.getAmount());
        holder.comm.setText("Commission :" + "\u20B9" + currentServicerepo.getComm());
        holder.afterwallet.setText("AfterWallet " + " :" + "\u20B9" + currentServicerepo.getAfterwallet());
        holder.source.setText("Source :" + currentServicerepo.getSource());
        holder.txnAmount.setText("Txn Amount :" + "\u20B9" + currentServicerepo.getTxnAmount());
        holder.txnDateTime.setText("Date and Time :" + currentServicerepo.getTxnDateTime());
        holder.reqOP.setText("REQ OP :" + currentServicerepo.getReqOP());
        holder.txnType.setText("Txn Type :" + currentServicerepo.getTxnType());
        holder.adminstatus.setText("Admin Status :" + currentServicerepo.getAdminStatus());
        holder.respon_code.setText("Response Code :" + currentServicerepo.getRESP_CODE());
        holder.respon_msg.setText("Response Massage :" + currentServicerepo.getRESP_MSG());
        holder.req_aid.setText("Agent Id :" + currentServicerepo.getReqAID());
        holder.aadhar_no.setText("Aadhar Number :" + currentServicerepo.getReqAadharNumber());
    }

    @Override
    public int getItemCount() {
        return aadharpayReportModels.size();

    }

    /**
     * Caches the row's TextViews so that rebinding a recycled row repeats no findViewById. A
     * missing id yields null here and fails later at setText.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mob_no;
        TextView txnNo, walletP, amount, comm, afterwallet, source, txnAmount, txnDateTime,
                reqOP, txnType, adminstatus, respon_code, respon_msg, req_aid, aadhar_no;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txnNo = itemView.findViewById(R.id.txnNo);
            walletP = itemView.findViewById(R.id.walletP);
            amount = itemView.findViewById(R.id.amount);
            comm = itemView.findViewById(R.id.comm);
            afterwallet = itemView.findViewById(R.id.afterwallet);
            source = itemView.findViewById(R.id.source);
            txnAmount = itemView.findViewById(R.id.txnAmount);
            txnDateTime = itemView.findViewById(R.id.txnDateTime);
            reqOP = itemView.findViewById(R.id.reqOP);
            txnType = itemView.findViewById(R.id.txnType);
            adminstatus = itemView.findViewById(R.id.adminstatus);
            respon_code = itemView.findViewById(R.id.respon_code);
            respon_msg = itemView.findViewById(R.id.respon_msg);
            req_aid = itemView.findViewById(R.id.req_aid);
            aadhar_no = itemView.findViewById(R.id.aadhar_no);
        }
    }
}
