/*
 * A getter-only row filled by Gson from keys of the same name; absent keys stay null.
 */
package com.garlalix.Model;

/**
 * A fund request's amounts: requested, transferred and the running total (Gson, by field name).
 */
public class FundDataModel {

    /**
     * The three amounts stay as the server's text, so any total is neither checked nor recomputed
     * here.
     */
    private String user_id, user_name, user_mobile, user_shop, tr_amount, cr_amount, tt_amount, date;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_shop() {
        return user_shop;
    }

    public String getTr_amount() {
        return tr_amount;
    }

    public String getCr_amount() {
        return cr_amount;
    }

    public String getTt_amount() {
        return tt_amount;
    }

    public String getDate() {
        return date;
    }
}
