/*
 * Holds one report row as fourteen String fields, each with a getter and a setter. Nothing is
 * parsed or computed, and unset fields stay null.
 */
package com.garlalix.Model;

public class GooglePlayReportModel {

    private String txnNo;
    private String userName;
    private String userType;
    /**
     * MobileNo is capitalised while its setter parameter is mobileNo; because Java is
     * case-sensitive, the unqualified assignment in setMobileNo reaches this field, and renaming
     * the parameter to match would turn it into a self-assignment.
     */
    private String MobileNo;
    private String walletP;
    /**
     * amount, comm, afterwallet and txnAmount are independent Strings with no arithmetic linking
     * them, so a total must be computed by the caller after parsing: "100" and "2.5" give 102.5
     * only once converted.
     */
    private String amount;
    private String comm;
    private String afterwallet;
    private String operatorName;
    private String apiOprID;
    private String adminStatus;
    private String source;
    private String txnAmount;
    /**
     * txnDateTime is text in whatever form it is supplied; sorting rows by it compares characters,
     * which matches time order only if every value shares one fixed-width format.
     */
    private String txnDateTime;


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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMobileNo() {
        return MobileNo;
    }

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

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getApiOprID() {
        return apiOprID;
    }

    public void setApiOprID(String apiOprID) {
        this.apiOprID = apiOprID;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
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
}
