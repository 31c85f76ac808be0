package com.garlalix;

/**
 * Callback that receives a user ID and a user status, both as strings.
 */
public interface SingleClickListener {
     void onClick(String userID , String userSTATUS);
}
