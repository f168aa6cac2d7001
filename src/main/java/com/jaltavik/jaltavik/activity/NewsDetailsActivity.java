/*
 * Shows one news item whose id is read from shared preferences under "newsId", not from the
 * launching Intent. The body loads in a WebView from an H5 URL, while a POST fetches the like
 * count, comment count, like flag and collect flag for the footer. Like and collect taps need a
 * stored token, or they open login instead; each posts a toggle and redraws its icon from the flag
 * the server returns. The reply button clears the reply-target keys before opening the publish
 * screen. A RxBus subscription on RequestResultBean refetches the details when a reply is
 * published, and onDestroy releases it.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.NewsCollectBean;
import com.jaltavik.jaltavik.bean.NewsDetailsBean;
import com.jaltavik.jaltavik.bean.NewsZanBean;
import com.jaltavik.jaltavik.bean.RequestResultBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.WebViewUtil;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.news_details_activity)
public class NewsDetailsActivity extends BaseActivity {
    @ViewById
    TextView layout_tv, tv_news_reply, tv_commontcount, tv_zancount;
    @ViewById
    WebView news_webview;
    @ViewById
    ImageView iv_return, iv_share_news,iv_news_zan,iv_news_collect,iv_news_commont;
    @ViewById
    LinearLayout ll_news_zan,ll_news_commont;
    /**
     * Holds the latest parsed details response, whatever its code; it stays null until the first
     * response arrives, which is why every share button checks it first.
     */
    private NewsDetailsBean newsDetailsBean;
    /**
     * Set once in initViews and reused by the details, like and collect requests and by the share
     * URL; it is empty when no id was stored.
     */
    private String newsId;
    /**
     * Kept so that onDestroy can unsubscribe the bus listener registered in initRxBus.
     */
    private Subscription rxSubscription;

    @Override
    protected void initViews() {
        layout_tv.setText("资讯");
        iv_share_news.setVisibility(View.VISIBLE);
        // With the empty default, a missing key skips both the details request and the WebView
        // load below.
        newsId = SharedPreferencesUtil.getString(mActivity, "newsId", "");
        if (!TextUtils.isEmpty(newsId)) {
            getNewsDetailsData(newsId);
            // The query is appended directly to the base string, so for id 42 the URL ends in
            // "newsId=42" and the base must supply the separator.
            WebViewUtil.setWebView(news_webview, UrlUtil.NewsH5Details + "newsId=" + newsId);
        }
        tv_news_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanking both target keys makes NewsReplyPublishActivity treat the post as a
                // top-level comment, because it checks that both are non-empty before treating it
                // as a reply.
                SharedPreferencesUtil.putString(mActivity, "newsTargetName", "");
                SharedPreferencesUtil.putString(mActivity, "newsTargetUserId", "");
                startActivity(new Intent(mActivity, NewsReplyPublishActivity.class));
            }
        });
        iv_share_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNewsDialog();
            }
        });
        ll_news_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at tap time, so logging in on the LoginActivity opened here
                // takes effect on the next tap without restarting this screen.
                String token = SharedPreferencesUtil.getString(mActivity, "token", "");
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(mActivity,LoginActivity.class));
                }else {
                    getZan();
                }
            }
        });
        iv_news_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getString(mActivity, "token", "");
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(mActivity,LoginActivity.class));
                }else {
                    getCollect();
                }
            }
        });
        ll_news_commont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,ReplyListActivity_.class));
            }
        });
        initRxBus();
    }
    private void initRxBus() {
        // Any RequestResultBean posted on the default bus, such as the one sent after a successful
        // reply, triggers a refetch with the current newsId, so the comment count shown updates on
        // return.
        rxSubscription = RxBus.getDefault().toObserverable(RequestResultBean.class).subscribe(new Action1<RequestResultBean>() {
                    @Override
                    public void call(RequestResultBean requestResultBean) {
                        getNewsDetailsData(newsId);
                    }
                });

    }
    //点赞
    private void getZan() {
        // The same request serves as both like and unlike; the server toggles and reports the new
        // state in isLike.
        HashMap<String, Object> homeNewsZanMap = new HashMap<>();
        homeNewsZanMap.put("newsId", newsId);
        OkHttpUtil.post_execute(UrlUtil.HomeNewsZan, homeNewsZanMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                NewsZanBean newsZanBean = gson.fromJson(result, NewsZanBean.class);
                if ("0".equals(newsZanBean.getCode())) {
                    String isLike = newsZanBean.getDatas().getIsLike();
                    // The count is adjusted locally from the displayed text rather than refetched:
                    // with "5" shown, an isLike of "1" gives "6" and "0" gives "4".
                    if ("0".equals(isLike)) {
                        iv_news_zan.setImageResource(R.mipmap.news_zan);
                        String s = tv_zancount.getText().toString();
                        int i = Integer.parseInt(s);
                        tv_zancount.setText(String.valueOf(i-1));
                    }else {
                        iv_news_zan.setImageResource(R.mipmap.news_zan_select);
                        String s = tv_zancount.getText().toString();
                        int i = Integer.parseInt(s);
                        tv_zancount.setText(String.valueOf(i+1));

                    }
                    // A zero count hides the label, so unliking the only like turns "1" into "0"
                    // and sets it to GONE.
                    if ("0".equals(tv_zancount.getText().toString())) {
                        tv_zancount.setVisibility(View.GONE);
                    }else {
                        tv_zancount.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    //收藏
    private void getCollect() {
        HashMap<String, Object> homeNewsCollectMap = new HashMap<>();
        homeNewsCollectMap.put("newsId", newsId);
        OkHttpUtil.post_execute(UrlUtil.HomeNewsCollect, homeNewsCollectMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                NewsCollectBean newsCollectBean = gson.fromJson(result, NewsCollectBean.class);
                if ("0".equals(newsCollectBean.getCode())) {
                    // Only the icon changes here, since no collect count is displayed.
                    String isCollect = newsCollectBean.getDatas().getIsCollect();
                    if ("0".equals(isCollect)) {
                        iv_news_collect.setImageResource(R.mipmap.news_collect);
                    }else {
                        iv_news_collect.setImageResource(R.mipmap.news_collect_select);
                    }
                }

            }
        });
    }
    /**
     * The parameter shadows the field of the same name; both callers pass that field.
     */
    private void getNewsDetailsData(String newsId) {

        HashMap<String, Object> newsDetailsMap = new HashMap<>();
        newsDetailsMap.put("newsId", newsId);
        OkHttpUtil.post_execute(UrlUtil.getNewsDetails, newsDetailsMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Stored before the code is checked, so a failed response still replaces the
                // previous bean.
                newsDetailsBean = gson.fromJson(result, NewsDetailsBean.class);
                if ("0".equals(newsDetailsBean.getCode())) {
                    // Counts are shown exactly as the server sends them, as strings; the local
                    // arithmetic in getZan depends on this text being an integer.
                    tv_zancount.setText(newsDetailsBean.getDatas().getLikeCount());
                    if ("0".equals(tv_zancount.getText().toString())) {
                        tv_zancount.setVisibility(View.GONE);
                    }else {
                        tv_zancount.setVisibility(View.VISIBLE);
                    }
                    tv_commontcount.setText(newsDetailsBean.getDatas().getCommentCount());
                    if ("0".equals(tv_commontcount.getText().toString())) {
                        tv_commontcount.setVisibility(View.GONE);
                    }else {
                        tv_commontcount.setVisibility(View.VISIBLE);
                    }
                    String isLike = newsDetailsBean.getDatas().getIsLike();
                    // Any isLike value other than "0" is shown as liked, and the same rule applies
                    // to isCollect below.
                    if ("0".equals(isLike)) {
                        iv_news_zan.setImageResource(R.mipmap.news_zan);
                    }else {
                        iv_news_zan.setImageResource(R.mipmap.news_zan_select);
                    }
                    String isCollect = newsDetailsBean.getDatas().getIsCollect();
                    if ("0".equals(isCollect)) {
                        iv_news_collect.setImageResource(R.mipmap.news_collect);
                    }else {
                        iv_news_collect.setImageResource(R.mipmap.news_collect_select);
                    }
                }
            }
        });



    }

    @Click
    protected void iv_return() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the screen is destroyed before initRxBus has run.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    private void shareNewsDialog() {
        // A new view and dialog are built on each tap of the share icon.
        View share_view = View.inflate(mActivity, R.layout.share_dialog, null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the details response has arrived, the tap does nothing and the dialog
                // stays open.
                if (newsDetailsBean == null || newsDetailsBean.getDatas() == null) return;
                // The image URL is IMAGEPATH plus the news image name, and the link is the share
                // H5 base plus "newsId=" and the id; the platform NAME constant picks the target
                // and the dialog is passed along to ShareUtils.
                ShareUtils.share(noTitleDialog, mActivity, "伊甸城",  newsDetailsBean.getDatas().getTitle(),UrlUtil.IMAGEPATH + newsDetailsBean.getDatas().getIndexImg(), UrlUtil.ShareNewsH5Details + "newsId=" + newsId, QQ.NAME, "1");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailsBean == null || newsDetailsBean.getDatas() == null) return;
                ShareUtils.share(noTitleDialog, mActivity, "伊甸城",  newsDetailsBean.getDatas().getTitle(), UrlUtil.IMAGEPATH + newsDetailsBean.getDatas().getIndexImg(),UrlUtil.ShareNewsH5Details + "newsId=" + newsId, QZone.NAME, "1");
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailsBean == null || newsDetailsBean.getDatas() == null) return;
                ShareUtils.share(noTitleDialog, mActivity, "伊甸城",newsDetailsBean.getDatas().getTitle(),UrlUtil.IMAGEPATH + newsDetailsBean.getDatas().getIndexImg(), UrlUtil.ShareNewsH5Details + "newsId=" + newsId, Wechat.NAME, "1");
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetailsBean == null || newsDetailsBean.getDatas() == null) return;
                ShareUtils.share(noTitleDialog, mActivity, "伊甸城",newsDetailsBean.getDatas().getTitle(), UrlUtil.IMAGEPATH + newsDetailsBean.getDatas().getIndexImg(),UrlUtil.ShareNewsH5Details + "newsId=" + newsId, WechatMoments.NAME, "1");
            }
        });
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });
    }
}
