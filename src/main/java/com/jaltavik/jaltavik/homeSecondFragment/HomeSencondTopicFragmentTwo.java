/*
 * Shows the topic's web page in a WebView. It configures encoding, JavaScript, a wide viewport,
 * DOM storage, mixed content and caching, then loads UrlUtil.SHARE_PREFIX plus a fixed page path
 * with the current topicId as a query parameter. A WebViewClient keeps every followed link inside
 * the same WebView.
 */
package com.jaltavik.jaltavik.homeSecondFragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.HomeSencondTopicActivity;
import com.jaltavik.jaltavik.utils.UrlUtil;

public class HomeSencondTopicFragmentTwo extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.home_sencond_topic_fragment_two,null);
        final WebView home_fragment_two_webView = (WebView) view.findViewById(R.id.home_fragment_two_webView);
        home_fragment_two_webView.getSettings().setDefaultTextEncodingName("utf-8");
        //支持javascript
        home_fragment_two_webView.getSettings().setJavaScriptEnabled(true);
        home_fragment_two_webView.getSettings().setUseWideViewPort(true);
        home_fragment_two_webView.getSettings().setLoadWithOverviewMode(true);
        home_fragment_two_webView.getSettings().setUseWideViewPort(true);
        home_fragment_two_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//设置webview加载的页面的模式
        home_fragment_two_webView.getSettings().setDomStorageEnabled(true);// 开启DOM storage api 功能
        home_fragment_two_webView.getSettings().setBlockNetworkImage(false);
        // An initial scale of 100 starts the page at 100 percent zoom instead of the WebView's
        // default.
        home_fragment_two_webView.setInitialScale(100);
        //允许部分混合内容（https页面加载http图片等资源）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            home_fragment_two_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
             /* 设置缓存模式
         LOAD_DEFAULT (默认)：
                             根据cache-control决定是否从网络上取数据。
         LOAD_NO_CACHE：
                             不使用缓存，只从网络获取数据。
         LOAD_CACHE_ONLY：
                             只使用缓存，不从网络获取数据。
         */
        home_fragment_two_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With LOAD_NO_CACHE set above, every visit fetches the page again. The topic id comes
        // from the activity's static field at the moment the view is created.
        home_fragment_two_webView.loadUrl(UrlUtil.SHARE_PREFIX+"outpageNew/edenCatering.html?topicId="+ HomeSencondTopicActivity.topicId);
        home_fragment_two_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each navigation inside this
                // WebView instead of handing it to another app.
                home_fragment_two_webView.loadUrl(url);
                return true;
            }
        });

    return view;
    }
}
