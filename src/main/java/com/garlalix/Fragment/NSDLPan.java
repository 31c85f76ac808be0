/*
 * Loads the server's NSDL PAN form into a WebView, identifying the signed-in user by the user id
 * and login token saved under "Register Details".
 */
package com.garlalix.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.garlalix.Config;
import com.garlalix.R;
import com.garlalix.WebViewClientImpl;

/**
 * The NSDL PAN application form: the server's form page for the signed-in user, in a WebView.
 */
public class NSDLPan extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fligth_search, container, false);
        SharedPreferences prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        WebView ekyc_web = view.findViewById(R.id.ekyc_web);
        // JavaScript is switched on for the form page, and navigation is handed to
        // WebViewClientImpl with the hosting activity.
        ekyc_web.getSettings().setJavaScriptEnabled(true);
        ekyc_web.setWebViewClient(new WebViewClientImpl(getActivity()));
        // Both values come from preferences; if either was never saved, an empty string is sent as
        // its query value, giving "?user_id=&logintoken=".
        ekyc_web.loadUrl(Config.NSDL_PAN_FORM_URL + "?user_id=" + prefs_register.getString("USER_ID", "")
                + "&logintoken=" + prefs_register.getString("TokenId", ""));
        return view;
    }
}
