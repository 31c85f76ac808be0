package com.garlalix.Fragment;

import android.content.Context;
import android.widget.SpinnerAdapter;

import com.garlalix.Adpter.BroadBanndBillAdapter;
import com.garlalix.Model.BroadBandBillModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Pays a broadband bill, opened by BroadbandPayOperator with the biller's bundle: fetched and paid
 * through BillPay, with a Spinner of the broadband billers to switch to.
 */
public class BroadbandPay extends BillPay {

    @Override
    protected String operatorCategory() {
        return "Broadband";
    }

    @Override
    protected SpinnerAdapter operatorAdapter(Context context, String operators) {
        ArrayList<BroadBandBillModel> list = new Gson().fromJson(operators, new TypeToken<ArrayList<BroadBandBillModel>>() {
        }.getType());
        return new BroadBanndBillAdapter(context, R.layout.custom_mobile_operator, list);
    }
}
