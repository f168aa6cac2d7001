/*
 * Claims a virtual prize: a web view shows a server page and a native commit button posts the
 * claim. onCreate configures the web view and loads the page with the stored token, the stored
 * userId and the intent's rankId as query parameters. It then wires the commit and back buttons. A
 * "0" code from the claim request leads to the share screen with the same rankId; any other code
 * shows the returned message.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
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
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.MyToast;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ProgressDialogUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 文件名称：ReceiverDummyActivity
 * 内容摘要：领取奖品页面（虚拟物品）
 */

public class ReceiverDummyActivity extends AppCompatActivity {

    /**
     * Shown on commit and dismissed in both branches of the claim response.
     */
    private Dialog dialog;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_dummy);
        final WebView receiver_dummy_webview = (WebView) findViewById(R.id.receiver_dummy_webview);
        TextView receiver_dummy_commit = (TextView) findViewById(R.id.receiver_dummy_commit);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView back = (ImageView) findViewById(R.id.back);

        title.setText("领取奖品");
        myToast = new MyToast(this);
        dialog = ProgressDialogUtil.create(this,"正在领取...");
        // rankId goes into the page URL, the claim request and the share screen intent.
        final String rankId = getIntent().getStringExtra("rankId");

        receiver_dummy_webview.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript and DOM storage are enabled so the page's scripts can run, and wide viewport
        // with overview mode fits the page to the screen width.
        receiver_dummy_webview.getSettings().setJavaScriptEnabled(true);
        receiver_dummy_webview.getSettings().setUseWideViewPort(true);
        receiver_dummy_webview.getSettings().setLoadWithOverviewMode(true);
        receiver_dummy_webview.getSettings().setUseWideViewPort(true);
        receiver_dummy_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        receiver_dummy_webview.getSettings().setDomStorageEnabled(true);
        receiver_dummy_webview.getSettings().setBlockNetworkImage(false);
        //SDK>=21时候,5.0以上的设备考虑要支持http加载
        receiver_dummy_webview.setInitialScale(100);
        // setMixedContentMode exists only from API 21, so older devices skip it and keep their
        // default handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            receiver_dummy_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //不使用缓存,每次都从网络加载
        receiver_dummy_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        receiver_dummy_webview.setWebViewClient(new WebViewClient(){
             /**
             * 页面跳转回调此方法
             * @param view 产生跳转的当前webview
             * @param url 新加载的页面url
             * @return true,自行处理此url;false,不处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前webview中加载新页面
                receiver_dummy_webview.loadUrl(url);
                // Returning true after loading keeps every navigation inside this web view instead
                // of handing it to another app.
                return true;
            }
        });

        //加载webview
        receiver_dummy_webview.loadUrl(UrlUtil.SHARE_PREFIX+"outerPage/receiveDummy.html?token="+SharedPreferencesUtil.getString(this,"token","")+"&userId="+SharedPreferencesUtil.getString(this,"userId","")+"&rankId="+rankId);

        // userId is read from preferences again at tap time, empty if absent; the dialog is shown
        // first and closed by the response handler.
        receiver_dummy_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                postVirtualPrize(rankId,SharedPreferencesUtil.getString(ReceiverDummyActivity.this,"userId",""));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }


    /**
     * 领取虚拟物品
     */
    private void postVirtualPrize(final String rankId, String userId) {
        // Posts rankId and userId. On a "0" code the dialog closes, a success toast shows, the
        // share screen opens and this activity finishes, so back skips the claim page.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("rankId",rankId);
        hm.put("userId",userId);
        OkHttpUtil.post_execute(UrlUtil.POSTVIRTUALPRIZE, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                String code = gson.fromJson(result, SuccessBean.class).getCode();
                if("0".equals(code)){
                    dialog.dismiss();
                    myToast.show("奖品领取成功", Toast.LENGTH_LONG);
                    Intent intent = new Intent(ReceiverDummyActivity.this,SharePrizeActivity.class);
                    intent.putExtra("rankId",rankId);
                    startActivity(intent);
                    finish();
                }else{
                    dialog.dismiss();
                    // The failure message comes from the same response, parsed a second time.
                    Toast.makeText(ReceiverDummyActivity.this, gson.fromJson(result, SuccessBean.class).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    
    
    
    
}
