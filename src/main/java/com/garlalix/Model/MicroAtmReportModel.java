/*
 * A getter-only row Gson fills by reflection; absent keys leave fields null.
 */
package com.garlalix.Model;

/**
 * A micro-ATM (card) transaction row as the micro-ATM report endpoint sends it; Gson keys = field
 * names.
 */
public class MicroAtmReportModel {
    private String ref;
    private String user_name;
    private String amount;
    private String status;
    private String date;
    private String txn_type;
    private String bank;
    /**
     * Returned exactly as received; no masking is applied here.
     */
    private String cardno;

    public String getRef() {
        return ref;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getTxn_type() {
        return txn_type;
    }

    public String getBank() {
        return bank;
    }

    public String getCardno() {
        return cardno;
    }
}
