/*
 * Shows goods matching the search text from the intent in a two-column, pull-to-refresh grid, with
 * header tabs that change the sort order. getGoodsByShop posts the query. The response body is
 * forwarded as a Message to handler on the main thread, which parses it and either replaces or
 * extends lists, depending on pagenum. update() then binds or refreshes the adapter. pagenum and
 * type are shared between tab clicks, refresh and load-more. Each tab resets the page to 1 and
 * records the orderType that later refresh and load-more requests reuse.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class SearchGoodsPageActivity extends AppCompatActivity implements View.OnClickListener {

    private XRecyclerView search_goods_page_recycler;
    private ImageView search_goods_page_back;
    /**
     * The page last requested. The handler compares it with 1 to decide whether to replace or
     * append rows.
     */
    private int pagenum = 1;
    private String content;
    private String userId;
    private View goods_type_view1, goods_type_view2, goods_type_view3;
    private TextView goods_type_textView1, goods_type_textView2, goods_type_textView3;
    private ImageView goods_type_price, goods_type_price_top, goods_type_price_down;
    /**
     * Holds only the rows of the most recent successful response; onLoadMore checks its size to
     * decide whether to request another page.
     */
    private List<GetGoodsListBean.DatasBean.RowsBean> list;
    private FindGoodsAdapter fsa;
    /**
     * Accumulates every page shown. It is cleared and refilled in place and never reassigned,
     * because the adapter keeps this same instance.
     */
    private List<GetGoodsListBean.DatasBean.RowsBean> lists = new ArrayList<>();
    /**
     * The orderType used by refresh and load-more; it starts at "0" to match the first request in
     * onCreate.
     */
    private String type = "0";
    private ImageView top_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_page);
        TextView search_goods_page_name = (TextView) findViewById(R.id.search_goods_page_name);
        search_goods_page_back = (ImageView) findViewById(R.id.search_goods_page_back);
        top_btn = (ImageView) findViewById(R.id.top_btn);
        search_goods_page_recycler = (XRecyclerView) findViewById(R.id.search_goods_page_recycler);
        // The sort tabs and price arrows live in this header view, so they are looked up on head
        // rather than on the activity layout.
        View head = View.inflate(this, R.layout.searchgoodspagehead, null);
        search_goods_page_recycler.addHeaderView(head);
        goods_type_view1 = head.findViewById(R.id.goods_type_view1);
        goods_type_view2 = head.findViewById(R.id.goods_type_view2);
        goods_type_view3 = head.findViewById(R.id.goods_type_view3);
        goods_type_textView1 = (TextView) head.findViewById(R.id.goods_type_textView1);
        goods_type_textView2 = (TextView) head.findViewById(R.id.goods_type_textView2);
        goods_type_textView3 = (TextView) head.findViewById(R.id.goods_type_textView3);
        goods_type_price = (ImageView) head.findViewById(R.id.goods_type_price);
        goods_type_price_top = (ImageView) head.findViewById(R.id.goods_type_price_top);
        goods_type_price_down = (ImageView) head.findViewById(R.id.goods_type_price_down);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        search_goods_page_recycler.setLayoutManager(gridLayoutManager);
        content = getIntent().getStringExtra("content");
        search_goods_page_name.setText(content);
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        // First load: orderType "0", page size "10", page "1", with pagenum already at 1 so the
        // handler starts a fresh list.
        getGoodsByShop(userId, "", "0", content, "", "", "10", "1");
        search_goods_page_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The Runnable is posted on the same handler that parses responses; a posted
                // Runnable is run directly and never reaches handleMessage.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagenum = 1;
                        getGoodsByShop(userId, "", type, content, "", "", "10", "1");
                        // refreshComplete runs as soon as the request is sent, not when its
                        // response arrives.
                        search_goods_page_recycler.refreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number advances before the check. For example, after page 1
                        // returned 10 rows, pagenum becomes 2 and page "2" is requested. If the
                        // last response was empty, only the toast appears and no request is sent.
                        pagenum = pagenum + 1;
                        if (list.size() == 0) {
                            Toast.makeText(SearchGoodsPageActivity.this, "没有更多商品了", Toast.LENGTH_LONG).show();
                        } else {
                            getGoodsByShop(userId, "", type, content, "", "", "10", pagenum+"");
                        }
                        search_goods_page_recycler.refreshComplete();
                    }
                }, 500);
            }
        });

        search_goods_page_recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top button is hidden only when the first fully visible position is exactly
                // 1. Any other value, including -1 when no item is fully visible, shows it.
                int first = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (1 == first) {
                    top_btn.setVisibility(View.GONE);
                } else {
                    top_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        search_goods_page_name.setOnClickListener(this);
        search_goods_page_back.setOnClickListener(this);
        goods_type_textView1.setOnClickListener(this);
        goods_type_textView2.setOnClickListener(this);
        goods_type_textView3.setOnClickListener(this);
        goods_type_price.setOnClickListener(this);
        goods_type_price_top.setOnClickListener(this);
        goods_type_price_down.setOnClickListener(this);
        top_btn.setOnClickListener(this);
    }


    /**
     * Each sort choice resets pagenum to 1, so the handler replaces lists instead of appending.
     * The orderType values are textView1 "0", textView2 and the up arrow "2", the down arrow "1",
     * and textView3 "3".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first tab underlines and highlights itself, greys the other two tabs, and puts
            // back the neutral price icon.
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
                pagenum = 1;
                getGoodsByShop(userId, "", "0", content, "", "", "10", "1");
                type = "0";
                break;
            // This tab switches the arrow and type and reloads page 1 in ascending price order.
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
                Toast.makeText(SearchGoodsPageActivity.this, "价格由低到高", Toast.LENGTH_SHORT).show();
                pagenum = 1;
                getGoodsByShop(userId, "", "2", content, "", "", "10", "1");
                type = "2";
                break;
            // Tapping the up arrow goes back to orderType "2" and shows the down arrow, which is
            // the same state textView2 sets, but without changing the tab highlight.
            case R.id.goods_type_price_top:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.GONE);
                goods_type_price_down.setVisibility(View.VISIBLE);
                Toast.makeText(SearchGoodsPageActivity.this, "价格由低到高", Toast.LENGTH_SHORT).show();
                pagenum = 1;
                getGoodsByShop(userId, "", "2", content, "", "", "10", "1");
                type = "2";
                break;
            // Tapping the down arrow switches to orderType "1" and swaps in the up arrow, so
            // repeated arrow taps alternate between "2" and "1".
            case R.id.goods_type_price_down:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.VISIBLE);
                goods_type_price_down.setVisibility(View.GONE);
                Toast.makeText(SearchGoodsPageActivity.this, "价格由高到低", Toast.LENGTH_SHORT).show();
                pagenum = 1;
                getGoodsByShop(userId, "", "1", content, "", "", "10", "1");
                type = "1";
                break;
            // The third tab highlights itself, resets the arrow to the neutral icon and loads
            // orderType "3".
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
                pagenum = 1;
                getGoodsByShop(userId, "", "3", content, "", "", "10", "1");
                type = "3";
                break;
            case R.id.top_btn:
                // Scrolls smoothly back to adapter position 0.
                search_goods_page_recycler.smoothScrollToPosition(0);
                break;
            // The back icon and the title text both close the screen.
            case R.id.search_goods_page_back:
                finish();
                break;
            case R.id.search_goods_page_name:
                finish();
                break;
        }
    }

    //获取商品列表
    public void getGoodsByShop(String userId, String shopId, String orderType, String goodsName, String shopCategoryOneId, String shopCategoryTwoId, String pageSize, String pageNo) {
        // Every parameter is sent as a string; unused filters such as shopId and the category ids
        // go as empty strings.
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("shopId", shopId);
        hm.put("orderType", orderType);
        hm.put("goodsName", goodsName);
        hm.put("shopCategoryOneId", shopCategoryOneId);
        hm.put("shopCategoryTwoId", shopCategoryTwoId);
        hm.put("pageSize", pageSize);
        hm.put("pageNo", pageNo);
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSBYSHOP, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread. Only the resulting string is
                // handed to the main thread and then queued to handler.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        message.obj = body;
                        handler.sendMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread constructing the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            String code = g.fromJson(result, GetGoodsListBean.class).getCode();
            // Only code "0" is processed; other codes change nothing.
            if ("0".equals(code)) {
                list = g.fromJson(result, GetGoodsListBean.class).getDatas().getRows();
                    // An empty page shows a toast and keeps lists as it is, but list is now empty,
                    // so the next load-more sends no request.
                    if (list.size() == 0) {
                        Toast.makeText(SearchGoodsPageActivity.this, "没有更多商品了", Toast.LENGTH_LONG).show();
                    } else {
                        // Page 1 (first load, refresh or a tab change) replaces the rows; later
                        // pages append. For example, page 1 with 10 rows followed by page 2 with 7
                        // rows leaves 17 rows in lists.
                        if (pagenum == 1 && null != lists) {
                            lists.clear();
                        }
                        lists.addAll(list);
                        update();
                    }
                }
        }
    };


    /**
     * The adapter is created once around lists; later calls only notify it, which works because
     * lists is changed in place.
     */
    public void update() {
        if (fsa == null) {
            fsa = new FindGoodsAdapter(SearchGoodsPageActivity.this, lists);
            search_goods_page_recycler.setAdapter(fsa);
        } else {
            fsa.notifyDataSetChanged();
        }
    }
}
