package com.garlalix.Fragment;

/**
 * Pays a water bill, opened by WaterMkwikOperator with the water board's bundle: as in
 * WaterBillRecharge, the Spinner of the water boards picks the handed one and shows its extra
 * field, then it is fetched and paid through BillPay.
 */
public class WaterMkwikPay extends WaterBillRecharge {
}
