package com.garlalix.Fragment;

/**
 * Pays a landline bill, opened by LandLineOperator with the biller's bundle:
 * fetched and paid through BillPay.
 */
public class LandLinePay extends BillPay {
}
