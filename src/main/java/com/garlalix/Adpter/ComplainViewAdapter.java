/*
 * Shows ComplainViewModel entries as complain_view rows in a RecyclerView. onBindViewHolder first
 * shows at most one of three status panels, chosen by the admin status string. It then fills the
 * text fields with label-prefixed values. Last, it shows the admin-note block only when the admin
 * note is non-empty. MyViewHolder looks up the panels, text fields and admin-note layout once per
 * inflated row, so recycled rows rebind without new lookups.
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

import com.garlalix.Model.ComplainViewModel;
import com.garlalix.R;

import java.util.List;

public class ComplainViewAdapter extends RecyclerView.Adapter<ComplainViewAdapter.MyViewHolder> {
    /**
     * Held by reference from the constructor. It must be non-null because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<ComplainViewModel> complainViewModels;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,
                userName,
                userType,
                complainType,
                complainSubject,
                complainNotes,
                txnDate,
                complainAdminNotes,
                complainto,
                uplineNotes;
        RelativeLayout success_view;
        RelativeLayout pending_view;
        RelativeLayout fail_view;
        LinearLayout complain_admin_not_layout,upline_not_layout;
        /**
         * Each view is looked up once here. onBindViewHolder assumes that every field it uses was
         * found in complain_view.
         */
        public MyViewHolder(View view) {
            super(view);
            success_view=view.findViewById(R.id.success_view);
            pending_view=view.findViewById(R.id.pending_view);
            fail_view=view.findViewById(R.id.fail_view);
            txnNo=view.findViewById(R.id.txnNo);
            userName=view.findViewById(R.id.userName);
            userType=view.findViewById(R.id.userType);
            complainType=view.findViewById(R.id.complainType);
            complainSubject=view.findViewById(R.id.complainSubject);
            complainNotes=view.findViewById(R.id.complainNotes);
            txnDate=view.findViewById(R.id.txnDate);
            complainAdminNotes=view.findViewById(R.id.complainAdminNotes);
            complainto=view.findViewById(R.id.complainto);
            uplineNotes=view.findViewById(R.id.uplineNotes);
            complain_admin_not_layout=view.findViewById(R.id.complain_admin_not_layout);
        }
    }
    public ComplainViewAdapter(List<ComplainViewModel> complainViewModels, Context context) {
        this.complainViewModels = complainViewModels;
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complain_view, parent, false);
        // Replaces the constructor's context with the parent RecyclerView's context on every row
        // creation.
        context=parent.getContext();
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ComplainViewModel complainViewModel = complainViewModels.get(position);
        // Reset status views so a recycled holder doesn't keep the previous item's status
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        // Statuses match exactly and case-sensitively. "Solved" shows the success panel,
        // "Processing" the pending panel and "Reopen" the fail panel. Any other value, such as
        // "Closed", leaves all three hidden by the reset above. getAdminStatus must not be null,
        // or equals throws.
        if (complainViewModel.getAdminStatus().equals("Solved")) {
            holder.success_view.setVisibility(View.VISIBLE);
        }
        if (complainViewModel.getAdminStatus().equals("Processing")) {
            holder.pending_view.setVisibility(View.VISIBLE);
        }
        if (complainViewModel.getAdminStatus().equals("Reopen")) {
            holder.fail_view.setVisibility(View.VISIBLE);
        }
        // Each field is a fixed label followed by the model value joined by string concatenation.
        holder.txnNo.setText("TXN No. :"+complainViewModel.getTxnNo());
        holder.userName.setText("User Name :"+complainViewModel.getUserName());
        holder.userType.setText("User Type :"+complainViewModel.getUserType());
        holder.complainto.setText("Complaib To :"+complainViewModel.getComplain_to());
        holder.complainType.setText("Complain Type :"+complainViewModel.getComplainType());
        holder.complainSubject.setText("Complain Subject :"+complainViewModel.getComplainSubject());
        holder.complainNotes.setText("Complain Note :"+complainViewModel.getComplainNotes());
        holder.txnDate.setText("Date And Time :"+complainViewModel.getTxnDate());
        holder.uplineNotes.setText("Upline Note :"+complainViewModel.getUplinenote());
        // An empty admin note hides the whole note block, and getComplainAdminNotes must not be
        // null. Both branches set the visibility, so a recycled row never keeps the previous
        // item's state. The note text is set only when the block is shown, so a hidden block may
        // still hold an earlier row's text.
        if(!complainViewModel.getComplainAdminNotes().equals("")) {
            holder.complain_admin_not_layout.setVisibility(View.VISIBLE);
            holder.complainAdminNotes.setText("Admin Note :"+complainViewModel.getComplainAdminNotes());
        }else{
            holder.complain_admin_not_layout.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        // Reads the current size on each call, and this count bounds the positions passed to
        // onBindViewHolder.
        return complainViewModels.size();
    }
}
