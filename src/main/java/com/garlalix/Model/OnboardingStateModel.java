package com.garlalix.Model;

/**
 * A state of the onboarding state list (Gson, keys as the field names).
 */
public class OnboardingStateModel {
    private String stateId;
    private String stateName;

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
