/*
 * Holds one complaint record as eleven String fields with getters and setters and no validation;
 * every field stays null until set.
 */
package com.garlalix.Model;

public class ComplainViewModel {
    private String txnNo;
    private String userName;
    private String userType;
    private String complainType;
    private String complainSubject;
    /**
     * The three note fields, complainNotes, complainAdminNotes and uplinenote, are independent;
     * setting one leaves the others as they were, so a view showing all three must read each.
     */
    private String complainNotes;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String txnDate;
    private String complainAdminNotes;
    /**
     * adminStatus is free text, so callers compare it as a string and must allow null when no
     * status was set.
     */
    private String adminStatus;
    private String uplinenote;
    /**
     * Named with an underscore, unlike the camel-case fields above, and its accessors follow it as
     * getComplain_to and setComplain_to; they sit first in the class, but that order has no
     * effect.
     */
    private String complain_to;

    public String getComplain_to() {
        return complain_to;
    }

    public void setComplain_to(String complain_to) {
        this.complain_to = complain_to;
    }

    public String getUplinenote() {
        return uplinenote;
    }

    public void setUplinenote(String uplinenote) {
        this.uplinenote = uplinenote;
    }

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

    public String getComplainType() {
        return complainType;
    }

    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }

    public String getComplainSubject() {
        return complainSubject;
    }

    public void setComplainSubject(String complainSubject) {
        this.complainSubject = complainSubject;
    }

    public String getComplainNotes() {
        return complainNotes;
    }

    public void setComplainNotes(String complainNotes) {
        this.complainNotes = complainNotes;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getComplainAdminNotes() {
        return complainAdminNotes;
    }

    public void setComplainAdminNotes(String complainAdminNotes) {
        this.complainAdminNotes = complainAdminNotes;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }
}
