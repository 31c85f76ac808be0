/*
 * Carries one payout as Gson fills it from the payout list. Fields are matched to JSON keys by
 * their names, so renaming a field stops it being filled. There are no setters, so any key the
 * response lacks leaves that value null.
 */
package com.garlalix.Model;

/**
 * A payout to a bank, as Api1/PayoutDetails lists it (Gson, by field name).
 */
public class PayoutTransactionModel {

    /**
     * Amounts and balances stay as the server's text, so no rounding or number parsing happens
     * here.
     */
    private String account, ac_holder, ifsc_code, settled_amount, before_bal, updated_bal, mode, status, message, date;

    public String getAccount() {
        return account;
    }

    public String getAc_holder() {
        return ac_holder;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getSettled_amount() {
        return settled_amount;
    }

    public String getBefore_bal() {
        return before_bal;
    }

    public String getUpdated_bal() {
        return updated_bal;
    }

    public String getMode() {
        return mode;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
