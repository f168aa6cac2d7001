/*
 * Holds the server addresses the app calls, as string constants built once when the class is
 * initialized. Environment-specific bases come from Produce_Environment. Each API endpoint is
 * SERVER_URL followed by a path such as "/user/login/v1". The H5 page addresses are SHARE_PREFIX
 * followed by a relative page path. Callers read these fields directly, so editing a path string
 * here changes the request the server receives.
 */
package com.jaltavik.jaltavik.utils;

import com.hyphenate.easeui.utils.Produce_Environment;

/**
 * 服务器接口与页面地址。接口都是 SERVER_URL + "/区域/名称/v1"；OkHttpUtil.addHead 以倒数第二段（名称）为键，
 * 所以名称不能重复。静态字段按书写顺序初始化，SERVER_URL 等必须写在最前面。
 */
public class UrlUtil {

    /**
     * Every path below starts with a slash, so the base is joined without one of its own. A base
     * ending in "/" would give a double slash before "user/login/v1".
     */
    public final static String SERVER_URL = Produce_Environment.SERVER_URL;
    //图片地址
    public final static String IMAGEPATH = Produce_Environment.IMAGEPATH;
    /**
     * The page paths are appended to this with no separator, so the slash between them has to be
     * the last character of this value, giving prefix + "news/newsDetail.html?".
     */
    public final static String SHARE_PREFIX = Produce_Environment.SHARE_PREFIX;
    /**
     * Unlike the other fields this one is not final, so any code may reassign it and later readers
     * see the new value. It is copied once at class initialization, so later changes in
     * Produce_Environment do not reach it.
     */
    public static String shareUrl = Produce_Environment.shareUrl;
    /**
     * This field and VisitFriendGetGift are taken whole from Produce_Environment rather than built
     * from SHARE_PREFIX, so changing SHARE_PREFIX does not move them.
     */
    public final static String VisitFriendUrl = Produce_Environment.VisitFriendUrl;
    public final static String VisitFriendGetGift = Produce_Environment.VisitFriendGetGift;
    //分享中奖页面，后面接 rankId
    public final static String SHAREPRIZE = Produce_Environment.SHARE_PRIZE;
    //资讯详情页面，后面接 "newsId="
    public final static String NewsH5Details = SHARE_PREFIX + "news/newsDetail.html?";
    /**
     * Like the news detail page above it ends in "?", so callers append the query string directly
     * without adding another "?".
     */
    public final static String ShareNewsH5Details = SHARE_PREFIX + "news/newsDetailOfShare.html?";
    //约会攻略页面
    public final static String VisitAppointMent = SHARE_PREFIX + "outerPage/strategy.html";

    // user
    public final static String LOGIN = SERVER_URL + "/user/login/v1";
    /**
     * "/user/speedLogin/v1" splits into user, speedLogin and v1, so its name segment is
     * "speedLogin", separate from "login" used by LOGIN.
     */
    public final static String SPEEDLOGIN = SERVER_URL + "/user/speedLogin/v1";
    /**
     * The server and the header key see the path text, not the constant name: LOGINOUT sends
     * "loginOut".
     */
    public final static String LOGINOUT = SERVER_URL + "/user/loginOut/v1";
    public final static String REGISTER = SERVER_URL + "/user/register/v1";
    //获取短信验证码
    public final static String GET_VERFY = SERVER_URL + "/user/getVerfy/v1";
    /**
     * Every path built from SERVER_URL in this class ends in "/v1", so the name segment is the one
     * just before it, e.g. "findPwd" here.
     */
    public final static String FINDPWD = SERVER_URL + "/user/findPwd/v1";
    public final static String GETUSERINFO = SERVER_URL + "/user/getUserInfo/v1";
    public final static String EDITUSERINFO = SERVER_URL + "/user/editUserInfo/v1";
    public final static String COMPLETEINFO = SERVER_URL + "/user/completeInfo/v1";
    public final static String OTHERUSER = SERVER_URL + "/user/otherUser/v1";
    //提交认证
    public final static String COMMITCERFY = SERVER_URL + "/user/commitCerfy/v1";
    public final static String GETSCHOOLNAME = SERVER_URL + "/user/getSchoolName/v1";
    public final static String GETMAJOR = SERVER_URL + "/user/getMajor/v1";
    public final static String FEEDBACK = SERVER_URL + "/user/feedback/v1";
    //签到
    public final static String SIGN = SERVER_URL + "/user/sign/v1";
    public final static String QUERYMYNUM = SERVER_URL + "/user/queryMyNum/v1";
    public final static String PERSONALNUMBER = SERVER_URL + "/user/personalNumber/v1";
    /**
     * The address book uses one endpoint per operation: list, default, create, update, delete and
     * set-default. Each has its own name segment, so none of them share a key.
     */
    public final static String GETADDRESSLIST = SERVER_URL + "/user/getAddressList/v1";
    public final static String GETDEFAULTADDRESS = SERVER_URL + "/user/getDefaultAddress/v1";
    public final static String POSTADDRESS = SERVER_URL + "/user/postAddress/v1";
    public final static String PUTADDRESS = SERVER_URL + "/user/putAddress/v1";
    public final static String DELETEADDRESS = SERVER_URL + "/user/deleteAddress/v1";
    public final static String PUTADDRESSTODEFAULT = SERVER_URL + "/user/putAddressToDefault/v1";
    public final static String GETAREALIST = SERVER_URL + "/user/getAreaList/v1";
    public final static String GETINVOICELIST = SERVER_URL + "/user/getInvoiceList/v1";

