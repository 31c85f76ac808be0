/*
 * Activity that only sets activity_rozerpay_gateway as its layout; it has no logic of its own.
 */
package com.garlalix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RozerpayGateway extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rozerpay_gateway);
    }
}
