package com.garlalix.Model;

/**
 * A city in the registration form's city spinner.
 */
public class cityModel {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
