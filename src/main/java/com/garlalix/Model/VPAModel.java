package com.garlalix.Model;

/** A UPI id kept for a remitter, from ver_vpa of Api1/UPIDmtqueryBen: the id, its holder's name and its UPI app. */
public class VPAModel {

    private String upi;
    private String name;
    private String upi_name;

    public String getUpi() {
        return upi;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpi_name() {
        return upi_name;
    }

    public void setUpi_name(String upi_name) {
        this.upi_name = upi_name;
    }
}
