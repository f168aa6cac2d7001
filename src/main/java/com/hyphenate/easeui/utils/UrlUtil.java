/*
 * Copies endpoint constants from Produce_Environment when the class loads, and builds the chat API
 * URLs on top of its server address.
 */
package com.hyphenate.easeui.utils;

public class UrlUtil {

    public final static Produce_Environment environment_type = new Produce_Environment();

    //图片地址
    public final static String OSS_BUCKET = Produce_Environment.OSS_BUCKET;
    public final static String SERVER_URL = environment_type.SERVER_URL;
    public final static String SHARE_PREFIX = Produce_Environment.SHARE_PREFIX;
    public final static String IMAGEPATH = Produce_Environment.IMAGEPATH;
    public final static String VisitFriendUrl = Produce_Environment.VisitFriendUrl;
    public final static String VisitFriendGetGift = Produce_Environment.VisitFriendGetGift;
    /**
     * shareUrl, GAME and ACTION are not final, so a reassignment is seen by every later reader.
     */
    public static String shareUrl = Produce_Environment.shareUrl;
    public static String GAME = Produce_Environment.GAME;
    public static String ACTION = Produce_Environment.ACTION;
    public static final String SHARE_PRIZE = Produce_Environment.SHARE_PRIZE;


    /**
     * Concatenated once during class initialization, after SERVER_URL above has been set.
     */
    public final static String GETFRIENDS = SERVER_URL+"/private/chat/getFriends/v1";
    public final static String BaseHuanxinId= SERVER_URL +"/private/chat/getNickNameAndPhotoById/v1";
}
