package com.garlalix.Model;

/** A beneficiary of the third money-transfer route, as BeneficiaryAllAdapterDMT3 shows it; verificationDt is "null" until verified; Gson keys = field names. */
public class DMT3MODEL {

    private String name;
    private String bank;
    private String account;
    private String verificationDt;

    public String getName() {
        return name;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getVerificationDt() {
        return verificationDt;
    }
}
