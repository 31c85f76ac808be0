package com.garlalix.Fragment;

/**
 * Pays a postpaid mobile bill, opened by MobilePostpaidBBPS with the biller's bundle: fetched
 * (unless its view_bill is "0") and paid through BillPay.
 */
public class MobilePoastPaidBill extends BillPay {
}
