package com.garlalix.Model;

/**
 * A company type of the onboarding list (Gson, keys as the field names); mccCode is what is sent.
 */
public class OnboardingCompanyModel {
    private String mccCode;
    private String companyType;

    public String getMccCode() {
        return mccCode;
    }

    public String getCompanyType() {
        return companyType;
    }
}
