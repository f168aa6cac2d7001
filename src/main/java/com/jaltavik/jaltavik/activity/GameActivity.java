/*
 * Opens a web page in a WebView with JavaScript and DOM storage on, keeps link navigation inside
 * the view, and passes the stored token and userId in the query string.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.hyphenate.easeui.utils.UrlUtil;

public class GameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year);
        final WebView new_year= (WebView) findViewById(R.id.new_year);
        new_year.getSettings().setDefaultTextEncodingName("utf-8");
        new_year.getSettings().setJavaScriptEnabled(true);
        new_year.getSettings().setDomStorageEnabled(true);
        new_year.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                new_year.loadUrl(url);
                return true;
            }
        });

        String token = SharedPreferencesUtil.getString(this, "token", "");
        String userId = SharedPreferencesUtil.getString(this, "userId", "");
        // The query text is appended straight after UrlUtil.GAME with no separator added. A token
        // or userId that is not stored is sent as an empty value.
        new_year.loadUrl(UrlUtil.GAME + "token=" + token + "&userId=" + userId);
    }
}
