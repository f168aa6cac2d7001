/*
 * Builds a shopping home screen as a fragment: a vertical XRecyclerView whose header holds an
 * auto-rotating banner pager with dot indicators, five category tiles, a horizontal category
 * strip, school, member and top-goods panels, a search button and a cart badge. For most sections
 * onCreateView first renders JSON cached in SharedPreferences under that section's key, then sends
 * a request whose raw response is written back under the same key and rendered again on the UI
 * thread. Parsed rows are kept in fields (rows, rows1, sdb, li, findGoodsBean1) that the click
 * handlers later read to build intents, so several handlers return early until their data has
 * arrived. A Timer created in onCreateView advances the banner every three seconds through Handler
 * h and is cancelled in onDestroyView, while onResume refreshes the cart count for the stored user
 * id.
 */
package com.jaltavik.jaltavik.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.AllSalleActivity_;
import com.jaltavik.jaltavik.activity.DelicacyFoodActivity_;
import com.jaltavik.jaltavik.activity.GoodsTypeActivity;
import com.jaltavik.jaltavik.activity.HomeWebViewActivity;
import com.jaltavik.jaltavik.activity.LoginActivity;
import com.jaltavik.jaltavik.activity.MemberArea;
import com.jaltavik.jaltavik.activity.SchoolCampusActivity;
import com.jaltavik.jaltavik.activity.SearchShopOrGoodsActivity;
import com.jaltavik.jaltavik.activity.SearchShoppingActivity;
import com.jaltavik.jaltavik.activity.ShoppingCarActivity;
import com.jaltavik.jaltavik.activity.TopGoodShopActivity;
import com.jaltavik.jaltavik.adapter.BasePagerAdapter;
import com.jaltavik.jaltavik.adapter.HorzontalListViewAdapter;
import com.jaltavik.jaltavik.adapter.RecyClerAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.base.SchoolDersserBean;
import com.jaltavik.jaltavik.bean.FindGoodsBean;
import com.jaltavik.jaltavik.bean.GetMallOneCateGoryBean;
import com.jaltavik.jaltavik.bean.GetShoppingCartNumBean;
import com.jaltavik.jaltavik.bean.HomeCarouselBean;
import com.jaltavik.jaltavik.bean.ShopList;
import com.jaltavik.jaltavik.bean.StoreLevelOneBean;
import com.jaltavik.jaltavik.bean.TopGoodsBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.HorizontalListView;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Wp 首页购
 */
public class WalkPage extends Fragment implements ViewPager.OnPageChangeListener, View.OnTouchListener, View.OnClickListener {
    /**
     * Root view inflated from shop_page and returned by onCreateView; the recycler list is looked
     * up in it, while the other widgets come from mShopHead.
     */
    private View view;
    /**
     * Recycler list that carries mShopHead as its header, so the banner and tiles scroll together
     * with the recommended goods.
     */
    private XRecyclerView shop_list;
    /**
     * Banner page index, written by the Timer's background thread and read by h on the main
     * thread; it cycles 1, 2, 0 because it wraps at Images.length.
     */
    private int num = 0;
    /**
     * Holds the index that h last applied to the pager.
     */
    private int oldnum = 0;

    private HorizontalListView walk_horizontallist;
    /**
     * Header view inflated without a parent so it can be attached later through addHeaderView;
     * every tile, panel and banner widget is found inside it.
     */
    private View mShopHead;
    private ViewPager shop_viewpager;
    private LinearLayout mDots;
    private RecyClerAdapter rca;
    private String schooldersser;
    private ShopAdapter shopAdapter;
    /**
     * Index of the dot currently enabled; onPageSelected disables this dot and enables the newly
     * selected one.
     */
    private int prePosition = 0;
    private LinearLayout ll_one,ll_two,ll_three,ll_four,ll_five;
    /**
     * Only its length is read in this class, as the cycle length of the banner timer: three
     * entries make the timer visit pages 0, 1 and 2.
     */
    private int[] Images = {R.mipmap.shopping_pic_one, R.mipmap.shopping_pic_two, R.mipmap.shopping_pic_three};

    /**
     * progressList checks only for the value 1, which makes it clear lists before appending the
     * new rows.
     */
    private int pagenum = 1;

    private ImageView shopping_topimage, shopping_search;//TOP_好物
    private ImageView shopping_findimage;//会员专区
    private TextView shopping_text13, shopping_car_num, shopping_text12;

