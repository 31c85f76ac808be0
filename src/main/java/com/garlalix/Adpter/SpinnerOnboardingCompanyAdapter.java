/*
 * Gives ModelSpinnerAdapter the company type of each onboarding company entry as the label for
 * both the closed view and the drop-down rows; the selected item stays the OnboardingCompanyModel.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.OnboardingCompanyModel;

import java.util.ArrayList;

/**
 * Spinner of the onboarding company types, shown by name.
 */
public class SpinnerOnboardingCompanyAdapter extends ModelSpinnerAdapter<OnboardingCompanyModel> {

    public SpinnerOnboardingCompanyAdapter(Context context, int layoutResourceId, ArrayList<OnboardingCompanyModel> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(OnboardingCompanyModel item) {
        return item.getCompanyType();
    }
}
