/*
 * Stand-in for the toggle library (com.github.angads25.toggle), which no reachable registry serves:
 * the listener a LabeledSwitch tells when the user switches it.
 */
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.LabeledSwitch;

public interface OnToggledListener {
    void onSwitched(LabeledSwitch labeledSwitch, boolean isOn);
}
