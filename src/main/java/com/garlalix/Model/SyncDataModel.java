package com.garlalix.Model;

/** A synced beneficiary record, as SyncDataAdapter shows it; Gson keys = field names. */
public class SyncDataModel {

    private String benename;
    private String mobile;
    private String accno;
    private String ifsccode;

    public String getBenename() {
        return benename;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccno() {
        return accno;
    }

    public String getIfsccode() {
        return ifsccode;
    }
}
