/*
 * Shows one shop's detail screen as a RecyclerView whose rows are store comments and whose header
 * holds an image pager, shop info, an offer row, a short product list and two tab toggles.
 * initViews inflates and wires the header first. It then sends three POSTs keyed by the shopId in
 * shared preferences: shop detail, ordered goods and comments. Each callback fills views only when
 * the response code is "0". onClick reads shared state set by those callbacks: datas for payment
 * and calling, rows for the comment tab, rowstwo for expanding the product list, and isCollect for
 * the favourite toggle. Actions that need an account first check for a saved token and open login
 * when it is empty.
 */
package com.jaltavik.jaltavik.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BasePagerAdapter;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.GoodsDetailAdapter;
import com.jaltavik.jaltavik.adapter.MyProductAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.FoodShopCommentBean;
import com.jaltavik.jaltavik.bean.OrderGoodsBean;
import com.jaltavik.jaltavik.bean.ShopFoodBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.AlertDialog;
import com.jaltavik.jaltavik.view.DepathPageTransform;
import com.jaltavik.jaltavik.view.MyLinearLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.goods_detial_activity)
public class GoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Injected by AndroidAnnotations from the view with the same id. It is null until injection,
     * so it is first used in initViews.
     */
    @ViewById
    protected RecyclerView goods_detail_recycleView;

    /**
     * Store comments shown in the outer list. Set to an empty list before the request goes out, so
     * the comment tab can check its size before any response arrives.
     */
    private List<FoodShopCommentBean.DatasBean.RowsBean> rows;
    /**
     * Up to ten ordered goods from the last response, one page of pageSize 10. The load-more
     * toggle reads its first three items and the full list.
     */
    private List<OrderGoodsBean.DatasBean.RowsBean> rowstwo;
    /**
     * Header inflated once and attached to both the empty adapter and the loaded one. Nearly all
     * views below are looked up inside it rather than in the activity layout.
     */
    private View headView;
    protected RelativeLayout rl_product_intrduction;
    protected RelativeLayout rl_offer_details;
    protected LinearLayout ll_quick_phone;
    protected TextView tv_phone;
    /**
     * Favourite state. Set from the detail response, then flipped on each tap before the add or
     * cancel request is sent.
     */
    private boolean isCollect;
    protected TextView tv_load_more;
    protected View view_two;
    protected View view_one;
    protected LinearLayout ll_goods_detail_collect;
    protected ImageView iv_goods_detail_collect;
    /**
     * True while the product list is expanded to all rows. It starts false, so the first tap on
     * load more expands the list.
     */
    private boolean isShow;
    protected ImageView check_more;
    protected RelativeLayout rl_load_more;
    private RecyclerView recycle;
    protected RatingBar walk_food_ratting;
    protected TextView tv_avg_subtrct;
    protected TextView tv_avgtotla;
    protected TextView tv_shop_pingjia;
    protected RelativeLayout rl_goods_pingjia;
    protected RelativeLayout rl_goods_intrduction;
    protected TextView tv_shop_intrduction;
    protected TextView tv_score;
    protected TextView tv_info;
    protected TextView tv_goods_pingjia_number;
    protected ImageView iv_goods_detail_return;

    @ViewById
    protected TextView goods_prepare;
    protected TextView tv_address;
    /**
     * Shop detail from the last response. The payment and call clicks do nothing while it is still
     * null.
     */
    private ShopFoodBean.DatasBean datas;
    protected TextView tv_goods_name;
    protected TextView tv_offer_pay;
    private ArrayList<String> viewpageList;
    private int[] mImgs = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    /**
     * ImageViews backing the header pager, one per image URL. The pager adapter hands these exact
     * instances back from instantiateItem.
     */
    private ArrayList<ImageView> imgList = new ArrayList<>();
    protected TextView tv_current;
    protected TextView tv_total;
    protected TextView people_pay;
    protected ViewPager goods_detail_viewpager;
    /**
     * First three products, refilled each time the list collapses and cleared each time it
     * expands.
     */
    private ArrayList<OrderGoodsBean.DatasBean.RowsBean> listOne = new ArrayList<>();

    /**
     * The order matters: initData and initRecycleView both use views found in headView, and
     * initRecycleView attaches that header to the list, so initHeadView must run first.
     */
    @Override
    protected void initViews() {
        // 初始化headView
        initHeadView();
        //数据加载
        initData();
        // 初始化recycleview
        initRecycleView();
    }

    /**
     * Loads page 1 of store comments, 10 rows, for the shopId kept in shared preferences. headView
     * is first attached as the header of an empty list, and a response with code "0" replaces that
     * list with the loaded comments.
     */
    private void initRecycleView() {
        // Starting from an empty list keeps the header visible while the comment request is
        // pending or fails.
        goods_detail_recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        String shopId = SharedPreferencesUtil.getString(mActivity, "shopId", "");
        HashMap<String, Object> commentMap = new HashMap<>();
        commentMap.put("shopId", shopId);
        commentMap.put("pageSize", "10");
        commentMap.put("pageNo", "1");
        rows = new ArrayList<>();
        GoodsDetailAdapter emptyAdapter = new GoodsDetailAdapter(mActivity, rows);
        emptyAdapter.setHeaderView(headView);
        goods_detail_recycleView.setAdapter(emptyAdapter);
        OkHttpUtil.post_execute(UrlUtil.QUERYSTORECOMMENT, commentMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                // The response string is parsed into the bean by the base callback helper before
                // the code is checked.
                FoodShopCommentBean foodShopCommentBean = parseDataInActivity(result, FoodShopCommentBean.class);
                // Only code "0" fills the list. Any other code leaves the empty list with the
                // header in place.
                if ("0".equals(foodShopCommentBean.getCode())) {
                    int total = foodShopCommentBean.getDatas().getCount();
                    // Shows the server's total comment count, which can exceed the ten rows loaded
                    // on this page.
                    tv_goods_pingjia_number.setText(String.valueOf(total));
                    rows = foodShopCommentBean.getDatas().getRows();
                    // A new adapter is built rather than updating the empty one, so the header
                    // must be set on it again, or the header would disappear once comments load.
                    final GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(mActivity, rows);
                    // 添加头布局
                    goodsDetailAdapter.setHeaderView(headView);
                    goods_detail_recycleView.setAdapter(goodsDetailAdapter);
                    goodsDetailAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                            // Every comment row opens the same evaluation screen. No position or
                            // id is passed, so the row tapped makes no difference.
                            startActivity(new Intent(mActivity, EvaluateActivity_.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化headView
     */
    private void initHeadView() {
        // Every $(headView, id) lookup searches this inflated header. A view missing from
        // goods_detail_head_view2 would come back null and fail at its setOnClickListener or
        // setText.
        headView = inflate(R.layout.goods_detail_head_view2);
        goods_detail_viewpager = $(headView, R.id.goods_detail_viewpager);
        view_one = $(headView, R.id.view_one);
        view_two = $(headView, R.id.view_two);
        tv_current = $(headView, R.id.tv_current);
        tv_total = $(headView, R.id.tv_total);
        tv_shop_intrduction = $(headView, R.id.tv_shop_intrduction);
        tv_shop_pingjia = $(headView, R.id.tv_shop_pingjia);
        iv_goods_detail_return = $(headView, R.id.iv_goods_detail_return);
        // Each clickable header view uses the activity as its listener, so every tap goes through
        // the single onClick switch by view id.
        iv_goods_detail_return.setOnClickListener(this);
        rl_product_intrduction = $(headView, R.id.rl_product_intrduction);
        rl_goods_pingjia = $(headView, R.id.rl_goods_pingjia);
        rl_goods_pingjia.setOnClickListener(this);
        rl_goods_intrduction = $(headView, R.id.rl_goods_intrduction);
        rl_goods_intrduction.setOnClickListener(this);
        recycle = $(headView, R.id.recycle);
        rl_load_more = $(headView, R.id.rl_load_more);
        rl_load_more.setOnClickListener(this);
        check_more = $(headView, R.id.check_more);
        tv_load_more = $(headView, R.id.tv_load_more);
        tv_offer_pay = $(headView, R.id.tv_offer_pay);
        tv_offer_pay.setOnClickListener(this);
        ll_quick_phone = $(headView, R.id.ll_quick_phone);
        ll_quick_phone.setOnClickListener(this);
        tv_goods_name = $(headView, R.id.tv_goods_name);
        people_pay = $(headView, R.id.people_pay);
        tv_address = $(headView, R.id.tv_address);
        tv_phone = $(headView, R.id.tv_phone);
        walk_food_ratting = $(headView, R.id.walk_food_ratting);
        tv_score = $(headView, R.id.tv_score);
        tv_avgtotla = $(headView, R.id.tv_avgtotla);
        tv_avg_subtrct = $(headView, R.id.tv_avg_subtrct);
        tv_goods_pingjia_number = $(headView, R.id.tv_goods_pingjia_number);
        ll_goods_detail_collect = $(headView, R.id.ll_goods_detail_collect);
        ll_goods_detail_collect.setOnClickListener(this);
        iv_goods_detail_collect = $(headView, R.id.iv_goods_detail_collect);
        rl_offer_details = $(headView, R.id.rl_offer_details);
        tv_info = $(headView, R.id.tv_info);

        // The inner product list gets its own layout manager, passed VERTICAL and true for its
        // last two arguments.
        recycle.setLayoutManager(new MyLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, true));
    }

    /**
     * Loads page 1 of ordered goods, 10 rows, for the saved shopId. It shows at most three and
     * reveals the load-more row only when more exist. For example, 5 rows show items 0 to 2 with
     * load more visible. 2 rows show both and hide it.
     */
    private void initItems() {
        String shopId = SharedPreferencesUtil.getString(mActivity, "shopId", "");
        HashMap<String, Object> ordergoodsMap = new HashMap<>();
        ordergoodsMap.put("shopId", shopId);
        ordergoodsMap.put("pageSize", "10");
        ordergoodsMap.put("pageNo", "1");
        OkHttpUtil.post_execute(UrlUtil.QUERYORDERGOODS, ordergoodsMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                OrderGoodsBean orderGoodsBean = parseDataInActivity(result, OrderGoodsBean.class);
                if ("0".equals(orderGoodsBean.getCode())) {

                    ArrayList<OrderGoodsBean.DatasBean.RowsBean> list = new ArrayList<OrderGoodsBean.DatasBean.RowsBean>(); //全部
                    ArrayList<OrderGoodsBean.DatasBean.RowsBean> listTwo = new ArrayList<OrderGoodsBean.DatasBean.RowsBean>(); //前三条

                    rowstwo = orderGoodsBean.getDatas().getRows();
                    // Exactly three rows take the else branch, so all three are shown and the
                    // load-more row stays hidden.
                    if (rowstwo.size() > 3) {
                        rl_load_more.setVisibility(View.VISIBLE);
                        listTwo.add(rowstwo.get(0));
                        listTwo.add(rowstwo.get(1));
                        listTwo.add(rowstwo.get(2));
                        recycle.setAdapter(new MyProductAdapter(mActivity, listTwo));

                    } else {
                        rl_load_more.setVisibility(View.GONE);

                        // Copies the rows one by one into a fresh list so the adapter does not
                        // hold rowstwo itself.
                        for (int i = 0; i < rowstwo.size(); i++) {
                            list.add(rowstwo.get(i));
                        }
                        recycle.setAdapter(new MyProductAdapter(mActivity, list));
                    }
                }
            }
        });

    }

    /**
     * Rotates the arrow from 0 to 180 degrees about its centre in 200 ms at constant speed.
     * fillAfter keeps it flipped after the animation ends.
     */
    private void upAnimation() {
        RotateAnimation ra = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(200);
        ra.setFillAfter(true);
        check_more.startAnimation(ra);
    }

    private void downAnimation() {
        // Starts at -180, which looks the same as the 180 left by upAnimation, so the arrow turns
        // back to upright without a jump.
        RotateAnimation ra = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(200);
        ra.setFillAfter(true);
        check_more.startAnimation(ra);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_detail_return:

                finish();
                break;
            // With no token the user is sent to login and isCollect is left unchanged. Otherwise
            // the flag flips at once, while the icon changes only in the request callback.
            case R.id.ll_goods_detail_collect:
                String token = SharedPreferencesUtil.getString(mActivity, "token", "");
                if ("".equals(token)) {
                    UIHelper.statrtLoginActivity(mActivity);
                } else {
                    if (isCollect) {
                        isCollect = false;
                        cancleCollect();
                    } else {
                        isCollect = true;
                        addCollect();
                    }
                }
                break;
            case R.id.tv_offer_pay:
                String tokens = SharedPreferencesUtil.getString(mActivity, "token", "");
                if ("".equals(tokens)) {
                    UIHelper.statrtLoginActivity(mActivity);
                } else if (datas != null) {
                    Intent intent = new Intent(mActivity, OfferPayActivity_.class);
                    intent.putExtra("ShopTitle", datas.getName());
                    startActivity(intent);
                }
                break;
            case R.id.ll_quick_phone:
                if (datas != null) {
                    showContactDialog();
                }
                break;
            // Selects the introduction tab: indicator one shown, the introduction text selected,
            // and the product introduction block made visible again.
            case R.id.rl_goods_intrduction:
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                tv_shop_pingjia.setSelected(false);
                tv_shop_intrduction.setSelected(true);
                rl_product_intrduction.setVisibility(View.VISIBLE);
                break;
            // Selects the comment tab and hides the product introduction. The comment rows
            // themselves stay in the outer list in both tabs.
            case R.id.rl_goods_pingjia:

                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.VISIBLE);
                tv_shop_pingjia.setSelected(true);
                tv_shop_intrduction.setSelected(false);
                rl_product_intrduction.setVisibility(View.GONE);

                // An empty comment list, either before loading or after an empty response, shows
                // the tv_info notice in the header.
                if (rows.size() == 0) {
                    tv_info.setVisibility(View.VISIBLE);
                } else {
                    tv_info.setVisibility(View.GONE);
                }


                break;
            // Toggles between the first three products and all of rowstwo. This row is only
            // visible when rowstwo has more than three items, so get(0) to get(2) are in range.
            case R.id.rl_load_more:
                if (isShow) {
                    isShow = false;
                    tv_load_more.setText("查看更多");
                    downAnimation();
                    // listOne was cleared on the last expand, so after this it holds exactly the
                    // first three rows again.
                    listOne.add(rowstwo.get(0));
                    listOne.add(rowstwo.get(1));
                    listOne.add(rowstwo.get(2));
                    recycle.setAdapter(new MyProductAdapter(mActivity, listOne));

                } else {
                    isShow = true;
                    tv_load_more.setText("收起");
                    upAnimation();
                    listOne.clear();
                    // The expanded list uses rowstwo directly, up to the ten rows of the loaded
                    // page.
                    recycle.setAdapter(new MyProductAdapter(mActivity, rowstwo));
                }
                break;
        }
    }

    /**
     * Posts the saved shopId to add the shop to favourites. Any response that reaches parseData
     * shows the toast and the selected icon; the code field is not checked here.
     */
    private void addCollect() {
        String shopId = SharedPreferencesUtil.getString(mActivity, "shopId", "");
        HashMap<String, Object> collectMap = new HashMap<>();
        collectMap.put("shopId", shopId);
        OkHttpUtil.post_execute(UrlUtil.ADDSTORECOLLECT, collectMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                toast("收藏成功");
                iv_goods_detail_collect.setBackgroundResource(R.mipmap.collect_sel_40px);
            }
        });
    }

    /**
     * Mirror of addCollect: it posts the shopId to remove the favourite and resets the icon to the
     * unselected image whenever parseData runs.
     */
    private void cancleCollect() {
        String shopId = SharedPreferencesUtil.getString(mActivity, "shopId", "");
        HashMap<String, Object> cancleMap = new HashMap<>();
        cancleMap.put("shopId", shopId);
        OkHttpUtil.post_execute(UrlUtil.CANCLESTORECOLLECT, cancleMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                toast("取消收藏");
                iv_goods_detail_collect.setBackgroundResource(R.mipmap.collect_top_40px);
            }
        });
    }

    /**
     * getShopDetailData and initItems only queue requests. The tab defaults set between them are
     * applied right away, before either response arrives.
     */
    private void initData() {

        getShopDetailData();

        tv_shop_intrduction.setSelected(true);
        view_one.setVisibility(View.VISIBLE);
        view_two.setVisibility(View.GONE);
        initItems();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0, so the counter adds one. Page index 2 shows "3".
        tv_current.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Bound by AndroidAnnotations to clicks on goods_prepare. It requires a saved token and opens
     * OnLinePrepareActivity_ with no extras.
     */
    @Click
    protected void goods_prepare() {
        String token = SharedPreferencesUtil.getString(mActivity, "token", "");
        if ("".equals(token)) {
            UIHelper.statrtLoginActivity(mActivity);
        } else {
            startActivity(new Intent(mActivity, OnLinePrepareActivity_.class));
        }
    }

    /**
     * Only reached from the quick-phone click after datas is non-null. The number shown as the
     * message and the one dialled both come from datas.getTelephone().
     */
    private void showContactDialog() {
        new AlertDialog(this).builder()
                .setTitle("是否立即拨打商家电话?")
                .setCancelable(true)
                .setMsg(datas.getTelephone())
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        Intent.ACTION_CALL);
                // A "tel:" URI with ACTION_CALL dials directly instead of opening the dialer,
                // which is why CALL_PHONE is needed.
                Uri data = Uri.parse("tel:" + datas.getTelephone());
                intent.setData(data);
                // The call starts only if CALL_PHONE is already granted. Otherwise the permission
                // is requested, and the user taps again once it is granted.
                if (ActivityCompat.checkSelfPermission(mActivity,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mActivity.startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        }).show();
    }

    /**
     * Loads shop detail for the saved shopId and fills the header: favourite state, pager images,
     * name, address, phone, rating, average spend and offer row.
     */
    private void getShopDetailData() {
        String shopId = SharedPreferencesUtil.getString(mActivity, "shopId", "");
        HashMap<String, Object> shopDetailMap = new HashMap<>();
        shopDetailMap.put("shopId", shopId);
        OkHttpUtil.post_execute(UrlUtil.QUERYSTOREDETAIL, shopDetailMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                ShopFoodBean shopFoodBean = parseDataInActivity(result, ShopFoodBean.class);
                // datas is taken before the code check, so a response with another code still sets
                // it and enables the payment and call clicks.
                datas = shopFoodBean.getDatas();
                if ("0".equals(shopFoodBean.getCode())) {
                    datas = shopFoodBean.getDatas();
                    String isCollection = shopFoodBean.getDatas().getIsCollection();
                    // Only "0" and "1" are handled. Any other value leaves both the icon and
                    // isCollect as they were.
                    if ("0".equals(isCollection)) { //未收藏
                        iv_goods_detail_collect.setBackgroundResource(R.mipmap.collect_top_40px);
                        isCollect = false;
                    } else if ("1".equals(isCollection)) { // 已收藏
                        isCollect = true;
                        iv_goods_detail_collect.setBackgroundResource(R.mipmap.collect_sel_40px);
                    }
                    //图片
                    List<ShopFoodBean.DatasBean.ShopImgListBean> shopImgList = shopFoodBean.getDatas().getShopImgList();
                    viewpageList = new ArrayList<>();
                    for (int i = 0; i < shopImgList.size(); i++) {
                        // Each image path is appended to UrlUtil.IMAGEPATH to form the full URL
                        // that Glide loads in ViewPagerImage.
                        viewpageList.add(UrlUtil.IMAGEPATH + shopImgList.get(i).getImgUrl());
                    }
                    ViewPagerImage(viewpageList);
                    //名称
                    tv_goods_name.setText(shopFoodBean.getDatas().getName());
                    //地址
                    tv_address.setText(shopFoodBean.getDatas().getAddress());
                    //电话
                    tv_phone.setText(shopFoodBean.getDatas().getTelephone());
                    //等级
                    walk_food_ratting.setRating((float) shopFoodBean.getDatas().getServiceNum());
                    // The same service number drives both the star rating and the text score, with
                    // "分" appended.
                    tv_score.setText(String.valueOf(shopFoodBean.getDatas().getServiceNum()) + "分");

                    //人均
                    people_pay.setText(String.valueOf(shopFoodBean.getDatas().getAvgMoney()));
                    //是否优惠
                    String isPreferential = shopFoodBean.getDatas().getIsPreferential();
                    // Case "0" hides the offer row and labels the button plainly. Case "1" with an
                    // empty preferential list changes nothing, so the layout defaults remain. Any
                    // other value also changes nothing.
                    switch (isPreferential) {
                        case "0":
                            rl_offer_details.setVisibility(View.GONE);
                            tv_offer_pay.setText("买单");
                            break;
                        case "1":
                            if (shopFoodBean.getDatas().getPreferentialList().size() > 0) {
                                rl_offer_details.setVisibility(View.VISIBLE);
                                // Only the first offer is shown. For consumption money 100 and
                                // preferential money 20 the texts read "满100" and "减20元".
                                tv_avgtotla.setText(String.valueOf("满"+shopFoodBean.getDatas().getPreferentialList().get(0).getConsumptionMoney()));
                                tv_avg_subtrct.setText("减"+String.valueOf(shopFoodBean.getDatas().getPreferentialList().get(0).getPreferentialMoney() + "元"));
                                tv_offer_pay.setText("优惠买单");
                            }
                            break;
                    }

                }
            }
        });
    }

    /**
     * Builds one Glide-loaded ImageView per URL and appends it to imgList, then resets the counter
     * to page 1 of imgList.size(). With three images the indicator reads "1" and "3".
     */
    private void ViewPagerImage(ArrayList<String> viewpageList) {

        for (int i = 0; i < viewpageList.size(); i++) {
            ImageView imageView = new ImageView(mActivity);
            ImageLoadUtil.imageLoad_Glide(imageView, viewpageList.get(i));
            imgList.add(imageView);
        }

        MyGoodsDetailAdapter myGoodsDetailAdapter = new MyGoodsDetailAdapter(imgList);
        goods_detail_viewpager.setAdapter(myGoodsDetailAdapter);
        // The activity receives page changes so onPageSelected can update tv_current.
        // DepathPageTransform animates pages as they scroll.
        goods_detail_viewpager.setOnPageChangeListener(this);
        goods_detail_viewpager.setPageTransformer(true, new DepathPageTransform());

        tv_current.setText("1");
        tv_total.setText(String.valueOf(imgList.size()));
    }

    /**
     * Pager adapter over the prebuilt ImageViews. instantiateItem returns the stored view for each
     * position instead of creating a new one.
     */
    private class MyGoodsDetailAdapter extends BasePagerAdapter {
        public MyGoodsDetailAdapter(List list) {
            super(list);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imgList.get(position);
            // The scale type is set on each instantiate, so every page crops to fill the pager
            // whatever the image's aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Adds the same instance kept in imgList. The view must be out of the container before
            // this position is instantiated again, or addView fails because it already has a
            // parent.
            container.addView(imageView);
            return imageView;
        }

    }
}
