package com.garlalix.Model;

/**
 * A saved payout bank account, as Api1/myBankList lists it (Gson, by field name).
 */
public class PayoutSaveBankModel {

    private String id, bank, account_no, ifsc, holder_name, remark;

    public String getId() {
        return id;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getRemark() {
        return remark;
    }
}
