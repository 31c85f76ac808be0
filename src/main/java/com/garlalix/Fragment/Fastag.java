package com.garlalix.Fragment;

/**
 * Recharges a FASTag, opened by FasttagOperatorView with the biller's bundle: fetched and paid
 * through BillPay.
 */
public class Fastag extends BillPay {
}
