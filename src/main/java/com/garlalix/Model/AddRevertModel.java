/*
 * Holds one row with getters only, and has no setters or constructor. Gson writes the private
 * fields by reflection, so any key missing from the JSON leaves its field null.
 */
package com.garlalix.Model;

/**
 * One fund transfer between two users (an add, or a revert), with the receiver's balances.
 */
public class AddRevertModel {
    /**
     * Amounts and balances are kept as text exactly as received, so no parsing or rounding happens
     * here. Each name must equal its JSON key to be filled.
     */
    private String from_user, from_mobile, from_firm, to_user, to_firm, to_mobile, wallet_type, amount, remark, type,
            rcv_before_bal, rcv_update_bal, status, created_at;

    public String getFrom_user() {
        return from_user;
    }

    public String getFrom_mobile() {
        return from_mobile;
    }

    public String getFrom_firm() {
        return from_firm;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getTo_firm() {
        return to_firm;
    }

    public String getTo_mobile() {
        return to_mobile;
    }

    public String getWallet_type() {
        return wallet_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public String getRcv_before_bal() {
        return rcv_before_bal;
    }

    public String getRcv_update_bal() {
        return rcv_update_bal;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }
}
