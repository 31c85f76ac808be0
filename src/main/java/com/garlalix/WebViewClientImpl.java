package com.garlalix;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link a page opens inside the app's WebView.
 */
public class WebViewClientImpl extends WebViewClient {

    /** Callers pass their host activity; the client needs nothing from it. */
    public WebViewClientImpl(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
