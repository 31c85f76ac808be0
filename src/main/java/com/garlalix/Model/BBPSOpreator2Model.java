/*
 * Carries one operator record as thirty-two String fields with matching getters and setters, and
 * only the implicit no-argument constructor. The fields fall into groups: identity and naming, a
 * base regex with three numbered ad name and regex sets, amount limits, status and update stamps,
 * and fields for payment API, logo and ordering. No method reads one field to set another, so any
 * link between them, such as a limit pair or a regex and its name, is left to the code that fills
 * and reads the object.
 */
package com.garlalix.Model;

public class BBPSOpreator2Model {
    private String id;
    private String operator_id;
    private String InCode;
    private String operator_name;
    private String service;
    private String category;
    private String APICode;
    private String view_bill;
    private String blr_coverage;
    private String cn;
    /**
     * Stored as a plain string; nothing here compiles or applies it as a pattern, so a malformed
     * value passes through this class unchanged.
     */
    private String regex;
    private String display_name;
    /**
     * The first group has only a name and a regex, while groups two and three also carry a d_name
     * field; code that walks the three groups alike must treat the first group's d_name as absent.
     */
    private String ad1_name;
    private String ad1_regex;
    private String ad2_d_name;
    private String ad2_name;
    private String ad2_regex;
    private String ad3_d_name;
    private String ad3_name;
    private String ad3_regex;
    /**
     * Limits are text, so comparing them as strings would order "1000" before "200"; parse both
     * before checking an amount against them. Either may be null if never set.
     */
    private String minAmount;
    private String maxAmount;
    private String stateName;
    private String message;
    private String status;
    /**
     * Held as a String like every other flag here, so its set and unset values are whatever the
     * filling code writes; no boolean conversion happens in this class.
     */
    private String del;
    private String update_by;
    /**
     * Timestamp kept as unparsed text; its format is set by whoever fills it.
     */
    private String update_dttm;
    private String payment_API;
    private String APISwitching;
    private String logo;
    /**
     * A String, so sorting records on it directly gives text order, where "10" comes before "9";
     * convert to a number first if numeric order is needed.
     */
    private String order_by;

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
     * the field InCode.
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

    /**
     * Accessor names copy the field names as they stand, underscores and capitals included, so
     * callers must use forms such as getOperator_id and getAPICode.
     */
    public String getAPICode() {
        return APICode;
    }

    public void setAPICode(String APICode) {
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

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }
}
