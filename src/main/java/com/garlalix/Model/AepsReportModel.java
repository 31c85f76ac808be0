/*
 * A read-only row filled by Gson reflection: there are no setters, and a key absent from the
 * answer leaves its field null. No @SerializedName is used, so renaming a field silently stops it
 * from being filled.
 */
package com.garlalix.Model;

/**
 * An AEPS report row (withdrawal, balance enquiry, mini statement, Aadhaar Pay, cash deposit) as
 * the report endpoint sends it; Gson keys = field names.
 */
public class AepsReportModel {
    private String id;
    private String user_id;
    private String user_name;
    private String user_mobile;
    private String firm_name;
    private String mobile;
    /**
     * Kept exactly as received; this class neither masks nor checks the value.
     */
    private String aadhar;
    private String bank;
    /**
     * Text, not a number, so a value such as "100.00" keeps its format and nothing is parsed here.
     */
    private String amount;
    private String type;
    private String status;
    private String ref;
    private String ackno;
    private String res_msg;
    private String api;
    /**
     * A plain string with no date parsing, so any format the server sends is passed on unchanged.
     */
    private String date;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAadhar() {
        return aadhar;
    }

    public String getBank() {
        return bank;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getRef() {
        return ref;
    }

    public String getAckno() {
        return ackno;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public String getApi() {
        return api;
    }

    public String getDate() {
        return date;
    }
}
