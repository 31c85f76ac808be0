/*
 * Shows a list of TicketDetailsModel support tickets in a RecyclerView. Each row shows ticket
 * number, title, description, service, complaint, status, date, and retailer name and email as
 * labelled text. onCreateViewHolder inflates ticket_detalis_view, and MyViewHolder looks up the
 * nine TextViews once. onBindViewHolder then writes one ticket's fields into them. Rows have no
 * click handling, and the adapter only reads the list it is given.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.TicketDetailsModel;
import com.garlalix.R;

import java.util.List;

public class TicketDetailsAdapter extends RecyclerView.Adapter<TicketDetailsAdapter.MyViewHolder> {

    /**
     * Caller's list: getItemCount returns its size and each bind reads it by position.
     */
    private List<TicketDetailsModel> ticketDetailsModels;
    Context context;

    public TicketDetailsAdapter(List<TicketDetailsModel> ticketDetailsModels, Context context) {
        this.ticketDetailsModels = ticketDetailsModels;
        this.context = context;
    }

    /**
     * Keeps the row's views so binding avoids repeated lookups. Each id must exist in
     * ticket_detalis_view, or that field stays null and its setText in onBindViewHolder throws.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ticket_id, title, description, service, complain, status, date, retailerName, retailerEmail;

        public MyViewHolder(View view) {
            super(view);
            ticket_id = (TextView) view.findViewById(R.id.ticket_id);
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            service = (TextView) view.findViewById(R.id.service);
            complain = (TextView) view.findViewById(R.id.complain);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            retailerName = (TextView) view.findViewById(R.id.retailerName);
            retailerEmail = (TextView) view.findViewById(R.id.retailerEmail);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_detalis_view, parent, false);

        // Overwrites the constructor's context with the parent's.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each value follows its label and colon with no space: status "Open" becomes "Status
        // :Open". A null field prints as "null" instead of failing.
        final TicketDetailsModel ticketDetailsModel = ticketDetailsModels.get(position);
        holder.ticket_id.setText("Ticket Number :" + ticketDetailsModel.getTicket_id());
        holder.title.setText("Title :" + ticketDetailsModel.getTitle());
        holder.description.setText("Description :" + ticketDetailsModel.getDescription());
        holder.service.setText("Service :" + ticketDetailsModel.getService());
        holder.complain.setText("Complain  :" + ticketDetailsModel.getComplain());
        holder.status.setText("Status :" + ticketDetailsModel.getStatus());
        holder.date.setText("Date  :" + ticketDetailsModel.getDate());
        holder.retailerName.setText("Retailer Name :" + ticketDetailsModel.getRetailer_name());
        holder.retailerEmail.setText("Retailer Email :" + ticketDetailsModel.getRetailer_email());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so changes to the list appear only after
        // the host calls a notify method.
        return ticketDetailsModels.size();
    }
}
