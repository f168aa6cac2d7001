/*
 * Shows shop search results in a three-column XRecyclerView grid. The query comes from the
 * "content" extra and is shown in the title view. Tapping the title or the back arrow closes the
 * screen. findShop posts shopName, pageNo and pageSize, then forwards the reply through a worker
 * thread to `handler`. The handler replaces the rows when pagenum is 1 and appends them otherwise.
 * Pull-to-refresh resets pagenum to 1; load-more increments it, both after a 2000 ms delay.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.FindShopAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.FindShopBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchShopsPageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Current page. The handler reads this field, not findShop's parameter of the same name, to
     * choose between replacing and appending.
     */
    private int pagenum=1;
    /**
     * Rows of the last successful reply; null before the first one arrives.
     */
    private List<FindShopBean.DatasBean.RowsBean> list;
    private XRecyclerView search_shop_page_recycler;
    private FindShopAdapter fsa;
    private ImageView search_shop_page_back;
    /**
     * The adapter's backing list, kept as one instance and mutated in place.
     */
    private List<FindShopBean.DatasBean.RowsBean> lists=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shops_page);
        final TextView search_shop_page_name = (TextView) findViewById(R.id.search_shop_page_name);
        search_shop_page_back = (ImageView) findViewById(R.id.search_shop_page_back);
        search_shop_page_recycler = (XRecyclerView) findViewById(R.id.search_shop_page_recycler);

        search_shop_page_name.setOnClickListener(this);
        search_shop_page_back.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation( OrientationHelper.VERTICAL);
        search_shop_page_recycler.setLayoutManager(layoutManager);

        String content = getIntent().getStringExtra("content");
        search_shop_page_name.setText(content);
        // Both branches request page 1 with the given text. A missing extra leaves content null;
        // that takes the else branch and puts null as shopName.
        if ("".equals(content)){
            findShop("",1);
        }else {
            findShop(content,1);
        }

        search_shop_page_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The query is re-read from the title view when the pull starts, so refresh always
                // repeats the shown text.
                final String content = search_shop_page_name.getText().toString().trim();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the handler clear the old rows before adding the
                        // new ones.
                        pagenum = 1;
                        findShop(content,pagenum);
                        search_shop_page_recycler.refreshComplete();
                    }
                }, 2000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String content = search_shop_page_name.getText().toString().trim();
                        pagenum++;
                        // An empty previous reply shows a toast and sends no request, but pagenum
                        // stays incremented.
                        if(list.size()==0){
                            Toast.makeText(SearchShopsPageActivity.this,"没有更多商品了",Toast.LENGTH_LONG).show();
                        }else {
                            findShop(content,pagenum);
                        }
                        search_shop_page_recycler.refreshComplete();
                    }
                }, 2000);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_shop_page_back:
                finish();
                break;
            // Tapping the title closes the screen, just like the back arrow.
            case R.id.search_shop_page_name:
                finish();
                break;
        }
    }

    public void findShop(String editString,final int pagenum){
        HashMap<String,Object> hm = new HashMap<String,Object>();
        hm.put("shopName",editString);
        hm.put("pageNo",pagenum);
        // pageSize goes as the string "18" while pageNo is an int. For example, page 2 asks for
        // shops 19 to 36.
        hm.put("pageSize","18");

        OkHttpUtil.post_execute(UrlUtil.GETONLINESHOPLIST, hm,new BaseHttpCallBack(){
            @Override
            protected void parseData(Gson gson, final String result) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj=result;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    //处理延时返回
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = msg.obj.toString();

            Gson g = new Gson();
            // Replies whose message is not "success" are ignored.
            if (g.fromJson(result, FindShopBean.class).getMessage().equals("success")){
                list = g.fromJson(result, FindShopBean.class).getDatas().getRows();
                // An empty page only shows a toast; the rows already shown stay as they are.
                if (list.size()==0){
                    Toast.makeText(SearchShopsPageActivity.this,"没有你要搜索的商店",Toast.LENGTH_LONG).show();
                }else {

                    // Page 1 starts over. Any other page appends after the rows already shown.
                    if (pagenum == 1){
                        if (lists != null){
                            lists.clear();
                        }
                    }
                    lists.addAll(list);
                    update();
                }
            }
        }
    };

    /**
     * The adapter is created once, bound to lists; later updates only notify it.
     */
    public void update(){
            if (fsa==null){
                fsa = new FindShopAdapter(this, lists);
                search_shop_page_recycler.setAdapter(fsa);
            }else{
                fsa.notifyDataSetChanged();
            }
    }

}
