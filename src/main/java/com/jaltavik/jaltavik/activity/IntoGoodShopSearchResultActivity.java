/*
 * Shows one shop's goods in a two-column grid under a header strip of sort tabs and price arrows,
 * and fetches the list again from the server whenever a tab or arrow is tapped. onCreate reads
 * shopId and shopname from the launching intent and userId from shared preferences into fields,
 * then makes the first request. onClick changes the header's underlines, colors and arrow icons
 * and calls getGoodsByShop with a different orderType. getGoodsByShop posts the query, parses the
 * JSON reply on the UI thread and installs a fresh FindGoodsAdapter, so each reply replaces the
 * whole list.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.FindGoodsAdapter;
import com.jaltavik.jaltavik.base.GetGoodsListBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class IntoGoodShopSearchResultActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Header controls: three tabs each paired with an underline view, plus three price icons of
     * which onClick leaves exactly one visible after any tab or arrow tap.
     */
    private TextView goods_type_textView1;
    private TextView goods_type_textView2;
    private TextView goods_type_textView3;
    private View goods_type_view1;
    private View goods_type_view2;
    private View goods_type_view3;
    private ImageView goods_type_price;
    private ImageView goods_type_price_top;
    private ImageView goods_type_price_down;
    private XRecyclerView into_good_shop_search_result_xrecyclerview;
    /**
     * Set once in onCreate and reused by every later request and by every screen this one opens.
     */
    private String shopId;
    private String userId;
    private String shopname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_good_shop_search_result);
        ImageView into_good_shop_search_result_back = (ImageView) findViewById(R.id.into_good_shop_search_result_back);
        ImageView into_good_shop_search_result_type = (ImageView) findViewById(R.id.into_good_shop_search_result_type);
        ImageView into_good_shop_search_result_share = (ImageView) findViewById(R.id.into_good_shop_search_result_share);
        RelativeLayout into_good_shop_search_result_relative = (RelativeLayout) findViewById(R.id.into_good_shop_search_result_relative);
        TextView into_good_shop_search_result_tv = (TextView) findViewById(R.id.into_good_shop_search_result_tv);
        // Kept in a field because the network callback sets its adapter later, after onCreate has
        // returned.
        into_good_shop_search_result_xrecyclerview = (XRecyclerView) findViewById(R.id.into_good_shop_search_result_xrecyclerview);
        // The sort header is inflated without a parent and added as a header view, so it scrolls
        // with the grid; its children must be found through head, not through the activity.
        View head = View.inflate(this, R.layout.searchgoodspagehead, null);
        into_good_shop_search_result_xrecyclerview.addHeaderView(head);
        goods_type_view1 = head.findViewById(R.id.goods_type_view1);
        goods_type_view2 = head.findViewById(R.id.goods_type_view2);
        goods_type_view3 = head.findViewById(R.id.goods_type_view3);
        goods_type_textView1 = (TextView) head.findViewById(R.id.goods_type_textView1);
        goods_type_textView2 = (TextView) head.findViewById(R.id.goods_type_textView2);
        goods_type_textView3 = (TextView) head.findViewById(R.id.goods_type_textView3);
        goods_type_price = (ImageView) head.findViewById(R.id.goods_type_price);
        goods_type_price_top = (ImageView) head.findViewById(R.id.goods_type_price_top);
        goods_type_price_down = (ImageView) head.findViewById(R.id.goods_type_price_down);
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        into_good_shop_search_result_xrecyclerview.setLayoutManager(gridLayoutManager);
        into_good_shop_search_result_back.setOnClickListener(this);
        goods_type_textView1.setOnClickListener(this);
        goods_type_textView2.setOnClickListener(this);
        goods_type_textView3.setOnClickListener(this);
        goods_type_price.setOnClickListener(this);
        goods_type_price_top.setOnClickListener(this);
        goods_type_price_down.setOnClickListener(this);
        into_good_shop_search_result_type.setOnClickListener(this);
        into_good_shop_search_result_relative.setOnClickListener(this);
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        shopname = intent.getStringExtra("shopname");
        into_good_shop_search_result_tv.setText(shopname);
        // Falls back to an empty string when no userId has been saved, and that empty value is
        // still sent with each request.
        userId = SharedPreferencesUtil.getString(this, "userId", "");
        // The first load uses the same arguments as tab 1: orderType "0", empty category ids, page
        // 1 with 10 items, and shopname in the goodsName slot.
        getGoodsByShop(userId, shopId, "0", shopname, "", "", "10", "1");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab case underlines its own tab, colors it with R.color.wode and the other two
            // with user_center_normal, then sets the price icons before requesting.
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
                // Every request in this switch asks for page 1 with 10 items, so changing the sort
                // always starts again from the first page.
                getGoodsByShop(userId, shopId, "0", shopname, "", "", "10", "1");
                break;
            // Tab 2 chooses the price sort: it shows the down arrow and sends orderType "2", the
            // same request and toast text as tapping the top arrow.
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
                getGoodsByShop(userId, shopId, "2", shopname, "", "", "10", "1");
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
                getGoodsByShop(userId, shopId, "3", shopname, "", "", "10", "1");
                break;
            // Tapping the visible arrow swaps it for the other: down sends orderType "1" and shows
            // top, top sends "2" and shows down, so repeated taps alternate between the two
            // orders.
            case R.id.goods_type_price_down:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.VISIBLE);
                goods_type_price_down.setVisibility(View.GONE);
                Toast.makeText(this, "价格由高到低", Toast.LENGTH_SHORT).show();
                getGoodsByShop(userId, shopId, "1", shopname, "", "", "10", "1");
                break;
            case R.id.goods_type_price_top:
                goods_type_price.setVisibility(View.GONE);
                goods_type_price_top.setVisibility(View.GONE);
                goods_type_price_down.setVisibility(View.VISIBLE);
                Toast.makeText(this, "价格由低到高", Toast.LENGTH_SHORT).show();
                getGoodsByShop(userId, shopId, "2", shopname, "", "", "10", "1");
                break;
            // Starts a new IntoGoodShopSearchActivity carrying only shopId instead of calling
            // finish(), so this screen stays beneath it in the back stack.
            case R.id.into_good_shop_search_result_back:
                Intent intent = new Intent(this, IntoGoodShopSearchActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            // The search bar opens the same search screen but also passes shopname.
            case R.id.into_good_shop_search_result_relative:
                Intent intent1 = new Intent(this, IntoGoodShopSearchActivity.class);
                intent1.putExtra("shopId", shopId);
                intent1.putExtra("shopname", shopname);
                startActivity(intent1);
                break;
            // The category screen receives shopId, which IntoGoodShopTypeActivity reads in
            // onCreate to load that shop's categories.
            case R.id.into_good_shop_search_result_type:
                Intent intent2 = new Intent(this, IntoGoodShopTypeActivity.class);
                intent2.putExtra("shopId", shopId);
                startActivity(intent2);
                break;
        }
    }

    //查找商品信息
    public void getGoodsByShop(String userId, String shopId, String orderType,
                               String goodsName, String shopCategoryOneId, String shopCategoryTwoId, String pageSize, String pageNo) {
        // Builds a form of eight string parameters and posts it; OkHttp delivers the reply to the
        // Callback on a background thread, which is why parsing and adapter work are posted back
        // with runOnUiThread.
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
            // A failed call does nothing, leaving whatever grid is already on screen.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread, into a final local so the Runnable can
                // use it; an OkHttp response body can be consumed only once.
                final String body = response.body().string();
                LogUtils.e("99999999999", body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        GetGoodsListBean getGoodsListBean = g.fromJson(body,GetGoodsListBean.class);
                        // Gson returns null for an empty body and datas may be absent; in either
                        // case the grid already shown is kept unchanged.
                        if (getGoodsListBean == null || getGoodsListBean.getDatas() == null) {
                            return;
                        }
                        List<GetGoodsListBean.DatasBean.RowsBean> rows = getGoodsListBean.getDatas().getRows();
                        // A new adapter is built for every reply, so results replace the previous
                        // list instead of being appended to it.
                        FindGoodsAdapter findGoodsAdapter = new FindGoodsAdapter(IntoGoodShopSearchResultActivity.this,rows);
                        into_good_shop_search_result_xrecyclerview.setAdapter(findGoodsAdapter);
                    }
                });
            }
        });

    }
}
