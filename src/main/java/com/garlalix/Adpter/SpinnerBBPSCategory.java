/*
 * Gives ModelSpinnerAdapter each BBPS route 2 category's name as its row label, in both the closed
 * spinner and its drop-down; a selection still yields the category model.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.BBPSCategory2Model;

import java.util.ArrayList;

/**
 * Spinner of BBPS route 2 categories, shown by name.
 */
public class SpinnerBBPSCategory extends ModelSpinnerAdapter<BBPSCategory2Model> {

    public SpinnerBBPSCategory(Context context, int layoutResourceId, ArrayList<BBPSCategory2Model> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(BBPSCategory2Model item) {
        return item.getName();
    }
}
