/*
 * Shows the goods of one sub-category in a two-column, pull-to-refresh grid, opened with the
 * categoryTwoId and nameTwo extras. The sort tabs sit in a header view added to the XRecyclerView,
 * while the title, back and top buttons come from the activity layout. Every fetch goes through
 * getGoodsByShop, which sets pageNum and currentOrderType from its arguments before posting; this
 * keeps the page counter and sort in step across tab clicks, refresh and load-more. Responses
 * reach handler on the UI thread, where page 1 replaces lists and later pages are appended, and
 * update binds or refreshes the adapter.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.FindGoodsAdapter;
import com.jaltavik.jaltavik.base.GetGoodsListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GoodsTypeSecondActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView search_goods_page_back;
    private XRecyclerView search_goods_page_recycler;
    private TextView search_goods_page_title;
    private ImageView goods_type_price;
    private ImageView goods_type_price_top;
    private ImageView goods_type_price_down;
    private ImageView top_btn;
    private View goods_type_view1, goods_type_view2, goods_type_view3;
    private TextView goods_type_textView1, goods_type_textView2, goods_type_textView3;
    /**
     * The 1-based page last requested. Each getGoodsByShop call sets it from its pageNo argument,
     * and a failure lowers it by one when it is above 1.
     */
    private int pageNum = 1;
    /**
     * Sort code of the last request, which refresh and load-more reuse.
     */
    private String currentOrderType = "0";
    private List<GetGoodsListBean.DatasBean.RowsBean> lists = new ArrayList<>();
    private FindGoodsAdapter findGoodsAdapter;
    private String userId;
    private Intent intent;

    /**
     * This handler is created as a field on the main thread, so its messages and the 200 ms
     * delayed runnables run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            // The body must contain datas.rows. If it cannot be parsed or either level is missing,
            // the message is ignored and the list keeps its rows.
            GetGoodsListBean bean;
            try {
                bean = g.fromJson(result, GetGoodsListBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (bean == null || bean.getDatas() == null || bean.getDatas().getRows() == null) {
                return;
            }
            List<GetGoodsListBean.DatasBean.RowsBean> getGoodsListBean = bean.getDatas().getRows();
            // pageNum is read when the message is handled. A page-1 response replaces the rows,
            // and any other page is appended to the same list the adapter holds.
            if (pageNum == 1) {
                if (lists != null) {
                    lists.clear();
                }
            }
            lists.addAll(getGoodsListBean);
            update();
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type_second);
        search_goods_page_back = (ImageView) findViewById(R.id.back);
        search_goods_page_recycler = (XRecyclerView) findViewById(R.id.search_goods_page_recycler);
        // The tab views and price icons are looked up in this header, not in the activity layout.
        // The title, back and top buttons come from the activity layout.
        View head = View.inflate(this, R.layout.searchgoodspagehead, null);
        search_goods_page_recycler.addHeaderView(head);
        goods_type_view1 = head.findViewById(R.id.goods_type_view1);
        goods_type_view2 =  head.findViewById(R.id.goods_type_view2);
        goods_type_view3 =  head.findViewById(R.id.goods_type_view3);
        search_goods_page_title = (TextView) findViewById(R.id.title);
        goods_type_textView1 = (TextView) head.findViewById(R.id.goods_type_textView1);
        goods_type_textView2 = (TextView) head.findViewById(R.id.goods_type_textView2);
        goods_type_textView3 = (TextView) head.findViewById(R.id.goods_type_textView3);
        goods_type_price = (ImageView) head.findViewById(R.id.goods_type_price);
        top_btn = (ImageView) findViewById(R.id.top_btn);
        goods_type_price_top = (ImageView) head.findViewById(R.id.goods_type_price_top);
        goods_type_price_down = (ImageView) head.findViewById(R.id.goods_type_price_down);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        search_goods_page_recycler.setLayoutManager(gridLayoutManager);
        /**
         * 获取点击的二级名字
         */
        intent = getIntent();
        String nameTwo = intent.getStringExtra("nameTwo");
        search_goods_page_title.setText(nameTwo);
        search_goods_page_back.setOnClickListener(this);
        goods_type_textView1.setOnClickListener(this);
        goods_type_textView2.setOnClickListener(this);
        goods_type_textView3.setOnClickListener(this);
        goods_type_price.setOnClickListener(this);
        goods_type_price_top.setOnClickListener(this);
        goods_type_price_down.setOnClickListener(this);
        top_btn.setOnClickListener(this);
        //去获取商品列表
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        // First load: sort "0", page 1.
        getGoodsByShop(userId, "0", "1");
        search_goods_page_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh keeps the current sort and asks for page 1. getGoodsByShop also
                        // sets pageNum from that "1".
                        pageNum = 1;
                        getGoodsByShop(userId, currentOrderType, "1");
                        // refreshComplete runs as soon as the request is queued, not when the
                        // request answers.
                        search_goods_page_recycler.refreshComplete();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is incremented before the request, so the handler appends that
                        // page. Load-more sends the current orderType.
                        pageNum++;
                        getGoodsByShop(userId, currentOrderType, pageNum + "");
                        search_goods_page_recycler.refreshComplete();
                    }
                }, 200);
            }
        });
        /**
         * 滑动后顶部按钮的隐藏显示
         */
        search_goods_page_recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滑动时
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only adapter position 1 as the first fully visible item hides the button. -1,
                // returned when nothing is fully visible, or any other position shows it.
                if(1==gridLayoutManager.findFirstCompletelyVisibleItemPosition()){
                    top_btn.setVisibility(View.GONE);
                }else{
                    top_btn.setVisibility(View.VISIBLE);
                }
            }
            /**
             * 滑动状态改变时
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tab mapping is the same as in GoodsTypeActivity: "0" for tab 1, "3" for tab 3, "2"
        // for tab 2 and after price_top, and "1" after price_down. Every request made here asks
        // for page 1.
        switch (v.getId()) {
            case R.id.goods_type_textView1:
                goods_type_view1.setVisibility(View.VISIBLE);
                goods_type_view2.setVisibility(View.INVISIBLE);
                goods_type_view3.setVisibility(View.INVISIBLE);
                goods_type_textView1.setTextColor(getResources().getColor(R.color.wode));
                goods_type_textView2.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_type_textView3.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_type_price_top.setVisibility(View.GONE);
                goods_type_price.setVisibility(View.VISIBLE);
                goods_type_price_down.setVisibility(View.GONE);
                // Passing "1" as pageNo makes getGoodsByShop reset pageNum, so the handler
                // replaces the list instead of appending to it.
                getGoodsByShop(userId, "0", "1");
                break;
            case R.id.goods_type_textView2:
                goods_type_view2.setVisibility(View.VISIBLE);
                goods_type_view1.setVisibility(View.INVISIBLE);
                goods_type_view3.setVisibility(View.INVISIBLE);
                goods_type_textView2.setTextColor(getResources().getColor(R.color.wode));
                goods_type_textView1.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_type_textView3.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.GONE);
                goods_type_price_down.setVisibility(View.VISIBLE);
                Toast.makeText(this, "价格由低到高", Toast.LENGTH_SHORT).show();
                getGoodsByShop(userId, "2", "1");
                break;
            // price_top and price_down swap each other's visibility, so repeated clicks alternate
            // between sort "2" and sort "1".
            case R.id.goods_type_price_top:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.GONE);
                goods_type_price_down.setVisibility(View.VISIBLE);
                Toast.makeText(this, "价格由低到高", Toast.LENGTH_SHORT).show();
                getGoodsByShop(userId, "2", "1");
                break;
            case R.id.goods_type_price_down:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.VISIBLE);
                goods_type_price_down.setVisibility(View.GONE);
                Toast.makeText(this, "价格由高到低", Toast.LENGTH_SHORT).show();
                getGoodsByShop(userId, "1", "1");
                break;
            case R.id.goods_type_textView3:
                goods_type_view3.setVisibility(View.VISIBLE);
                goods_type_view2.setVisibility(View.INVISIBLE);
                goods_type_view1.setVisibility(View.INVISIBLE);
                goods_type_textView3.setTextColor(getResources().getColor(R.color.wode));
                goods_type_textView2.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_type_textView1.setTextColor(getResources().getColor(R.color.user_center_normal));
                goods_type_price_top.setVisibility(View.GONE);
                goods_type_price.setVisibility(View.VISIBLE);
                goods_type_price_down.setVisibility(View.GONE);
                getGoodsByShop(userId, "3", "1");
                break;
            case R.id.top_btn:
                search_goods_page_recycler.smoothScrollToPosition(0);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts to GETGOODSBYSHOP. On failure the list keeps its current rows and the page counter
     * steps back.
     */
    public void getGoodsByShop(String userId, String orderType, String pageNo) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        // Read on each call from the intent field set in onCreate, and sent as shopCategoryTwoId.
        // The shop, name and first-level category filters are sent empty.
        String Id = intent.getStringExtra("categoryTwoId");
        currentOrderType = orderType;
        // pageNo must be a decimal integer string, or parseInt throws. Every caller passes "1" or
        // pageNum + "". Setting pageNum here keeps it equal to the page being asked for.
        pageNum = Integer.parseInt(pageNo);
        hm.put("userId", userId);
        hm.put("shopId", "");
        hm.put("orderType", orderType);
        hm.put("goodsName", "");
        hm.put("shopCategoryOneId", "");
        hm.put("shopCategoryTwoId", Id);
        // Page size is fixed at ten rows for every request.
        hm.put("pageSize", "10");
        hm.put("pageNo", pageNo);
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSBYSHOP, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Steps back from whatever page failed, as long as pageNum is above 1.
                        // Example: load-more asks for page 3 and the call fails, so pageNum
                        // becomes 2 and the next load-more asks for 3 again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        Toast.makeText(GoodsTypeSecondActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed unread and passed to onFailure, so it gets the same
                // rollback and toast as a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read on the OkHttp thread. The UI-thread runnable only forwards it
                // to handler, which does the parsing.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Message message = handler.obtainMessage();
                        message.obj = body;
                        handler.sendMessage(message);
                    }
                });
            }
        });
    }

    /**
     * 刷新数据
     */
    public void update() {
        // The adapter is created once, on the first handled response, and bound to lists. Later
        // in-place changes to lists only need notifyDataSetChanged.
        if (findGoodsAdapter == null) {
            findGoodsAdapter = new FindGoodsAdapter(this, lists);
            search_goods_page_recycler.setAdapter(findGoodsAdapter);
        } else {
            findGoodsAdapter.notifyDataSetChanged();
        }
    }
}
