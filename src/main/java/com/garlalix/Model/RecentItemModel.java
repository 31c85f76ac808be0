/*
 * Holds one transaction summary as eight String fields declared together, with a getter and setter
 * for each. The implicit no-arg constructor leaves all of them null until set.
 */
package com.garlalix.Model;

public class RecentItemModel {
    /**
     * txnAmount and comm are text, so adding two of them with + concatenates, turning "10" and "5"
     * into "105" instead of 15; they must be parsed before any arithmetic.
     */
    private String txnNo,MobileNo,comm,txnAmount,operatorName,txnDateTime,operatorImg,adminStatus;

    public String getTxnNo() {
        return txnNo;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        // The field MobileNo differs from the parameter mobileNo only in case, so this assignment
        // writes the field without needing this.
        MobileNo = mobileNo;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorImg() {
        return operatorImg;
    }

    public void setOperatorImg(String operatorImg) {
        this.operatorImg = operatorImg;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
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
