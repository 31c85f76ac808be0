package com.garlalix.Model;

/**
 * A bank of the AEPS bank list: its name and IIN.
 */
public class AepsBankModel {
    private String bankName;
    private String iinno;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIinno() {
        return iinno;
    }

    public void setIinno(String iinno) {
        this.iinno = iinno;
    }
}
