/*
 * Shares a web page link to one of five social platforms through ShareSDK and reacts to the
 * outcome. Both share overloads build share parameters for the chosen platform, then attach a
 * listener that dismisses the given dialog and shows a toast. On success they call shareSuccess,
 * which posts the share type, plus a shareId when one is given, to the reward endpoint through
 * OkHttpUtil.post_execute. progressJson then checks the reply code.
 */
package com.jaltavik.jaltavik.utils;

import android.app.Dialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.google.gson.Gson;

import java.util.HashMap;

public class ShareUtils {




    public static void share(Dialog noTitleDialog, Context mContext, String title, String shareContent, String imgurl, String shareUrl, String platformName,String type) {
        Platform platform = ShareSDK.getPlatform(mContext, platformName);
        // sp stays null unless platformName equals one of the five names checked below, so callers
        // must pass one of them or setShareType throws.
        Platform.ShareParams sp = null;
        if (platformName.equals(Wechat.NAME)) {
            sp = new Wechat.ShareParams();
        } else if (platformName.equals(SinaWeibo.NAME)) {
            sp = new SinaWeibo.ShareParams();
        } else if (platformName.equals(QQ.NAME)) {
            sp = new QQ.ShareParams();
        } else if (platformName.equals(WechatMoments.NAME)) {
            // WechatMoments gets the generic Platform.ShareParams rather than a platform-specific
            // subclass.
            sp = new Platform.ShareParams();
        } else if (platformName.equals(QZone.NAME)) {
            sp = new QZone.ShareParams();
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(shareContent);
        // shareContent serves as both the text and the comment, and shareUrl below as both the
        // link and the title link, so every platform gets the same values.
        sp.setComment(shareContent);
        sp.setImageUrl(imgurl);
        sp.setUrl(shareUrl);
        sp.setTitleUrl(shareUrl);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享成功");
                // Passing an empty shareId makes shareSuccess leave the shareId field out of the
                // request.
                shareSuccess(mContext, type,"");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享失败");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享取消");

            }
        });
        platform.share(sp);

    }



    /**
     * Same flow as the overload above, except that the given shareId is forwarded to shareSuccess
     * when sharing completes.
     */
    public static void share(Dialog noTitleDialog, Context mContext, String title, String shareContent, String imgurl, String shareUrl, String platformName,String type , String shareId) {
        Platform platform = ShareSDK.getPlatform(mContext, platformName);
        Platform.ShareParams sp = null;
        if (platformName.equals(Wechat.NAME)) {
            sp = new Wechat.ShareParams();
        } else if (platformName.equals(SinaWeibo.NAME)) {
            sp = new SinaWeibo.ShareParams();
        } else if (platformName.equals(QQ.NAME)) {
            sp = new QQ.ShareParams();
        } else if (platformName.equals(WechatMoments.NAME)) {
            sp = new Platform.ShareParams();
        } else if (platformName.equals(QZone.NAME)) {
            sp = new QZone.ShareParams();
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(shareContent);
        sp.setComment(shareContent);
        sp.setImageUrl(imgurl);
        sp.setUrl(shareUrl);
        sp.setTitleUrl(shareUrl);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享成功");
                shareSuccess(mContext, type,shareId);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享失败");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                noTitleDialog.dismiss();
                ToastUtil.show(mContext, "分享取消");

            }
        });
        platform.share(sp);

    }

    //分享成功后请求的服务器接口


    public static void shareSuccess(final Context context, String tppe, String shareId) {

        HashMap<String,Object> shareMap = new HashMap<>();
        shareMap.put("type",tppe);

        // Comparing from the literal side means a null shareId is not skipped; it is also put into
        // the map.
        if (!"".equals(shareId)) {
            shareMap.put("shareId",shareId);
        }

        // A non-null callback sends post_execute down its callback branch rather than blocking,
        // and the reply text reaches progressJson through parseData.
        OkHttpUtil.post_execute(UrlUtil.SHAREGETMONEY, shareMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                progressJson(context, result);
            }
        });

    }

    public static void progressJson(Context context, String result) {
        SuccessBean successBean = JsonUtil.parseJsonToBean(result, SuccessBean.class);
        // Any code other than "0" counts as a failed reward and shows a toast; a success shows
        // nothing further.
        if (!"0".equals(successBean.getCode())) {
            ToastUtil.show(context, "分享奖励领取失败");
        }
    }




}
