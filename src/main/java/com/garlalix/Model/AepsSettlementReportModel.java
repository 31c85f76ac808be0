/*
 * A getter-only row written by Gson. Field names mix camelCase and snake_case, and each one must
 * equal its JSON key exactly or it stays null.
 */
package com.garlalix.Model;

/**
 * An AEPS settlement row: AEPS wallet money settled to the main wallet or to a bank; Gson keys =
 * field names.
 */
public class AepsSettlementReportModel {
    /**
     * Kept as text, so leading zeros or letters in the number survive unchanged.
     */
    private String txnNo;
    private String txnDateTime;
    private String settlementType;
    private String amount;
    private String bank_name;
    private String account_holder;
    private String account_no;
    private String ifsc;
    private String branch_name;
    /**
     * Only read through its getter, never changed here.
     */
    private String adminStatus;

    public String getTxnNo() {
        return txnNo;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public String getAmount() {
        return amount;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_holder() {
        return account_holder;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getAdminStatus() {
        return adminStatus;
    }
}
