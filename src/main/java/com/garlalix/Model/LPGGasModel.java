/*
 * Keeps one operator entry in thirty-three String fields, each exposed by a getter and a setter,
 * with no logic beyond storing and returning values; any field that was never set reads as null.
 * Its fields and accessors match ElectricOpertorModel name for name, but neither class extends the
 * other, so code written for one type does not accept the other.
 */
package com.garlalix.Model;

public class LPGGasModel {

    /**
     * id and operator_id are unrelated Strings here; neither is generated, checked for uniqueness
     * or kept in step with the other.
     */
    private String id;
    private String operator_id;
    private String InCode;
    private String operator_name;
    private String service;
    private String category;
    private String APICode;
    private String view_bill;
    private String blr_coverage;
    /**
     * bbps_enabled and the fields beside it hold text, not booleans, so "true", "1" and "Y" are
     * all just strings here, and a caller must agree on which value it tests for.
     */
    private String bbps_enabled;
    private String cn;
    /**
     * regex and the three ad regex fields are uncompiled text; a bad pattern is accepted here and
     * surfaces only as a PatternSyntaxException where a caller compiles it with
     * java.util.regex.Pattern.
     */
    private String regex;
    private String display_name;
    /**
     * The ad1, ad2 and ad3 groups repeat the same three suffixes, and any field in any group may
     * be null independently of the others.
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
     * h_param and h_value are not tied together; either may be null while the other is set.
     */
    private String h_param;
    private String h_value;
    private String mode;
    private String message;
    /**
     * status and message are free text; no set of allowed values is enforced, so an unexpected
     * status string is stored as it is.
     */
    private String status;
    private String update_by;
    private String update_dttm;
    /**
     * payment_API, APISwitching and APICode are independent Strings; nothing in this class reads
     * one of them to pick or alter another.
     */
    private String payment_API;
    private String APISwitching;
    /**
     * order_by is text, so a plain String sort ranks "12" ahead of "3"; parse it to an int first
     * to get numeric order.
     */
    private String order_by;
    private String logo;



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

    public void setInCode(String inCode) {
        // Assigns without this. because the field InCode and the parameter inCode differ in case;
        // giving the parameter the field's exact spelling would make this line a self-assignment
        // and leave InCode unchanged.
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
        // Here the parameter has the field's exact name, so this. is what makes the assignment
        // reach the field.
        this.APICode = APICode;
    }

    public String getView_bill() {
        return view_bill;
    }

    public void setView_bill(String view_bill) {
        this.view_bill = view_bill;
    }

    public String getBlr_coverage() {
        return blr_coverage;
    }

    public void setBlr_coverage(String blr_coverage) {
        this.blr_coverage = blr_coverage;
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

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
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
