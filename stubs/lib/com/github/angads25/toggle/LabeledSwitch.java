/*
 * Stand-in for the toggle library (com.github.angads25.toggle), which no reachable registry serves.
 * Written from the app's own use only: a switch labelled ON / OFF that a tap turns over, telling its
 * OnToggledListener; setOn changes it without telling.
 */
package com.github.angads25.toggle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public class LabeledSwitch extends TextView {

    private boolean on;
    private OnToggledListener onToggledListener;

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
        setOn(false);
    }

    public void setOn(boolean on) {
        this.on = on;
        setText(on ? "ON" : "OFF");
        setBackgroundColor(on ? 0xFF2E7D32 : 0xFF757575);
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }

    @Override
    public boolean performClick() {
        setOn(!on);
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, on);
        }
        return super.performClick();
    }
}
