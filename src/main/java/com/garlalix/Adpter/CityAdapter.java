/*
 * Supplies the city name as the label ModelSpinnerAdapter writes into each spinner row and
 * drop-down row; the selected item stays the cityModel itself.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.cityModel;

import java.util.ArrayList;

/**
 * Spinner of the chosen state's cities, shown by name.
 */
public class CityAdapter extends ModelSpinnerAdapter<cityModel> {

    public CityAdapter(Context context, int layoutResourceId, ArrayList<cityModel> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(cityModel item) {
        return item.getName();
    }
}
