/*
 * Shows a paged list of shops for one scene column, whose id and title come from the intent that
 * started this activity. sceneShopList posts the column id and a page number, and its callback
 * hands the raw response string to handler through a short-lived thread. handleMessage runs on the
 * main thread, because the no-arg Handler binds to the looper of the thread that builds the
 * activity; it parses the string with Gson, replaces or extends lists, and calls update. Pull-down
 * resets pagenum to 1 and pull-up increments it, each after a 2 second delay, so pagenum decides
 * whether a response replaces or extends the list.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.MoreAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.SceneShopList;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreActivity extends AppCompatActivity {

    private TextView more_title;
    private ImageView more_back;
    private XRecyclerView more_recycler;
    /**
     * Last page requested; handleMessage reads it when a response arrives, so the response
     * replaces the list only if pagenum is 1 at that moment.
     */
    private int pagenum = 1;
    private Intent intent;
    /**
     * Rows behind the adapter; they are cleared and refilled in place and the list is never
     * reassigned, so update only has to notify the adapter.
     */
    private List<SceneShopList.DatasBean.RowsBean> lists = new ArrayList<>();
    private MoreAdapter moreAdapter;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson gson = new Gson();
            SceneShopList resultSceneShopList = gson.fromJson(result, SceneShopList.class);
            List<SceneShopList.DatasBean.RowsBean> rows = resultSceneShopList.getDatas().getRows();
            //第一次不为null时
            if (pagenum==1&&lists!=null){
                // After a refresh pagenum is 1, so the old rows are dropped before the new page
                // goes in; for page 2 or later rows are appended, e.g. 10 held plus 10 received
                // gives 20.
                lists.clear();
            }
            lists.addAll(rows);
            update();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        more_back = (ImageView) findViewById(R.id.back);
        more_title = (TextView) findViewById(R.id.title);
        more_recycler = (XRecyclerView) findViewById(R.id.more_recycler);
        //获取上个页面传值所用的intent
        intent = getIntent();
        //加载数据
        sceneShopList(1);
        //返回
        more_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.this.finish();
            }
        });
        //得到从上个页面传过来的大分类的名字并进行填充
        String title = intent.getStringExtra("title");
        more_title.setText(title);
        //添加线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        more_recycler.setLayoutManager(layoutManager);
        //添加刷新和下拉加载
        more_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // The reload runs 2000 ms later on handler; refreshComplete is called right after
                // the request is sent, not when its response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagenum = 1;
                        sceneShopList(pagenum);
                        more_recycler.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves to the next page, e.g. from 1 to 2, so the response that follows
                        // is appended to lists instead of replacing it.
                        pagenum++;
                        sceneShopList(pagenum);
                        more_recycler.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Sends one page request with sceneColumnId from the id extra, pageNo as given and a fixed
     * page size of 10; intent must already be set, which onCreate does before its first call.
     */
    public void sceneShopList(int num) {
        String id = intent.getStringExtra("id");
        HashMap<String, Object> params = new HashMap<>();
        params.put("sceneColumnId", id);
        params.put("pageNo", num);
        params.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.SCENESHOPLIST, params, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, final String result) {
                // Passes the raw string to handler instead of handling it here, so parsing and the
                // list update run on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    /**
     * Builds the adapter over lists on the first response and later only notifies it, since lists
     * stays the same object and changes in place.
     */
    public void update() {
        if (moreAdapter == null) {
            moreAdapter = new MoreAdapter(this, lists);
            more_recycler.setAdapter(moreAdapter);
        } else {
            moreAdapter.notifyDataSetChanged();
        }
    }
}
