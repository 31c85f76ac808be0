/*
 * Spinner adapter that shows each BroadBandBillModel's operator name. Both the selected view and
 * the dropdown rows come from getCustomView, which inflates a new row on every call and ignores
 * convertView.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlalix.Model.BroadBandBillModel;
import com.garlalix.R;

import java.util.ArrayList;

public class BroadBanndBillAdapter extends ArrayAdapter<BroadBandBillModel> {
    private ArrayList<BroadBandBillModel> broadBandBillModels;
    private Context context;

    /**
     * The list goes to ArrayAdapter and is also kept here, and getItem and getCount read this
     * field.
     */
    public BroadBanndBillAdapter(Context context, int resource, ArrayList<BroadBandBillModel> broadBandBillModels) {
        super(context, resource, broadBandBillModels);
        this.broadBandBillModels = broadBandBillModels;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    @Override
    public BroadBandBillModel getItem(int position) {
        return broadBandBillModels.get(position);
    }

    @Override
    public int getCount() {
        return broadBandBillModels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }



    /**
     * Inflating with attachToRoot false returns the row unattached for the spinner to place; only
     * the text is filled, from the operator name.
     */
    private View getCustomView(int position, ViewGroup parent) {


        BroadBandBillModel broadBandBillModel = getItem(position);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View mySpinner = inflater.inflate(R.layout.custom_mobile_operator, parent, false);


        TextView main_text = mySpinner.findViewById(R.id.text_op);
        ImageView main_image = mySpinner.findViewById(R.id.imageView);

        main_text.setText(broadBandBillModel.getOperator_name());


        return mySpinner;
    }
}
