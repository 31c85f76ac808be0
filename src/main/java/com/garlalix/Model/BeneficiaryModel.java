/*
 * Holds one beneficiary-and-transfer record: two int identifiers, three double amounts and sixteen
 * String fields, each with a getter and setter. Unlike the all-String models beside it, the
 * numeric fields here are primitives, so an object that was never filled reports 0 or 0.0 instead
 * of null, and a missing value cannot be told from a real zero. Setters store their argument
 * unchanged and no amount is computed from another.
 */
package com.garlalix.Model;

public class BeneficiaryModel {
    private int BENE_ID;
    private String BENE_CODE;
    /**
     * Paid, transfer and charge amounts are independent fields: setting transfer and charge does
     * not update paid, so a caller that wants paid to equal transfer plus charge, for example
     * 1000.0 plus 10.0 giving 1010.0, must set all three itself.
     */
    private double PAID_AMOUNT;
    private double TRANSFER_AMOUNT;
    private double CHARGE_AMOUNT;
    private String EP_REFERENCE_NO;
    /**
     * The three reference numbers are separate String fields with no link or uniqueness check
     * among them.
     */
    private String BANK_REFERENCE_NO;
    private String CUSTOMER_REFERENCE_NO;
    private String BENE_MOBILENO;
    private String BENE_NAME;
    private String BENE_NICKNAME;
    private String BENE_BANKNAME;
    private String BANK_ADDRESS;
    /**
     * Account number is a String, which keeps any leading zeros that an int or long would drop, so
     * "00123" stays five characters.
     */
    private String BANK_ACCOUNTNO;
    private String BANKIFSC_CODE;
    /**
     * Status fields are free text with no allowed values checked here, and BENE_STATUS and
     * TRANSACTION_STATUS are stored separately, so updating one leaves the other as it was.
     */
    private String BENE_STATUS;
    private String TRANSACTION_STATUS;
    /**
     * Date kept as an unparsed string; any parsing or formatting is up to callers.
     */
    private String TRANSACTION_DATE;
    private String ORDER_ID;
    /**
     * Primitive int, so values past 2147483647 cannot be stored and an unset id reads as 0.
     */
    private int TXN_ID;
    private String TRANSACTION_STATUSMESSAGE;

    public int getTXN_ID() {
        return TXN_ID;
    }

    public void setTXN_ID(int TXN_ID) {
        this.TXN_ID = TXN_ID;
    }

    public int getBENE_ID() {
        return BENE_ID;
    }

    public void setBENE_ID(int BENE_ID) {
        this.BENE_ID = BENE_ID;
    }

    public double getPAID_AMOUNT() {
        return PAID_AMOUNT;
    }

    public void setPAID_AMOUNT(double PAID_AMOUNT) {
        this.PAID_AMOUNT = PAID_AMOUNT;
    }

    public double getTRANSFER_AMOUNT() {
        return TRANSFER_AMOUNT;
    }

    public void setTRANSFER_AMOUNT(double TRANSFER_AMOUNT) {
        this.TRANSFER_AMOUNT = TRANSFER_AMOUNT;
    }

    public double getCHARGE_AMOUNT() {
        return CHARGE_AMOUNT;
    }

    public void setCHARGE_AMOUNT(double CHARGE_AMOUNT) {
        this.CHARGE_AMOUNT = CHARGE_AMOUNT;
    }

    public String getEP_REFERENCE_NO() {
        return EP_REFERENCE_NO;
    }

    public void setEP_REFERENCE_NO(String EP_REFERENCE_NO) {
        this.EP_REFERENCE_NO = EP_REFERENCE_NO;
    }

    public String getBANK_REFERENCE_NO() {
        return BANK_REFERENCE_NO;
    }

    public void setBANK_REFERENCE_NO(String BANK_REFERENCE_NO) {
        this.BANK_REFERENCE_NO = BANK_REFERENCE_NO;
    }

    public String getCUSTOMER_REFERENCE_NO() {
        return CUSTOMER_REFERENCE_NO;
    }

    public void setCUSTOMER_REFERENCE_NO(String CUSTOMER_REFERENCE_NO) {
        this.CUSTOMER_REFERENCE_NO = CUSTOMER_REFERENCE_NO;
    }

    public String getBENE_MOBILENO() {
        return BENE_MOBILENO;
    }

    public void setBENE_MOBILENO(String BENE_MOBILENO) {
        this.BENE_MOBILENO = BENE_MOBILENO;
    }

    public String getBENE_NAME() {
        return BENE_NAME;
    }

    public void setBENE_NAME(String BENE_NAME) {
        this.BENE_NAME = BENE_NAME;
    }

    public String getBENE_NICKNAME() {
        return BENE_NICKNAME;
    }

    public void setBENE_NICKNAME(String BENE_NICKNAME) {
        this.BENE_NICKNAME = BENE_NICKNAME;
    }

    public String getBENE_BANKNAME() {
        return BENE_BANKNAME;
    }

    public void setBENE_BANKNAME(String BENE_BANKNAME) {
        this.BENE_BANKNAME = BENE_BANKNAME;
    }

    public String getBANK_ADDRESS() {
        return BANK_ADDRESS;
    }

    public void setBANK_ADDRESS(String BANK_ADDRESS) {
        this.BANK_ADDRESS = BANK_ADDRESS;
    }

    public String getBANK_ACCOUNTNO() {
        return BANK_ACCOUNTNO;
    }

    public void setBANK_ACCOUNTNO(String BANK_ACCOUNTNO) {
        this.BANK_ACCOUNTNO = BANK_ACCOUNTNO;
    }

    public String getBANKIFSC_CODE() {
        return BANKIFSC_CODE;
    }

    public void setBANKIFSC_CODE(String BANKIFSC_CODE) {
        this.BANKIFSC_CODE = BANKIFSC_CODE;
    }

    public String getBENE_CODE() {
        return BENE_CODE;
    }

    public void setBENE_CODE(String BENE_CODE) {
        this.BENE_CODE = BENE_CODE;
    }

    public String getBENE_STATUS() {
        return BENE_STATUS;
    }

    public void setBENE_STATUS(String BENE_STATUS) {
        this.BENE_STATUS = BENE_STATUS;
    }

    public String getTRANSACTION_DATE() {
        return TRANSACTION_DATE;
    }

    public void setTRANSACTION_DATE(String TRANSACTION_DATE) {
        this.TRANSACTION_DATE = TRANSACTION_DATE;
    }

    public String getTRANSACTION_STATUS() {
        return TRANSACTION_STATUS;
    }

    public void setTRANSACTION_STATUS(String TRANSACTION_STATUS) {
        this.TRANSACTION_STATUS = TRANSACTION_STATUS;
    }

    public String getTRANSACTION_STATUSMESSAGE() {
        return TRANSACTION_STATUSMESSAGE;
    }

    public void setTRANSACTION_STATUSMESSAGE(String TRANSACTION_STATUSMESSAGE) {
        this.TRANSACTION_STATUSMESSAGE = TRANSACTION_STATUSMESSAGE;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }
}
