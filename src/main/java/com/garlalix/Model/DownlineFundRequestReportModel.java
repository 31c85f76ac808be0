/*
 * Parsed by Gson in ViewAllFundRequsetandTransfer.getRequests from "main_array". Getters only; a
 * key absent from an element leaves that field null.
 */
package com.garlalix.Model;

/**
 * A downline user's balance request, as the upline sees it (Gson, by field name).
 */
public class DownlineFundRequestReportModel {

    /**
     * Every field name, spelling included, is the exact JSON key Gson matches, and all values stay
     * as text.
     */
    private String txnId, txnNo, requestTo, userName, amount, traansaction_id, payment_mode, payment_date, bank_name, ifsc, txnDateTime, adminTxnId, adminRemarks, uplineRemarks, adminStatus;

    public String getTxnId() {
        return txnId;
    }

    public String getTxnNo() {
        return txnNo;
    }

    public String getRequestTo() {
        return requestTo;
    }

    public String getUserName() {
        return userName;
    }

    public String getAmount() {
        return amount;
    }

    public String getTraansaction_id() {
        return traansaction_id;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public String getAdminTxnId() {
        return adminTxnId;
    }

    public String getAdminRemarks() {
        return adminRemarks;
    }

    public String getUplineRemarks() {
        return uplineRemarks;
    }

    public String getAdminStatus() {
        return adminStatus;
    }
}
