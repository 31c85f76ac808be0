/*
 * Carries one operator record as thirty-two String fields with getters and setters and only the
 * implicit no-argument constructor. Beside identity, naming and a base regex, it holds three full
 * ad groups of d_name, name and regex, an h_param and h_value pair, a mode, status and update
 * stamps, payment API values, ordering, a logo and bbps_enabled. Every setter stores what it is
 * given and no method reads one field to set another, so keeping paired fields consistent is left
 * to callers.
 */
package com.garlalix.Model;

public class BroadBandBillModel {
    private String id;
    private String operator_id;
    private String InCode;
    private String operator_name;
    private String service;
    private String category;
    private String APICode;
    /**
     * Spelled viewbill here with accessor getViewbill, unlike view_bill in the BBPS operator
     * model, so code moving values between the two classes must map each differently named pair by
     * hand: viewbill to view_bill and displayname to display_name.
     */
    private String viewbill;
    private String cn;
    /**
     * Kept as a plain string; nothing here compiles it, so a malformed pattern passes through
     * unchanged.
     */
    private String regex;
    private String displayname;
    /**
     * Unlike the BBPS operator model, the first group here has a d_name field too, so all three
     * groups share the same d_name, name and regex shape.
     */
    private String ad1_d_name;
    private String ad1_name;
    private String ad1_regex;
    private String ad2_d_name;
    private String ad2_name;
    private String ad2_regex;
    private String ad3_d_name;
    private String ad3_name;
    private String ad3_regex;
    /**
     * h_param and h_value are two separate fields; setting one does not touch the other, so a
     * caller that treats them as a pair must set both.
     */
    private String h_param;
    private String h_value;
    private String mode;
    private String message;
    /**
     * status, like bbps_enabled below, is a String rather than a boolean, so its on and off values
     * are whatever the filling code writes, and checks must compare strings with equals, not ==.
     */
    private String status;
    private String update_by;
    private String update_dttm;
    private String payment_API;
    private String APISwitching;
    /**
     * Stored as text, so sorting on it directly puts "10" before "9"; parse it first for numeric
     * order.
     */
    private String order_by;
    private String logo;
    private String bbps_enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getInCode() {
        return InCode;
    }

    /**
     * Assigns without this because the parameter's lower-case first letter keeps it distinct from
     * the field InCode; naming the parameter InCode would shadow the field and the assignment
     * would change nothing.
     */
    public void setInCode(String inCode) {
        InCode = inCode;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAPICode() {
        return APICode;
    }

    public void setAPICode(String APICode) {
        this.APICode = APICode;
    }

    public String getViewbill() {
        return viewbill;
    }

    public void setViewbill(String viewbill) {
        this.viewbill = viewbill;
    }

    public String getBbps_enabled() {
        return bbps_enabled;
    }

    public void setBbps_enabled(String bbps_enabled) {
        this.bbps_enabled = bbps_enabled;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getAd1_d_name() {
        return ad1_d_name;
    }

    public void setAd1_d_name(String ad1_d_name) {
        this.ad1_d_name = ad1_d_name;
    }

    public String getAd1_name() {
        return ad1_name;
    }

    public void setAd1_name(String ad1_name) {
        this.ad1_name = ad1_name;
    }

    public String getAd1_regex() {
        return ad1_regex;
    }

    public void setAd1_regex(String ad1_regex) {
        this.ad1_regex = ad1_regex;
    }

    public String getAd2_d_name() {
        return ad2_d_name;
    }

    public void setAd2_d_name(String ad2_d_name) {
        this.ad2_d_name = ad2_d_name;
    }

    public String getAd2_name() {
        return ad2_name;
    }

    public void setAd2_name(String ad2_name) {
        this.ad2_name = ad2_name;
    }

    public String getAd2_regex() {
        return ad2_regex;
    }

    public void setAd2_regex(String ad2_regex) {
        this.ad2_regex = ad2_regex;
    }

    public String getAd3_d_name() {
        return ad3_d_name;
    }

    public void setAd3_d_name(String ad3_d_name) {
        this.ad3_d_name = ad3_d_name;
    }

    public String getAd3_name() {
        return ad3_name;
    }

    public void setAd3_name(String ad3_name) {
        this.ad3_name = ad3_name;
    }

    public String getAd3_regex() {
        return ad3_regex;
    }

    public void setAd3_regex(String ad3_regex) {
        this.ad3_regex = ad3_regex;
    }

    public String getH_param() {
        return h_param;
    }

    public void setH_param(String h_param) {
        this.h_param = h_param;
    }

    public String getH_value() {
        return h_value;
    }

    public void setH_value(String h_value) {
        this.h_value = h_value;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getUpdate_dttm() {
        return update_dttm;
    }

    public void setUpdate_dttm(String update_dttm) {
        this.update_dttm = update_dttm;
    }

    public String getPayment_API() {
        return payment_API;
    }

    public void setPayment_API(String payment_API) {
        this.payment_API = payment_API;
    }

    public String getAPISwitching() {
        return APISwitching;
    }

    public void setAPISwitching(String APISwitching) {
        this.APISwitching = APISwitching;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
