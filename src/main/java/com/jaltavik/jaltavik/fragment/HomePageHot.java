/*
 * Builds a home screen fragment: a header with an image carousel, one large topic image and a row
 * of shortcut icons, placed above a two-column staggered list of second-level topics. initData
 * fetches the carousel, icon and topic JSON when a network is active, caching each body in
 * SharedPreferences, and replays those cached bodies when none is active; onResume does the same
 * for survey data. Replies from okhttp3.Callback handlers are handed to the UI thread with
 * runOnUiThread and dropped when the fragment has no activity. The lists and flags they store are
 * read later by the click handlers, which route icon taps to other screens, some only after a
 * login check, a getUserInfo status check and, for the QEB route, getShake's time-window logic.
 */
package com.jaltavik.jaltavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.ActionListActivity;
import com.jaltavik.jaltavik.activity.CertificationActivity_;
import com.jaltavik.jaltavik.activity.ChangeGoodMannersActivity;
import com.jaltavik.jaltavik.activity.DailyLessonListActivity;
import com.jaltavik.jaltavik.activity.DresserRecruit;
import com.jaltavik.jaltavik.activity.GameActivity;
import com.jaltavik.jaltavik.activity.GoldRushActivity;
import com.jaltavik.jaltavik.activity.GoldRushResultActivity;
import com.jaltavik.jaltavik.activity.HomeSencondTopicActivity;
import com.jaltavik.jaltavik.activity.HomeWebViewActivity;
import com.jaltavik.jaltavik.activity.InformationListActivity;
import com.jaltavik.jaltavik.activity.LoginActivity;
import com.jaltavik.jaltavik.activity.OnLineExamineActivity;
import com.jaltavik.jaltavik.activity.OnLineResultActivity;
import com.jaltavik.jaltavik.activity.SchoolCampusActivity;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.base.BaseRecyclerAdapter;
import com.jaltavik.jaltavik.base.SchoolDersserBean;
import com.jaltavik.jaltavik.bean.HasNewActBean;
import com.jaltavik.jaltavik.bean.HomeCarouselBean;
import com.jaltavik.jaltavik.bean.HomeTopicBean;
import com.jaltavik.jaltavik.bean.IconHomeBean;
import com.jaltavik.jaltavik.bean.OnLineBean;
import com.jaltavik.jaltavik.bean.PersonalnfoBean;
import com.jaltavik.jaltavik.bean.ShakeBean;
import com.jaltavik.jaltavik.bean.SignBean;
import com.jaltavik.jaltavik.dialogfragment.AlreadyDialogFragment;
import com.jaltavik.jaltavik.dialogfragment.SuccessDialogFragment;
import com.jaltavik.jaltavik.utils.GlideImageLoader;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.BuleTextView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Acts as the click listener for every shortcut icon view it inflates; each view's tag is its
 * index into horrows.
 */
public class HomePageHot extends BaseFragment implements View.OnClickListener {

