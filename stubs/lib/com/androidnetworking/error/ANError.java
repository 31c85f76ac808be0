/* Part of the Fast Android Networking stand-in (see AndroidNetworking). */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String detail, Throwable cause) {
        super(detail, cause);
    }

    /** The kind of failure: connectionError, responseFromServerError or parseError. */
    public String getErrorDetail() {
        return getMessage().split(" ")[0];
    }
}
