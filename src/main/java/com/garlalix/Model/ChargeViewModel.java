/*
 * Holds six String amount and charge values, each with a getter and setter.
 */
package com.garlalix.Model;

public class ChargeViewModel {
    private String Amount;
    private String commission_amt;
    private String tds;
    private String gst_charge;
    private String total_charge;
    /**
     * finalAmount is stored, not computed: changing Amount, tds, gst_charge or total_charge leaves
     * it as it was, so a caller that sets an amount of "100" and a total charge of "5" must also
     * set the final figure itself.
     */
    private String finalAmount;

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getGst_charge() {
        return gst_charge;
    }

    public void setGst_charge(String gst_charge) {
        this.gst_charge = gst_charge;
    }

    public String getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(String total_charge) {
        this.total_charge = total_charge;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getCommission_amt() {
        return commission_amt;
    }

    public void setCommission_amt(String commission_amt) {
        this.commission_amt = commission_amt;
    }
}
