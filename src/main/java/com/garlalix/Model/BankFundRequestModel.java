/*
 * A getter-only row whose fields Gson sets from keys of the same name. Any missing key leaves its
 * field null.
 */
package com.garlalix.Model;

/**
 * The user's own balance request over a company bank (Gson, by field name).
 */
public class BankFundRequestModel {

    /**
     * Amounts and the deposit date stay as the server's text.
     */
    private String status, user_name, user_mobile, firm_name, acno, ac_holder, payment_mode, receipt_no, amount, deposit_date;

    public String getStatus() {
        return status;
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

    public String getAcno() {
        return acno;
    }

    public String getAc_holder() {
        return ac_holder;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getDeposit_date() {
        return deposit_date;
    }
}
