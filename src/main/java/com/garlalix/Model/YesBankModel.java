/*
 * Pairs an int bank_img with a Service_name string; the constructor sets both, and the setters can
 * replace either one, with nothing else happening here.
 */
package com.garlalix.Model;

public class YesBankModel {

    private int bank_img;
    private String Service_name;

    public YesBankModel(int bank_img, String service_name) {
        this.bank_img = bank_img;
        // Service_name and service_name differ only in case, so this line writes the field from
        // the parameter.
        Service_name = service_name;
    }

    public int getBank_img() {
        return bank_img;
    }

    public void setBank_img(int bank_img) {
        this.bank_img = bank_img;
    }

    public String getService_name() {
        return Service_name;
    }

    public void setService_name(String service_name) {
        Service_name = service_name;
    }
}