    // invite 邀请好友
    public final static String GETCURRENTRESULT = SERVER_URL + "/invite/getCurrentResult/v1";
    /**
     * The area segment is not part of the key, so a name must be unique across areas as well as
     * within one. A new "getGiftState" under another area would clash with this one.
     */
    public final static String GETHISTORYRESULT = SERVER_URL + "/invite/getHistoryResult/v1";
    public final static String GETGIFTSTATE = SERVER_URL + "/invite/getGiftState/v1";
    public final static String GETVIPTOTAL = SERVER_URL + "/invite/getVipTotal/v1";
    public final static String GETSECUSERDETAIL = SERVER_URL + "/invite/getSecUserDetail/v1";

    // goods
    public final static String GETGOODSLIST = SERVER_URL + "/goods/getGoodsList/v1";
    public final static String GETGOODSDETAILS = SERVER_URL + "/goods/getGoodsDetails/v1";
    public final static String GETGOODSONECATEGORY = SERVER_URL + "/goods/getGoodsOneCategory/v1";
    public final static String GETGOODSTWOCATEGORY = SERVER_URL + "/goods/getGoodsTwoCategory/v1";
    //商品规格
    public final static String GETGOODSITEM = SERVER_URL + "/goods/getGoodsItem/v1";
    /**
     * "getGoodsItemList" extends "getGoodsItem" above, but as whole segments the two names are
     * different keys.
     */
    public final static String GETGOODSITEMLIST = SERVER_URL + "/goods/getGoodsItemList/v1";
    public final static String GETGOODSCOMMENTLIST = SERVER_URL + "/goods/getGoodsCommentList/v1";
    public final static String COLLECTIONGOODS = SERVER_URL + "/goods/collectionGoods/v1";
    public final static String CANCELCOLLECTIONGOODS = SERVER_URL + "/goods/cancelCollectionGoods/v1";
    public final static String QUERYMYCOLLECTGOODS = SERVER_URL + "/goods/queryMyCollectGoods/v1";
    //发现好货
    public final static String GETMALLCOLUMN = SERVER_URL + "/goods/getMallColumn/v1";
    //会员专区兑换
    public final static String GETEXCHANGEREGOODSLIST = SERVER_URL + "/goods/getExchangeGoodsList/v1";
    public final static String POSTEXCHANGERECORD = SERVER_URL + "/goods/postExchangeRecord/v1";
    public final static String GETMYDUIHUAN = SERVER_URL + "/goods/getMyDuiHuan/v1";
    public final static String GETDATARECHARGERECORD = SERVER_URL + "/goods/getDataRechargeRecord/v1";
    public final static String GETDATAPACKAGE = SERVER_URL + "/goods/getDataPackage/v1";
    public final static String DATARECHARGE = SERVER_URL + "/goods/dataRecharge/v1";

