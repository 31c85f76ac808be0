/*
 * A getter-only row: Gson sets the fields from keys of the same name, and keys it does not find
 * stay null.
 */
package com.garlalix.Model;

/**
 * A ledger row of the all-transaction report (Gson, by field name).
 */
public class AllTransactionModel {

    /**
     * Balances and amounts are strings, kept exactly as sent.
     */
    private String txnno, sname, type, remark, amount, before_balance, updated_balance, retailer_mobile, retailer_id, retailer, date;

    public String getTxnno() {
        return txnno;
    }

    public String getSname() {
        return sname;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }

    public String getBefore_balance() {
        return before_balance;
    }

    public String getUpdated_balance() {
        return updated_balance;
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

    public String getDate() {
        return date;
    }
}
