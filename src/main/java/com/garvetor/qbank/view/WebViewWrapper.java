package com.garvetor.qbank.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;

import wendu.dsbridge.DWebView;

/**
 * The X5 web view of the app's web pages (a DSBridge DWebView, so pages reach the app's bridge), with JavaScript and DOM storage on and pages fitted
 * to the screen width. Without the X5 core (as on the JVM) X5 falls back to the system WebView.
 */
public class WebViewWrapper extends DWebView {

    public WebViewWrapper(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
