/*
 * Shows a web page whose title and address come from the launching intent, with a back button that
 * closes the screen. Every navigation, both the first load and links followed inside the page,
 * passes through isWebUrl, so only http and https pages are loaded. File and content access, mixed
 * content on Lollipop and later, and caching are turned off.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;

public class HomeWebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web_view);
        final WebView home_webView = findViewById(R.id.home_webView);
        TextView title = findViewById(R.id.title);
        ImageView back = findViewById(R.id.back);
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        String jumpUrl = intent.getStringExtra("jumpUrl");
        title.setText(titleName);
        home_webView.getSettings().setDefaultTextEncodingName("utf-8");
        home_webView.getSettings().setJavaScriptEnabled(true);
        home_webView.getSettings().setAllowFileAccess(false);
        home_webView.getSettings().setAllowContentAccess(false);
        home_webView.getSettings().setUseWideViewPort(true);
        home_webView.getSettings().setLoadWithOverviewMode(true);
        home_webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        home_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 开启DOM storage
        home_webView.getSettings().setDomStorageEnabled(true);
        home_webView.getSettings().setBlockNetworkImage(false);
        home_webView.setInitialScale(100);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            home_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        home_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Returning true for every URL means the WebView never navigates on its own; http(s) links
        // are loaded explicitly in this same view and any other scheme is dropped without effect.
        home_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前的webview中跳转到新的url
                if (isWebUrl(url)) {
                    home_webView.loadUrl(url);
                }
                return true;
            }
        });
        // A missing or non-web jumpUrl leaves the page blank rather than failing.
        if (isWebUrl(jumpUrl)) {
            home_webView.loadUrl(jumpUrl);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes the scheme from Uri.parse and compares it case-insensitively, so "HTTPS:" passes,
     * while "file:", "javascript:" or a string with no scheme (null scheme) returns false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
