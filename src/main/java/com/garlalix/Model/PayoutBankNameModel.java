package com.garlalix.Model;

/** A bank in the bank picker, from the bank array of Api1/bankList and bankList2. */
public class PayoutBankNameModel {

    private String bank_name;
    private String bank_id;
    private String ifsc;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
}
