/*
 * Shows one web page, with the web view created in code rather than inflated. url and title come
 * from fields preset by a subclass, or else from the intent. Mail, map and phone links go to the
 * system; all other links load in place. Page progress drives the progress bar, and the page's
 * title fills the title bar only when none was given. onDestroy detaches and destroys the view.
 */
package com.garvetor.qbank.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.garvetor.qbank.R;
import com.garvetor.qbank.engine.jsbridge.DefaultJsBridge;
import com.garvetor.qbank.view.WebViewWrapper;

/**
 * A web page under the title bar, with the JS bridge registered on it. Subclasses may set
 * {@link #url} and {@link #title} before super.onCreate; otherwise they come from the intent.
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FLAG = "flag";

    protected String url;
    protected String title;

    protected WebViewWrapper webView;
    private ProgressBar progressBar;

    public static Intent createIntent(Context context, String url, String title) {
        // The flag defaults to null.
        return createIntent(context, url, title, null);
    }

    public static Intent createIntent(Context context, String url, String title, String flag) {
        // This always targets WebActivity itself, so a subclass needs its own intent.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FLAG, flag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initStatusBar();
        initBackButton();

        // Only values a subclass left null are filled, so preset fields win over the extras.
        if (url == null) {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
        if (title == null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
        // With no title at all, onReceivedTitle later supplies the page's own title.
        if (title != null) {
            setTitleText(title);
        }

        progressBar = findViewById(R.id.pb_web);
        // Added at index 0 of layout_web, so any children already in that layout draw above it.
        webView = new WebViewWrapper(this);
        ((FrameLayout) findViewById(R.id.layout_web)).addView(webView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true marks the link as handled, e.g. "tel:123" opens the dialer.
                // Returning false lets the web view load the link itself.
                if (link.startsWith("mailto:") || link.startsWith("geo:") || link.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at exactly 100; e.g. 60 keeps it visible and at 60.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title from the field or the intent is never replaced by the page's title.
                if (title == null) {
                    setTitleText(pageTitle);
                }
            }
        });
        webView.addJavascriptObject(new DefaultJsBridge(this, webView), null);
        webView.loadUrl(url);
    }

    /** Back goes back in the page's history first. */
    @Override
    public void goBack() {
        // webView is null before onCreate has run and after onDestroy; then back simply finishes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy, then nulled, so goBack no longer
        // touches it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
