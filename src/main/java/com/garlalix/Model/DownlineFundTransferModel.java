/*
 * Carries one transaction row as seven String fields, each with a getter and a setter; values are
 * stored and returned unchanged and stay null until set.
 */
package com.garlalix.Model;

public class DownlineFundTransferModel {

    /**
     * These fields have no access modifier, so any class in com.garlalix.Model can read or
     * overwrite them directly, bypassing the accessors.
     */
    String txnNo;
    String userName;
    String txnTypeSub;
    String trnsStatus;
    /**
     * relTxnNo is a plain String with no link to txnNo here; nothing checks that it names another
     * existing row.
     */
    String relTxnNo;
    String txnAmount;
    String txnDateTime;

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

    public String getTxnTypeSub() {
        return txnTypeSub;
    }

    public void setTxnTypeSub(String txnTypeSub) {
        this.txnTypeSub = txnTypeSub;
    }

    public String getTrnsStatus() {
        return trnsStatus;
    }

    public void setTrnsStatus(String trnsStatus) {
        this.trnsStatus = trnsStatus;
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

    public String getRelTxnNo() {
        return relTxnNo;
    }

    /**
     * The accessors for relTxnNo sit last although the field is declared fifth; the order has no
     * effect, since each getter and setter is bound by name alone.
     */
    public void setRelTxnNo(String relTxnNo) {
        this.relTxnNo = relTxnNo;
    }
}
