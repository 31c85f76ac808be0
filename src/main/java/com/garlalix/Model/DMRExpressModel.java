/*
 * Holds one record as eighteen String fields, each with a getter and a setter, so a caller fills
 * it one field at a time and reads it back. No field is parsed, checked or derived from another.
 * Amounts, wallet values and the date-time stay as text, so any sum or comparison must convert
 * them first. A new instance has every field null until its setter runs.
 */
package com.garlalix.Model;

public class DMRExpressModel {

    /**
     * Each field is private, so outside this class it changes only through its setter, which
     * stores the argument as given, including null and empty strings.
     */
    private String txnNo;
    private String userName;
    private String walletP;
    private String amount;
    /**
     * comm, amount, walletP and afterwallet are independent Strings: nothing here computes
     * afterwallet from the others, so a caller that changes one must set the rest itself.
     */
    private String comm;
    private String afterwallet;
    private String adminStatus;
    private String source;
    /**
     * txnAmount is kept apart from amount; neither is copied into the other, so both must be set
     * when a record is built.
     */
    private String txnAmount;
    private String txnDateTime;

    /**
     * These names start with a capital, unlike the fields above; this affects only the unqualified
     * assignments in the setters below, not the accessor names.
     */
    private String TransferId;
    private String TransferName;
    private String TransferAcccountNo;
    private String TransferToBankName;
    private String TransferFromName;
    private String TransferFromMobile;
    private String TransferRemarks;
    private String TransferToIfsc;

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

    public String getTransferId() {
        return TransferId;
    }

    /**
     * The assignment has no this. qualifier because the field and the parameter differ only in
     * case, and Java names are case-sensitive; renaming the parameter to TransferId would turn the
     * line into a self-assignment and leave the field unchanged.
     */
    public void setTransferId(String transferId) {
        TransferId = transferId;
    }

    public String getTransferName() {
        return TransferName;
    }

    public void setTransferName(String transferName) {
        TransferName = transferName;
    }

    public String getTransferAcccountNo() {
        return TransferAcccountNo;
    }

    public void setTransferAcccountNo(String transferAcccountNo) {
        TransferAcccountNo = transferAcccountNo;
    }

    public String getTransferToBankName() {
        return TransferToBankName;
    }

    public void setTransferToBankName(String transferToBankName) {
        TransferToBankName = transferToBankName;
    }

    public String getTransferFromName() {
        return TransferFromName;
    }

    public void setTransferFromName(String transferFromName) {
        TransferFromName = transferFromName;
    }

    public String getTransferFromMobile() {
        return TransferFromMobile;
    }

    public void setTransferFromMobile(String transferFromMobile) {
        TransferFromMobile = transferFromMobile;
    }

    public String getTransferRemarks() {
        return TransferRemarks;
    }

    public void setTransferRemarks(String transferRemarks) {
        TransferRemarks = transferRemarks;
    }

    public String getTransferToIfsc() {
        return TransferToIfsc;
    }

    public void setTransferToIfsc(String transferToIfsc) {
        TransferToIfsc = transferToIfsc;
    }
}
