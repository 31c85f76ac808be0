package com.garlalix.Fragment;

import android.content.Context;
import android.widget.SpinnerAdapter;

import com.garlalix.Adpter.PipeGasBillAdapter;
import com.garlalix.Model.PipeGasModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Pays a piped-gas bill, opened by PipeGasOperator2 with the gas company's bundle: fetched and paid
 * through BillPay, with a Spinner of the gas companies to switch to (picking one also asks for its
 * extra field, which the list does not hand over).
 */
public class PipeGas extends BillPay {

    @Override
    protected String operatorCategory() {
        return "Gas";
    }

    @Override
    protected SpinnerAdapter operatorAdapter(Context context, String operators) {
        ArrayList<PipeGasModel> list = new Gson().fromJson(operators, new TypeToken<ArrayList<PipeGasModel>>() {
        }.getType());
        return new PipeGasBillAdapter(context, R.layout.custom_mobile_operator, list);
    }
}
