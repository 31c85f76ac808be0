package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.AepsBankModel;

import java.util.ArrayList;

/**
 * The AEPS bank list under the name CashDeposit declares it by; SearchAdapter is that list.
 */
public class AepsBankAdapter extends SearchAdapter {
    public AepsBankAdapter(ArrayList<AepsBankModel> banks, Context context) {
        super(banks, context);
    }
}
