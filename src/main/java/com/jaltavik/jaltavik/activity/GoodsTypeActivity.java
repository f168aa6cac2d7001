/*
 * Shows the goods of one top-level category in a two-column, pull-to-refresh grid, with a
 * horizontal strip of its sub-categories above it. onCreate reads the "name" and "parentId"
 * extras, loads the strip through getMallOneCateGory and loads the first grid page through
 * getGoodsList. Each goods response moves from the OkHttp thread to the UI thread and then through
 * handler, which clears lists when pageNum is 1 and appends the rows otherwise; update then binds
 * or refreshes the adapter. Tab clicks, refresh, load-more and the failure path all share pageNum,
 * currentOrderType and currentPageSize, so load-more repeats the last sort and page size.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.FindGoodsAdapter;
import com.jaltavik.jaltavik.adapter.GoodsTypeHorzontalListViewAdapter;
import com.jaltavik.jaltavik.base.GetGoodsListBean;
import com.jaltavik.jaltavik.bean.GetMallOneCateGoryBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.HorizontalListView;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GoodsTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private XRecyclerView goods_type_xrecyclerview;
    /**
     * Sub-category rows from the last successful getMallOneCateGory response. This is null until
     * that response arrives, and the strip's item click reads it by index.
     */
    private List<GetMallOneCateGoryBean.DatasBean.RowsBean> getMallOneCateGoryBean;
    private ImageView goods_type_back, goods_type_price_top, goods_type_price_down, goods_type_price, top_btn;
    private HorizontalListView goods_type_horizontalListView;
    private View goods_type_view1, goods_type_view2, goods_type_view3;
    private TextView goods_type_title;
    private TextView goods_type_textView1, goods_type_textView2, goods_type_textView3;
    /**
     * The 1-based page last requested. Refresh and tab clicks set it to 1, load-more raises it,
     * and a failed request for that same page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Rows shown by the grid. The adapter is given this same instance, so the list is only cleared
     * and appended to, never replaced.
     */
    private List<GetGoodsListBean.DatasBean.RowsBean> lists = new ArrayList<>();
    private FindGoodsAdapter findGoodsAdapter;
    private String userId;
    private Intent intent;
    /**
     * Sort code and page size of the last getGoodsList call, which load-more reuses. The defaults
     * match the first request made in onCreate.
     */
    private String currentOrderType = "0";
    private String currentPageSize = "6";

    /**
     * This handler is created as a field on the main thread, so handleMessage runs there. It also
     * runs the 200 ms delayed refresh and load-more runnables.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            // The body must contain datas.rows. If either level is missing, the response is
            // ignored.
            GetGoodsListBean bean = g.fromJson(result, GetGoodsListBean.class);
            if (bean == null || bean.getDatas() == null || bean.getDatas().getRows() == null) {
                return;
            }
            List<GetGoodsListBean.DatasBean.RowsBean> getGoodsListBean = bean.getDatas().getRows();
            // pageNum is read when the message is handled, not when the request was sent. A page-1
            // response replaces the rows, and any other page is appended.
            if (pageNum == 1) {
                if (lists != null) {
                    lists.clear();
                }
            }
            lists.addAll(getGoodsListBean);
            update();
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type);
        goods_type_xrecyclerview = (XRecyclerView) findViewById(R.id.goods_type_xrecyclerview);
        goods_type_horizontalListView = (HorizontalListView) findViewById(R.id.goods_type_horizontalListView);
        goods_type_back = (ImageView) findViewById(R.id.back);
        goods_type_view1 = findViewById(R.id.goods_type_view1);
        goods_type_view2 = findViewById(R.id.goods_type_view2);
        goods_type_view3 = findViewById(R.id.goods_type_view3);
        goods_type_title = (TextView) findViewById(R.id.title);
        goods_type_textView1 = (TextView) findViewById(R.id.goods_type_textView1);
        goods_type_textView2 = (TextView) findViewById(R.id.goods_type_textView2);
        goods_type_textView3 = (TextView) findViewById(R.id.goods_type_textView3);
        goods_type_price = (ImageView) findViewById(R.id.goods_type_price);
        top_btn = (ImageView) findViewById(R.id.top_btn);
        goods_type_price_top = (ImageView) findViewById(R.id.goods_type_price_top);
        goods_type_price_down = (ImageView) findViewById(R.id.goods_type_price_down);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        goods_type_xrecyclerview.setLayoutManager(gridLayoutManager);

        /**
         * 获取点击的名字
         */
        intent = getIntent();
        String name = intent.getStringExtra("name");
        goods_type_title.setText(name);

        goods_type_textView1.setOnClickListener(this);
        goods_type_textView2.setOnClickListener(this);
        goods_type_textView3.setOnClickListener(this);
        goods_type_price.setOnClickListener(this);
        goods_type_price_top.setOnClickListener(this);
        goods_type_price_down.setOnClickListener(this);
        goods_type_back.setOnClickListener(this);
        top_btn.setOnClickListener(this);

        //去获取商品分类列表
        getMallOneCateGory();
        //点击事件
        /**
         * 跳转到二级页面
         */
        goods_type_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // categoryTwoId and nameTwo are the extras that GoodsTypeSecondActivity reads for
                // its request and its title.
                Intent intent = new Intent(GoodsTypeActivity.this,GoodsTypeSecondActivity.class);
                intent.putExtra("categoryTwoId",getMallOneCateGoryBean.get(position).getId());
                intent.putExtra("nameTwo",getMallOneCateGoryBean.get(position).getName());
                startActivity(intent);
            }
        });
        // A missing userId falls back to an empty string, which is sent as is.
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        // First page: sort "0", page 1, six rows. Because it goes through getGoodsList, it also
        // sets currentOrderType and currentPageSize to these values.
        getGoodsList(userId, "0", "1", "6");
        goods_type_xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always goes back to sort "0" and page size "6", whatever tab was
                        // selected. Through getGoodsList, these also become the values that
                        // load-more reuses.
                        pageNum = 1;
                        getGoodsList(userId, "0", pageNum + "", "6");
                        // refreshComplete is called as soon as the request is queued, not when its
                        // response arrives.
                        goods_type_xrecyclerview.refreshComplete();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is raised before the request so that the handler appends this
                        // page. Example: after a tab 3 click, the next load-more asks for page 2
                        // with sort "3" and size "10".
                        pageNum++;
                        getGoodsList(userId, currentOrderType, pageNum + "", currentPageSize);
                        goods_type_xrecyclerview.refreshComplete();
                    }
                }, 200);
            }
        });
        /**
         * 滑动后顶部按钮的隐藏显示
         */
        goods_type_xrecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滑动时
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top button is hidden only when adapter position 1 is the first fully visible
                // item. Any other position shows it, including -1, which is returned when no item
                // is fully visible.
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
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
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
                // Each tab and sort click resets pageNum to 1 and asks for page 1 with ten rows,
                // so the handler replaces the whole list.
                pageNum = 1;
                getGoodsList(userId, "0", "1", "10");
                break;
            case R.id.goods_type_textView2:
                // Tab 2 switches the icons and sorts from low to high.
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
                pageNum = 1;
                getGoodsList(userId, "2", "1", "10");
                break;
            // price_top and price_down form a toggle: each click hides the icon clicked and shows
            // the other one. price_top asks for sort "2" and price_down asks for sort "1".
            case R.id.goods_type_price_top:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.GONE);
                goods_type_price_down.setVisibility(View.VISIBLE);
                Toast.makeText(this, "价格由低到高", Toast.LENGTH_SHORT).show();
                pageNum = 1;
                getGoodsList(userId, "2", "1", "10");
                break;
            case R.id.goods_type_price_down:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.VISIBLE);
                goods_type_price_down.setVisibility(View.GONE);
                Toast.makeText(this, "价格由高到低", Toast.LENGTH_SHORT).show();
                pageNum = 1;
                getGoodsList(userId, "1", "1", "10");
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
                pageNum = 1;
                getGoodsList(userId, "3", "1", "10");
                break;
            case R.id.top_btn:
                goods_type_xrecyclerview.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * 获取二级分类名称的列表
     */
    public void getMallOneCateGory() {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        String parentId = intent.getStringExtra("parentId");
        hm.put("parentId", parentId);
        // The body is read on the OkHttp thread, and parsing and adapter binding happen on the UI
        // thread. If the call fails, the strip gets no adapter and getMallOneCateGoryBean stays
        // null.
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSTWOCATEGORY, hm, new Callback() {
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
                        getMallOneCateGoryBean = g.fromJson(body, GetMallOneCateGoryBean.class).getDatas().getRows();
                        GoodsTypeHorzontalListViewAdapter goodsTypeHorzontalListViewAdapter = new GoodsTypeHorzontalListViewAdapter(GoodsTypeActivity.this, getMallOneCateGoryBean);
                        goods_type_horizontalListView.setAdapter(goodsTypeHorzontalListViewAdapter);

                    }
                });
            }
        });
    }

    /**
     * Sends the "parentId" extra as categoryOneId, with every other parameter passed in as a
     * string. On failure the list keeps its current rows, and a failed later page is asked for
     * again on the next load-more.
     */
    public void getGoodsList(String userId, String orderType, String pageNo, String pageSize) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        String parentId = getIntent().getStringExtra("parentId");
        hm.put("categoryOneId", parentId);
        hm.put("pageSize", pageSize);
        hm.put("pageNo", pageNo);
        hm.put("userId", userId);
        hm.put("orderType", orderType);
        // These are recorded before sending, so load-more follows this call's sort and size even
        // if the request fails.
        currentOrderType = orderType;
        currentPageSize = pageSize;
        // Captured per call so that the failure handler can tell whether pageNum still points at
        // this request.
        final String requestedPage = pageNo;
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSLIST, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back only when this request's page is still the current one and
                        // above 1. Example: load-more moves pageNum from 2 to 3 and the page-3
                        // call fails, so pageNum returns to 2 and the next load-more asks for 3
                        // again. If a tab click has since set pageNum to 1, nothing changes.
                        if (pageNum > 1 && requestedPage.equals(pageNum + "")) {
                            pageNum--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked here, so any body is handed on; handler then
                // drops a body that has no datas.rows.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This UI-thread runnable only forwards the body. Parsing and list changes
                        // happen in handler.handleMessage.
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
        // The adapter is created on the first response and bound to lists. After that, because
        // lists is changed in place, notifyDataSetChanged is all that is needed.
        if (findGoodsAdapter == null) {
            findGoodsAdapter = new FindGoodsAdapter(this, lists);
            goods_type_xrecyclerview.setAdapter(findGoodsAdapter);
        } else {
            findGoodsAdapter.notifyDataSetChanged();
        }
    }
}
