/*
 * Reports taps and long presses on a RecyclerView's rows by feeding each intercepted touch to a
 * GestureDetector. A completed tap is reported from onInterceptTouchEvent, and a long press from
 * the detector's callback. Both find the row under the touch point and pass its adapter position.
 */
package com.garlalix.Model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into ClickListener calls with the row's
 * adapter position. It never consumes the touch, so the rows' own views still get it.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks a finished tap, which makes the detector's onTouchEvent
                // return true on the up event. That is the only case where onInterceptTouchEvent
                // reports a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found from the press point. A long press between rows or on empty
                // space reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position comes from the adapter and can be RecyclerView.NO_POSITION while the
            // row is being removed.
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves the touch to the row's children and to scrolling, so onTouchEvent
        // below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
