/*
 * Shows the web page whose address arrives in the AirUrl argument inside a WebView with JavaScript
 * and DOM storage enabled, and keeps every followed link in the same view. A progress dialog
 * opened before loading is closed when a page finishes or when the view is destroyed, and load
 * errors appear as a toast.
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

import com.garlalix.R;
import com.garlalix.WebViewClientImpl;

public class FligthSearch extends Fragment {

    private WebView ekyc_web;
    String user_name,amt,u_id,log_code;
    private ProgressDialog progressBar;
    private String airUrl;
    SharedPreferences prefs_register;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fligth_search,container,false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");

        ekyc_web = (WebView)view.findViewById(R.id.ekyc_web);
        WebSettings webSettings = ekyc_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        ekyc_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebViewClientImpl webViewClient = new WebViewClientImpl(getActivity());
        ekyc_web.setWebViewClient(webViewClient);
        ekyc_web.getSettings().setDomStorageEnabled(true);
        ekyc_web.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Form entries are not saved, and any entries already stored are cleared.
        ekyc_web.getSettings().setSaveFormData(false);
        ekyc_web.clearFormData();

        // Shown before the load starts; only onPageFinished or onDestroyView close it.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Loading...");
        progressBar.show();

        // The fragment must be created with arguments; otherwise getArguments() returns null and
        // this line throws.
        airUrl=getArguments().getString("AirUrl");
        ekyc_web.loadUrl(airUrl);
        ekyc_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this WebView, and returning true tells the WebView the load
                // is handled here, so no external browser opens.
                view.loadUrl(url);

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run for several pages and redirects, so the dialog is
                // dismissed only while it is still showing.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog that is still showing when the view is torn down, for example when the
        // user leaves before the first page finishes.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroyView();
    }


}
