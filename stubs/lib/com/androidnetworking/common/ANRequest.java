/* Part of the Fast Android Networking stand-in (see AndroidNetworking). */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One request: built by a builder, sent once by getAsJSONObject. */
public class ANRequest {

    /**
     * Sends each built OkHttp request on one shared client and hands the parsed JSON object or an
     * ANError to the listener on the main looper.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /** Sends the request; the reply must be a JSON object, anything else reaches onError. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError("connectionError", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A failed status comes back with its code and body folded into the
                        // message, as this stub's ANError has no getErrorCode or getErrorBody like
                        // the library's.
                        deliver(listener, null, new ANError("responseFromServerError " + response.code() + " " + body, null));
                    } else {
                        deliver(listener, new JSONObject(body), null);
                    }
                } catch (Exception e) {
                    deliver(listener, null, new ANError("parseError", e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final JSONObject json, final ANError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(json);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * The priority is ignored here, while the library uses it to order queued requests.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).get().build());
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> form = new LinkedHashMap<>();
        private JSONObject json;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.put(key, value);
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            json = body;
            return this;
        }

        /**
         * The priority is ignored here as well.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            RequestBody body;
            if (json != null) {
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            } else {
                FormBody.Builder formBody = new FormBody.Builder();
                for (Map.Entry<String, String> field : form.entrySet()) {
                    // a form field can't carry a null: it is left out
                    if (field.getValue() != null) {
                        formBody.add(field.getKey(), field.getValue());
                    }
                }
                body = formBody.build();
            }
            return new ANRequest(new Request.Builder().url(url).post(body).build());
        }
    }
}
