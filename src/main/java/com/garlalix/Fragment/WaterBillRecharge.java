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
 * Pays a water bill, opened by WaterBillOperator with only the water board's name (as "optID"): the
 * Spinner of the water boards picks the one of that name, which is then fetched and paid through
 * BillPay.
 */
public class WaterBillRecharge extends BillPay {

    @Override
    protected String operatorCategory() {
        return "Water";
    }

    @Override
    protected SpinnerAdapter operatorAdapter(Context context, String operators) {
        ArrayList<BroadBandBillModel> list = new Gson().fromJson(operators, new TypeToken<ArrayList<BroadBandBillModel>>() {
        }.getType());
        return new BroadBanndBillAdapter(context, R.layout.custom_mobile_operator, list);
    }
}