    //图片地址集合
    private List<String> mylist;
    //ViewPager集合
    private List<ImageView> mImageViewList;

    /**
     * Level-one store categories from getHorIcon; indices 0 to 3 fill four tiles and the last
     * element fills the "all" tile, and onClick reads the same positions.
     */
    private List<StoreLevelOneBean.DatasBean.RowsBean> rows;


    /**
     * Backing list for the RecyClerAdapter; it is only cleared and appended, never reassigned, so
     * the instance passed to the adapter on the first update is the one that changes.
     */
    private List<ShopList.DatasBean.RowsBean> lists = new ArrayList<ShopList.DatasBean.RowsBean>();
    private FindGoodsBean.DatasBean findGoodsBean;
    /**
     * Last parsed member-column response; it is assigned even when the response code is not "0",
     * and the member panel's click reads its name.
     */
    private FindGoodsBean findGoodsBean1;
    private TextView tv_food,tv_game,tv_movie,tv_create,tv_all;
    private ImageView iv_food,iv_game,iv_movie,iv_create,iv_all;

    //壁纸集合
    private List<HomeCarouselBean.DatasBean.RowsBean> li;

    //首页 分类
    private List<GetMallOneCateGoryBean.DatasBean.RowsBean> getMallOneCateGoryBean;
    /**
     * Category rows for the horizontal strip; the strip's item click uses the clicked position as
     * an index into this list.
     */
    private List<GetMallOneCateGoryBean.DatasBean.RowsBean> rows1;
    //学校专区
    private List<SchoolDersserBean.DatasBean.RowsBean> sdb;

    /**
     * Empty string means no logged-in user; it is read here at creation and again on every resume.
     */
    private String userId;

    /**
     * Drives the banner auto-advance; it is created when the view is built and cancelled and
     * cleared in onDestroyView.
     */
    private Timer timer;

