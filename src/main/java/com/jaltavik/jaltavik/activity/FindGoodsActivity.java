/*
 * Loads one mall column from the server and shows it as a two-column product grid under a header
 * with a banner image and preface text. onCreate inflates the header, attaches it to the
 * XRecyclerView and sets the grid layout before getMallColumn posts the request. Both the failure
 * and the response callbacks switch to the UI thread to touch views. A successful reply fills the
 * header and replaces the grid's adapter with one built from the returned goods list.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.FindGoodAdapter;
import com.jaltavik.jaltavik.bean.FindGoodsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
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

public class FindGoodsActivity extends AppCompatActivity {

    private com.jcodecraeer.xrecyclerview.XRecyclerView findgoods_recycler;
    private ImageView findgoodshead_top_image;
    private ImageView findgoodshead_back;
    private TextView findgoodshead_preface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_goods);
        findgoods_recycler = (XRecyclerView) findViewById(R.id.findgoods_recycler);

        // The header is a separate layout, so its views are found through the inflated header
        // rather than through the activity's content view.
        View head = View.inflate(this,R.layout.findgoodshead,null);
        findgoodshead_top_image = (ImageView) head.findViewById(R.id.findgoodshead_top_image);
        findgoodshead_back = (ImageView) head.findViewById(R.id.findgoodshead_back);
        findgoodshead_preface = (TextView) head.findViewById(R.id.findgoodshead_preface);

        findgoods_recycler.addHeaderView(head);
        // Two spans per row. With vertical orientation the goods fill rows of two and scroll
        // downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        findgoods_recycler.setLayoutManager(gridLayoutManager);

        //发请求

        getMallColumn("0");


        findgoodshead_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getMallColumn(String type){

        // The client comes from OkHttpUtil for this context, and the request map carries only the
        // type.
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("type",type);
        OkHttpUtil.post(ohc, UrlUtil.GETMALLCOLUMN, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The toast is shown through runOnUiThread, so it appears on the UI thread
                // whichever thread delivers the callback.
                FindGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FindGoodsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before switching threads, into a final string the UI
                // runnable can capture. An OkHttp response body can be read only once.
                final String body = response.body().string();
                FindGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g = new Gson();
                        FindGoodsBean bean = g.fromJson(body, FindGoodsBean.class);
                        // Only a message of exactly "success" updates the screen. Any other
                        // message leaves the header and grid as they were, with no toast.
                        if("success".equals(bean.getMessage())){
                            FindGoodsBean.DatasBean findGoodsBean = bean.getDatas();
                            List<FindGoodsBean.DatasBean.GoodsListBean> list = findGoodsBean.getGoodsList();
                            // The banner URL is the image base path followed by the returned img
                            // value, and the placeholder shows while it loads.
                            Glide.with(FindGoodsActivity.this).load(UrlUtil.IMAGEPATH+findGoodsBean.getImg()).placeholder(R.mipmap.shopping_banner_bg).into(findgoodshead_top_image);
                            findgoodshead_preface.setText(findGoodsBean.getContent());
                            // Each successful response builds a new adapter, so the grid shows
                            // only this reply's goods.
                            FindGoodAdapter findGoodsAdapter = new FindGoodAdapter(FindGoodsActivity.this,list);
                            findgoods_recycler.setAdapter(findGoodsAdapter);
                        }
                    }
                });
            }
        });
    }
}
