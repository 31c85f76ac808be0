package com.garlalix;

/**
 * Callback for a tapped saved UPI id: the UPI id and the name at the bank, both as strings.
 */
public interface SingleClickListener {
     void onClick(String upi , String name);
}
