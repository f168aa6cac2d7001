/*
 * Shows a prize-sharing web page for one ranking entry and lets the user share it to QQ, QZone,
 * WeChat or WeChat Moments. onCreate reads rankId from the intent, configures the WebView and
 * loads the page with rankId as a query parameter. The commit button calls ShareDialog, which
 * shows a full-screen dialog whose platform buttons go through isOrNotEmpty to ShareUtils.share.
 * Both the back icon and the back key also finish WinnersListActivity through its static instance
 * field.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;

public class SharePrizeActivity extends AppCompatActivity {
    //排名的ID
    private String rankId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_prize);
        final WebView share_prize_webview = (WebView) findViewById(R.id.share_prize_webview);
        TextView share_prize_commit = (TextView) findViewById(R.id.share_prize_commit);
        ImageView back = (ImageView) findViewById(R.id.back);
        //获取排名ID
        Intent intent=getIntent();
        // If the extra is absent, rankId is null and string concatenation puts the text "null"
        // into both the page URL and the share link.
        rankId=intent.getStringExtra("rankId");
        //设置编码，防止中文乱码
        share_prize_webview.getSettings().setDefaultTextEncodingName("utf-8");
        //开启webview中JavaScript的使用
        share_prize_webview.getSettings().setJavaScriptEnabled(true);
        share_prize_webview.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, overview mode zooms out so a page wider than the screen
        // fits its width.
        share_prize_webview.getSettings().setLoadWithOverviewMode(true);
        share_prize_webview.getSettings().setUseWideViewPort(true);
        share_prize_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        share_prize_webview.getSettings().setDomStorageEnabled(true);
        share_prize_webview.getSettings().setBlockNetworkImage(false);
        // A value of 100 sets the initial zoom to 100 percent.
        share_prize_webview.setInitialScale(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, WebView blocks HTTP content on HTTPS pages by default; this
            // setting allows it.
            share_prize_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Every load goes to the network, bypassing the cache, so the page reflects current server
        // data.
        share_prize_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        share_prize_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                share_prize_webview.loadUrl(url);
                // Returning true tells the WebView the click was handled, and the explicit loadUrl
                // above keeps the navigation inside this view.
                return true;
            }
        });


        //设置加载的网页
        share_prize_webview.loadUrl(UrlUtil.SHARE_PREFIX+"outerPage/prizeShare.html"+"?rankId="+rankId);
        share_prize_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the winners list as well means leaving this page also skips past that
                // screen.
                WinnersListActivity.winnersListActivity.finish();
                SharePrizeActivity.this.finish();
            }
        });
    }

    private void ShareDialog() {
        final View share_view = View.inflate(this, R.layout.share_dialog, null);
        // createNoTitleDialog already shows the dialog before the listeners below are attached;
        // each platform button passes this dialog on to ShareUtils.share.
        final Dialog noTitleDialog = createNoTitleDialog(share_view);

        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "6" is forwarded unchanged to ShareUtils.share as its parameter argument,
                // and it is the same for all four platforms.
                isOrNotEmpty(noTitleDialog, QQ.NAME, "6");
            }
        });

        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(noTitleDialog, QZone.NAME,"6");
            }
        });

        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(noTitleDialog, Wechat.NAME,"6");
            }
        });

        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrNotEmpty(noTitleDialog, WechatMoments.NAME,"6");
            }
        });

        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });

    }

    /**
     * 创建并显示分享选项弹窗
     */
    protected Dialog createNoTitleDialog(View view) {
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        //设置布局
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }



    /**
     * 分享到第三方，判断名字或ID不能为空
     */
    private void isOrNotEmpty(final Dialog noTitleDialog, final String platformName, String parameter) {
        String myname = SharedPreferencesUtil.getString(this, "nickName", "");
        String userId = SharedPreferencesUtil.getString(this, "userId", "");

        // With no stored nickname or userId nothing happens and the dialog stays open.
        if(!TextUtils.isEmpty(myname) && !TextUtils.isEmpty(userId)) {
            // The arguments, in order, are: the dialog, the context, an empty title, text naming
            // the user, an image URL, a link built from SHAREPRIZE, rankId and userId, the
            // platform name, the parameter, and rankId again.
            ShareUtils.share(noTitleDialog,this,
                    "", myname+"在伊甸城领取了奖品，快来围观!丰富奖品等你来挑~",
                    "http://img.app.example/platform/BDF9127E2172D2778D7A711D76E7EE94.jpg",
                    UrlUtil.SHAREPRIZE + rankId + "&userId=" + userId, platformName,parameter,rankId );
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Releasing the back key does the same as the back icon, and super.onKeyUp still
                // runs afterwards.
                WinnersListActivity.winnersListActivity.finish();
                finish();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
