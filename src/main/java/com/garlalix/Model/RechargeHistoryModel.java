/*
 * Holds one recharge report row as strings that are set one by one through the setters rather than
 * parsed by Gson. A field that is never set stays null. Nothing is checked or converted, so amount
 * and date keep the exact text they were given.
 */
package com.garlalix.Model;

/**
 * A recharge report row, filled by hand from the server's list.
 */
public class RechargeHistoryModel {

    private String operator, id, ref_id, canumber, amount, status, date;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public String getCanumber() {
        return canumber;
    }

    public void setCanumber(String canumber) {
        this.canumber = canumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
