/*
 * Shows user profiles from ViewUserModel in a RecyclerView. Each card has the business name,
 * contact details, identity numbers, address fields, two balances and the plan as labelled lines.
 * onCreateViewHolder inflates view_user_list, and MyViewHolder looks up every row view once.
 * onBindViewHolder then copies one model's fields into them. The adapter only reads the list it is
 * given, and editing the list needs a notify call from the host for rows to update.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlalix.Model.ViewUserModel;
import com.garlalix.R;

import java.util.List;

public class ViewUserAdapter extends RecyclerView.Adapter<ViewUserAdapter.MyViewHolder> {
    /**
     * Caller's list of users: each bind reads it by position, and its size is the row count.
     */
    private List<ViewUserModel> viewUserModels;
    Context context;

    public ViewUserAdapter(List<ViewUserModel> viewUserModels, Context context) {
        this.viewUserModels = viewUserModels;
        this.context = context;
    }

    /**
     * Keeps the row's views so a recycled row is filled without more lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout success_view, pending_view, fail_view, pay_btn;
        TextView firm_name, name, mobil_no, email_id, pin, pan_cd, aadhar_no, city, dob, gen, user_rech_bal
                , user_bal, address, plan;

        /**
         * Each id must exist in view_user_list. A missing id leaves its field null, and the
         * matching setText in onBindViewHolder throws NullPointerException.
         */
        public MyViewHolder(View view) {
            super(view);
            success_view = (RelativeLayout) view.findViewById(R.id.success_view);
            pending_view = (RelativeLayout) view.findViewById(R.id.pending_view);
            fail_view = (RelativeLayout) view.findViewById(R.id.fail_view);
            firm_name = (TextView) view.findViewById(R.id.firm_name);
            name = (TextView) view.findViewById(R.id.name);
            mobil_no = (TextView) view.findViewById(R.id.mobil_no);
            email_id = (TextView) view.findViewById(R.id.email_id);
            pin = (TextView) view.findViewById(R.id.pin);
            pan_cd = (TextView) view.findViewById(R.id.pan_cd);
            aadhar_no = (TextView) view.findViewById(R.id.aadhar_no);
            city = (TextView) view.findViewById(R.id.city);
            dob = (TextView) view.findViewById(R.id.dob);
            gen = (TextView) view.findViewById(R.id.gen);
            user_rech_bal = (TextView) view.findViewById(R.id.user_rech_bal);
            user_bal = (TextView) view.findViewById(R.id.user_bal);
            address = (TextView) view.findViewById(R.id.address);
            plan = (TextView) view.findViewById(R.id.plan);
            pay_btn = (RelativeLayout) view.findViewById(R.id.pay_btn);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_user_list, parent, false);
        // The context passed to the constructor is replaced here by the RecyclerView's parent
        // context.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Position comes from RecyclerView and is always within getItemCount, so get(position)
        // fails only if the list shrinks without a notify call.
        final ViewUserModel viewUserModel = viewUserModels.get(position);
        // Labels are joined to values with no space after the colon: a gender "M" shows as "Gender
        // :M". A null field prints as "null" instead of throwing.
        holder.firm_name.setText("Business Name :" + viewUserModel.getFirm_name());
        holder.name.setText("Name :" + viewUserModel.getName());
        holder.mobil_no.setText("Mobile Number :" + viewUserModel.getMobile());
        holder.email_id.setText("Email :" + viewUserModel.getEmail_id());
        holder.address.setText("Address :" + viewUserModel.getAddress());
        holder.pin.setText("Pincode :" + viewUserModel.getPincode());
        // Identity numbers are shown in full, exactly as the model returns them; no masking or
        // formatting happens here.
        holder.aadhar_no.setText("Aadhar Number :" + viewUserModel.getAadhar_no());
        holder.pan_cd.setText("PAN Card :" + viewUserModel.getPan_no());
        holder.city.setText("City :" + viewUserModel.getCity());
        holder.dob.setText("Date Of Birth  :" + viewUserModel.getDob());
        holder.gen.setText("Gender :" + viewUserModel.getGender());
        // Both balances are printed as the model returns them, with no rounding, number formatting
        // or currency sign.
        holder.user_rech_bal.setText("User Recharge Balance :" + viewUserModel.getUser_recharge_balance());
        holder.user_bal.setText("User Balance :" + viewUserModel.getUser_balance());
        holder.plan.setText("Plan :" + viewUserModel.getPlan());

        holder.pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the current list size, so an empty list shows an empty RecyclerView
        // with no placeholder from this adapter.
        return viewUserModels.size();
    }
}
