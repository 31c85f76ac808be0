package com.garlalix.Fragment;

/**
 * Books an LPG cylinder, opened by LPGGasbookingOperator with the LPG company's bundle
 * (selectedOperator... keys): the booking is fetched and paid through BillPay.
 */
public class LPGGasbooking extends BillPay {
}
