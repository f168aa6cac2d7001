/*
 * Shows one shop's page: a header with the shop's details, photos, ratings and collect buttons
 * sits above a two-column grid of the shop's goods that loads page by page. onCreate reads the
 * shop id from the launching intent and the stored user id, then sends two POST requests, one for
 * the first goods page and one for the shop details. Goods replies go from the OkHttp thread to
 * the UI thread and then as a Message to the handler, which replaces or extends the list and
 * refreshes the grid through update(). Pull-to-refresh and load-more change pageNum and request
 * again. Collect and cancel replies change the shown count and swap the two buttons.
 */
package com.jaltavik.jaltavik.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.FindGoodsAdapter;
import com.jaltavik.jaltavik.adapter.GoodsDetailsViewPagerAdapter;
import com.jaltavik.jaltavik.base.GetGoodsListBean;
import com.jaltavik.jaltavik.bean.GetMallShopBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.MyToast;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShareUtils;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.jaltavik.jaltavik.view.AlertDialog;
import com.jaltavik.jaltavik.view.CircleImageView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 进入商店页面
 */
public class IntoGoodShopActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView top_btn;
    /**
     * Grid of goods; the inflated shop header is added to it as a header view, so the header
     * scrolls with the goods.
     */
    private XRecyclerView into_good_shop_xrecyclerview;
    /**
     * Page number most recently requested. The handler reads it when a reply arrives, not when the
     * request was sent, to decide whether to replace the list or append to it.
     */
    private int pageNum=1;
    /**
     * The single list object given to the adapter in update(). It is only cleared and appended to,
     * never reassigned, so notifyDataSetChanged sees every change.
     */
    private List<GetGoodsListBean.DatasBean.RowsBean> lists=new ArrayList<>();
    private FindGoodsAdapter findGoodsAdapter;
    /**
     * Shop details from the last reply to getMallShop. The field is set even when that reply's
     * message is not "success".
     */
    private GetMallShopBean.DatasBean getmallshopbean;
    private CircleImageView imageView8;
    private TextView textView14;
    private TextView into_good_shop_collectioNum;
    private TextView into_good_head_address;
    private TextView into_good_head_salesNum;
    private ViewPager into_good_head_viewpager;
    private TextView into_good_shop_cancelcollection;
    private TextView into_good_shop_addcollection;
    private MyToast myToast;
    private String userId;
    /**
     * Shop id from the launching intent. It is sent with every request and passed on to the search
     * and category screens.
     */
    private String shopId;
    private TextView into_good_head_accord;
    private TextView into_good_head_serviceNum;
    private TextView into_good_head_expressService;
    private TextView into_good_head_accord2;
    private TextView into_good_head_serviceNum2;
    private TextView into_good_head_expressService2;
    private TextView into_good_head_phone;
    private TextView into_good_head_introduction;
    private RelativeLayout into_good_head_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_good_shop);
        // The header layout is inflated without a parent. Each header widget below is looked up in
        // this view, not in the activity layout.
        View view = View.inflate(this, R.layout.into_good_shop_head, null);
        ImageView into_good_shop_type = findViewById(R.id.into_good_shop_type);
        top_btn = findViewById(R.id.top_btn);
        ImageView search_goods_page_back = findViewById(R.id.search_goods_page_back);
        into_good_shop_xrecyclerview = findViewById(R.id.into_good_shop_xrecyclerview);
        RelativeLayout search_goods_page_relative = findViewById(R.id.search_goods_page_relative);
        imageView8 = view.findViewById(R.id.imageView8);
        textView14 = view.findViewById(R.id.textView14);
        into_good_head_rl = view.findViewById(R.id.into_good_head_rl);
        into_good_shop_collectioNum = view.findViewById(R.id.into_good_shop_collectioNum);
        into_good_shop_cancelcollection = view.findViewById(R.id.into_good_shop_cancelcollection);
        into_good_head_viewpager = view.findViewById(R.id.into_good_head_viewpager);
        into_good_shop_addcollection = view.findViewById(R.id.into_good_shop_addcollection);
        into_good_head_salesNum = view.findViewById(R.id.into_good_head_salesNum);
        into_good_head_address = view.findViewById(R.id.into_good_head_address);
        into_good_head_accord = view.findViewById(R.id.into_good_head_accord);
        into_good_head_accord2 = view.findViewById(R.id.into_good_head_accord2);
        into_good_head_serviceNum = view.findViewById(R.id.into_good_head_serviceNum);
        into_good_head_serviceNum2 = view.findViewById(R.id.into_good_head_serviceNum2);
        into_good_head_expressService = view.findViewById(R.id.into_good_head_expressService);
        into_good_head_expressService2 = view.findViewById(R.id.into_good_head_expressService2);
        into_good_head_phone = view.findViewById(R.id.into_good_head_phone);
        into_good_head_introduction = view.findViewById(R.id.into_good_head_introduction);
        ImageView into_good_shop_share = findViewById(R.id.into_good_shop_share);
        into_good_shop_xrecyclerview.addHeaderView(view);
        //GridLayoutManager 用来设置列数,界面样式。
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        into_good_shop_xrecyclerview.setLayoutManager(gridLayoutManager);

        // Drawable alpha runs from 0 to 255, so 50 leaves the header background at about 20
        // percent opacity (50 / 255 ≈ 0.196).
        into_good_head_rl.getBackground().setAlpha(50);

        myToast = new MyToast(IntoGoodShopActivity.this);

        top_btn.setOnClickListener(this);
        into_good_shop_type.setOnClickListener(this);
        search_goods_page_back.setOnClickListener(this);
        into_good_shop_share.setOnClickListener(this);
        into_good_head_phone.setOnClickListener(this);
        search_goods_page_relative.setOnClickListener(this);
        into_good_shop_addcollection.setOnClickListener(this);
        into_good_shop_cancelcollection.setOnClickListener(this);

        // An empty string here means no user is logged in. The collect buttons test for it. The
        // value is read in onCreate and again when a collect button is tapped.
        userId = SharedPreferencesUtil.getString(IntoGoodShopActivity.this, "userId", "");
        shopId = getIntent().getStringExtra("shopId");

        // First load: order type "0", no name or category filters, 10 goods per page, page "1".
        // This matches the starting value of pageNum.
        getGoodsByShop(userId,shopId,"0","","","","10","1");
        // Runs in parallel with the goods request. The two replies may arrive in either order,
        // since each one updates separate views.
        getMallShop(shopId);

        into_good_shop_xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // The delayed Runnable runs on the handler's thread. Posted runnables run directly
                // and do not reach handleMessage, which only receives the messages sent from
                // getGoodsByShop.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the handler clear the old goods before adding the
                        // new first page.
                        pageNum = 1;
                        getGoodsByShop(userId, shopId, "0", "", "", "", "10", pageNum + "");
                        // Ends the pull animation as soon as the request is sent, without waiting
                        // for the reply.
                        into_good_shop_xrecyclerview.refreshComplete();
                    }
                }, 200);

            }

            @Override
            public void onLoadMore() {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances before the request. If the request fails, onFailure steps
                        // pageNum back down.
                        pageNum++;
                        getGoodsByShop(userId, shopId, "0", "", "", "", "10", pageNum + "");
                        into_good_shop_xrecyclerview.refreshComplete();
                    }
                }, 200);

            }
        });

        into_good_shop_xrecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the back-to-top button only while the item at position 1 is the first
                // fully visible one. Any other position shows it, including -1, which is returned
                // when no item is fully visible.
                if (1==gridLayoutManager.findFirstCompletelyVisibleItemPosition()){
                    top_btn.setVisibility(View.GONE);
                }else {
                    top_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_btn:
                into_good_shop_xrecyclerview.smoothScrollToPosition(0);
                break;
            case R.id.search_goods_page_back:
                // Cancels this screen's toast before the activity closes.
                myToast.cancel();
                finish();
                break;
            case R.id.search_goods_page_relative:
                Intent intent1 = new Intent(IntoGoodShopActivity.this, IntoGoodShopSearchActivity.class);
                intent1.putExtra("shopId",shopId);
                // Passes the user id as last read, either in onCreate or at the last collect tap.
                intent1.putExtra("userId", userId);
                startActivity(intent1);
                break;
            case R.id.into_good_shop_type:
                Intent intent = new Intent(IntoGoodShopActivity.this, IntoGoodShopTypeActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                break;
            case R.id.into_good_shop_share:
                ShareDialog();
                break;
            case R.id.into_good_shop_addcollection:
                // Read again here, so a login completed in LoginActivity is used when the user
                // comes back and taps again. The new value also goes into later page requests.
                userId = SharedPreferencesUtil.getString(IntoGoodShopActivity.this, "userId", "");
                if ("".equals(userId)){
                    // With no logged-in user, the tap only opens the login screen and nothing is
                    // sent.
                    Intent intent2 = new Intent(IntoGoodShopActivity.this, LoginActivity.class);
                    startActivity(intent2);
                }else {
                    collectionShop(userId,shopId);
                }
                break;
            case R.id.into_good_shop_cancelcollection:
                userId = SharedPreferencesUtil.getString(IntoGoodShopActivity.this, "userId", "");
                if ("".equals(userId)){
                    Intent intent2 = new Intent(IntoGoodShopActivity.this, LoginActivity.class);
                    startActivity(intent2);
                }else {
                    cancelCollectionShop(userId,shopId);
                }
                break;
            case R.id.into_good_head_phone:
                showContactDialog();
                break;
        }
    }

    /**
     * Built with no explicit Looper, so it binds to the thread that creates the activity, the main
     * thread. Goods are therefore merged into the list and the grid is refreshed on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            // A null bean or missing datas ends handling with the list unchanged.
            GetGoodsListBean bean = g.fromJson(result, GetGoodsListBean.class);
            if (bean == null || bean.getDatas() == null) {
                return;
            }
            List<GetGoodsListBean.DatasBean.RowsBean> list = bean.getDatas().getRows();
            // Page 1 replaces the contents. Later pages are appended; for example, page 2 adds its
            // up to 10 rows after the first 10.
            if (pageNum==1){
                if (IntoGoodShopActivity.this.lists!=null){
                    IntoGoodShopActivity.this.lists.clear();
                }
            }
            IntoGoodShopActivity.this.lists.addAll(list);
            // Shows the merged list, creating the adapter on the first reply.
            update();
        }
    };


    /**
     * Sends one goods-list POST, with every parameter as a string. The reply reaches the grid only
     * through the handler, and this method returns before the reply arrives.
     */
    public void getGoodsByShop(String userId, String shopId, String orderType, String goodsName,
                        String shopCategoryOneId, String shopCategoryTwoId, String pageSize, String pageNo){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId",userId);
        hm.put("shopId",shopId);
        hm.put("orderType",orderType);
        hm.put("goodsName",goodsName);
        hm.put("shopCategoryOneId",shopCategoryOneId);
        hm.put("shopCategoryTwoId",shopCategoryTwoId);
        hm.put("pageSize",pageSize);
        hm.put("pageNo",pageNo);
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSBYSHOP, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed later page is requested again on the next load-more.
                        if (pageNum > 1) {
                            // Never drops below 1, so a failed first page or refresh keeps pageNum
                            // at 1.
                            pageNum--;
                        }
                        myToast.show("网络连接失败", Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on OkHttp's background thread, before switching threads. Every HTTP status
                // arrives here, not in onFailure, and the body goes to Gson as it is.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The body goes from the UI thread into the handler's queue, so it is
                        // parsed in a later main-thread pass, not inside this Runnable.
                        Message message = handler.obtainMessage();
                        message.obj=body;
                        handler.sendMessage(message);
                    }
                });
            }
        });
    }


    //获取商店
    public void getMallShop(String shopId){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("shopId",shopId);
        OkHttpUtil.post(ohc, UrlUtil.GETMALLSHOP, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        // The body is parsed twice, once for the data and once for the message.
                        // The data field is kept even when the message check below fails.
                        getmallshopbean = g.fromJson(body, GetMallShopBean.class).getDatas();
                        if ("success".equals(g.fromJson(body, GetMallShopBean.class).getMessage())){
                            ImageLoadUtil.imageLoad_GlideThree(imageView8,UrlUtil.IMAGEPATH + getmallshopbean.getLogo());
                            textView14.setText(getmallshopbean.getName());
                            into_good_head_salesNum.setText("销量：" + getmallshopbean.getSalesNum());
                            // Written as a bare integer, so the collect and cancel handlers can
                            // later parse it and add or subtract 1.
                            into_good_shop_collectioNum.setText(getmallshopbean.getCollectionNum() + "");
                            into_good_head_address.setText(getmallshopbean.getAddress());
                            into_good_head_phone.setText(getmallshopbean.getTelephone()+"");

                            // One ImageView per shop photo, each filled by Glide with a
                            // placeholder shown until its image loads. An empty photo list gives
                            // an empty pager.
                            List<ImageView> listImageView = new ArrayList<>();
                            for (int i = 0; i < getmallshopbean.getShopImgList().size(); i++){
                                ImageView ima = new ImageView(IntoGoodShopActivity.this);
                                ima.setScaleType(ImageView.ScaleType.FIT_XY);
                                Glide.with(IntoGoodShopActivity.this).load(UrlUtil.IMAGEPATH + getmallshopbean.getShopImgList().get(i).getImgUrl())
                                        .placeholder(R.mipmap.goods_details_background)
                                        .into(ima);
                                listImageView.add(ima);
                            }
                            GoodsDetailsViewPagerAdapter goodsDetailsViewPagerAdapter = new GoodsDetailsViewPagerAdapter(listImageView,IntoGoodShopActivity.this);
                            into_good_head_viewpager.setAdapter(goodsDetailsViewPagerAdapter);

                            // Only "0" means not collected and shows the add button. Any other
                            // value, null included, shows the cancel button.
                            if ("0".equals(getmallshopbean.getIsCollection())){
                                into_good_shop_addcollection.setVisibility(View.VISIBLE);
                                into_good_shop_cancelcollection.setVisibility(View.GONE);
                            }else {
                                into_good_shop_addcollection.setVisibility(View.GONE);
                                into_good_shop_cancelcollection.setVisibility(View.VISIBLE);
                            }

                            // Each score goes through its string form into a float, so a score
                            // whose text is not a number throws here.
                            float accord = Float.parseFloat(getmallshopbean.getAccord() + "");
                            float serviceNum = Float.parseFloat(getmallshopbean.getServiceNum() + "");
                            float expressService = Float.parseFloat(getmallshopbean.getExpressService() + "");
                            into_good_head_introduction.setText(getmallshopbean.getIntroduction());
                            // Scores from 0 to 3 get the "低" label, a recoloured score and a
                            // background image. Above 3 up to 4 get "中", and above 4 up to 5 get
                            // "高". For example, 3.5 matches only the second test. A value below 0
                            // or above 5 matches none, and the labels keep their layout text.
                            if (accord >= 0 && accord <= 3){
                                into_good_head_accord2.setTextColor(getResources().getColor(R.color.wode));
                                into_good_head_accord2.setText(getmallshopbean.getAccord() + "分");
                                into_good_head_accord.setText("低");
                                into_good_head_accord.setBackgroundResource(R.mipmap.into_good_shop_comment);
                            }
                            if (accord <= 4 && accord > 3){
                                into_good_head_accord2.setText(getmallshopbean.getAccord() + "分");
                                into_good_head_accord.setText("中");
                            }
                            if (accord > 4 && accord <= 5){
                                into_good_head_accord2.setText(getmallshopbean.getAccord() + "分");
                                into_good_head_accord.setText("高");
                            }

                            // Same three bands as the first score, applied to the service score's
                            // pair of views.
                            if (serviceNum >= 0 && serviceNum <= 3){
                                into_good_head_serviceNum2.setTextColor(getResources().getColor(R.color.wode));
                                into_good_head_serviceNum2.setText(getmallshopbean.getServiceNum() + "分");
                                into_good_head_serviceNum.setText("低");
                                into_good_head_serviceNum.setBackgroundResource(R.mipmap.into_good_shop_comment);
                            }
                            if (serviceNum <= 4 && serviceNum > 3){
                                into_good_head_serviceNum2.setText(getmallshopbean.getServiceNum() + "分");
                                into_good_head_serviceNum.setText("中");
                            }
                            if (serviceNum > 4 && serviceNum <= 5){
                                into_good_head_serviceNum2.setText(getmallshopbean.getServiceNum() + "分");
                                into_good_head_serviceNum.setText("高");
                            }

                            // Same three bands again, applied to the express-service score.
                            if (expressService >= 0 && expressService <= 3){
                                into_good_head_expressService2.setTextColor(getResources().getColor(R.color.wode));
                                into_good_head_expressService2.setText(getmallshopbean.getExpressService() + "分");
                                into_good_head_expressService.setText("低");
                                into_good_head_expressService.setBackgroundResource(R.mipmap.into_good_shop_comment);
                            }
                            if (expressService <= 4 && expressService > 3){
                                into_good_head_expressService2.setText(getmallshopbean.getExpressService() + "分");
                                into_good_head_expressService.setText("中");
                            }
                            if (expressService > 4 && expressService <= 5){
                                into_good_head_expressService2.setText(getmallshopbean.getExpressService() + "分");
                                into_good_head_expressService.setText("高");
                            }
                        }
                    }
                });

            }
        });


    }

    //收藏商店
    public void collectionShop(String userId,String shopId){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId",userId);
        hm.put("shopId",shopId);
        OkHttpUtil.post(ohc, UrlUtil.COLLECTIONSHOP, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getMessage = g.fromJson(body, SuccessBean.class).getMessage();
                        if ("success".equals(getMessage)){
                            // Adds 1 to the count already shown, so "12" becomes "13". The number
                            // is not read back from the server.
                            into_good_shop_collectioNum.setText(Integer.parseInt(into_good_shop_collectioNum.getText().toString())+1+"");
                            into_good_shop_addcollection.setVisibility(View.GONE);
                            into_good_shop_cancelcollection.setVisibility(View.VISIBLE);
                            myToast.show("收藏成功", Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }
    //取消收藏商店
    public void cancelCollectionShop(String userId,String shopId){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId",userId);
        hm.put("shopId",shopId);
        OkHttpUtil.post(ohc, UrlUtil.CANCELCOLLECTIONSHOP, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        String getMessage = g.fromJson(body, SuccessBean.class).getMessage();
                        if ("success".equals(getMessage)){
                            // Subtracts 1 from the shown count, so "13" becomes "12", and shows
                            // the add button again.
                            into_good_shop_collectioNum.setText(Integer.parseInt(into_good_shop_collectioNum.getText().toString())-1+"");
                            into_good_shop_addcollection.setVisibility(View.VISIBLE);
                            into_good_shop_cancelcollection.setVisibility(View.GONE);
                            myToast.show("取消收藏", Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        });
    }

    /**
     * The dialog is already showing when it comes back from createNoTitleDialog. Each share target
     * gets the same arguments except the platform name, and the dialog is passed along with them.
     */
    private void ShareDialog() {
        View share_view = View.inflate(IntoGoodShopActivity.this,R.layout.share_dialog,null);
        final Dialog noTitleDialog = createNoTitleDialog(share_view);
        share_view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog,IntoGoodShopActivity.this,"伊甸城","","","", QQ.NAME,"3","");
            }
        });
        share_view.findViewById(R.id.share_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog,IntoGoodShopActivity.this,"伊甸城","","","", QZone.NAME,"3","");
            }
        });
        share_view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog,IntoGoodShopActivity.this,"伊甸城","","","", Wechat.NAME,"3","");
            }
        });
        share_view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog,IntoGoodShopActivity.this,"伊甸城","","","", WechatMoments.NAME,"3","");
            }
        });
        share_view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(noTitleDialog,IntoGoodShopActivity.this,"伊甸城","","","", SinaWeibo.NAME,"3","");
            }
        });
        // The close icon only dismisses the dialog and shares nothing.
        share_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTitleDialog.dismiss();
            }
        });
    }

    /**
     * Shows the dialog before returning it, so callers receive a dialog that is already visible.
     * The full-screen style comes from R.style.Dialog_Fullscreen.
     */
    protected Dialog createNoTitleDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
    /**
     * The number is taken from the header text when the dialog opens and again when confirm is
     * tapped, trimmed each time.
     */
    private void showContactDialog() {
        new AlertDialog(this).builder()
                .setTitle("是否立即拨打商家电话?")
                .setCancelable(true)
                .setMsg(into_good_head_phone.getText().toString().trim())
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The tel: URI is built from the displayed text. ACTION_CALL dials at once
                        // rather than opening the dialer, which is why the permission check below
                        // is needed.
                        intent.setData(Uri.parse("tel:"+into_good_head_phone.getText().toString().trim()));
                        //开启系统拨号器
                        if (ActivityCompat.checkSelfPermission(IntoGoodShopActivity.this, Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED){
                            startActivity(intent);
                        }else {
                            // Without the permission, this tap only asks for it with request code
                            // 1, and no call starts.
                            ActivityCompat.requestPermissions(IntoGoodShopActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                })
                .show();
    }
    /**
     * Creates the adapter once around the shared lists object and attaches it. Later calls only
     * notify it, which works because lists is changed in place.
     */
    public void update(){
        if (findGoodsAdapter==null){
            findGoodsAdapter = new FindGoodsAdapter(IntoGoodShopActivity.this, lists);
            into_good_shop_xrecyclerview.setAdapter(findGoodsAdapter);
        }else {
            findGoodsAdapter.notifyDataSetChanged();
        }

    }
}