    // shop 商城店铺
    public final static String GETGOODSHOP = SERVER_URL + "/shop/getGoodShop/v1";
    public final static String GETMALLSHOP = SERVER_URL + "/shop/getMallShop/v1";
    public final static String GETGOODSBYSHOP = SERVER_URL + "/shop/getGoodsByShop/v1";
    public final static String GETSHOPGOODSCATEGORY = SERVER_URL + "/shop/getShopGoodsCategory/v1";
    public final static String COLLECTIONSHOP = SERVER_URL + "/shop/collectionShop/v1";
    public final static String CANCELCOLLECTIONSHOP = SERVER_URL + "/shop/cancelCollectionShop/v1";
    public final static String GETCOLLECTSHOP = SERVER_URL + "/shop/getCollectShop/v1";
    public final static String GETONLINESHOPLIST = SERVER_URL + "/shop/getOnlineShopList/v1";
    public final static String SEARCHSHOP = SERVER_URL + "/shop/searchShop/v1";
    public final static String SHOPPINGLIST = SERVER_URL + "/shop/shoppingList/v1";
    public final static String SCENESHOPLIST = SERVER_URL + "/shop/sceneShopList/v1";
    public final static String GETSCENESHOPDETAILS = SERVER_URL + "/shop/getSceneShopDetails/v1";

    // store 线下商家、预约、买单
    public final static String STORELEVELONE = SERVER_URL + "/store/storeLevelOne/v1";
    public final static String STORESECONDLEVEL = SERVER_URL + "/store/storeSecondLevel/v1";
    public final static String BASESTOREQUERY = SERVER_URL + "/store/baseStoreQuery/v1";
    public final static String QUERYSTOREDETAIL = SERVER_URL + "/store/queryStoreDetail/v1";
    public final static String QUERYORDERGOODS = SERVER_URL + "/store/queryOrderGoods/v1";
    public final static String QUERYSTORECOMMENT = SERVER_URL + "/store/queryStoreComment/v1";
    public final static String ADDCOMENT = SERVER_URL + "/store/addComent/v1";
    public final static String ADDSTORECOLLECT = SERVER_URL + "/store/addStoreCollect/v1";
    public final static String CANCLESTORECOLLECT = SERVER_URL + "/store/cancleStoreCollect/v1";
    public final static String PREPAREO2OSTORE = SERVER_URL + "/store/prepareO2oStore/v1";
    public final static String QUERYMYPREPARE = SERVER_URL + "/store/queryMyPrepare/v1";
    /**
     * "queryMyPrepareNumber" adds to "queryMyPrepare" and so forms a second key rather than a
     * clash; the two offer-order list and count endpoints pair up the same way.
     */
    public final static String QUERYMYPREPARENUMBER = SERVER_URL + "/store/queryMyPrepareNumber/v1";
    public final static String GETPREPAREDETAILS = SERVER_URL + "/store/getPrepareDetails/v1";
    public final static String CANCLEPREPAREORDER = SERVER_URL + "/store/canclePrepareOrder/v1";
    public final static String DELETEPREPAREORDER = SERVER_URL + "/store/deletePrepareOrder/v1";
    /**
     * "queryOrderNum" here and "queryOrderNumber" under /order are different names, so the two
     * counters keep separate keys even though only the ending differs.
     */
    public final static String QUERYORDERNUM = SERVER_URL + "/store/queryOrderNum/v1";
    public final static String COMMITOFFERORDER = SERVER_URL + "/store/commitOfferOrder/v1";
    public final static String QUERYMYOFFERORDER = SERVER_URL + "/store/queryMyOfferOrder/v1";
    public final static String QUERYMYOFFERORDERNUMBER = SERVER_URL + "/store/queryMyOfferOrderNumber/v1";
    /**
     * Requests use the segment exactly as written, "qureyOfferOrderDetail". Renaming the constant
     * leaves the request unchanged, while editing the string changes the endpoint.
     */
    public final static String QUREYOFFERORDERDETAIL = SERVER_URL + "/store/qureyOfferOrderDetail/v1";
    public final static String CANCLEOFFERORDER = SERVER_URL + "/store/cancleOfferOrder/v1";
    public final static String DELETEOFFERORDER = SERVER_URL + "/store/deleteOfferOrder/v1";

