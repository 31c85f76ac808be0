/*
 * Holds one operator record as sixteen mutable String fields, filled through setters after the
 * public no-arg constructor runs and read back through matching getters. Nothing is parsed,
 * validated or derived: each setter overwrites only its own field and each getter returns it as
 * stored. Any field that is never set stays null.
 */
package com.garlalix.Model;

public class NewModileOperatorModel {
    /**
     * id, operator_id and op_id are three independent fields, and setting one never updates the
     * others, so code that needs them to agree must set each one itself.
     */
    private String id;
    private String operator_id;
    private String operator_name;
    private String operator_category;
    private String dth_para;
    private String op_id;
    private String incode;
    private String mplan;
    private String planapi;
    private String APICode;
    /**
     * APISwitching, switching2nd and switchingStatus are plain strings with no link between them
     * in this class; which one is consulted, and how its text is compared, is left entirely to
     * callers.
     */
    private String APISwitching;
    private String switching2nd;
    private String switchingStatus;
    private String logo;
    private String status;
    /**
     * created_at is kept as text rather than a date, so no date parsing happens here and any
     * ordering by it compares characters unless a caller converts it first.
     */
    private String created_at;

    /**
     * The empty constructor leaves every field null, so code that creates a record this way must
     * call the setters before reading values it relies on.
     */
    public NewModileOperatorModel() {
    }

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

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getOperator_category() {
        return operator_category;
    }

    public void setOperator_category(String operator_category) {
        this.operator_category = operator_category;
    }

    public String getDth_para() {
        return dth_para;
    }

    public void setDth_para(String dth_para) {
        this.dth_para = dth_para;
    }

    public String getOp_id() {
        return op_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public String getIncode() {
        return incode;
    }

    public void setIncode(String incode) {
        this.incode = incode;
    }

    public String getMplan() {
        return mplan;
    }

    public void setMplan(String mplan) {
        this.mplan = mplan;
    }

    public String getPlanapi() {
        return planapi;
    }

    public void setPlanapi(String planapi) {
        this.planapi = planapi;
    }

    public String getAPICode() {
        return APICode;
    }

    public void setAPICode(String APICode) {
        this.APICode = APICode;
    }

    public String getAPISwitching() {
        return APISwitching;
    }

    public void setAPISwitching(String APISwitching) {
        this.APISwitching = APISwitching;
    }

    public String getSwitching2nd() {
        return switching2nd;
    }

    public void setSwitching2nd(String switching2nd) {
        this.switching2nd = switching2nd;
    }

    public String getSwitchingStatus() {
        return switchingStatus;
    }

    public void setSwitchingStatus(String switchingStatus) {
        this.switchingStatus = switchingStatus;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
