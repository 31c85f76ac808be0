package com.garlalix.Model;

/**
 * A telecom circle offered in the circle picker: its name and code.
 */
public class NewMobileOPCircleModel {
    private String circle_name;
    private String circle_code;

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getCircle_code() {
        return circle_code;
    }

    public void setCircle_code(String circle_code) {
        this.circle_code = circle_code;
    }
}
