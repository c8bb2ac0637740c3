/*
 * Runs the web donation flow for one campaign inside a WebView. onCreate reads the campaign uuid
 * from the intent, and setupWebView loads that campaign's detail page. After every finished page
 * it pushes the stored token into the page through JavaScript, and it watches each navigation for
 * success or cancel markers. A marker ends the flow: the activity sets a DONATION_STATUS result
 * for its caller and shows a non-cancelable dialog whose OK button finishes it.
 */
package com.example.sparkfundapp.ui.donations;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sparkfundapp.R;
import com.example.sparkfundapp.utils.TokenManager;

import org.json.JSONObject;

public class DonationWebViewActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TokenManager tokenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_webview);

        String campaignId = getIntent().getStringExtra("CAMPAIGN_UUID");
        String campaignTitle = getIntent().getStringExtra("CAMPAIGN_TITLE");

        tokenManager = new TokenManager(this);
        initializeViews();
        setupWebView(campaignId, campaignTitle);
    }

    private void initializeViews() {
        webView = findViewById(R.id.donation_webview);
        progressBar = findViewById(R.id.progress_bar);

        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }

    private void setupWebView(String campaignId, String campaignTitle) {
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the script in injectAuthToken to run; DOM storage lets
        // the page keep state in web storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Get authentication token
        String token = tokenManager.getToken();

        // Load campaign detail page. The token never goes into the URL: it is injected once the
        // page has loaded.
        String url = "https://fundraiser-portal.example/pages/campaigns/detail.html?id=" + campaignId;

        // Set WebView client to handle payment flow
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

                // Inject token into AuthManager if needed
                if (token != null) {
                    // Runs after every finished page, not just the first, so each page that
                    // defines AuthManager receives the token.
                    injectAuthToken(token);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Success is checked before cancel, so a URL containing both markers counts as
                // success. Returning true stops the WebView from loading the callback URL itself.
                String url = request.getUrl().toString();

                // Handle payment success/cancel callbacks
                if (url.contains("donation_success") || url.contains("payment_status=success")) {
                    handlePaymentSuccess();
                    return true;
                } else if (url.contains("donation_cancelled") || url.contains("payment_status=cancelled")) {
                    handlePaymentCancelled();
                    return true;
                }

                // Allow loading PayMongo checkout
                if (url.contains("paymongo.com")) {
                    // Loads the checkout page in this same WebView and returns true so the default
                    // handling is skipped.
                    view.loadUrl(url);
                    return true;
                }

                // Returning false lets the WebView load every other URL itself.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Moves the bar through values 0 to 100; onPageStarted shows it and onPageFinished
                // hides it.
                progressBar.setProgress(newProgress);
            }
        });

        webView.loadUrl(url);
    }

    /**
     * The script calls AuthManager.setToken only when the page defines AuthManager, and logs to
     * the page console either way. JSONObject.quote wraps the token in double quotes and escapes
     * quotes and backslashes, so a token like ab"c becomes "ab\"c" and cannot end the string
     * literal early.
     */
    private void injectAuthToken(String token) {
        // The token is passed as a quoted JavaScript string literal
        String script = String.format(
                "if (typeof AuthManager !== 'undefined') {" +
                        "  AuthManager.setToken(%s);" +
                        "  console.log('Token injected successfully');" +
                        "} else {" +
                        "  console.log('AuthManager not found');" +
                        "}", JSONObject.quote(token)
        );

        // The null callback discards the script's return value.
        webView.evaluateJavascript(script, null);
    }

    private void handlePaymentSuccess() {
        Intent result = new Intent();
        result.putExtra("DONATION_STATUS", "success");
        // The result is set before the dialog so it is already in place when the OK button calls
        // finish.
        setResult(RESULT_OK, result);

        new AlertDialog.Builder(this)
                .setTitle("Donation Successful!")
                .setMessage("Thank you for your donation! Your support means a lot.")
                .setPositiveButton("OK", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    private void handlePaymentCancelled() {
        Intent result = new Intent();
        result.putExtra("DONATION_STATUS", "cancelled");
        // RESULT_CANCELED is sent together with a DONATION_STATUS of "cancelled" in the result
        // intent.
        setResult(RESULT_CANCELED, result);

        new AlertDialog.Builder(this)
                .setTitle("Donation Cancelled")
                .setMessage("Your donation was cancelled. You can try again anytime.")
                .setPositiveButton("OK", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button also calls onBackPressed, so both step back through the page
        // history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
