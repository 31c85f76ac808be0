/*
 * Shows saved payment addresses (VPAModel items) as rows, each with a radio button labelled with
 * the UPI value, the name and handler texts, and a delete button. Checking a row stores its
 * position in sSelected and passes that row's UPI and name to the SingleClickListener. The delete
 * button passes the row's model to ButtonOnClick. The adapter never changes the list itself, so
 * the caller owns any removal and must notify the adapter.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.VPAModel;
import com.garlalix.R;
import com.garlalix.SingleClickListener;

import java.util.ArrayList;

public class DMTUPIVPAList extends RecyclerView.Adapter<DMTUPIVPAList.MyViewHolder> {
    private ArrayList<VPAModel> dmtUpi;
    Context context;
    /**
     * Position of the checked row; -1 means none, so on the first bind every radio button is
     * unchecked.
     */
    int sSelected = -1;
    ButtonOnClick buttonOnClick;
    SingleClickListener sClickListener;

    public DMTUPIVPAList(ArrayList<VPAModel> dmtUpi,SingleClickListener listener,ButtonOnClick buttonOnClick) {
        this.dmtUpi = dmtUpi;
        this.sClickListener = listener;
        this.buttonOnClick = buttonOnClick;
    }

    @NonNull
    @Override
    public DMTUPIVPAList.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dmt_upi_list, parent, false);
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DMTUPIVPAList.MyViewHolder holder, int position) {
        // bind is called on every bind, so a recycled holder's delete button reports the model the
        // row now shows.
        holder.bind(dmtUpi.get(position),buttonOnClick);
        holder.radioButton.setText(dmtUpi.get(position).getUpi());
        holder.edit_name.setText(dmtUpi.get(position).getName());
        holder.edit_handler.setText(dmtUpi.get(position).getUpi_name());
        // A row shows as checked only when its position equals sSelected, so rows that are rebound
        // after a choice show at most one checked.
        holder.radioButton.setChecked(position == sSelected);
        holder.radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
               // The position is read when the click happens rather than captured at bind time,
               // because the row may have moved since then.
               sSelected = holder.getAdapterPosition();
                try {

                    // If the holder has no adapter position, getAdapterPosition gives -1 and get
                    // throws; the catch prints that and any listener error instead of crashing the
                    // list.
                    sClickListener.onClick(dmtUpi.get(sSelected).getUpi().toString(),dmtUpi.get(sSelected).getName());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        return dmtUpi.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
       RadioButton radioButton;
       TextView edit_name;
       TextView edit_handler;
       Button btn_delete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.single_list_item_check_button);
            edit_name = itemView.findViewById(R.id.single_list_item_text);
            edit_handler = itemView.findViewById(R.id.single_list_item_handeler);
            btn_delete = itemView.findViewById(R.id.delete_upi);
        }
        public void bind(final VPAModel dmtUpi ,ButtonOnClick buttonOnClick) {
            btn_delete.setOnClickListener(v -> buttonOnClick.onItemClick(dmtUpi));
        }
    }


    /**
     * Implemented by the owner to act on a row's delete button.
     */
    public interface ButtonOnClick  {
        void onItemClick(VPAModel item);
    }
}
