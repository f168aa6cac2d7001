/*
 * Lists one shop's goods categories below a header row; tapping that header row or the title-bar
 * back icon closes the screen. onCreate reads shopId from the intent and calls
 * getShopGoodsCateGory, which posts it, parses the reply on the UI thread and sets an
 * IntoGoodShopTypeListAdapter only when the message is "success" and the rows are non-empty.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.IntoGoodShopTypeListAdapter;
import com.jaltavik.jaltavik.bean.IntoGoodsTypeBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class IntoGoodShopTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView into_good_shop_type_listview;
    private List<IntoGoodsTypeBean.DatasBean.RowsBean> list;
    private IntoGoodShopTypeListAdapter intoGoodShopTypeListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_good_shop_type);
        // Inflated without a parent, so its RelativeLayout has to be looked up through view rather
        // than through the activity.
        View view = View.inflate(this, R.layout.into_good_shop_type_head, null);
        ImageView into_good_shop_type_back = (ImageView) findViewById(R.id.back);
        RelativeLayout into_good_shop_type_rl = (RelativeLayout) view.findViewById(R.id.into_good_shop_type_rl);
        into_good_shop_type_listview = (ListView) findViewById(R.id.into_good_shop_type_listview);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("商品名称");
        // Added before any adapter is set, which older Android versions require for ListView
        // header views.
        into_good_shop_type_listview.addHeaderView(view);
        into_good_shop_type_back.setOnClickListener(this);
        into_good_shop_type_rl.setOnClickListener(this);
        Intent intent = getIntent();
        String shopId = intent.getStringExtra("shopId");
        getShopGoodsCateGory(shopId);

    }

    @Override
    public void onClick(View view) {
        // Both the header row and the back icon just finish, returning to whichever screen started
        // this one.
        switch (view.getId()) {
            case R.id.into_good_shop_type_rl:
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    public void getShopGoodsCateGory(String shopId) {
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);


        HashMap<String, String> hm = new HashMap<>();
        hm.put("shopId", shopId);
        OkHttpUtil.post(ohc, UrlUtil.GETSHOPGOODSCATEGORY, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on OkHttp's background thread into a final local; only the Runnable below
                // touches views.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        IntoGoodsTypeBean intoGoodsTypeBean;
                        // Malformed JSON ends the callback quietly, so no adapter is set and no
                        // categories appear.
                        try {
                            intoGoodsTypeBean = g.fromJson(body, IntoGoodsTypeBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (intoGoodsTypeBean == null || intoGoodsTypeBean.getDatas() == null) {
                            return;
                        }
                        String getMessage = intoGoodsTypeBean.getMessage();
                        // The list field is assigned even when the message is not "success", but
                        // an adapter is built from it only after the check below.
                        list = intoGoodsTypeBean.getDatas().getRows();
                        // Calling equals on the literal makes a null message count as failure
                        // instead of throwing; an empty or null row list also leaves the ListView
                        // without an adapter.
                        if ("success".equals(getMessage) && list != null && list.size()!=0) {
                            intoGoodShopTypeListAdapter = new IntoGoodShopTypeListAdapter(IntoGoodShopTypeActivity.this, list);
                            into_good_shop_type_listview.setAdapter(intoGoodShopTypeListAdapter);
                        }
                    }
                });
            }
        });

    }
}
