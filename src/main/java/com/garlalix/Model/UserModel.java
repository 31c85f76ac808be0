package com.garlalix.Model;

/**
 * A user type (level and name) in the user-type spinner.
 */
public class UserModel {
    private String user_level;
    private String user_type_name;

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_type_name() {
        return user_type_name;
    }

    public void setUser_type_name(String user_type_name) {
        this.user_type_name = user_type_name;
    }
}
