package com.garlalix.Model;

/**
 * One line of a customer's mini statement, as the AEPS mini statement answer lists it.
 */
public class MinistatementlistModel {
    private String date;
    private String txnType;
    private String amount;
    private String narration;

    public String getDate() {
        return date;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getAmount() {
        return amount;
    }

    public String getNarration() {
        return narration;
    }
}
