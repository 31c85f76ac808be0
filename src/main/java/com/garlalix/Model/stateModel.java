/*
 * Holds one state entry for the spinner. Only state_name has a getter, so id and country_id can be
 * stored but not read through this class.
 */
package com.garlalix.Model;

/**
 * A state in the registration form's state spinner.
 */
public class stateModel {
    private String id;
    private String state_name;
    private String country_id;

    public void setId(String id) {
        this.id = id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