    // cart
    public final static String GETSHOPPINGCART = SERVER_URL + "/cart/getShoppingCart/v1";
    public final static String GETSHOPPINGCARTNUM = SERVER_URL + "/cart/getShoppingCartNum/v1";
    public final static String POSTSHOPPINGCART = SERVER_URL + "/cart/postShoppingCart/v1";
    public final static String DELETESHOPPINGCART = SERVER_URL + "/cart/deleteShoppingCart/v1";
    public final static String CLEAREDSHOPPINGCART = SERVER_URL + "/cart/clearedShoppingCart/v1";
    public final static String SYNSHOPPINGCART = SERVER_URL + "/cart/synShoppingCart/v1";
    public final static String TOTALFREIGHT = SERVER_URL + "/cart/totalFreight/v1";

    // order
    public final static String CREATEORDER = SERVER_URL + "/order/createOrder/v1";
    public final static String GETORDERLIST = SERVER_URL + "/order/getOrderList/v1";
    public final static String GETORDERDETAIL = SERVER_URL + "/order/getOrderDetail/v1";
    public final static String QUERYORDERNUMBER = SERVER_URL + "/order/queryOrderNumber/v1";
    public final static String CANCELORDER = SERVER_URL + "/order/cancelOrder/v1";
    //确认收货
    public final static String CONFIEMRECEIPT = SERVER_URL + "/order/confiemReceipt/v1";
    public final static String GETCHILDORDER = SERVER_URL + "/order/getChildOrder/v1";
    public final static String DELETECHILDORDER = SERVER_URL + "/order/deleteChildOrder/v1";
    public final static String APPLYRETURNORDER = SERVER_URL + "/order/applyReturnOrder/v1";
    public final static String CANCELAPPLY = SERVER_URL + "/order/cancelApply/v1";
    public final static String POSTEXPRESS = SERVER_URL + "/order/postExpress/v1";
    public final static String POSTCOMMENT = SERVER_URL + "/order/postComment/v1";

    // wallet
    public final static String GETWALLT = SERVER_URL + "/wallet/getWallt/v1";
    public final static String GETBILLLIST = SERVER_URL + "/wallet/getBillList/v1";
    public final static String QUERYMONEY = SERVER_URL + "/wallet/queryMoney/v1";
    public final static String RECHARGEMONEY = SERVER_URL + "/wallet/rechargeMoney/v1";
    public final static String RECHARGEWX = SERVER_URL + "/wallet/rechargeWx/v1";
    public final static String GETZHIFUBAOARGUMENT = SERVER_URL + "/wallet/getZhiFuBaoArgument/v1";
    public final static String MYBALANCEPAY = SERVER_URL + "/wallet/myBalancePay/v1";
    public final static String EDITPAYPASSWORD = SERVER_URL + "/wallet/editPayPassword/v1";
    public final static String CHANGEPAYPASSWORD = SERVER_URL + "/wallet/changePayPassword/v1";
    //提现
    public final static String tiXianMoney = SERVER_URL + "/wallet/tiXianMoney/v1";
    public final static String tiXianDetails = SERVER_URL + "/wallet/tiXianDetails/v1";

    // bank
    public final static String getBankList = SERVER_URL + "/bank/getBankList/v1";
    public final static String getBankCardCount = SERVER_URL + "/bank/getBankCardCount/v1";
    public final static String checkBankCard = SERVER_URL + "/bank/checkBankCard/v1";
    public final static String bindBankCard = SERVER_URL + "/bank/bindBankCard/v1";
    public final static String deleteBankCard = SERVER_URL + "/bank/deleteBankCard/v1";

