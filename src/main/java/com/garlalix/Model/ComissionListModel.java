/*
 * A getter-only row filled by Gson; absent keys leave fields null.
 */
package com.garlalix.Model;

/**
 * A commission report row (Gson, by field name); data holds its date.
 */
public class ComissionListModel {

    /**
     * Each name must match its JSON key exactly for Gson to fill it.
     */
    private String type, remark, amount, retailer_mobile, retailer_id, retailer, data;

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }

    public String getRetailer_mobile() {
        return retailer_mobile;
    }

    public String getRetailer_id() {
        return retailer_id;
    }

    public String getRetailer() {
        return retailer;
    }

    public String getData() {
        return data;
    }
}
