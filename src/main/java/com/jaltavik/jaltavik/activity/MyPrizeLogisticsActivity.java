/*
 * Shows a prize's shipment details in a WebView. onCreate reads rankId from the intent, configures
 * the WebView and loads the logisticsDetail page under UrlUtil.SHARE_PREFIX, passing the saved
 * userId, token and rankId as query parameters.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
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
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

/*
*物流页面
 */

public class MyPrizeLogisticsActivity extends AppCompatActivity {
    /**
     * Arrives as the "rankId" extra set by the caller and is only used to build the page URL.
     */
    private String rankId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize_logistics);
        final WebView prize_logistics_webview = findViewById(R.id.prize_logistics_webview);
        TextView title=findViewById(R.id.title);
        ImageView back=findViewById(R.id.back);
        title.setText("物流详情");
        Intent intent = getIntent();
        rankId = intent.getStringExtra("rankId");
        prize_logistics_webview.getSettings().setDefaultTextEncodingName("utf-8"); //设置编码
        prize_logistics_webview.getSettings().setJavaScriptEnabled(true);//允许执行Javascript脚本
        prize_logistics_webview.getSettings().setUseWideViewPort(true);//设置是否将图片调整到适合webview的大小
        prize_logistics_webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
        prize_logistics_webview.getSettings().setUseWideViewPort(true);
        prize_logistics_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        prize_logistics_webview.getSettings().setDomStorageEnabled(true);//启用DOM存储
        prize_logistics_webview.getSettings().setBlockNetworkImage(false);//允许加载网络图片
        prize_logistics_webview.setInitialScale(100);
        // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page load
        // some insecure sub-resources.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {//允许混合内容
            prize_logistics_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page is always fetched from the network rather than from the WebView cache.
        prize_logistics_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        prize_logistics_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                prize_logistics_webview.loadUrl(url);
                return true;
            }
        });
        // The three values are appended to the query string as saved, with no encoding, and the
        // page is expected to read userId, token and rankId from it.
        prize_logistics_webview.loadUrl(UrlUtil.SHARE_PREFIX+"outerPage/logisticsDetail.html?"+"userId="+SharedPreferencesUtil.getString(this,"userId","")+"&token="+SharedPreferencesUtil.getString(this,"token","")+"&rankId="+rankId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
