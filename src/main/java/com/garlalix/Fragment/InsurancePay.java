package com.garlalix.Fragment;

/**
 * Pays an insurance premium, opened by InsuranceOperatorView with the insurer's bundle (one insurer
 * also hands a second field, ExtraP2): fetched and paid through BillPay.
 */
public class InsurancePay extends BillPay {
}
