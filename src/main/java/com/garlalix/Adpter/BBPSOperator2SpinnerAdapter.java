/*
 * Fills a spinner with BBPS route 2 operators through ModelSpinnerAdapter, which asks label for
 * each row; this class only supplies the operator name as that label.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.BBPSOpreator2Model;

import java.util.ArrayList;

/**
 * Spinner of a category's BBPS route 2 operators, shown by name.
 */
public class BBPSOperator2SpinnerAdapter extends ModelSpinnerAdapter<BBPSOpreator2Model> {

    public BBPSOperator2SpinnerAdapter(Context context, int layoutResourceId, ArrayList<BBPSOpreator2Model> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(BBPSOpreator2Model item) {
        return item.getOperator_name();
    }
}
