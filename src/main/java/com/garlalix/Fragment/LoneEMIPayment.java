package com.garlalix.Fragment;

/**
 * Pays a loan EMI, opened by LonePaymentOperator with the lender's bundle: fetched and paid through
 * BillPay.
 */
public class LoneEMIPayment extends BillPay {
}
