/*
 * Shows either one question's answer page or the service agreement in a WebView. The questionId
 * extra decides which. If it is present and non-empty, the detail page loads with the id as a
 * query parameter and the screen is titled as common questions. Otherwise the agreement page loads
 * and the title changes to match.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.view.IsEmptyUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.problem_details_activity)
public class ProblemDetailsActivity extends BaseActivity{
    /**
     * Page loaded when no questionId is given.
     */
    public  static String serviceUrl = "http://wap.test.portal.example/wx/html/outerPage/serverContract.html";
    /**
     * Ends with a query mark so setWebView can append questionId=<id> directly.
     */
    public  static String problemDetaiUrl = "http://wap.test.portal.example/wx/html/outerPage/withdrawUser.html?";

    @ViewById
    WebView problem_web;
    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @Override
    protected void initViews() {
        problem_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps links loading inside this WebView instead of handing them
                // to another app.
                return false;
            }
        });
        setWebView();
    }

    private void setWebView(){
        WebSettings webSettings = problem_web.getSettings();
        // The loaded pages get JavaScript and DOM storage; the wide viewport with overview mode
        // fits each page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        Intent intent = getIntent();
        // With no intent, neither page loads and the title is left unchanged.
        if(!IsEmptyUtils.isEmpty(intent)){
            String questionId = intent.getStringExtra("questionId");
            if(!TextUtils.isEmpty(questionId)){
                layout_tv.setText("常见问题");

                // For example, questionId 42 appends questionId=42 to the detail address.
                problem_web.loadUrl(problemDetaiUrl+"questionId="+questionId);
            }else{
                layout_tv.setText("服务协议");
                problem_web.loadUrl(serviceUrl);
            }
        }

    }
    @Click
    protected  void iv_return(){
        finish();
    }

}
