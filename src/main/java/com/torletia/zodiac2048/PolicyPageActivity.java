/*
 * Shows the privacy policy in a WebView, with a loading spinner and an error view. onCreate wires
 * up the views and a WebViewClient, then posts the page load so that it runs later from the
 * message queue. While a page starts, the client shows only the spinner; when the page finishes,
 * it shows the WebView and also shows the error view if onReceivedError fired. The up button
 * closes the screen, while back first steps through the WebView history.
 */
package com.torletia.zodiac2048;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class PolicyPageActivity extends AppCompatActivity {
    private WebView mWebView;
    private View mLoadingSpinner;
    private View mErrorPage;
    /**
     * Set by onReceivedError and read in onPageFinished. Only onCreate clears it, so after one
     * failed load the error view keeps showing on later pages in this activity.
     */
    private boolean mIsFailure = false;
    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadingSpinner.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mErrorPage.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mIsFailure) mErrorPage.setVisibility(View.VISIBLE);
            else mErrorPage.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mLoadingSpinner.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            mIsFailure = true;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_policypage);

        mIsFailure = false;
        mLoadingSpinner = findViewById(R.id.loading_spinner);

        mWebView = findViewById(R.id.webview_main);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mErrorPage = findViewById(R.id.webview_error_page);

        mWebView.post(() -> {
            // Only the exact Japanese language-and-country locale gets the Japanese page. Japanese
            // with any other country, or with no country, falls through to the English page.
            if (Locale.JAPAN.equals(Locale.getDefault()))
                mWebView.loadUrl("https://app.policyhost.example/privacypolicy/index.html");
            else mWebView.loadUrl("https://app.policyhost.example/privacypolicy/index_en.html");
        });
        // This runs before the posted load, because post only queues it, so the policy page is
        // loaded without using the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (this.mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else super.onBackPressed();
    }
}
