/*
 * Opens the KYC setup page for the stored user name in a WebView with JavaScript on, showing a
 * progress dialog until the page finishes loading; every link the page follows loads in the same
 * WebView, and load errors show as a toast.
 */
package com.garlalix.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlalix.Config;
import com.garlalix.R;
import com.garlalix.WebViewClientImpl;

public class Ekyc extends Fragment {
SharedPreferences prefs_register;
String u_id,log_code,userName,Login_name;
private WebView ekyc_web;
    private ProgressDialog progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ekyc, container, false);
        // Only USER_NAME goes into the address; an empty stored name leaves just KYC_SETUP_URL.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        userName = prefs_register.getString("USER_NAME", "");
        Login_name = prefs_register.getString("LOGIN_NAME", "");
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        ekyc_web = view.findViewById(R.id.ekyc_web);
        WebSettings webSettings = ekyc_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        ekyc_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebViewClientImpl webViewClient = new WebViewClientImpl(getActivity());
        // A WebView keeps one WebViewClient, so the anonymous client set below replaces this one.
        ekyc_web.setWebViewClient(webViewClient);

        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Loading...");
        // Shown before loading starts and dismissed by the first onPageFinished.
        progressBar.show();
        ekyc_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            // Lacks @Override but matches WebViewClient.onPageFinished, so it still runs; it can
            // fire once per page, and the isShowing check makes later calls do nothing.
            public void onPageFinished(WebView view, String url) {

                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(getActivity(), "Error:" + description, Toast.LENGTH_SHORT).show();

            }
        });
        // The user name is appended as it is, with no URL encoding.
        String ekyc = Config.KYC_SETUP_URL+userName;
        ekyc_web.loadUrl(ekyc);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog when the view goes away before the page finishes, so it does not
        // outlive the fragment's window.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroyView();
    }
}
