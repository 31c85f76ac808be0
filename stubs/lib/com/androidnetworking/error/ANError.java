/* Part of the Fast Android Networking stand-in (see AndroidNetworking). */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String detail, Throwable cause) {
        super(detail, cause);
    }
}
