/*
 * Shows one activity, chosen by the actId intent extra. A POST fetches its details into hdxqdb and
 * fills the header views, while a WebView loads the body page for the same actId. Collect,
 * uncollect and join first need a non-empty userId, and send the user to LoginActivity otherwise;
 * they then need hdxqdb to be loaded. Sharing needs only hdxqdb. The collect icons are swapped
 * before the server answers, and IsOrNotCollention swaps them back on failure, while the join
 * label changes only after an accepted reply.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.ActionDetailsBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 活动详情
 */
public class ActionDetailActivity extends AppCompatActivity {
    private CircleImageView hdxq_author;
    private ImageView hdxq_back;
    private ImageView hdxq_share;
    private ImageView hdxq_collection;
    private ImageView hdxq_cancle_collection;
    private TextView hdxq_title;
    private TextView hdxq_name;
    private TextView hdxq_time;
    private TextView hdxq_address;
    private TextView hdxq_isFree;
    private TextView hdxq_count;
    private TextView hdxq_join;
    private WebView action_content;
    private TextView eyes_num;
    /**
     * Read once from the intent in onCreate, and used by the detail request and the WebView URL.
     */
    private String actId;
    private ImageView top_image;
    /**
     * Null until a detail reply with code "0" arrives. The collect, join and share handlers return
     * early while it is null, and it supplies the actId they send.
     */
    private ActionDetailsBean.DatasBean hdxqdb;
    private ScrollView huodong_scroll;
    /**
     * Each guard treats the empty string as logged out and compares against "" rather than null.
     */
    private String userId;
    /**
     * Ends in "?" so each share link only appends "actId=" and the id. For actId 57 the link ends
     * in activityDetailOfShare.html?actId=57.
     */
    private static String shareUrl=UrlUtil.SHARE_PREFIX+"index/activityDetailOfShare.html?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong_xiang_qing);
        huodong_scroll = (ScrollView) findViewById(R.id.huodong_scroll);
        top_image = (ImageView) findViewById(R.id.top_image);
        hdxq_author = (CircleImageView) findViewById(R.id.hdxq_author);
        hdxq_back = (ImageView) findViewById(R.id.hdxq_back);
        hdxq_share = (ImageView) findViewById(R.id.hdxq_share);
        hdxq_collection = (ImageView) findViewById(R.id.hdxq_collection);
        hdxq_cancle_collection = (ImageView) findViewById(R.id.hdxq_cancle_collection);
        hdxq_title = (TextView) findViewById(R.id.hdxq_title);
        hdxq_name = (TextView) findViewById(R.id.hdxq_name);
        eyes_num = (TextView) findViewById(R.id.eyes_num);
        hdxq_time = (TextView) findViewById(R.id.hdxq_time);
        hdxq_address = (TextView) findViewById(R.id.hdxq_address);
        hdxq_isFree = (TextView) findViewById(R.id.hdxq_isFree);
        hdxq_count = (TextView) findViewById(R.id.hdxq_count);
        hdxq_join = (TextView) findViewById(R.id.hdxq_join);
        action_content = (WebView) findViewById(R.id.action_content);
        // getStringExtra yields null when the extra is absent, so the detail request would carry
        // null and the WebView URL would end in "null".
        actId = getIntent().getStringExtra("actId");
        hdxq_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getdata();
        // Read here and again in onResume, so a login made in LoginActivity is seen on return.
        userId = SharedPreferencesUtil.getString(ActionDetailActivity.this, "userId", "");