    // post 社区
    public final static String COMMUNITYLIST = SERVER_URL + "/post/communityList/v1";
    public final static String COMMUNITYTOPIC = SERVER_URL + "/post/communityTopic/v1";
    /**
     * The digit is part of the name segment, "getHomeTopic2", so it keys separately from any
     * unsuffixed name; "carousel2" under /common works the same way.
     */
    public final static String GETHOMETOPIC2 = SERVER_URL + "/post/getHomeTopic2/v1";
    public final static String BBS_ADDPOST = SERVER_URL + "/post/bbsAddPost/v1";
    public final static String LABLES = SERVER_URL + "/post/lables/v1";
    public final static String TOPICLIST = SERVER_URL + "/post/topicList/v1";
    public final static String TOPICTITLEPOST = SERVER_URL + "/post/topicTitlePost/v1";
    public final static String GETSECONDTOPIC = SERVER_URL + "/post/getSecondTopic/v1";
    public final static String SPECIALPOSTLIST = SERVER_URL + "/post/specialPostList/v1";
    public final static String GETTOPICBYTOPICID = SERVER_URL + "/post/getTopicByTopicId/v1";
    //关注话题
    public final static String CONCERN = SERVER_URL + "/post/concern/v1";
    public final static String DELETECONCERN = SERVER_URL + "/post/deleteConcern/v1";
    public final static String ISORNOTVISIT = SERVER_URL + "/post/isOrNotVisit/v1";
    public final static String PLAYGROUNDLIKE = SERVER_URL + "/post/playgroundLike/v1";
    //收藏帖子
    public final static String COLECTCARD = SERVER_URL + "/post/colectCard/v1";
    public final static String GETCOLLECTPOSTED = SERVER_URL + "/post/getCollectPosted/v1";
    public final static String GETUSERPOSTLIST = SERVER_URL + "/post/getUserPostList/v1";
    /**
     * "getUsrerPost" and "getUserPostList" are different segments, so these two user-post
     * endpoints have separate keys.
     */
    public final static String GETUSRERPOST = SERVER_URL + "/post/getUsrerPost/v1";
    public final static String MYPOSTLIST = SERVER_URL + "/post/myPostList/v1";
    public final static String MINEREPLYLIST = SERVER_URL + "/post/mineReplyList/v1";
    public final static String COMMENTLIST = SERVER_URL + "/post/commentList/v1";
    public final static String GETPOSTDETAIL = SERVER_URL + "/post/getPostDetail/v1";
    public final static String DELETEPOST = SERVER_URL + "/post/deletePost/v1";
    public final static String GETPOSTCOMMOUNT = SERVER_URL + "/post/getPostCommount/v1";
    public final static String getZanPhoto = SERVER_URL + "/post/getZanPhoto/v1";
    public final static String REPORT = SERVER_URL + "/post/report/v1";
    //摇一摇传图
    public final static String SENDPIC = SERVER_URL + "/post/sendPic/v1";

    // daren 校园达人
    public final static String DRESSERTYPE = SERVER_URL + "/daren/dresserType/v1";
    public final static String SCHOOLDRESSER = SERVER_URL + "/daren/schoolDresser/v1";
    public final static String JOINDAREN = SERVER_URL + "/daren/joinDaren/v1";
    public final static String DARENSTATE = SERVER_URL + "/daren/darenState/v1";

    // news 资讯
    public final static String NEWSLIST = SERVER_URL + "/news/newsList/v1";
    /**
     * This is the API endpoint for news details, built on SERVER_URL, while NewsH5Details above is
     * a page address built on SHARE_PREFIX.
     */
    public final static String getNewsDetails = SERVER_URL + "/news/getNewsDetails/v1";
    public final static String HomeNewsZan = SERVER_URL + "/news/homeNewsZan/v1";
    public final static String HomeNewsCollect = SERVER_URL + "/news/homeNewsCollect/v1";
    public final static String NewsDetailsCollectList = SERVER_URL + "/news/newsDetailsCollectList/v1";
    //资讯回复
    public final static String SENDMESSAGE = SERVER_URL + "/news/sendMessage/v1";

    // act 活动、问卷、摇一摇
    public final static String HUODONGLIST = SERVER_URL + "/act/huoDongList/v1";
    public final static String HUODONGDETAILS = SERVER_URL + "/act/huoDongDetails/v1";
    /**
     * The constant is named HUODONGDJOIN, but the request path carries "huoDongJoin"; the next
     * field likewise sends "huoDongCollection".
     */
    public final static String HUODONGDJOIN = SERVER_URL + "/act/huoDongJoin/v1";
    public final static String HUODONGDCOLLECTION = SERVER_URL + "/act/huoDongCollection/v1";
    public final static String HASNEWACT = SERVER_URL + "/act/hasNewAct/v1";
    public final static String MYACTIVITIES = SERVER_URL + "/act/myActivities/v1";
    public final static String GETMYCOLLECTACTIVITIES = SERVER_URL + "/act/getMyCollectActivities/v1";
    //在线问卷
    public final static String ONLINE = SERVER_URL + "/act/online/v1";
    public final static String ONLINERESULT = SERVER_URL + "/act/onlineResult/v1";
    public final static String SURVEYRESULT = SERVER_URL + "/act/surveyResult/v1";
    //摇一摇抢伊甸币
    public final static String SELECTSHAKE = SERVER_URL + "/act/selectShake/v1";
    public final static String SELECTSHAKENUM = SERVER_URL + "/act/selectShakeNum/v1";
    public final static String GOLDRUSH = SERVER_URL + "/act/goldRush/v1";

