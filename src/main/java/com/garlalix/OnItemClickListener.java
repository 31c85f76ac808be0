/*
 * Callback receiving a tapped view and its list position.
 */
package com.garlalix;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View View , int position);
}
