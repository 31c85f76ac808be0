/*
 * A read-only row Gson fills by reflection. There are no setters or constructor, so a field is
 * null whenever its key is absent. Names follow the JSON keys exactly, and renaming one stops it
 * from being filled.
 */
package com.garlalix.Model;

/**
 * A money-transfer report row as the report endpoint sends it (Gson keys = field names): the
 * transfer, its charge, the bank's reference and where its refund stands.
 */
public class NewDMTModel {
    private String refid;
    private String account_no;
    private String ifsc;
    private String mobile;
    private String rem_name;
    private String txntype;
    /**
     * This and the other money values stay as text, so this class does no arithmetic between
     * amount, tax_amount, tds and amount_with_fee.
     */
    private String amount;
    private String tax_amount;
    private String tds;
    /**
     * Alongside rstatus and refunded, these are free strings; the class fixes no set of values and
     * makes no link between them.
     */
    private String status;
    private String api_type;
    private String utr;
    private String amount_with_fee;
    private String tr_name;
    private String res_msg;
    /**
     * A raw string with no parsing, so the date format is whatever the server sends.
     */
    private String date;
    private String user_mobile;
    private String rstatus;
    private String refunded;
    private String type;
    private String ackno;

    public String getRefid() {
        return refid;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRem_name() {
        return rem_name;
    }

    public String getTxntype() {
        return txntype;
    }

    public String getAmount() {
        return amount;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public String getTds() {
        return tds;
    }

    public String getStatus() {
        return status;
    }

    public String getApi_type() {
        return api_type;
    }

    public String getUtr() {
        return utr;
    }

    public String getAmount_with_fee() {
        return amount_with_fee;
    }

    public String getTr_name() {
        return tr_name;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public String getDate() {
        return date;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getRstatus() {
        return rstatus;
    }

    public String getRefunded() {
        return refunded;
    }

    public String getType() {
        return type;
    }

    public String getAckno() {
        return ackno;
    }
}
