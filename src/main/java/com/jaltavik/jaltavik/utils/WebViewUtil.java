/*
 * Configures a WebView's settings for an H5 page, installs a default client, then loads the given
 * URL.
 */
package com.jaltavik.jaltavik.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {

    /**
     * 打开 H5 页面，页内链接仍在这个 WebView 里打开
     */
    public static void setWebView(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Without a client set, link taps would go out to another app rather than stay in this
        // view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
