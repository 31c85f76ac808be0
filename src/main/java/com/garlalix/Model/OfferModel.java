package com.garlalix.Model;

/**
 * One R-offer for a mobile number: its amount and what it gives.
 */
public class OfferModel {
    private String rs;
    private String desc;

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
