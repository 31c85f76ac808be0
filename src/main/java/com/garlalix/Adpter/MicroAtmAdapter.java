/*
 * Shows micro ATM transactions, one row each with reference, user, amount, status, date, type,
 * bank and card number. Each row has two tappable areas. A tap shows a progress dialog that cannot
 * be dismissed, waits three seconds on a Handler, closes the dialog and opens Config.BASE_URL2
 * plus microatm/ or microatmtr/ and the row's reference in a browser. Before the delayed post, the
 * view, handler, runnable and dialog are passed to AepsReportAdapter.cancelOnDetach.
 */
package com.garlalix.Adpter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Config;
import com.garlalix.Model.MicroAtmReportModel;
import com.garlalix.R;

import java.util.ArrayList;

public class MicroAtmAdapter extends RecyclerView.Adapter<MicroAtmAdapter.MyViewHolder> {
    private ArrayList<MicroAtmReportModel> microAtmReportModels;
    Context context;

    public MicroAtmAdapter(ArrayList<MicroAtmReportModel> microAtmReportModels, Context context) {
        this.microAtmReportModels = microAtmReportModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.microatm_report_view, parent, false);
        // Dialogs and browser intents started from this row use this parent context.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final MicroAtmReportModel microAtmReportModel = microAtmReportModels.get(position);
        // Visibility is set on every bind because a recycled row may carry state from an earlier
        // one: the bank, RRN and card sections are shown and the note section is hidden.
        holder.lay_banknam.setVisibility(View.VISIBLE);
        holder.lay_bnkrrn.setVisibility(View.VISIBLE);
        holder.lay_crdnam.setVisibility(View.VISIBLE);
        holder.lay_note.setVisibility(View.GONE);
        // Each value is joined to its label as returned; a null from a getter shows as the text
        // null.
        holder.txnNo.setText("TXN No. :" + microAtmReportModel.getRef());
        holder.userName.setText("User Name :" + microAtmReportModel.getUser_name());
        holder.amount_atm.setText("Amount :" + microAtmReportModel.getAmount());
        holder.admin_status.setText("AdminStatus:" + microAtmReportModel.getStatus());
        holder.txnDateTime.setText("Date & Time:" + microAtmReportModel.getDate());
        holder.txnType.setText("Txn Type :" + microAtmReportModel.getTxn_type());
        holder.bankNam.setText("Bank Name:" + microAtmReportModel.getBank());
        holder.cardnm.setText("Card Number :" + microAtmReportModel.getCardno());

        // The two print handlers differ only in the path segment of the address they open.
        holder.print_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog progress = new ProgressDialog(context);
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progress.show();
                // Runs once after the delay, closing the dialog before handing off to the browser.
                final Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        progress.cancel();
                        // For a ref of TX1 the address is BASE_URL2 followed by microatm/TX1;
                        // Uri.parse does not encode the ref.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL2 + "microatm/" + microAtmReportModel.getRef()));
                        context.startActivity(browserIntent);
                    }
                };

                // A Handler made with no arguments uses the current thread's Looper, so a tap
                // handled on the main thread also runs the runnable there.
                final Handler pdCanceller = new Handler();
                AepsReportAdapter.cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                // The three-second wait is fixed and does not follow any download.
                pdCanceller.postDelayed(progressRunnable, 3000);
            }
        });

        holder.print_view_tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog progress = new ProgressDialog(context);
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progress.show();
                final Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        progress.cancel();
                        // Same as the other handler but with microatmtr/, so a ref of TX1 gives
                        // BASE_URL2 followed by microatmtr/TX1.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.BASE_URL2 + "microatmtr/" + microAtmReportModel.getRef()));
                        context.startActivity(browserIntent);
                    }
                };

                final Handler pdCanceller = new Handler();
                AepsReportAdapter.cancelOnDetach(v, pdCanceller, progressRunnable, progress);
                pdCanceller.postDelayed(progressRunnable, 3000);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed to the constructor.
        return microAtmReportModels.size();
    }

    /**
     * Looks up every text and layout view once per holder so binding only sets text and
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo, userName, amount_atm, comm, admin_status, txnDateTime, txnType, cardnm, bankrrn, note,bankNam;
        LinearLayout lay_note,lay_crdnam,lay_bnkrrn,lay_banknam;
        RelativeLayout print_view,print_view_tr;

        public MyViewHolder(View itemView) {
            super(itemView);
            txnNo = (TextView) itemView.findViewById(R.id.txnNo);
            userName = (TextView) itemView.findViewById(R.id.userName);
            amount_atm = (TextView) itemView.findViewById(R.id.amount_atm);
            comm = (TextView) itemView.findViewById(R.id.comm);
            admin_status = (TextView) itemView.findViewById(R.id.admin_status);
            txnDateTime = (TextView) itemView.findViewById(R.id.txnDateTime);
            txnType = (TextView) itemView.findViewById(R.id.txnType);
            bankNam = (TextView) itemView.findViewById(R.id.bankNam);
            bankrrn = (TextView) itemView.findViewById(R.id.bankrrn);
            cardnm = (TextView) itemView.findViewById(R.id.cardnm);
            note = (TextView) itemView.findViewById(R.id.note);
            lay_note = (LinearLayout) itemView.findViewById(R.id.lay_note);
            lay_crdnam = (LinearLayout) itemView.findViewById(R.id.lay_crdnam);
            lay_bnkrrn = (LinearLayout) itemView.findViewById(R.id.lay_bnkrrn);
            lay_banknam = (LinearLayout) itemView.findViewById(R.id.lay_banknam);
            print_view=(RelativeLayout)itemView.findViewById(R.id.print_view);
            print_view_tr=(RelativeLayout)itemView.findViewById(R.id.print_view_tr);
        }
    }
}
