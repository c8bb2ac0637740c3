/*
 * Hosts the web campaign-creation page in a WebView and reports the outcome to the caller as an
 * activity result. setupWebView enables JavaScript and DOM storage and shows a progress bar while
 * pages load. After each page whose scheme, host and port match the creation page, the stored auth
 * token is handed to the page's AuthManager. Navigations to URLs with success markers finish the
 * activity with a "success" result, while failure or error markers set a cancelled "failed"
 * result. File inputs in the page open a system chooser, and the picked URIs return through
 * onActivityResult to the stored WebView callback; back first walks WebView history and asks for
 * confirmation only when none is left.
 */
package com.example.sparkfundapp.ui.campaigns;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sparkfundapp.R;
import com.example.sparkfundapp.utils.TokenManager;

public class CreateCampaignWebViewActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TokenManager tokenManager;
    /**
     * Links the chooser's result back to mFilePathCallback in onActivityResult.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private static final String CREATE_CAMPAIGN_URL = "https://portal.example/pages/campaigns/create.html";
    /**
     * Pending callback from the page's file input; it is answered once, with URIs or null, and
     * then cleared so the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_webview);
        tokenManager = new TokenManager(this);
        initializeViews();
        setupWebView();
    }

    private void initializeViews() {
        webView = findViewById(R.id.campaign_webview);
        progressBar = findViewById(R.id.progress_bar);
        // Back button functionality
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Enable file access
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // File and content URIs may be loaded, but pages loaded from file URLs get no access to
        // other files or to any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Get the current auth token
        String token = tokenManager.getToken();
        // Set WebViewClient to handle authentication
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Inject the auth token into the page
                if (token != null && isPortalPage(url)) {
                    injectAuthToken(token);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Detect success/failure from the URL the page navigates to
                if (url.contains("campaigns/list.html") || url.contains("campaign_created")) {
                    // Campaign successfully created
                    handleCampaignSuccess();
                    // Returning true stops the WebView from loading the matched URL, so the page
                    // is not shown and the activity result takes over.
                    return true;
                } else if (url.contains("campaign_failed") || url.contains("error")) {
                    handleCampaignFailure();
                    return true;
                }
                // Any other URL loads normally inside the WebView.
                return false;
            }
        });
        // Enable file upload support
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits this activity to answering the callback, either in
                // onActivityResult or in openFileChooser's failure path.
                mFilePathCallback = filePathCallback;
                CreateCampaignWebViewActivity.this.openFileChooser();
                return true;
            }
        });
        // Load the campaign creation page from the web app
        webView.loadUrl(CREATE_CAMPAIGN_URL);
    }

    /**
     * Scheme and host are compared case-insensitively and the port exactly. getPort is -1 when the
     * URL has no explicit port, so a URL that spells out the default port 443 does not match the
     * creation page. A null URL, or one with no scheme or host, returns false.
     */
    private boolean isPortalPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri portal = Uri.parse(CREATE_CAMPAIGN_URL);
        return portal.getScheme().equalsIgnoreCase(page.getScheme())
                && portal.getHost().equalsIgnoreCase(page.getHost())
                && portal.getPort() == page.getPort();
    }

    /**
     * Requests any openable MIME type with multiple selection allowed. If no app can handle the
     * request, the callback receives null so the page's file input is released.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Files"), FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No file manager available", Toast.LENGTH_SHORT).show();
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pending callback is answered even when the user cancels or the result has no data,
        // with null in that case.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] fileUris = null;
            if (resultCode == RESULT_OK && data != null) {
                // getDataString is checked first, so a single picked file takes precedence.
                // Otherwise each ClipData item's URI is copied; for example, three picks give an
                // array of three.
                if (data.getDataString() != null) {
                    // Single file selected
                    fileUris = new Uri[] { Uri.parse(data.getDataString()) };
                } else if (data.getClipData() != null) {
                    // Multiple files selected
                    int count = data.getClipData().getItemCount();
                    fileUris = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        fileUris[i] = data.getClipData().getItemAt(i).getUri();
                    }
                }
            }
            mFilePathCallback.onReceiveValue(fileUris);
            mFilePathCallback = null;
        }
    }

    /**
     * Called from onPageFinished for each finished portal page, so the token is set again on every
     * such load.
     */
    private void injectAuthToken(String token) {
        // Hand the token to the web app's AuthManager, retrying once if it isn't loaded yet
        String jsCode = String.format("javascript:(function() {" + "   if (typeof AuthManager !== 'undefined') {" + "       AuthManager.setToken('%s');" + "       console.log('Token injected successfully');" + "   } else {" + "       console.log('AuthManager not found, retrying...');" + "       setTimeout(function() {" + "           if (typeof AuthManager !== 'undefined') {" + "               AuthManager.setToken('%s');" + "           }" + "       }, 1000);" + "   }" + "})()", token, token);
        webView.evaluateJavascript(jsCode, null);
    }

    /**
     * Sets RESULT_OK with status "success", which CampaignsFragment reads to show its toast and
     * refresh the list, then closes this screen.
     */
    private void handleCampaignSuccess() {
        Toast.makeText(this, "Campaign created successfully!", Toast.LENGTH_LONG).show();
        // Return success result to parent fragment
        Intent resultIntent = new Intent();
        resultIntent.putExtra("CAMPAIGN_STATUS", "success");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Unlike the success path this does not finish, so the user stays on the page; the cancelled
     * result reaches the caller only when the activity is later closed.
     */
    private void handleCampaignFailure() {
        Toast.makeText(this, "Failed to create campaign. Please try again.", Toast.LENGTH_LONG).show();
        // Return failure result to parent fragment
        Intent resultIntent = new Intent();
        resultIntent.putExtra("CAMPAIGN_STATUS", "failed");
        setResult(RESULT_CANCELED, resultIntent);
    }

    @Override
    public void onBackPressed() {
        Log.d("WebViewDebug", "onBackPressed called, canGoBack: " + webView.canGoBack());
        Log.d("WebViewDebug", "WebView URL: " + webView.getUrl());
        // Check WebView navigation first, then show confirmation
        if (webView.canGoBack()) {
            Log.d("WebViewDebug", "Navigating back in WebView history");
            webView.goBack();
            return;
        }
        // If no WebView history, show confirmation dialog
        Log.d("WebViewDebug", "No WebView history - showing exit confirmation");
        new AlertDialog.Builder(this).setTitle("Exit Campaign Creation").setMessage("Are you sure you want to exit? Any unsaved changes will be lost.").setPositiveButton("Exit", (dialog, which) -> {
            Log.d("WebViewDebug", "User confirmed exit - calling super.onBackPressed()");
            super.onBackPressed();
        }).setNegativeButton("Stay", (dialog, which) -> {
            Log.d("WebViewDebug", "User chose to stay");
        // Stay in the activity - do nothing
        }).show();
    }
}
