/*
 * Shows a help page in a WebView under a fixed title, with a back button that closes the screen.
 * initViews overrides the parent's method: it sets the title, configures the WebView, then loads a
 * page built from UrlUtil.SHARE_PREFIX. Links tapped on that page open in the same WebView.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.howto_get_e_money_activity)
public class GetEMoneyActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected WebView get_eMoney_webview;

    /**
     * 实现父类方法
     */
    @Override
    protected void initViews() {
        //1.设置标题
        layout_tv.setText("如何获取伊甸币");

        // The settings below make the page fit the screen width, run its scripts and keep DOM
        // storage.
        WebSettings settings = get_eMoney_webview.getSettings();
        //设置加载进来的页面自适应手机屏幕
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDomStorageEnabled(true);
        //设置页面照片加载
        settings.setBlockNetworkImage(false);
        //设置初始缩放比例
        get_eMoney_webview.setInitialScale(100);
        //设置允许混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources; the call exists only from API 21, hence the
            // version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置本地显示
        get_eMoney_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the link; loading it here keeps
                // it inside this view instead of another app.
                get_eMoney_webview.loadUrl(url);//在原WebView加载该url
                return true;
            }
        });
        //2.加载网页
        get_eMoney_webview.loadUrl(UrlUtil.SHARE_PREFIX+"outerPage/getEBi.html");
    }

    /**
     * 返回按钮事件
     */
    @Click
    protected void iv_return() {
        // Closing the activity returns to the previous screen.
        finish();
    }

}
