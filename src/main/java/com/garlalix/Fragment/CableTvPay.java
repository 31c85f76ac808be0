package com.garlalix.Fragment;

/**
 * Pays a cable TV bill, opened by CableTvOparetor with the biller's bundle:
 * fetched and paid through BillPay.
 */
public class CableTvPay extends BillPay {
}