    // prize
    public final static String GETPRIZEOWN = SERVER_URL + "/prize/getPrizeOwn/v1";
    public final static String GETPRIZEDETAIL = SERVER_URL + "/prize/getPrizeDetail/v1";
    public final static String GETPRIZEINFO = SERVER_URL + "/prize/getPrizeInfo/v1";
    public final static String POSTREALPRIZE = SERVER_URL + "/prize/postRealPrize/v1";
    public final static String POSTVIRTUALPRIZE = SERVER_URL + "/prize/postVirtualPrize/v1";
    public final static String GETWINNERLIST = SERVER_URL + "/prize/getWinnerList/v1";

    // lesson 每日一课
    public final static String MEIRIYIKE = SERVER_URL + "/lesson/meiRiYiKe/v1";
    public final static String GETSTUDYLIST = SERVER_URL + "/lesson/getStudyList/v1";
    public final static String GETLESSONDETAILS = SERVER_URL + "/lesson/getLessonDetails/v1";

    // love 约会
    public final static String HOMEPOSTLIST = SERVER_URL + "/love/homePostList/v1";
    public final static String GETFINALLYLIST = SERVER_URL + "/love/getFinallyList/v1";
    public final static String GETLOVEDETAILS = SERVER_URL + "/love/getLoveDetails/v1";

    // chat
    public final static String GETFRIENDS = com.hyphenate.easeui.utils.UrlUtil.GETFRIENDS;
    /**
     * GETFRIENDS just above is copied from com.hyphenate.easeui.utils.UrlUtil instead of being
     * built from SERVER_URL, so its address is set in that class. QueryUser and the other /chat
     * fields use this class's SERVER_URL.
     */
    public final static String QueryUser = SERVER_URL + "/chat/queryUser/v1";
    public final static String GETADDFRIENDAGAIN = SERVER_URL + "/chat/getAddFriendAgain/v1";
    public final static String REMOVEADDFRIENDAGAIN = SERVER_URL + "/chat/removeAddFriendAgain/v1";
    public final static String GETNEARBYBODY = SERVER_URL + "/chat/getNearbyBody/v1";
    public final static String SETNOTOPENNEARBY = SERVER_URL + "/chat/setNotOpenNearby/v1";
    public final static String GETIMNOTIFICATION = SERVER_URL + "/chat/getImNotification/v1";
    //好友申请 同意/拒绝
    public final static String UPDATESTATE = SERVER_URL + "/chat/updateState/v1";

    // msg 消息
    public final static String GETSYSMSG = SERVER_URL + "/msg/getSysMsg/v1";
    public final static String GETCOMMUNITYMSG = SERVER_URL + "/msg/getCommunityMsg/v1";
    public final static String REMOVEPUSHMSG = SERVER_URL + "/msg/removePushMsg/v1";
    public final static String GETNEWMSGCOUNT = SERVER_URL + "/msg/getNewMsgCount/v1";

    // common
    public final static String GETVERTIONNO = SERVER_URL + "/common/getVertionNo/v1";
    public final static String getQuestion = SERVER_URL + "/common/getQuestion/v1";
    //首页轮播图
    public final static String CAROUSEL2 = SERVER_URL + "/common/carousel2/v1";
    public final static String WALKPAGEIMAGE = SERVER_URL + "/common/walkPageImage/v1";
    //首页图标
    public final static String QUERTICON = SERVER_URL + "/common/quertIcon/v1";
    public final static String HOMESEARCH = SERVER_URL + "/common/homeSearch/v1";
    /**
     * A new endpoint follows the same SERVER_URL + "/area/name/v1" form and needs a name segment
     * not used by any field above.
     */
    public final static String SHAREGETMONEY = SERVER_URL + "/common/shareGetMoney/v1";
}