        // Swaps the icons and shows the success toast before the request finishes.
        // IsOrNotCollention swaps them back if the call fails or the reply code is not "0".
        hdxq_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(userId)) {
                    Intent in = new Intent(ActionDetailActivity.this, LoginActivity.class);
                    startActivity(in);
                } else {
                    if (hdxqdb == null) {
                        return;
                    }
                    IsOrNotCollention(UrlUtil.HUODONGDCOLLECTION, hdxqdb.getActId());
                    hdxq_collection.setVisibility(View.GONE);
                    hdxq_cancle_collection.setVisibility(View.VISIBLE);
                    Toast.makeText(ActionDetailActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                }
            }
        });
        hdxq_cancle_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(userId)) {
                    Intent in = new Intent(ActionDetailActivity.this, LoginActivity.class);
                    startActivity(in);
                } else {
                    if (hdxqdb == null) {
                        return;
                    }
                    // Posts the same URL and parameter as the collect handler, so the request
                    // itself carries no collect-or-uncollect flag.
                    IsOrNotCollention(UrlUtil.HUODONGDCOLLECTION, hdxqdb.getActId());
                    hdxq_collection.setVisibility(View.VISIBLE);
                    hdxq_cancle_collection.setVisibility(View.GONE);
                    Toast.makeText(ActionDetailActivity.this, "取消收藏", Toast.LENGTH_LONG).show();
                }
            }
        });
        hdxq_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(userId)) {
                    Intent in = new Intent(ActionDetailActivity.this, LoginActivity.class);
                    startActivity(in);
                } else {
                    if (hdxqdb == null) {
                        return;
                    }
                    // Unlike the collect icons, nothing changes here until huoDongJoin gets a
                    // reply, and it checks the label text that getdata set.
                    huoDongJoin(hdxqdb.getActId());
                }

            }
        });

        hdxq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog();
            }
        });

        action_content.getSettings().setDefaultTextEncodingName("utf-8");//解决中文乱码的问题
        action_content.getSettings().setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode fits the page's width to the view.
        action_content.getSettings().setUseWideViewPort(true);
        action_content.getSettings().setLoadWithOverviewMode(true);
        action_content.getSettings().setUseWideViewPort(true);
        action_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        action_content.getSettings().setDomStorageEnabled(true);
        action_content.setInitialScale(100);
        // With LOAD_NO_CACHE, each load goes to the network instead of the WebView cache.
        action_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        action_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                action_content.loadUrl(url);
                return true;
            }
        });
        // Uses ACTION from the easeui UrlUtil, a different class from the imported UrlUtil that
        // supplies the POST URLs.
        action_content.loadUrl(com.hyphenate.easeui.utils.UrlUtil.ACTION+actId);
    }

    /**
     * Fetches the activity by actId. A failed request shows a toast; the views keep their layout
     * defaults and hdxqdb stays null.
     */
    public void getdata() {

        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("actId", actId);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.HUODONGDETAILS, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActionDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread because reading it may block on the
                // network. Only the view updates go through runOnUiThread.
                final String body = response.body().string();
                Gson g = new Gson();
                // Parsed once to check the code. The body is parsed again below to take the data.
                final ActionDetailsBean hd = g.fromJson(body, ActionDetailsBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Any code other than "0" leaves every view and hdxqdb unchanged, and
                        // shows no message.
                        if ("0".equals(hd.getCode())) {
                            hdxqdb = g.fromJson(body, ActionDetailsBean.class).getDatas();
                            Glide.with(ActionDetailActivity.this).load(UrlUtil.IMAGEPATH + hdxqdb.getFirstImg()).placeholder(R.mipmap.shopping_banner_bg).centerCrop().into(top_image);

                            // Any isCollect other than "0" counts as collected and shows the
                            // uncollect icon. For "0" the icons are left as they are.
                            if (!hdxqdb.getIsCollect().equals("0")) {
                                hdxq_collection.setVisibility(View.GONE);
                                hdxq_cancle_collection.setVisibility(View.VISIBLE);

                            }
                            hdxq_title.setText(hdxqdb.getActName());
                            hdxq_address.setText(hdxqdb.getDescription());
                            hdxq_name.setText(hdxqdb.getNickname());
                            eyes_num.setText(hdxqdb.getViewCount());
                            // Start and end times are joined by a long dash exactly as the server
                            // sends them, with no date formatting.
                            hdxq_time.setText(hdxqdb.getStartTime() + "——" + hdxqdb.getEndTime());
                            hdxq_count.setText(hdxqdb.getSignUpNum()+"人");
                            // isFree is matched only against "0" and "1"; any other value leaves
                            // the text untouched.
                            if (hdxqdb.getIsFree().equals("0")) {

                                hdxq_isFree.setText("免费");

                            }
                            if (hdxqdb.getIsFree().equals("1")) {
                                hdxq_isFree.setText("付费:" + hdxqdb.getMoney());

                            }

                            // Logged-out users always see the join prompt, because tapping it
                            // leads to LoginActivity before any request.
                            if ("".equals(userId)) {
                                hdxq_join.setText("我要参加");
                            } else {
                                // For a user not yet signed up, the checks run in order: activity
                                // ended, sign-up closed, sign-up not open, then full. For example,
                                // isActEnd "no", isSignEnd "no", isSignStart "yes", signUpNum "30"
                                // and maxNum "30" gives 名额已满.
                                if (hdxqdb.getIsSignUp().equals("0")) {
                                    if ("yes".equals(hdxqdb.getIsActEnd())) {
                                        hdxq_join.setText("活动结束");
                                        hdxq_join.setBackgroundResource(R.mipmap.end_btn);
                                    } else {
                                        if ("yes".equals(hdxqdb.getIsSignEnd())) {
                                            hdxq_join.setText("报名截止");
                                            hdxq_join.setBackgroundResource(R.mipmap.end_btn);
                                        } else {
                                            if ("yes".equals(hdxqdb.getIsSignStart())) {
                                                // The counts are compared as strings, so only an
                                                // exact textual match counts as full.
                                                if (hdxqdb.getSignUpNum().equals(hdxqdb.getMaxNum())) {
                                                    hdxq_join.setText("名额已满");
                                                    hdxq_join.setBackgroundResource(R.mipmap.end_btn);
                                                } else {
                                                    hdxq_join.setText("我要参加");
                                                }
                                            } else {
                                                hdxq_join.setText("报名未开始");
                                                hdxq_join.setBackgroundResource(R.mipmap.end_btn);
                                            }

                                        }
                                    }
                                } else {
                                    // isSignUp "1" shows 已报名 and "2" shows 已到场. Any other value
                                    // keeps the current label.
                                    if (hdxqdb.getIsSignUp().equals("1")) {
                                        hdxq_join.setText("已报名");
                                        hdxq_join.setBackgroundResource(R.mipmap.end_btn);
                                    } else {
                                        if (hdxqdb.getIsSignUp().equals("2")) {
                                            hdxq_join.setText("已到场");
                                            hdxq_join.setBackgroundResource(R.mipmap.end_btn);
                                        }
                                    }
                                }

                            }

                        }


                    }
                });

            }
        });


    }

    /**
     * Posts actId to the given URL. A failed or refused request reverts the icon swap.
     */
    public void IsOrNotCollention(String URL, String actId) {


        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("actId", actId);
        OkHttpUtil.post(ohc, URL, hm, new Callback() {
            private String str;

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the two icons' visibilities rather than setting fixed values, so
                        // the same code undoes either a collect or an uncollect. For example,
                        // after tapping collect (collect GONE, uncollect VISIBLE), a failure makes
                        // collect VISIBLE and uncollect GONE.
                        int shown = hdxq_collection.getVisibility();
                        hdxq_collection.setVisibility(hdxq_cancle_collection.getVisibility());
                        hdxq_cancle_collection.setVisibility(shown);
                        Toast.makeText(ActionDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                str = response.body().string();
                // A reply whose code is not "0" is routed into onFailure with the body as the
                // message. A refusal therefore also reverts the icons and shows the network toast.
                if (!"0".equals(new Gson().fromJson(str, SuccessBean.class).getCode())) {
                    onFailure(call, new IOException(str));
                }
            }
        });


    }


    /**
     * Posts a join request for actId. Only an accepted reply (code "0") marks the button as
     * joined; a refusal shows the server's message, and failures change nothing.
     */
    public void huoDongJoin(String actId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("actId", actId);
        OkHttpUtil.post(ohc, UrlUtil.HUODONGDJOIN, hm, new Callback() {
            private String str;

            // A network failure shows nothing, and the label stays as it was.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SuccessBean joined = new Gson().fromJson(str, SuccessBean.class);
                        if (!"0".equals(joined.getCode())) {
                            Toast.makeText(ActionDetailActivity.this, joined.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only a label still reading 我要参加 is changed. For any other label an
                        // accepted reply shows no toast.
                        if (hdxq_join.getText().toString().equals("我要参加")) {
                            hdxq_join.setText("已报名");
                            hdxq_join.setBackgroundResource(R.mipmap.end_btn);
                            Toast.makeText(ActionDetailActivity.this, "恭喜您已报名成功", Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Scrolls back to the top every time the screen resumes, not only on first display.
        huodong_scroll.smoothScrollTo(0, 0);
        userId = SharedPreferencesUtil.getString(ActionDetailActivity.this, "userId", "");
        super.onResume();
    }

    /**
     * Returns without a dialog until the details are loaded, since every share argument comes from
     * hdxqdb.
     */
    private void ShareDialog() {
        if (hdxqdb == null) {
            return;
        }
        View share_view = View.inflate(this, R.layout.share_dialog, null);
        // createNoTitleDialog has already shown the dialog, so the listeners below attach to a
        // dialog that is on screen.
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, ActionDetailActivity.this, "伊甸城", hdxqdb.getActName(), UrlUtil.IMAGEPATH + hdxqdb.getFirstImg(), shareUrl + "actId=" + hdxqdb.getActId(), QQ.NAME, "2", "");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, ActionDetailActivity.this, "伊甸城", hdxqdb.getActName(), UrlUtil.IMAGEPATH + hdxqdb.getFirstImg(), shareUrl +"actId=" + hdxqdb.getActId(), QZone.NAME, "2", "");
            }
        });

        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, ActionDetailActivity.this, "伊甸城", hdxqdb.getActName(), UrlUtil.IMAGEPATH + hdxqdb.getFirstImg(), shareUrl +"actId=" + hdxqdb.getActId(), Wechat.NAME, "2", "");
            }
        });

        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The targets pass the same arguments except the platform name. This Wechat
                // moments target alone passes the activity name where the others pass 伊甸城.
                ShareUtils.share(noTitleDialog, ActionDetailActivity.this, hdxqdb.getActName(),  hdxqdb.getActName(), UrlUtil.IMAGEPATH + hdxqdb.getFirstImg(), shareUrl +"actId=" + hdxqdb.getActId(), WechatMoments.NAME, "2", "");
            }
        });
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog, ActionDetailActivity.this, "伊甸城", hdxqdb.getActName(), UrlUtil.IMAGEPATH + hdxqdb.getFirstImg(), shareUrl +"actId=" + hdxqdb.getActId(), SinaWeibo.NAME, "2", "");
            }
        });
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close button dismisses the dialog here.
                noTitleDialog.dismiss();
            }
        });
    }
    /**
     * Applies the Dialog_Fullscreen style and shows the dialog before returning it, leaving
     * dismissal to the caller.
     */
    protected Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

}
