/*
 * Feeds PipeGasModel entries to a spinner-style list and shows each entry's operator name in the
 * custom_mobile_operator layout, for both the closed view and the drop-down. getCount and getItem
 * read the list passed to the constructor directly instead of going through the base class.
 */
package com.garlalix.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlalix.Model.PipeGasModel;
import com.garlalix.R;

import java.util.ArrayList;

public class PipeGasBillAdapter extends ArrayAdapter<PipeGasModel> {

    private ArrayList<PipeGasModel> pipeGasModels;
    private Context context;

    public PipeGasBillAdapter(Context context, int layoutResourceId, ArrayList<PipeGasModel> data) {
        super(context, layoutResourceId, data);
        this.pipeGasModels = data;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // Drop-down rows use the same layout and text as the closed view.
        return getCustomView(position, parent);
    }

    @Override
    public int getCount(){
        return pipeGasModels.size();
    }

    @Override
    public PipeGasModel getItem(int position){
        // A position outside 0 to size minus one throws IndexOutOfBoundsException from the list.
        return pipeGasModels.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    // Called for each row ( Called data.size() times )
    private View getCustomView(int position, ViewGroup parent) {

        PipeGasModel pipeGasModel = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row view is inflated on every call; convertView is not passed in, so no view is
        // reused.
        View v = inflater.inflate(R.layout.custom_mobile_operator, parent, false);
        // Layout Views
        TextView txt_op = (TextView) v.findViewById(R.id.text_op);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);

        txt_op.setText(pipeGasModel.getOperator_name());
        return v;
    }
}
