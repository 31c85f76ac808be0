/*
 * Opens a payment page in a WebView with JavaScript and DOM storage enabled, and shows a loading
 * dialog until the first page finishes. Links are routed by scheme: upi: links go to whichever app
 * handles them, and everything else loads in place.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlalix.R;

/**
 * Shows the server's UPI payment page for a top-up (argument "url_value", from PaymentUPIWebview)
 * in a WebView. The page's upi: link is handed to a UPI app; every other link stays in the
 * WebView, so the page can show the payment's result.
 */
public class UPIWEBVIEW extends Fragment {

    private WebView upi_web;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upiwebview, container, false);
        upi_web = view.findViewById(R.id.upi_web);
        upi_web.getSettings().setJavaScriptEnabled(true);
        upi_web.getSettings().setDomStorageEnabled(true);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        upi_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never follows a link by
                // itself: a upi: link starts an ACTION_VIEW activity, while any other link is
                // loaded by hand into the same view.
                if (url.startsWith("upi:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "UPI Payment App Not Installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs for every page, so this check turns later calls into no-ops
                // once the first load has dismissed the dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // The fragment must be created with an arguments bundle; without one, getArguments()
        // returns null and this line throws.
        upi_web.loadUrl(getArguments().getString("url_value"));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Otherwise, leaving before any page finishes would leave the dialog showing over the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
