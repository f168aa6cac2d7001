/*
 * Groups the test-environment addresses: the API server base, web page links for games,
 * activities, sharing and invitations, and the image host with its storage bucket name.
 */
package com.hyphenate.easeui.utils;

public class Test_Environment {


    public static final String GAME = "http://api.test.town-app.example/wx/html/game/gameHome.html?";

    /**
     * Ends in actId=, so the activity id is appended directly; for example, ACTION + 12 gives a
     * URL ending actId=12.
     */
    public static final String ACTION = "http://api.test.town-app.example/wx/html/outerPage/activityDetail.html?actId=";

    public static final String SERVER_URL = "http://203.0.113.27:8101/main";

    /**
     * Not final, unlike its neighbours, so code may reassign it at runtime.
     */
    public static String shareUrl ="http://api.test.town-app.example/wx/html/community/postDetailOfShare.html?";

    public static final String VisitFriendUrl = "http://api.test.town-app.example/wx/html/outerPage/invitationAppdown.html?";

    public static final String VisitFriendGetGift = "http://api.test.town-app.example/wx/html/outerPage/invitationShare.html?";

    public static final String SHARE_PRIZE = "http://api.test.town-app.example/wx/html/outerPage/reveivePrizeShare.html?rankId=";

    public static final String SHARE_PREFIX =  "http://api.test.town-app.example/wx/html/";


    public static final String AppointMentUrl = "http://api.test.town-app.example/wx/html/outerPage/strategy.html";

    //图片地址
    public static final String IMAGEPATH = "http://demo-oss-test2.oss.example/";
    public static final String OSS_BUCKET = "demo-oss-test2";
}
