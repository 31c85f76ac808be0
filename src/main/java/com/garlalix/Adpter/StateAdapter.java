/*
 * Gives ModelSpinnerAdapter each stateModel's state_name as the row label; getSelectedItem still
 * returns the stateModel, so callers can read its other fields.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.stateModel;

import java.util.ArrayList;

/**
 * Spinner of states, shown by name.
 */
public class StateAdapter extends ModelSpinnerAdapter<stateModel> {

    public StateAdapter(Context context, int layoutResourceId, ArrayList<stateModel> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(stateModel item) {
        return item.getState_name();
    }
}
