/*
 * Renders notification entries, each row showing the title, body, source and date-time from one
 * NotificationModel. Each holder finds its four text views once in its constructor, and rows are
 * then rebound by position as the list scrolls. The model list is shared with the caller and must
 * be non-null, because the item count reads its size.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.NotificationModel;
import com.garlalix.R;

import java.util.ArrayList;

public class NotificationList extends RecyclerView.Adapter<NotificationList.MyViewHolder> {

    private ArrayList<NotificationModel> notificationModels;
    Context context;

    public NotificationList(ArrayList<NotificationModel> notificationModels, Context context){
        this.notificationModels = notificationModels;
        this.context = context;
    }

    @Override
    public NotificationList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_view,parent,false);
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationList.MyViewHolder holder, int position) {

        // RecyclerView passes a position below getItemCount(), so the list must not shrink without
        // notifying the adapter, or this lookup can go out of range.
        NotificationModel model = notificationModels.get(position);

        holder.notesTitle.setText(model.getNotesTitle());
        holder.notes.setText(model.getNotes());
        // The source and date lines put a fixed label in front of the raw model value, so a source
        // of "SMS" shows as "Source :SMS".
        holder.source.setText("Source :" + model.getSource());
        holder.noteDateTime.setText("Date and Time :" + model.getNoteDateTime());
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView notesTitle, notes, source, noteDateTime;

        public MyViewHolder(View itemView) {
            super(itemView);

            notesTitle = itemView.findViewById(R.id.notesTitle);
            notes = itemView.findViewById(R.id.notes);
            source = itemView.findViewById(R.id.source);
            noteDateTime = itemView.findViewById(R.id.noteDateTime);

        }
    }
}
