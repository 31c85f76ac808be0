/*
 * Holds one downline user's profile and balances as strings. Gson fills the fields from JSON keys
 * that match their names, and the setters let a row be built by hand into the same fields. Each
 * getter returns what was last stored, or null if neither path set it. Values are not parsed, so a
 * balance such as 5000.00 keeps its two decimals when shown.
 */
package com.garlalix.Model;

/**
 * A downline user, parsed by Gson from the user list or filled through the setters. The JSON key
 * of the email is email_id, which setEmail also fills.
 */
public class ViewUserModel {
    private String firm_name;
    private String name;
    private String mobile;
    /**
     * Named email_id to match the JSON key. setEmail writes here too, so parsed rows and
     * hand-built rows end up in the same field.
     */
    private String email_id;
    private String utype;
    private String address;
    private String pincode;
    /**
     * PAN and Aadhaar numbers are held as text, so letters and leading zeros survive unchanged.
     */
    private String pan_no;
    private String aadhar_no;
    private String city;
    private String dob;
    private String gender;
    /**
     * Both balances are stored as received, so formatting such as trailing zeros is kept.
     */
    private String user_recharge_balance;
    private String user_balance;
    private String plan;

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail_id() {
        return email_id;
    }

    /**
     * The setter's name differs from the field's, but it stores into email_id, which getEmail_id
     * returns.
     */
    public void setEmail(String email_id) {
        this.email_id = email_id;
    }

    /**
     * utype is only written here. This class has no getter that reads it back.
     */
    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPan_no() {
        return pan_no;
    }

    public void setPan_no(String pan_no) {
        this.pan_no = pan_no;
    }

    public String getAadhar_no() {
        return aadhar_no;
    }

    public void setAadhar_no(String aadhar_no) {
        this.aadhar_no = aadhar_no;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUser_recharge_balance() {
        return user_recharge_balance;
    }

    public void setUser_recharge_balance(String user_recharge_balance) {
        this.user_recharge_balance = user_recharge_balance;
    }

    public String getUser_balance() {
        return user_balance;
    }

    public void setUser_balance(String user_balance) {
        this.user_balance = user_balance;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}
