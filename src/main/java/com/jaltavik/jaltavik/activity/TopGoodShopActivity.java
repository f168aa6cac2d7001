/*
 * Loads a list of recommended shops in one request and shows it in a vertical XRecyclerView, with
 * a back button that closes the screen. onCreate binds the views, sets the title and layout
 * manager, then calls getGoodShop, which posts an empty parameter map through the app's OkHttp
 * client. The response body is read on OkHttp's callback thread. Parsing and setting the adapter
 * then run on the UI thread through runOnUiThread.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.TopGoodShopAdapter;
import com.jaltavik.jaltavik.bean.TopGoodsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class TopGoodShopActivity extends AppCompatActivity {
    private XRecyclerView topgoodshop_recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_good_shop);
        ImageView topgoodshop_back= (ImageView) findViewById(R.id.back);
        TextView textView= (TextView) findViewById(R.id.title);
        textView.setText("Top好店");
        topgoodshop_recycler= (XRecyclerView) findViewById(R.id.topgoodshop_recycler);
        topgoodshop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
          layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topgoodshop_recycler.setLayoutManager(layoutManager);
        getGoodShop();
    }

    public void getGoodShop(){
        OkHttpClient ohc= OkHttpUtil.getOkHttpClient(this);

        // The request carries no parameters and no page number, so the screen shows only what one
        // response holds, with no refresh or load-more.
        HashMap<String,String> hm=new HashMap<>();
        OkHttpUtil.post(ohc, UrlUtil.GETGOODSHOP, hm, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp response body can be read only once, so it is captured as a string
                // here before the work moves to the UI thread.
                final String body=response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson g=new Gson();
                        TopGoodsBean result=g.fromJson(body,TopGoodsBean.class);
                        // An adapter is set only when the message field equals "success";
                        // otherwise the recycler is left without one.
                        if("success".equals(result.getMessage())){
                            List<TopGoodsBean.DatasBean.GoodShopListBean> topGoodsBean=g.fromJson(body,TopGoodsBean.class).getDatas().getGoodShopList();
                            TopGoodShopAdapter topGoodShopAdapter=new TopGoodShopAdapter(TopGoodShopActivity.this,topGoodsBean);
                            topgoodshop_recycler.setAdapter(topGoodShopAdapter);
                        }
                    }
                });
            }
        });
    }
}
