/*
 * Declares two callbacks, each given a View and an int position.
 */
package com.garlalix.Model;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
