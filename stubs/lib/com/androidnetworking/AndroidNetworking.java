/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no reachable registry serves.
 * Written from the app's own calls only: post/get builders, form and JSON bodies, a priority and
 * getAsJSONObject. The HTTP work is done by OkHttp; listeners are called on the main looper.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
