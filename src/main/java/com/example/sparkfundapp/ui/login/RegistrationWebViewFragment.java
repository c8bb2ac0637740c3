/*
 * Builds a WebView in code and loads the registration page with the chosen role added as a query
 * parameter.
 */
package com.example.sparkfundapp.ui.login;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the portal's registration page for the role chosen in RoleSelectionFragment.
 */
public class RegistrationWebViewFragment extends Fragment {

    static final String ARG_ROLE = "role";
    private static final String REGISTER_URL = "https://portal.example/pages/auth/register.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // requireArguments throws when the fragment opens without arguments; a role of "donor"
        // adds ?role=donor to the page's URL.
        webView.loadUrl(Uri.parse(REGISTER_URL).buildUpon()
                .appendQueryParameter(ARG_ROLE, requireArguments().getString(ARG_ROLE)).build().toString());
        return webView;
    }
}
