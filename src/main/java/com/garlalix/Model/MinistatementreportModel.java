/*
 * Holds one statement report row as seventeen String fields, each with a getter and a setter. No
 * value is parsed, checked or derived, and fields stay null until set.
 */
package com.garlalix.Model;

public class MinistatementreportModel {

    private String txnNo;
    private String userName;
    private String MobileNo;
    private String walletP;
    private String amount;
    private String comm;
    private String afterwallet;
    private String source;
    private String txnAmount;
    private String txnDateTime;
    /**
     * The req-prefixed fields and the RESP_ fields are plain Strings with no link between them;
     * setting RESP_CODE does not change adminStatus or any other field.
     */
    private String reqOP;
    private String txnType;
    private String adminStatus;
    /**
     * RESP_CODE is text, so "00" and "0" are different values; any comparison has to use the exact
     * string the caller expects.
     */
    private String RESP_CODE;
    private String RESP_MSG;
    private String reqAID;
    private String reqAadharNumber;

    public String getTxnNo() {
        return txnNo;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    /**
     * Assigns without this. because the field MobileNo and the parameter mobileNo differ only in
     * case.
     */
    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getWalletP() {
        return walletP;
    }

    public void setWalletP(String walletP) {
        this.walletP = walletP;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getAfterwallet() {
        return afterwallet;
    }

    public void setAfterwallet(String afterwallet) {
        this.afterwallet = afterwallet;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public String getReqOP() {
        return reqOP;
    }

    public void setReqOP(String reqOP) {
        this.reqOP = reqOP;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public String getRESP_CODE() {
        return RESP_CODE;
    }

    /**
     * Here the parameter has the field's exact name, RESP_CODE, so the this. qualifier is
     * required; without it the line would assign the parameter to itself.
     */
    public void setRESP_CODE(String RESP_CODE) {
        this.RESP_CODE = RESP_CODE;
    }

    public String getRESP_MSG() {
        return RESP_MSG;
    }

    public void setRESP_MSG(String RESP_MSG) {
        this.RESP_MSG = RESP_MSG;
    }

    public String getReqAID() {
        return reqAID;
    }

    public void setReqAID(String reqAID) {
        this.reqAID = reqAID;
    }

    public String getReqAadharNumber() {
        return reqAadharNumber;
    }

    public void setReqAadharNumber(String reqAadharNumber) {
        this.reqAadharNumber = reqAadharNumber;
    }
}
