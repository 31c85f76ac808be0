package com.garlalix.Fragment;

/**
 * Pays an electricity bill, opened by ElectricityOparator with the biller's bundle:
 * fetched and paid through BillPay.
 */
public class Electricitybillpay extends BillPay {
}
