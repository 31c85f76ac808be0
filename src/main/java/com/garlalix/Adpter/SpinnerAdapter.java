/*
 * Gives ModelSpinnerAdapter the operator name as each row's label; the spinner's selected item
 * remains the OperatorModel, which callers cast back to read its other fields.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.OperatorModel;

import java.util.ArrayList;

/**
 * Spinner of operators, shown by name.
 */
public class SpinnerAdapter extends ModelSpinnerAdapter<OperatorModel> {

    public SpinnerAdapter(Context context, int layoutResourceId, ArrayList<OperatorModel> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(OperatorModel item) {
        return item.getOperator_name();
    }
}
