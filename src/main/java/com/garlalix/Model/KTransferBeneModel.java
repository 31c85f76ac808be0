/*
 * A mutable bean with a getter and setter for each of its seven values. Nothing is validated, so
 * null or empty strings pass through as given.
 */
package com.garlalix.Model;

/** A K-transfer beneficiary, from the beneficiary array of Api2/viewBeneficiary; mobile is its remitter's. */
public class KTransferBeneModel {

    private String bene_id;
    private String bankid;
    private String name;
    private String bank_name;
    /**
     * The account number is text, so leading zeros survive unchanged.
     */
    private String accno;
    private String ifsc;
    /**
     * Stored per beneficiary, so each row carries the mobile it was listed under.
     */
    private String mobile;

    public String getBene_id() {
        return bene_id;
    }

    public void setBene_id(String bene_id) {
        this.bene_id = bene_id;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
