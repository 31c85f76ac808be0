package com.garlalix.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over model objects: getItem gives the model (callers cast getSelectedItem() to
 * it) and each row shows the model's label in the given text layout.
 */
public abstract class ModelSpinnerAdapter<T> extends ArrayAdapter<T> {

    public ModelSpinnerAdapter(Context context, int layoutResourceId, List<T> data) {
        super(context, layoutResourceId, data);
    }

    protected abstract String label(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }
}
