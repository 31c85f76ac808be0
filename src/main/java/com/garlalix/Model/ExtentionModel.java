/*
 * Wraps a single String, upi_extension, that is stored and returned unchanged and is null until
 * set.
 */
package com.garlalix.Model;

public class ExtentionModel {

    private String upi_extension;

    public String getUpi_extension() {
        return upi_extension;
    }

    public void setUpi_extension(String upi_extension) {
        this.upi_extension = upi_extension;
    }
}
