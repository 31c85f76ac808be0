/*
 * Holds one balance request to the upline as Gson parses it, matching fields to JSON keys by name.
 * There are no setters, so a key the response lacks leaves that value null.
 */
package com.garlalix.Model;

/**
 * A balance request raised to the upline (Gson, by field name).
 */
public class UplineFundDataModel {

    /**
     * amount, created_at and status are kept as the server's text, without parsing.
     */
    private String id, user_name, upline_name, upline_details, amount, remark, created_at, status;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUpline_name() {
        return upline_name;
    }

    public String getUpline_details() {
        return upline_details;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }
}
