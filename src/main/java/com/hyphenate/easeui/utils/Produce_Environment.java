/*
 * Holds production addresses. SERVER_URL and IMAGEPATH can be replaced by the server.url and
 * image.path system properties when the class loads, falling back to the literal defaults. Most
 * share-page addresses are built from SHARE_PREFIX.
 */
package com.hyphenate.easeui.utils;

/**
 * 放置生产环境下的各种请求地址
 */

public class Produce_Environment {
    // 主函数入口
    public static final  String SERVER_URL = System.getProperty("server.url", "https://api.server.example:8001/main");
    // 分享页面地址前缀
    public static final String SHARE_PREFIX = "https://api.server.example/wx/html/";
    // 图片线上服务器地址
    public static final String IMAGEPATH = System.getProperty("image.path", "https://sample-oss-bucket.storage.example/");
    /**
     * Not final, unlike the other addresses, so code elsewhere can reassign it at runtime.
     */
    public static String shareUrl = SHARE_PREFIX + "community/postDetailOfShare.html?";
    public static final  String SHARE_PRIZE = "http://api.server.example/wx/html/outerPage/reveivePrizeShare.html?rankId=";
    public static final  String ACTION = "http://api.server.example/wx/html/outerPage/activityDetail.html?actId=";
    public static final  String VisitFriendUrl = SHARE_PREFIX + "outerPage/invitationAppdown.html?";
    public static final  String VisitFriendGetGift = SHARE_PREFIX + "outerPage/invitationShare.html?";
    public static final  String GAME = SHARE_PREFIX + "game" + "/gameHome.html?";
    public static final String OSS_BUCKET = "sample-oss-bucket";
}