    /**
     * Header layout holding the banner, firstIcon and both icon containers; it is added to the
     * RecyclerView as a header so it scrolls with the topic list.
     */
    private View mHeadView;
    /**
     * Root view returned from initView; the RecyclerView is looked up inside it.
     */
    private View mHomePage;
    private XRecyclerView mRecyclerView;
    /**
     * Created on the first successful topic load into a view; later loads only notify it.
     */
    private MyGridViewAdapter mAdapter;
    /**
     * Carousel fed by mImageViewList in bannerData; its auto-play is stopped in onDestroy.
     */
    private Banner banner;
    /**
     * Shows the logo of the first first-level topic and opens that topic when tapped.
     */
    private ImageView firstIcon;
    /**
     * Set by progressHomeTopic from a code "0" reply; only element 0 is read, and firstIcon taps
     * are ignored while it is null or empty.
     */
    private List<HomeTopicBean.DatasBean.FirstLevelListBean> firstLevelList;
    /**
     * The list handed to MyGridViewAdapter when the adapter is created; OnItemClick reads this
     * field by position.
     */
    private List<HomeTopicBean.DatasBean.SecondLevelListBean> secondLevelList;
    /**
     * Shortcut icon rows from progressIconJson. Its size picks the container (five or fewer go
     * into home_linear, more into ll), and index i matches both the tag and the child position of
     * the i-th icon view.
     */
    private List<IconHomeBean.DatasBean.RowsBean> horrows;
    /**
     * Captured once in initData; null means no network was active then, and onResume uses the same
     * value to choose between cached and fetched survey data.
     */
    private NetworkInfo networkInfo;
    /**
     * The stored login id; the empty string means no user is logged in.
     */
    private String userId;
    /**
     * Set to "yes" in initView for logged-out users or taken from the hasNewAct reply.
     * getHomeIcon, fillPicList and getUserInfo each declare a local or parameter named type that
     * hides this field inside them.
     */
    private String type;
    /**
     * Horizontally scrolling wrapper shown instead of home_linear when there are more than five
     * icons; ll is the row inside it that receives the icon views.
     */
    private HorizontalScrollView hsv;
    private LinearLayout ll;
    /**
     * Raw JSON body of the school dresser reply, kept in a field so the UI-thread Runnable can
     * parse it.
     */
    private String schooldersser;
    /**
     * Rows from a code "0" school dresser reply; the XYDR route needs at least four of them and
     * passes the first four.
     */
    private List<SchoolDersserBean.DatasBean.RowsBean> sdb;
    /**
     * Survey state for the ZXDC route, null until either getOnLinedata's reply or the cached copy
     * has been parsed.
     */
    private OnLineBean.DatasBean olbdb;
    private LinearLayout home_linear;
    /**
     * Full image URLs for the banner, cleared and rebuilt by each progressJson call so that index
     * i matches rows.get(i).
     */
    private ArrayList<String> mImageViewList = new ArrayList<>();
    /**
     * Carousel rows; a banner click position indexes this list to get the jump URL.
     */
    private ArrayList<HomeCarouselBean.DatasBean.RowsBean> rows;
    /**
     * Only used for postDelayed in the loading listener; handleMessage adds nothing to the base
     * Handler. The no-argument constructor binds it to the Looper of the thread that creates the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Inflates the header and root layouts, attaches a two-column vertical staggered grid carrying
     * the header, wires the firstIcon and loading listeners and starts the school dresser request.
     * Loading the carousel, icons and topics is left to initData.
     */
    @Override
    public View initView() {
        mHeadView = View.inflate(getActivity(), R.layout.headhome_page, null);
        mHomePage = View.inflate(getActivity(), R.layout.home_page_hot, null);
        banner = (Banner) mHeadView.findViewById(R.id.banner);
        firstIcon = (ImageView) mHeadView.findViewById(R.id.firstIcon);
        ll = (LinearLayout) mHeadView.findViewById(R.id.ll);
        hsv = (HorizontalScrollView) mHeadView.findViewById(R.id.hsv);
        home_linear = (LinearLayout) mHeadView.findViewById(R.id.home_linear);


        mRecyclerView = (XRecyclerView) mHomePage.findViewById(R.id.recyclerview);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addHeaderView(mHeadView);

        userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        // Without a userId no new-activity check is made here and the flag is set directly. With
        // one, type stays null until hasNewAct answers, so icons built before that reply get their
        // badge from showNewActBadge instead.
        if ("".equals(userId)) {
            type = "yes";

        } else {
            // The cacheId sent to hasNewAct is the "sp" key of the "sp" preference file, or the
            // empty string when nothing is stored.
            SharedPreferences sp = getActivity().getSharedPreferences("sp", getActivity().MODE_PRIVATE);
            String str = sp.getString("sp", "");
            hasNewAct(str);
        }

        firstIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until progressHomeTopic has stored a non-empty first-level list.
                if (firstLevelList == null || firstLevelList.isEmpty()) {
                    return;
                }
                // Any htmlUrl other than the empty string, null included, opens the web view with
                // that URL; only the empty string opens the topic screen by id with a fixed title.
                if (!"".equals(firstLevelList.get(0).getHtmlUrl())) {
                    Intent intent = new Intent(mContext, HomeWebViewActivity.class);
                    intent.putExtra("titleName", firstLevelList.get(0).getName());
                    intent.putExtra("jumpUrl", firstLevelList.get(0).getHtmlUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, HomeSencondTopicActivity.class);
                    intent.putExtra("topicId", firstLevelList.get(0).getHomeTopicId());
                    intent.putExtra("titleName", "伊甸园");
                    startActivity(intent);
                }
            }
        });
        // Neither pull-to-refresh nor load-more reloads data: after 2000 ms each only ends the
        // refresh indicator through the handler.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 2000);
            }
        });
        // Started once per view creation; sdb stays null until the reply arrives, and XYDR taps
        // before then are ignored.
        getSchoolDersser();
        // mHomePage, not the header, becomes the fragment's view; the header lives inside the
        // RecyclerView.
        return mHomePage;
    }

    /**
     * Fetches survey state with an empty parameter map. A failure is ignored, leaving olbdb as it
     * was.
     */
    public void getOnLinedata() {
        HashMap<String, String> hm = new HashMap<>();
        final OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(getActivity());
        OkHttpUtil.post(okHttpClient, UrlUtil.ONLINE, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The raw body is cached under "testjson" before parsing, so onResume can replay
                // it when no network was found.
                SharedPreferencesUtil.putString(activity, "testjson", body);
                final Gson g = new Gson();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread, where onClick reads it.
                        olbdb = g.fromJson(body, OnLineBean.class).getDatas();
                    }
                });
            }
        });
    }

    /**
     * Offline counterpart of getOnLinedata: parses the cached body into olbdb with JsonUtil
     * instead of Gson.
     */
    private void progresstestjson(String json) {

        OnLineBean onLineBean = JsonUtil.parseJsonToBean(json, OnLineBean.class);


        olbdb = onLineBean.getDatas();

    }

    /**
     * Chooses data sources once per call: with no active network it shows a toast and replays each
     * cached body that is non-empty; otherwise it starts the carousel, icon and topic requests,
     * each of which refreshes its own cache key.
     */
    @Override
    protected void initData() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        //检查网络连接，如果无网络，则弹出Toast
        networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            ToastUtil.show(getActivity(), "亲，您的网络去休假了");
            // These three keys are the ones fillPicList, getHomeIcon and getHomeTopic write, so a
            // first launch without a network finds them empty and fills nothing.
            String testjson2 = SharedPreferencesUtil.getString(getActivity(), "testjson2", "");
            if (!TextUtils.isEmpty(testjson2)) {
                progressJson(testjson2);
            }
            String iconjson = SharedPreferencesUtil.getString(getActivity(), "iconjson", "");
            if (!TextUtils.isEmpty(iconjson)) {
                progressIconJson(iconjson);
            }
            String hometopic = SharedPreferencesUtil.getString(getActivity(), "hometopic", "");
            if (!TextUtils.isEmpty(hometopic)) {
                progressHomeTopic(hometopic);
            }
        } else {
            fillPicList();
            getHomeIcon();
            getHomeTopic();
        }
    }

    /**
     * Requests the icon rows with type and platform both "0"; the body is cached under "iconjson"
     * before it is parsed, so the offline path in initData sees the same text.
     */
    private void getHomeIcon() {
        String type = "0";
        HashMap<String, Object> iconMap = new HashMap<>();
        iconMap.put("type", type);
        iconMap.put("platform", "0");
        OkHttpUtil.post_execute(UrlUtil.QUERTICON, iconMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SharedPreferencesUtil.putString(getActivity(), "iconjson", result);
                progressIconJson(result);
            }
        });
    }

    /**
     * Builds one view per icon row. Five or fewer rows go into home_linear as home_item_less
     * items; more go into the scrolling ll as home_item items. With 4 rows, hsv is hidden and four
     * items share home_linear; with 7, home_linear is hidden and seven items sit in ll. Views are
     * appended to whichever container is chosen.
     */
    private void progressIconJson(String json) {
        IconHomeBean iconHomeBean = JsonUtil.parseJsonToBean(json, IconHomeBean.class);
        horrows = iconHomeBean.getDatas().getRows();
        if (horrows.size() <= 5) {
            hsv.setVisibility(View.GONE);
            home_linear.setVisibility(View.VISIBLE);
            for (int i = 0; i < horrows.size(); i++) {
                View coupon_home_ad_item = LayoutInflater.from(getActivity()).inflate(R.layout.home_item_less, null);
                ImageView icon = (ImageView) coupon_home_ad_item.findViewById(R.id.iv1);
                ImageView iv_background = (ImageView) coupon_home_ad_item.findViewById(R.id.iv_background);

                TextView tv1 = (TextView) coupon_home_ad_item.findViewById(R.id.tv1);
                tv1.setText(horrows.get(i).getTitle());
                // Image paths in the reply are relative, so UrlUtil.IMAGEPATH is prefixed; homepic
                // shows while the image loads.
                Glide.with(getActivity()).load(UrlUtil.IMAGEPATH+horrows.get(i).getImgUrl()).placeholder(R.mipmap.homepic).into(icon);
                // Weight 1 on every item gives each an equal share of home_linear; items added to
                // ll get no explicit layout params here.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                coupon_home_ad_item.setLayoutParams(layoutParams);
                home_linear.addView(coupon_home_ad_item);

                // The badge for the "活动" icon shows when type is "yes" at the moment the icons
                // are built, or when a later hasNewAct reply sets type to "yes".
                if ("活动".equals(horrows.get(i).getTitle()) && "yes".equals(type)) {
                    iv_background.setVisibility(View.VISIBLE);
                }

                // The tag ties the view to horrows index i, which onClick reads back.
                coupon_home_ad_item.setTag(i);
                coupon_home_ad_item.setOnClickListener(this);

            }
        } else {
            home_linear.setVisibility(View.GONE);
            hsv.setVisibility(View.VISIBLE);
            for (int i = 0; i < horrows.size(); i++) {
                View coupon_home_ad_item = LayoutInflater.from(getActivity()).inflate(R.layout.home_item, null);
                ImageView icon = (ImageView) coupon_home_ad_item.findViewById(R.id.iv1);
                ImageView iv_background = (ImageView) coupon_home_ad_item.findViewById(R.id.iv_background);
                TextView tv1 = (TextView) coupon_home_ad_item.findViewById(R.id.tv1);
                tv1.setText(horrows.get(i).getTitle());
                Glide.with(getActivity()).load(UrlUtil.IMAGEPATH+horrows.get(i).getImgUrl()).placeholder(R.mipmap.homepic).into(icon);
                ll.addView(coupon_home_ad_item);
                if ("活动".equals(horrows.get(i).getTitle()) && "yes".equals(type)) {
                    iv_background.setVisibility(View.VISIBLE);
                }

                coupon_home_ad_item.setTag(i);
                coupon_home_ad_item.setOnClickListener(this);

            }
        }
    }


    /**
     * A jumpType of "0" opens jumpUrl in the web view. Any other jumpType treats jumpUrl as a
     * route code; codes without a case do nothing. Routes that need a login send a user with an
     * empty userId to LoginActivity instead.
     */
    @Override
    public void onClick(View v) {
        // The tag set in progressIconJson; the cast unboxes the Integer index.
        int j = (int) v.getTag();

        if (horrows.get(j).getJumpType().equals("0")) {
            Intent intent = new Intent(getActivity(), HomeWebViewActivity.class);
            intent.putExtra("titleName", horrows.get(j).getTitle());
            intent.putExtra("jumpUrl", horrows.get(j).getJumpUrl());
            getActivity().startActivity(intent);
        } else {
            // userId is read again on every tap, so a login made after initView is seen.
            userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
            switch (horrows.get(j).getJumpUrl()) {
                // SYS opens CaptureActivity for a result with request code 1.
                case "SYS": {
                    if ("".equals(userId)) {
                        Intent in = new Intent(getActivity(), LoginActivity.class);
                        startActivity(in);
                    } else {
                        Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent2, 1);
                    }
                    break;
                }
                //活动
                case "HD": {
                    Intent intent5 = new Intent(getActivity(), ActionListActivity.class);
                    getActivity().startActivity(intent5);
                    break;
                }

                //每日一课
                case "MRYK": {
                    Intent intent6 = new Intent(getActivity(), DailyLessonListActivity.class);
                    intent6.putExtra("URL", UrlUtil.MEIRIYIKE);
                    intent6.putExtra("title", "每日一课");
                    getActivity().startActivity(intent6);
                    break;
                }
                //资讯
                case "ZX": {
                    Intent intent4 = new Intent(getActivity(), InformationListActivity.class);
                    // 不带话题：全部资讯
                    intent4.putExtra("topicId", "");
                    intent4.putExtra("titleName", "资讯");
                    getActivity().startActivity(intent4);
                    break;
                }
                case "XYDR": {
                    // Ignored until the school dresser reply has stored at least four rows; the
                    // first four become numbered id and name extras.
                    if (sdb == null || sdb.size() < 4) {
                        break;
                    }
                    Intent intent9 = new Intent(getActivity(), SchoolCampusActivity.class);
                    intent9.putExtra("wp_id1", sdb.get(0).getId());
                    intent9.putExtra("name1", sdb.get(0).getName());

                    intent9.putExtra("wp_id2", sdb.get(1).getId());
                    intent9.putExtra("name2", sdb.get(1).getName());

                    intent9.putExtra("wp_id3", sdb.get(2).getId());
                    intent9.putExtra("name3", sdb.get(2).getName());

                    intent9.putExtra("wp_id4", sdb.get(3).getId());
                    intent9.putExtra("name4", sdb.get(3).getName());
                    getActivity().startActivity(intent9);
                    break;
                }
                case "XHZM": {
                    Intent intent8 = new Intent(getActivity(), DresserRecruit.class);
                    getActivity().startActivity(intent8);
                    break;
                }
                case "YX": {
                    if ("".equals(userId)) {
                        Intent in = new Intent(getActivity(), LoginActivity.class);
                        startActivity(in);
                    } else {
                        Intent intent9 = new Intent(getActivity(), GameActivity.class);
                        startActivity(intent9);
                    }
                }
                break;
                // QD calls getsign, which shows one of two dialogs depending on the reply.
                case "QD": {
                    if ("".equals(userId)) {
                        Intent in = new Intent(getActivity(), LoginActivity.class);
                        startActivity(in);
                    } else {
                        getsign();
                    }
                }
                break;
                // Passes the route name so getUserInfo can, for authStatus "3", go on to getShake.
                case "QEB": {
                    userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
                    if ("".equals(userId)) {
                        Intent in = new Intent(getActivity(), LoginActivity.class);
                        startActivity(in);
                    } else {
                        getUserInfo("QEB");
                    }
                }
                break;
                case "ZXDC": {
                    // Taps are ignored until survey data has been parsed.
                    if (olbdb == null) {
                        break;
                    }
                    // isHadSurvey "0" opens the survey itself; any other value opens the result
                    // screen.
                    if (olbdb.getIsHadSurvey().equals("0")) {
                        Intent intent8 = new Intent(getActivity(), OnLineExamineActivity.class);
                        getActivity().startActivity(intent8);
                    } else {


                        // Previously stored answers come from the "onlinedata" key of the "online"
                        // preference file.
                        SharedPreferences sp = getActivity().getSharedPreferences("online", getActivity().MODE_PRIVATE);
                        String string = sp.getString("onlinedata", "");
                        Intent intent = new Intent(getActivity(), OnLineResultActivity.class);
                        intent.putExtra("surveyId", olbdb.getSurveyId());
                        intent.putExtra("title", olbdb.getTitle());
                        intent.putExtra("bgImg", olbdb.getBgImg());

                        // When nothing is stored, ";" is passed as data instead of the empty
                        // string.
                        if ("".equals(string)) {
                            intent.putExtra("data", ";");
                        } else {
                            intent.putExtra("data", string);
                        }

                        startActivity(intent);
                    }
                }
                break;
                // EBDH goes through getUserInfo, which opens ChangeGoodMannersActivity when
                // authStatus is "3".
                case "EBDH": {
                    if ("".equals(userId)) {
                        Intent in = new Intent(getActivity(), LoginActivity.class);
                        startActivity(in);
                    } else {
                        getUserInfo("EBDH");
                    }
                }
                break;
            }
        }
    }

    /**
     * Requests the topics with no parameters and caches the body under "hometopic" before parsing.
     */
    private void getHomeTopic() {
        OkHttpUtil.post_execute(UrlUtil.GETHOMETOPIC2, null, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {

                SharedPreferencesUtil.putString(getActivity(), "hometopic", result);
                progressHomeTopic(result);
            }
        });
    }

    /**
     * Applies a reply only when its code is "0"; any other code leaves the lists, firstIcon and
     * adapter untouched.
     */
    private void progressHomeTopic(String json) {

        LogUtils.e("11111111111111111111111", json);
        HomeTopicBean homeTopicBean = JsonUtil.parseJsonToBean(json, HomeTopicBean.class);
        if ("0".equals(homeTopicBean.getCode())) {
            HomeTopicBean.DatasBean datas = homeTopicBean.getDatas();
            firstLevelList = datas.getFirstLevelList();
            secondLevelList = datas.getSecondLevelList();

            // Element 0 of the first-level list supplies the firstIcon image.
            ImageLoadUtil.imageLoad_GlideThree(firstIcon, UrlUtil.IMAGEPATH + firstLevelList.get(0).getLogoImg());

            // The adapter is created on the first successful load into each new view and reused
            // afterwards.
            if (mAdapter == null || mRecyclerView.getAdapter() == null) {
                // The adapter keeps the list it is created with.
                mAdapter = new MyGridViewAdapter(R.layout.item, getActivity(), secondLevelList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests carousel rows with imgVertion and type both "0". A failure is ignored, and the body
     * is cached under "testjson2" before being parsed on the UI thread.
     */
    private void fillPicList() {
        String imgVertion = "0";
        String type = "0";

        HashMap<String, String> carouselMap = new HashMap<>();
        carouselMap.put("imgVertion", imgVertion);
        carouselMap.put("type", type);
        final OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(getActivity());
        OkHttpUtil.post(okHttpClient, UrlUtil.CAROUSEL2, carouselMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, before the activity check.
                final String json = response.body().string();
                if (getActivity() == null) {
                    return;
                }

                SharedPreferencesUtil.putString(getActivity(), "testjson2", json);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressJson(json);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds mImageViewList from a carousel reply, pairing each rows entry with its prefixed
     * image URL. A null bean or null rows leaves the list empty and does not touch the banner.
     */
    private void progressJson(String json) {
        mImageViewList.clear();
        HomeCarouselBean homeCarouselBean = JsonUtil.parseJsonToBean(json, HomeCarouselBean.class);
        if (homeCarouselBean != null) {
            rows = (ArrayList<HomeCarouselBean.DatasBean.RowsBean>) homeCarouselBean.getDatas().getRows();
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    String picUrl = UrlUtil.IMAGEPATH + rows.get(i).getImgUrl();

                    mImageViewList.add(picUrl);

                    bannerData();
                }
            }
        }
    }

    /**
     * Sends a sign request with an empty parameter map. A network failure shows the offline toast;
     * a reply with message "success" shows SuccessDialogFragment with continuousDay and growthNum,
     * and any other message shows AlreadyDialogFragment.
     */
    public void getsign() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();

        OkHttpUtil.post(ohc, UrlUtil.SIGN, hm, new okhttp3.Callback() {
            // Kept as a field so the UI-thread Runnable can read it.
            private String body;

            @Override
            public void onFailure(Call call, IOException e) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity, "亲，您的网络去休假了");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        SignBean sb = g.fromJson(body, SignBean.class);
                        if (sb.getMessage().equals("success")) {
                            int continuousDay = sb.getDatas().getContinuousDay();
                            int growthNum = sb.getDatas().getGrowthNum();
                            SuccessDialogFragment successDialogFragment = new SuccessDialogFragment();

                            // Both numbers reach the dialog as Bundle arguments under these keys.
                            Bundle bu = new Bundle();
                            bu.putInt("continuousDay", continuousDay);
                            bu.putInt("growthNum", growthNum);
                            successDialogFragment.setArguments(bu);
                            successDialogFragment.show(getActivity().getFragmentManager(), "success");
                        } else {
                            AlreadyDialogFragment alreadyDialogFragment = new AlreadyDialogFragment();
                            alreadyDialogFragment.show(getActivity().getFragmentManager(), "already");

                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up the shake state for userId. An isShake of "1" opens the result screen for that id;
     * otherwise the start and end times decide between the countdown screen and a result screen
     * with an empty shakeId. A reply whose message is not "success" also ends on that empty result
     * screen.
     */
    public void getShake() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        // On the QEB path onClick has just refreshed this field and found it non-empty.
        hm.put("userId", userId);
        OkHttpUtil.post(ohc, UrlUtil.SELECTSHAKE, hm, new okhttp3.Callback() {
            private String body;

            @Override
            public void onFailure(Call call, IOException e) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity, "亲，您的网络去休假了");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        ShakeBean shakebean = g.fromJson(body, ShakeBean.class);
                        if (shakebean.getMessage().equals("success")) {

                            if ("1".equals(shakebean.getDatas().getIsShake())) {
                                Intent intent2 = new Intent(getActivity(), GoldRushResultActivity.class);
                                intent2.putExtra("shakeId", shakebean.getDatas().getId());
                                getActivity().startActivity(intent2);


                            } else {
                                // Encodes the current time in the same digit layout as getTime, so
                                // that it can be compared against the server's start and end
                                // times.
                                Date date = new Date(System.currentTimeMillis());
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                String str = sdf.format(date);
                                // Fixed-width yyyyMMddHHmmss digits compare in the same order as
                                // the times they encode, which the start check below relies on.
                                long systemTimes = Long.parseLong(str);

                                // Both times must have the yyyy-MM-dd HH:mm:ss shape that getTime
                                // slices.
                                String startTime = shakebean.getDatas().getStartTime();
                                String endTime = shakebean.getDatas().getEndTime();
                                Long startTimes = getTime(startTime);
                                Long endTimes = getTime(endTime);
                                // The spans to the start and the end, in the [h]hmmss digits
                                // that GoldRushActivity reads. A 10:00:00 start with 09:59:00 now
                                // gives 100 (1 min 0 s).
                                long totime = span(sdf, startTimes, date);
                                long toEndTime = span(sdf, endTimes, date);

                                // The threshold 10000 is one hour. With a 10:30:00 start,
                                // 09:40:00 gives 5000, which passes, and 09:20:00 gives 11000,
                                // which does not.
                                if (totime <= 10000) {
                                    // Zero or below means the start has passed. The countdown
                                    // extra then carries the span to the end time, and otherwise
                                    // the span to the start. Both are passed as strings in the
                                    // same digit units.
                                    if (startTimes - systemTimes <= 0) {
                                        Intent intent2 = new Intent(getActivity(), GoldRushActivity.class);
                                        intent2.putExtra("code", "活动已开始");
                                        intent2.putExtra("countdown", toEndTime + "");
                                        intent2.putExtra("shakeId", shakebean.getDatas().getId());
                                        intent2.putExtra("surplusNumber", shakebean.getDatas().getSurplusNumber());
                                        getActivity().startActivity(intent2);

                                    } else {
                                        Intent intent2 = new Intent(getActivity(), GoldRushActivity.class);
                                        intent2.putExtra("code", "活动未开始");
                                        intent2.putExtra("countdown", totime + "");
                                        intent2.putExtra("shakeId", shakebean.getDatas().getId());
                                        intent2.putExtra("surplusNumber", shakebean.getDatas().getSurplusNumber());
                                        getActivity().startActivity(intent2);
                                    }
                                } else {
                                    // More than an hour before the start, no countdown is offered.
                                    Intent intent2 = new Intent(getActivity(), GoldRushResultActivity.class);
                                    intent2.putExtra("shakeId", "");
                                    getActivity().startActivity(intent2);

                                }
                            }

                        } else {
                            Intent intent2 = new Intent(getActivity(), GoldRushResultActivity.class);
                            intent2.putExtra("shakeId", "");
                            getActivity().startActivity(intent2);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches user info and routes on authStatus: "1", "4" and "5" open CertificationActivity_,
     * "2" shows a toast, "3" continues the route named by type, and any other value does nothing.
     * The parameter type hides the field of the same name.
     */
    private void getUserInfo(final String type) {
        HashMap<String, Object> userinfoMap = new HashMap<>();
        OkHttpUtil.post_execute(UrlUtil.GETUSERINFO, userinfoMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonalnfoBean.DatasBean datas = gson.fromJson(result, PersonalnfoBean.class).getDatas();
                String authStatus = datas.getAuthStatus();
                switch (authStatus) {
                    case "1":
                        Intent intent = new Intent(getActivity(), CertificationActivity_.class);
                        getActivity().startActivity(intent);
                        break;
                    //实名认证中
                    case "2":
                        Toast.makeText(getActivity(), "实名认证中...", Toast.LENGTH_LONG).show();
                        break;
                    case "3":
                        // Only EBDH and QEB lead anywhere here; any other route name does nothing.
                        if ("EBDH".equals(type)) {
                            startActivity(new Intent(getActivity(), ChangeGoodMannersActivity.class));
                        } else if ("QEB".equals(type)) {
                            getShake();
                        }
                        break;
                    case "4":
                        Intent intent2 = new Intent(getActivity(), CertificationActivity_.class);
                        getActivity().startActivity(intent2);
                        break;
                    case "5":
                        Intent intent3 = new Intent(getActivity(), CertificationActivity_.class);
                        getActivity().startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The time from now to a yyyyMMddHHmmss value from getTime, in [h]hmmss digits: 1 h 2 min 5 s
     * gives 10205. It is negative once that time has passed.
     */
    private long span(SimpleDateFormat sdf, long digits, Date now) {
        // Parses the digits back to a Date with the same yyyyMMddHHmmss pattern, then splits the
        // whole seconds. Java division truncates toward zero, so a time 61 s in the past gives -61
        // s, split as 0, -100 and -1, summing to -101.
        try {
            long seconds = (sdf.parse(String.valueOf(digits)).getTime() - now.getTime()) / 1000;
            return seconds / 3600 * 10000 + seconds / 60 % 60 * 100 + seconds % 60;
        } catch (ParseException e) {
            // A ParseException surfaces as an unchecked exception inside the caller's Runnable.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Takes the six fixed-width fields and drops the separators at indexes 4, 7, 10, 13 and 16, so
     * "YYYY-MM-DD hh:mm:ss" becomes the long YYYYMMDDhhmmss. Input shorter than 19 characters
     * throws StringIndexOutOfBoundsException, and a non-digit field throws NumberFormatException.
     */
    public Long getTime(String times) {

        // 时间格式: yyyy-MM-dd HH:mm:ss
        String a1 = times.substring(0, 4);
        String a2 = times.substring(5, 7);
        String a3 = times.substring(8, 10);
        String a4 = times.substring(11, 13);
        String a5 = times.substring(14, 16);
        String a6 = times.substring(17, 19);
        String string = a1 + a2 + a3 + a4 + a5 + a6;
        long longTimes = Long.parseLong(string);
        return longTimes;

    }


    /**
     * Sends the stored cache id and, only on code "0", updates type from the reply. type decides
     * the badge in progressIconJson and showNewActBadge.
     */
    public void hasNewAct(String cacheId) {
        // A failed request is ignored and type keeps its value.
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        hm.put("cacheId", cacheId);
        OkHttpUtil.post(ohc, UrlUtil.HASNEWACT, hm, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();

                        // A code other than "0" leaves type alone.
                        String code = g.fromJson(body, HasNewActBean.class).getCode();
                        if ("0".equals(code)) {
                            type = g.fromJson(body, HasNewActBean.class).getDatas().getHasNewAct();
                            // Icons may already exist when the reply arrives, so their badge is
                            // set here; icons built later check type themselves.
                            showNewActBadge();
                        }
                    }
                });
            }
        });
    }

    /**
     * Finds the "活动" icon among views already built. It picks the container with the same
     * five-or-fewer rule as progressIconJson and walks children in index order, stopping at
     * whichever of horrows and the container is shorter. It only ever makes badges visible, never
     * hides them.
     */
    private void showNewActBadge() {
        if (!"yes".equals(type) || horrows == null) {
            return;
        }
        LinearLayout container = horrows.size() <= 5 ? home_linear : ll;
        for (int i = 0; i < horrows.size() && i < container.getChildCount(); i++) {
            if ("活动".equals(horrows.get(i).getTitle())) {
                container.getChildAt(i).findViewById(R.id.iv_background).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each resume asks hasNewAct again, even with no stored userId, so a code "0" reply can
     * replace the "yes" that initView set for a logged-out user. Survey data is then fetched or
     * replayed from cache according to the networkInfo captured in initData.
     */
    @Override
    public void onResume() {
        SharedPreferences sp = getActivity().getSharedPreferences("sp", getActivity().MODE_PRIVATE);
        String str = sp.getString("sp", "");
        hasNewAct(str);

        if (networkInfo == null) {
            String testjson = SharedPreferencesUtil.getString(getActivity(), "testjson", "");

            if (!TextUtils.isEmpty(testjson)) {
                progresstestjson(testjson);
            }
        } else {
            getOnLinedata();
        }

        super.onResume();

    }

    /**
     * Fetches school dresser rows with an empty parameter map. A failure or a code other than "0"
     * leaves sdb as it was.
     */
    public void getSchoolDersser() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        OkHttpUtil.post(ohc, UrlUtil.SCHOOLDRESSER, hm, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                schooldersser = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();

                        String code = g.fromJson(schooldersser, SchoolDersserBean.class).getCode();
                        if ("0".equals(code)) {
                            sdb = g.fromJson(schooldersser, SchoolDersserBean.class).getDatas().getRows();
                        }
                    }
                });
            }
        });
    }

    /**
     * Configures and starts the banner from mImageViewList with a 3000 ms delay between images,
     * then sets its click listener.
     */
    private void bannerData() {

        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(mImageViewList);
        //设置轮播时间
        banner.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // The click position indexes rows, which progressJson keeps in step with mImageViewList;
        // every banner image opens the web view under the same fixed title.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Intent intent = new Intent(getActivity(), HomeWebViewActivity.class);
                intent.putExtra("titleName", "伊甸城");
                intent.putExtra("jumpUrl", rows.get(position).getJumpUrl());
                startActivity(intent);

            }
        });
    }

    /**
     * Stops the banner's auto-play before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        banner.stopAutoPlay();
        super.onDestroy();
    }

    /**
     * Binds each second-level topic to the item layout: an image, a name split across two styled
     * text views, and two spacer views whose widths alternate by position.
     */
    class MyGridViewAdapter
            extends BaseRecyclerAdapter<HomeTopicBean.DatasBean.SecondLevelListBean> {

        public MyGridViewAdapter(int layoutId, Context context, List<HomeTopicBean.DatasBean.SecondLevelListBean> list) {
            super(layoutId, context, list);
        }

        @Override
        public void onBindData(BaseRecyclerAdapter.ViewHolder holder, HomeTopicBean.DatasBean.SecondLevelListBean item, int position) {
            // Holders are not recycled, so the spacer widths set for one position are never
            // carried into another.
            holder.setIsRecyclable(false);

            View line_left = holder.getView(R.id.line_left);
            View line_right = holder.getView(R.id.line_right);
            // Even positions get a 30 left and 12 right spacer, odd ones 18 and 30; position 0
            // gets 30/12 and position 1 gets 18/30. The widths are raw LayoutParams pixel values.
            if (position % 2 == 0) {
                LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) line_left.getLayoutParams();
                layoutParamsLeft.width = 30;
                line_left.setLayoutParams(layoutParamsLeft);
                LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) line_right.getLayoutParams();
                layoutParamsRight.width = 12;
                line_right.setLayoutParams(layoutParamsRight);
            } else {
                LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) line_left.getLayoutParams();
                layoutParamsLeft.width = 18;
                line_left.setLayoutParams(layoutParamsLeft);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line_right.getLayoutParams();
                layoutParams.width = 30;
                line_right.setLayoutParams(layoutParams);
            }

            ImageView iv1 = (ImageView) holder.getView(R.id.iv_topic);
            BuleTextView tv1 = (BuleTextView) holder.getView(R.id.tv_topic_title1);
            BuleTextView tv2 = (BuleTextView) holder.getView(R.id.tv_topic_title2);
            iv1.setScaleType(ImageView.ScaleType.CENTER);

            // The CENTER scale type is set first; the Glide request then adds centerCrop and the
            // home_list_bg placeholder.
            Glide.with(getActivity()).load(UrlUtil.IMAGEPATH+ item.getLogoImg()).centerCrop().placeholder(R.mipmap.home_list_bg).into(iv1);

            // The first two characters of the name go to tv1 and the rest to tv2, each passed to
            // BuleTextView with a "#" or "·" marker and newtext_color. A name shorter than two
            // characters throws StringIndexOutOfBoundsException.
            tv1.setSpecifiedTextsColor(item.getName().substring(0, 2), "#", getActivity().getResources().getColor(R.color.newtext_color));
            tv2.setSpecifiedTextsColor(item.getName().substring(2, item.getName().length()), "·", getActivity().getResources().getColor(R.color.newtext_color));


        }

        /**
         * Applies the same rule as firstIcon to the secondLevelList entry at this position, but
         * titles the topic screen with that entry's own name.
         */
        @Override
        public void OnItemClick(BaseRecyclerAdapter.ViewHolder holder, int position) {
            super.OnItemClick(holder, position);
            if (!"".equals(secondLevelList.get(position).getHtmlUrl())) {
                Intent intent = new Intent(mContext, HomeWebViewActivity.class);
                intent.putExtra("titleName", secondLevelList.get(position).getName());
                intent.putExtra("jumpUrl", secondLevelList.get(position).getHtmlUrl());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, HomeSencondTopicActivity.class);
                intent.putExtra("topicId", secondLevelList.get(position).getHomeTopicId());
                intent.putExtra("titleName", secondLevelList.get(position).getName());
                startActivity(intent);
            }
        }
    }
}
