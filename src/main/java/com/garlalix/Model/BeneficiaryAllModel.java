package com.garlalix.Model;

/** A saved beneficiary of the first money-transfer route, as BeneficiaryAllAdapter shows it; Gson keys = field names. */
public class BeneficiaryAllModel {

    private String name;
    private String bankname;
    private String accno;
    private String ifsc;
    private String bene_id;
    private String verified;
    private String bankid;

    public String getName() {
        return name;
    }

    public String getBankname() {
        return bankname;
    }

    public String getAccno() {
        return accno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBene_id() {
        return bene_id;
    }

    public String getVerified() {
        return verified;
    }

    public String getBankid() {
        return bankid;
    }
}
