package com.garlalix.Fragment;

/**
 * Pays a water bill, opened by WaterMkwikOperator with the water board's bundle: fetched and paid
 * through BillPay.
 */
public class WaterMkwikPay extends BillPay {
}
