/*
 * Shows mini statement report entries, one row per model, and fills fifteen labelled text fields
 * with transaction number, wallet before and after, amounts, commission, source, date, operator,
 * type, admin status, response code and message, agent id and Aadhar number. The holder looks its
 * views up once, and each bind only sets text.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.MinistatementreportModel;
import com.garlalix.R;

import java.util.ArrayList;

public class MiniStatementReportAdapter extends RecyclerView.Adapter<MiniStatementReportAdapter.MyViewHolder>  {
    private ArrayList<MinistatementreportModel> ministatementreportModels;
    Context context;

    public MiniStatementReportAdapter(ArrayList<MinistatementreportModel> ministatementreportModels, Context context) {
        this.ministatementreportModels = ministatementreportModels;
        this.context = context;
    }

    @Override
    public MiniStatementReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.minitstatement_report_lidt_view, parent, false);
        // Overrides the constructor's context with the parent's context.
        context = parent.getContext();
        return new MiniStatementReportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MiniStatementReportAdapter.MyViewHolder holder, int position) {
        // Values are joined to their labels as returned; a null getter result shows as the text
        // null after the label.
        MinistatementreportModel ministatementreportModel = ministatementreportModels.get(position);
        holder.txnNo.setText("TXN No." + ministatementreportModel.getTxnNo());
        // Money fields carry a rupee sign, so a previous wallet of 150 shows as Previous Wallet
        // :₹150.
        holder.walletP.setText("Previous Wallet :₹" + ministatementreportModel.getWalletP());
        holder.amount.setText("Amount  :₹" + ministatementreportModel.getAmount());
        holder.comm.setText("Commission :₹" + ministatementreportModel.getComm());
        holder.afterwallet.setText("AfterWallet  :₹" + ministatementreportModel.getAfterwallet());
        holder.source.setText("Source :" + ministatementreportModel.getSource());
        holder.txnAmount.setText("Txn Amount :₹" + ministatementreportModel.getTxnAmount());
        holder.txnDateTime.setText("Date and Time :" + ministatementreportModel.getTxnDateTime());
        holder.reqOP.setText("REQ OP :" + ministatementreportModel.getReqOP());
        holder.txnType.setText("Txn Type :" + ministatementreportModel.getTxnType());
        holder.adminstatus.setText("Admin Status :" + ministatementreportModel.getAdminStatus());
        holder.respon_code.setText("Response Code :" + ministatementreportModel.getRESP_CODE());
        holder.respon_msg.setText("Response Massage :" + ministatementreportModel.getRESP_MSG());
        holder.req_aid.setText("Agent Id :" + ministatementreportModel.getReqAID());
        holder.aadhar_no.setText("Aadhar Number :" + ministatementreportModel.getReqAadharNumber());
    }

    @Override
    public int getItemCount() {
        // Row count follows the list given to the constructor.
        return ministatementreportModels.size();
    }

    /**
     * Holds one TextView per displayed field, looked up once when the holder is built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,walletP,amount,comm,afterwallet,source,txnAmount,txnDateTime,reqOP,txnType,adminstatus,respon_code,respon_msg,req_aid,aadhar_no,mob_no;

        public MyViewHolder(View itemView) {
            super(itemView);
            txnNo=(TextView)itemView.findViewById(R.id.txnNo);
            walletP=(TextView)itemView.findViewById(R.id.walletP);
            amount=(TextView)itemView.findViewById(R.id.amount);
            comm=(TextView)itemView.findViewById(R.id.comm);
            afterwallet=(TextView)itemView.findViewById(R.id.afterwallet);
            source=(TextView)itemView.findViewById(R.id.source);
            txnAmount=(TextView)itemView.findViewById(R.id.txnAmount);
            txnDateTime=(TextView)itemView.findViewById(R.id.txnDateTime);
            reqOP=(TextView)itemView.findViewById(R.id.reqOP);
            txnType=(TextView)itemView.findViewById(R.id.txnType);
            adminstatus=(TextView)itemView.findViewById(R.id.adminstatus);
            respon_code=(TextView)itemView.findViewById(R.id.respon_code);
            respon_msg=(TextView)itemView.findViewById(R.id.respon_msg);
            req_aid=(TextView)itemView.findViewById(R.id.req_aid);
            aadhar_no=(TextView)itemView.findViewById(R.id.aadhar_no);
        }
    }
}
