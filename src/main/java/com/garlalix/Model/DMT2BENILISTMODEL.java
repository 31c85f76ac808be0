/*
 * A plain bean with a getter and setter for each value. Gson or code can fill it, and unset values
 * stay null. The setters store whatever they are given, null included, without checks.
 */
package com.garlalix.Model;

/** A DMT 2 recipient, from recipient_list of Api1/viewDmtbeneficiary2. */
public class DMT2BENILISTMODEL {

    /**
     * Kept as text, so an id with leading zeros survives unchanged.
     */
    private String recipient_id;
    private String recipient_name;
    private String recipient_mobile;
    private String bank;
    /**
     * The account number is a string, so leading zeros are not lost as they would be with a
     * numeric type.
     */
    private String account;
    private String ifsc;

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
}
