/*
 * Gives ModelSpinnerAdapter the state name of each onboarding state as the label for both the
 * closed view and the drop-down rows; the selected item stays the OnboardingStateModel.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.OnboardingStateModel;

import java.util.ArrayList;

/**
 * Spinner of the onboarding states, shown by name.
 */
public class SpinnerOnboardStateAdapter extends ModelSpinnerAdapter<OnboardingStateModel> {

    public SpinnerOnboardStateAdapter(Context context, int layoutResourceId, ArrayList<OnboardingStateModel> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(OnboardingStateModel item) {
        return item.getStateName();
    }
}