    /**
     * Header widgets are looked up before any cached JSON is rendered, because the progress
     * methods write straight into those fields; for example progressHorIcon needs iv_food to
     * tv_all and progressWalkPage needs mImageViewList, mDots and shop_viewpager. Each section
     * then shows its cache right away and asks the server for fresh data.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent because XRecyclerView attaches it as a header further down.
        mShopHead = View.inflate(getActivity(), R.layout.shop_head_view, null);

        view = View.inflate(getActivity(), R.layout.shop_page, null);

        mDots = (LinearLayout) mShopHead.findViewById(R.id.ll_dots);

        shop_viewpager = (ViewPager) mShopHead.findViewById(R.id.shop_viewpager);


        ll_one = (LinearLayout) mShopHead.findViewById(R.id.ll_one);
        ll_one.setOnClickListener(this);
        ll_five = (LinearLayout) mShopHead.findViewById(R.id.ll_five);
        ll_five.setOnClickListener(this);
        ll_two = (LinearLayout) mShopHead.findViewById(R.id.ll_two);
        ll_two.setOnClickListener(this);
        ll_three = (LinearLayout) mShopHead.findViewById(R.id.ll_three);
        ll_three.setOnClickListener(this);
        ll_four = (LinearLayout) mShopHead.findViewById(R.id.ll_four);
        ll_four.setOnClickListener(this);
        iv_food = (ImageView) mShopHead.findViewById(R.id.iv_food);
        tv_food = (TextView) mShopHead.findViewById(R.id.tv_food);
        iv_game = (ImageView) mShopHead.findViewById(R.id.iv_game);
        tv_game = (TextView) mShopHead.findViewById(R.id.tv_game);
        iv_movie = (ImageView) mShopHead.findViewById(R.id.iv_movie);
        tv_movie = (TextView) mShopHead.findViewById(R.id.tv_movie);
        iv_create = (ImageView) mShopHead.findViewById(R.id.iv_create);
        tv_create = (TextView) mShopHead.findViewById(R.id.tv_create);
        iv_all = (ImageView) mShopHead.findViewById(R.id.iv_all);
        tv_all = (TextView) mShopHead.findViewById(R.id.tv_all);

        shopping_text13 = (TextView) mShopHead.findViewById(R.id.shopping_text13);
        shopping_topimage = (ImageView) mShopHead.findViewById(R.id.shopping_topimage);
        shopping_findimage = (ImageView) mShopHead.findViewById(R.id.shopping_findimage);
        shopping_text12 = (TextView) mShopHead.findViewById(R.id.shopping_text12);

        // If a previous run cached the store-category JSON, the tiles fill in immediately, and
        // getHorIcon replaces them when the network answers.
        String walkpageicon = SharedPreferencesUtil.getString(getActivity(), "walkpageicon", "");
        if (!TextUtils.isEmpty(walkpageicon)){
            progressHorIcon(walkpageicon);
        }
        getHorIcon();//图标数据

        ImageView shopping_car = (ImageView) mShopHead.findViewById(R.id.shopping_car);//购物车
        shopping_car_num = (TextView) mShopHead.findViewById(R.id.shopping_car_num);//购物车数量
        walk_horizontallist = (HorizontalListView) mShopHead.findViewById(R.id.walk_horizontallist);//横向的listview

        RelativeLayout shopping_rl1 = (RelativeLayout) mShopHead.findViewById(R.id.shopping_rl1);//学校专区
        RelativeLayout shopping_rl2 = (RelativeLayout) mShopHead.findViewById(R.id.shopping_rl2);//会员专区
        RelativeLayout shopping_rl3 = (RelativeLayout) mShopHead.findViewById(R.id.shopping_rl3);//TOP好物

        //获取userId
        userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        // userId holds the value read at creation or on the last resume; an empty id sends the
        // user to the login screen instead of the cart.
        shopping_car.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("".equals(userId)) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            //跳转到购物车
                            Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
                            startActivity(intent);
                        }
                    }
                }
        );

        /**
         * 学区专区
         */
        shopping_rl1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // sdb is set only when a school response arrives with code "0", so until
                       // then this click does nothing.
                       if (sdb == null) {
                           return;
                       }
                       Intent intent = new Intent(getActivity(), SchoolCampusActivity.class);
                        // Passes the ids of the first four school rows as wp_id1 to wp_id4, in row
                        // order.
                        intent.putExtra("wp_id1", sdb.get(0).getId());
                        intent.putExtra("wp_id2", sdb.get(1).getId());
                        intent.putExtra("wp_id3", sdb.get(2).getId());
                        intent.putExtra("wp_id4", sdb.get(3).getId());
                        startActivity(intent);
                    }
                }
        );
        // The TOP goods panel opens its activity without extras; its image and title come from
        // progressGoodShop.
        shopping_rl3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Top好物商家
                        Intent intent = new Intent(getActivity(), TopGoodShopActivity.class);
                        startActivity(intent);
                    }
                }
        );

        /**
         * 会员专区
         */
        shopping_rl2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // findGoodsBean1 is filled from the "MALL" cache or from getMallColumn;
                        // null means neither has arrived yet.
                        if (findGoodsBean1 == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), MemberArea.class);
                        // The member area receives the column name parsed by progressMallColumn as
                        // its title.
                        intent.putExtra("title", findGoodsBean1.getDatas().getName());
                        getActivity().startActivity(intent);
                    }
                }
        );

        // The list lives in the root view, unlike every other widget, which is found in the
        // header.
        shop_list = (XRecyclerView) view.findViewById(R.id.shop_list);

        shopping_search = (ImageView) mShopHead.findViewById(R.id.shopping_search);

        // Must exist before progressWalkPage runs on the cached banner JSON just below, because
        // viewPagerImage clears and refills it.
        mImageViewList = new ArrayList<>();

        // Cached carousel JSON, written by getimage; showing it first avoids an empty banner while
        // the request is pending.
        String walkpagejson = SharedPreferencesUtil.getString(getActivity(), "walkpagejson", "");
        if (!TextUtils.isEmpty(walkpagejson)){
            progressWalkPage(walkpagejson);
        }
        getimage();//轮播图

        //给ViewPager设置滑动监听
        shop_viewpager.setOnPageChangeListener(this);
        // The header is added before the adapter is set, since update runs later from
        // progressList.
        shop_list.addHeaderView(mShopHead);

        // Cached recommendation list, written by getShopList; progressList parses it on a worker
        // thread and posts the result to the UI thread.
        String walklist = SharedPreferencesUtil.getString(getActivity(), "walklist", "");
        if (!TextUtils.isEmpty(walklist)){
            progressList(walklist);
        }
        getShopList();//好物推荐列表

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shop_list.setLayoutManager(layoutManager);
        // Both pull-to-refresh and load-more wait two seconds on handler, then call getShopList
        // and immediately end the loading indicator; the rows themselves appear later, when
        // progressList's thread posts back.
        shop_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                getShopList();
                                shop_list.refreshComplete();
                            }
                        }, 2000
                );

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // getShopList sends no page parameter and pagenum stays 1, so
                                // load-more issues the same request as refresh and progressList
                                // replaces the rows.
                                getShopList();
                                shop_list.refreshComplete();
                            }
                        }, 2000
                );
            }
        });

        timer = new Timer();
        // TimerTask runs on the Timer's own thread, first after 3000 ms and then every 3000 ms, so
        // it only changes num and hands the page switch to h on the main thread. Trace: num 0
        // becomes 1, then 2, then 3, which is divisible by 3 and resets to 0.
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        num++;
                        if (num % Images.length == 0) {
                            num = 0;
                        }
                        h.sendMessage(h.obtainMessage(1));
                    }
                }, 3000, 3000
        );

        /**
         * 搜索框
         */
        shopping_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search button opens the search screen with no extras.
                        Intent in=new Intent(getActivity(), SearchShopOrGoodsActivity.class);
                        startActivity(in);
                    }
                }
        );

        /**
         * 学区专区数据
         */
        getSchoolDersser();

        // Cached category-strip JSON, written by getMallOneCateGory and rendered by
        // progressMallOne.
        String mallone = SharedPreferencesUtil.getString(getActivity(), "mallone", "");
        if (!TextUtils.isEmpty(mallone)){
            progressMallOne(mallone);
        }
        getMallOneCateGory();// 首页 分类

        // The clicked position indexes rows1: a row named "全部" opens the search screen, a row
        // named "会员专区" opens the member area without a title, and any other row opens
        // GoodsTypeActivity with its id as parentId and its name.
        walk_horizontallist.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转到分类一级列表

                        if ("全部".equals(rows1.get(position).getName())) {
                            //全部页面
                            Intent intent = new Intent(getActivity(), SearchShoppingActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            if ("会员专区".equals(rows1.get(position).getName())) {
                                //会员专区
                                Intent intent = new Intent(getActivity(), MemberArea.class);
                                getActivity().startActivity(intent);
                            } else {
                                //其他页面
                                Intent intent = new Intent(getActivity(), GoodsTypeActivity.class);
                                intent.putExtra("parentId", rows1.get(position).getId());
                                intent.putExtra("name", rows1.get(position).getName());
                                getActivity().startActivity(intent);
                            }
                        }

                    }
                }
        );

        // Cached TOP goods JSON, written by getGoodShop.
        String goodshop = SharedPreferencesUtil.getString(getActivity(), "goodshop", "");
        if (!TextUtils.isEmpty(goodshop)){
            progressGoodShop(goodshop);
        }
        getGoodShop();// TOP好物 商家

        // Cached member-column JSON under "MALL"; it is rendered before getMallColumn asks for
        // type "1".
        String mall = SharedPreferencesUtil.getString(getActivity(), "MALL", "");
        if (!TextUtils.isEmpty(mall)){
            progressMallColumn(mall);
        }
        getMallColumn("1");

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mDots.getChildAt(prePosition) != null) {
            if (mDots.getChildAt(position) != null) {
                mDots.getChildAt(prePosition).setEnabled(false);
                mDots.getChildAt(position).setEnabled(true);
                prePosition = position;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returning false leaves the touch event unconsumed, so the view's normal handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (rows == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.ll_one:
                //美食
                SharedPreferencesUtil.putString(getActivity(), "parentId", rows.get(0).getId()); //记录id
                Intent intent = new Intent(getActivity(), DelicacyFoodActivity_.class);
                intent.putExtra("ShopO2OTitle", rows.get(0).getName());
                startActivity(intent);
                break;

            case R.id.ll_two:
                //娱乐
                SharedPreferencesUtil.putString(getActivity(), "parentId", rows.get(1).getId()); //记录id
                Intent intent1 = new Intent(getActivity(), DelicacyFoodActivity_.class);
                intent1.putExtra("ShopO2OTitle", rows.get(1).getName());
                startActivity(intent1);
                break;

            case R.id.ll_three:
                //电影
                SharedPreferencesUtil.putString(getActivity(), "parentId", rows.get(2).getId()); //记录id
                Intent intent2 = new Intent(getActivity(), DelicacyFoodActivity_.class);
                intent2.putExtra("ShopO2OTitle", rows.get(2).getName());
                startActivity(intent2);
                break;

            case R.id.ll_four:
                //创业
                SharedPreferencesUtil.putString(getActivity(), "parentId", rows.get(3).getId()); //记录id
                Intent intent3 = new Intent(getActivity(), DelicacyFoodActivity_.class);
                intent3.putExtra("ShopO2OTitle", rows.get(3).getName());
                startActivity(intent3);
                break;

            case R.id.ll_five:
                //全部
                SharedPreferencesUtil.putString(getActivity(), "parentId", rows.get(rows.size() - 1).getId()); //记录id
                Intent intent4 = new Intent(getActivity(), AllSalleActivity_.class);
                intent4.putExtra("ShopO2OTitle", rows.get(rows.size() - 1).getName());
                startActivity(intent4);

                break;
        }
    }

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment; it ignores msg.what and moves the pager to whatever num holds at delivery
     * time.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shop_viewpager.setCurrentItem(num);
            oldnum = num;
        }
    };

    /**
     * Rebuilds the indicator with one 25 by 5 pixel dot per banner URL, each with a 15 pixel right
     * margin and the dot_selector background. It must run after the adapter is set so that
     * getCurrentItem names the dot to enable; an empty list leaves the indicator empty.
     */
    private void initDots(List<String> list) {
        mDots.removeAllViews();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                View dot = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 5);
                params.setMargins(0, 0, 15, 0);
                dot.setLayoutParams(params);
                dot.setBackgroundResource(R.drawable.dot_selector);
                if (i == shop_viewpager.getCurrentItem()) {
                    dot.setEnabled(true);
                } else {
                    dot.setEnabled(false);
                }
                mDots.addView(dot);
            }
        }

    }

    /**
     * Used only as a delay queue for the refresh and load-more runnables; its handleMessage adds
     * nothing to the base behaviour.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     *  好物推荐
     */
    public void getShopList() {
        HashMap<String,Object> hm = new HashMap<String,Object>();
        OkHttpUtil.post_execute(UrlUtil.SHOPPINGLIST, hm, new BaseHttpCallBack(getActivity()){
            @Override
            protected void parseData(Gson gson, String result) {
                SharedPreferencesUtil.putString(getActivity(), "walklist", result);
                progressList(result);
            }
        });
    }

    /**
     * Parses on a new thread and then switches to the UI thread before touching lists, since the
     * adapter reads that list while drawing. It stops if the fragment has no activity by then, and
     * a code other than "0" changes nothing.
     */
    private void progressList(String result) {
        new Thread(){
            @Override
            public void run() {
                ShopList shopList = JsonUtil.parseJsonToBean(result, ShopList.class);
                if ("0".equals(shopList.getCode())) {
                    final List<ShopList.DatasBean.RowsBean> rows = shopList.getDatas().getRows();
                    final FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // At pagenum 1 old rows are dropped first, so a refresh replaces the
                            // list instead of growing it.
                            if (pagenum == 1) {
                                if (lists != null) {
                                    lists.clear();
                                }
                            }
                            lists.addAll(rows);
                            update();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 获取轮播图
     */
    public void getimage() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        hm.put("imgVertion", "0");
        hm.put("type", "2");
        OkHttpUtil.post(ohc, UrlUtil.WALKPAGEIMAGE, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                // The raw response is cached before it is parsed, so the next start renders
                // exactly what the server returned last.
                SharedPreferencesUtil.putString(getActivity(), "walkpagejson", json);
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressWalkPage(json);
                        }
                    });
                }

            }
        });
    }

    /**
     * Rebuilds the banner only for a response with code "0", turning each row's imgUrl into a full
     * address by prefixing UrlUtil.IMAGEPATH. Pages are built before dots because initDots reads
     * the pager's current item.
     */
    private void progressWalkPage(String json) {
        HomeCarouselBean homeCarouselBean = JsonUtil.parseJsonToBean(json, HomeCarouselBean.class);
        if ("0".equals(homeCarouselBean.getCode()) && !IsEmptyUtils.isEmpty(homeCarouselBean)) {
            mylist = new ArrayList<String>();
            li = homeCarouselBean.getDatas().getRows();
            for (int i = 0; i < li.size(); i++) {
                mylist.add(UrlUtil.IMAGEPATH + li.get(i).getImgUrl());
            }
            viewPagerImage(mylist);
            initDots(mylist);
        }
    }

    /**
     * Creates one ImageView per URL, starts a Glide load for each and installs a fresh
     * ShopAdapter; it loads from mylist, which is the same list progressWalkPage passes in.
     */
    public void viewPagerImage(List<String> list) {
        //维护图片的集合,里面放置的都是ImageView
        mImageViewList.clear();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            Glide.with(getActivity()).load(mylist.get(i)).into(imageView);
            mImageViewList.add(imageView);
        }
        shopAdapter = new ShopAdapter(mImageViewList);
        shop_viewpager.setAdapter(shopAdapter);
    }

    /**
     * Pager adapter that shows the ImageViews already built in mImageViewList rather than
     * inflating new ones.
     */
    class ShopAdapter extends BasePagerAdapter {

        public ShopAdapter(List list) {
            super(list);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page view and the click target come from the same position, and li was filled
            // from the same rows as mImageViewList, so page i opens row i's jumpUrl in
            // HomeWebViewActivity.
            ImageView imageView = mImageViewList.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);

            mImageViewList.get(position).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), HomeWebViewActivity.class);
                            intent.putExtra("fromActivity", "home");
                            intent.putExtra("jumpUrl", li.get(position).getJumpUrl());
                            startActivity(intent);
                        }
                    }
            );
            return imageView;
        }
    }

    /**
     * 学校专区
     */
    public void getSchoolDersser() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        OkHttpUtil.post(ohc, UrlUtil.SCHOOLDRESSER, hm, new Callback() {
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
     * 首页分类
     */
    public void getMallOneCateGory() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSONECATEGORY, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                SharedPreferencesUtil.putString(getActivity(), "mallone", body);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressMallOne(body);
                    }
                });
            }
        });
    }

    /**
     * On code "0" it stores the rows in rows1 and installs an adapter built from them, so rows1
     * and the strip's positions always line up for the item click.
     */
    private void progressMallOne(String body) {
        GetMallOneCateGoryBean getMallOneCateGoryBean = JsonUtil.parseJsonToBean(body, GetMallOneCateGoryBean.class);
        String code = getMallOneCateGoryBean.getCode();
        if ("0".equals(code)) {
            GetMallOneCateGoryBean.DatasBean datas = getMallOneCateGoryBean.getDatas();
            rows1 = datas.getRows();
            HorzontalListViewAdapter horizontalListViewAdapter = new HorzontalListViewAdapter(getActivity() , rows1);

            if (horizontalListViewAdapter==null){
                horizontalListViewAdapter = new HorzontalListViewAdapter(getActivity() , rows1);
                walk_horizontallist.setAdapter(horizontalListViewAdapter);
            }else{
                walk_horizontallist.setAdapter(horizontalListViewAdapter);
                horizontalListViewAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 获取购物车数量
     * @param userId
     */
    public void getShoppingCart(String userId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        OkHttpUtil.post(ohc, UrlUtil.GETSHOPPINGCARTNUM, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String code = g.fromJson(body, GetShoppingCartNumBean.class).getCode();
                        if ("0".equals(code)) {
                            GetShoppingCartNumBean.DatasBean getShopingCartBean = g.fromJson(body, GetShoppingCartNumBean.class).getDatas();
                            shopping_car_num.setText(getShopingCartBean.getShoppingCartNum() + "");
                            if ("0".equals(getShopingCartBean.getShoppingCartNum())) {
                                shopping_car_num.setVisibility(View.GONE);
                            } else {
                                shopping_car_num.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The first call creates the adapter around lists and attaches it; later calls only signal
     * that lists has changed.
     */
    public void update() {
        if (rca == null) {
            rca = new RecyClerAdapter(getActivity(), lists);
            shop_list.setAdapter(rca);
        } else {
            rca.notifyDataSetChanged();
        }
    }

    /**
     * Fetches level-one store categories with an empty parameter map, caches the result under
     * "walkpageicon" and renders the tiles.
     */
    private void getHorIcon() {
        HashMap<String,Object> storeoneMap = new HashMap<String,Object>();
        OkHttpUtil.post_execute(UrlUtil.STORELEVELONE, storeoneMap, new BaseHttpCallBack(getActivity()){
            @Override
            protected void parseData(Gson gson, String result) {
                SharedPreferencesUtil.putString(getActivity(), "walkpageicon", result);
                progressHorIcon(result);
            }
        });

    }

    /**
     * On code "0" it fills the four fixed tiles from rows 0 to 3 and the "all" tile from the last
     * row. Example: with five rows, food to create use indices 0 to 3 and "all" uses index 4;
     * logos are loaded from UrlUtil.IMAGEPATH plus each row's logo.
     */
    private void progressHorIcon(String result) {
        StoreLevelOneBean storeLevelOneBean = JsonUtil.parseJsonToBean(result, StoreLevelOneBean.class);
        String code = storeLevelOneBean.getCode();
        if ("0".equals(code)) {
            rows = storeLevelOneBean.getDatas().getRows();
            /*初始化界面*/
            /*1美食 2娱乐 3电影 4创业 5全部*/
            /*加载图片*/
            ImageLoadUtil.imageLoad_Glide(iv_food, UrlUtil.IMAGEPATH + rows.get(0).getLogo());
            ImageLoadUtil.imageLoad_Glide(iv_game, UrlUtil.IMAGEPATH + rows.get(1).getLogo());
            ImageLoadUtil.imageLoad_Glide(iv_movie, UrlUtil.IMAGEPATH + rows.get(2).getLogo());
            ImageLoadUtil.imageLoad_Glide(iv_create, UrlUtil.IMAGEPATH + rows.get(3).getLogo());
            ImageLoadUtil.imageLoad_Glide(iv_all, UrlUtil.IMAGEPATH + rows.get(rows.size() - 1).getLogo());

            tv_food.setText(rows.get(0).getName());
            tv_game.setText(rows.get(1).getName());
            tv_movie.setText(rows.get(2).getName());
            tv_create.setText(rows.get(3).getName());
            tv_all.setText(rows.get(rows.size() - 1).getName());
        }
    }

    /**
     * Fetches the TOP goods panel, caches the body under "goodshop" and renders it on the UI
     * thread.
     */
    public void getGoodShop() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSHOP, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                SharedPreferencesUtil.putString(getActivity(), "goodshop", body);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressGoodShop(body);
                    }
                });
            }
        });
    }

    /**
     * On code "0" it loads the panel image from IMAGEPATH plus img and shows the title in
     * shopping_text13.
     */
    private void progressGoodShop(String body) {
        TopGoodsBean topGoodsBean = JsonUtil.parseJsonToBean(body, TopGoodsBean.class);
        String code = topGoodsBean.getCode();
        if ("0".equals(code)) {
            TopGoodsBean.DatasBean datas = topGoodsBean.getDatas();
            Glide.with(getActivity()).load(UrlUtil.IMAGEPATH + datas.getImg()).into(shopping_topimage);
            shopping_text13.setText(datas.getTitle());
        }
    }

    /**
     * 会员专区
     *
     * @param s
     */
    public void getMallColumn(String s) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(getActivity());
        HashMap<String, String> hm = new HashMap<>();
        hm.put("type", s);
        OkHttpUtil.post(ohc, UrlUtil.GETMALLCOLUMN, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                SharedPreferencesUtil.putString(getActivity(), "MALL", body);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressMallColumn(body);
                    }
                });
            }
        });
    }

    /**
     * Assigns findGoodsBean1 before checking the code, so the member panel's click reads the last
     * parsed response even when its image and name were not updated.
     */
    private void progressMallColumn(String body) {
        findGoodsBean1 = JsonUtil.parseJsonToBean(body, FindGoodsBean.class);
        String code = findGoodsBean1.getCode();
        if ("0".equals(code)) {
            FindGoodsBean.DatasBean datas = findGoodsBean1.getDatas();
            Glide.with(getActivity()).load(UrlUtil.IMAGEPATH + datas.getLogo()).into(shopping_findimage);
            shopping_text12.setText(datas.getName());
        }
    }

    /**
     * 购物车数量
     */
    @Override
    public void onResume() {

        // userId is read again on every resume, so a login made after the view was created is
        // seen here. An empty id hides the badge. Otherwise the cart count is fetched again on
        // every resume.
        userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        if ("".equals(userId)){
            shopping_car_num.setVisibility(View.GONE);
        }else{
            getShoppingCart(userId);
        }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

}
