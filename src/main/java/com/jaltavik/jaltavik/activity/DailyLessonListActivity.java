/*
 * Shows a paged list of daily lessons fetched by POST from the URL passed in the intent, with
 * pull-to-refresh and load-more on an XRecyclerView. getdata posts a page size of 10, a flag and a
 * target lesson id. The OkHttp callback hands the raw body to the main-thread handler in a
 * Message, and the handler parses it with Gson, appends it to lists and calls update. Refresh and
 * load-more coordinate through the "mysp" entry in the "sp" preferences: refresh writes "hello" so
 * the next successful response replaces the list, and load-more removes it so the next response is
 * appended.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.DailyLessonListAdapter;
import com.jaltavik.jaltavik.bean.DailyLessonListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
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

public class DailyLessonListActivity extends AppCompatActivity {

    private XRecyclerView meiriyike_recycler;
    /**
     * Holds only the most recently received page; load-more checks its size to decide whether
     * another page exists.
     */
    private List<DailyLessonListBean.DatasBean> list;
    /**
     * Accumulates every page received and backs the adapter, so it is cleared and refilled rather
     * than replaced.
     */
    private List<DailyLessonListBean.DatasBean> lists = new ArrayList<>();
    private DailyLessonListAdapter mryka;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_ri_yi_ke);
        Intent intent = getIntent();
        // Final so the refresh and load-more runnables below can reuse the same URL.
        final String MyUrl=intent.getStringExtra("URL");
        String title = intent.getStringExtra("title");
        ImageView meiriyike_back = (ImageView) findViewById(R.id.back);
        meiriyike_recycler = (XRecyclerView)findViewById(R.id.meiriyike_recycler);
        TextView title2 = (TextView) findViewById(R.id.title);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        //设置显示格式
        meiriyike_recycler.setLayoutManager(layout);
        //设置标题
        title2.setText(title);
        meiriyike_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //网络访问
        getdata(MyUrl,"","");
        //刷新技法
        meiriyike_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Runs after a 2000 ms delay on handler, the same main-thread Handler that parses
                // responses.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Writing "hello" under "mysp" marks the next response as a refresh;
                        // handleMessage sees it, clears lists and then wipes the "sp" file.
                        final SharedPreferences mSharedPreferences= getSharedPreferences("sp",MODE_PRIVATE);
                        SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                        editor.putString("mysp", "hello");//存入一个String类型的值
                        editor.commit();//提交修改
                        getdata(MyUrl,"","");
                        // Called as soon as the request is queued, because getdata returns before
                        // the response arrives.
                        meiriyike_recycler.refreshComplete();
                    }
                },2000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A page shorter than the 10 requested is taken as the last one; for
                        // example, 7 items shows the toast and sends no request. list is null
                        // until a successful response has been parsed.
                        if (list == null || list.size()<10){
                            Toast.makeText(DailyLessonListActivity.this,"没有更多数据了",Toast.LENGTH_LONG).show();
                        }else {
                            // Removing the marker makes the next response append to lists instead
                            // of replacing it.
                            getSharedPreferences("sp",MODE_PRIVATE).edit().remove("mysp").commit();
                            // Pages after the last lesson held, passing its id as targetId with
                            // flag "1"; lists is non-empty here because every non-null page is
                            // appended to it.
                            getdata(MyUrl,lists.get(lists.size()-1).getLessonId(),"1");
                        }
                        meiriyike_recycler.refreshComplete();

                    }
                },2000);

            }
        });
    }
    //网络访问
    public void getdata(String url,String postId,String flag){
        OkHttpClient ohc= OkHttpUtil.getOkHttpClient(this);
        HashMap<String,String> hm=new HashMap<>();
        hm.put("pageSize","10");
        // The first load and refresh send an empty flag and targetId, asking for the first page.
        hm.put("flag",flag);
        hm.put("targetId",postId);
        OkHttpUtil.post(ohc, url, hm, new Callback() {
            // Failed requests are ignored, so the list keeps whatever it already shows.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body on OkHttp's callback thread; it can be read only
                // once.
                final String body=response.body().string();
                // The extra thread only queues the body on handler; parsing and view updates then
                // run on the main thread.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj=body;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }
    //消息处理
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            DailyLessonListBean dailyLessonListBean;
            // Malformed JSON drops the response without changing the list.
            try {
                dailyLessonListBean = g.fromJson(result, DailyLessonListBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (dailyLessonListBean == null) return;
            String message = dailyLessonListBean.getMessage();
            // Only a message of exactly "success" is used; any other message is ignored.
            if ("success".equals(message)){
                list = g.fromJson(result, DailyLessonListBean.class).getDatas();
                if (list==null)
                    Toast.makeText(DailyLessonListActivity.this,"数据为空",Toast.LENGTH_LONG).show();
                else {
                    final SharedPreferences mSharedPreferences= getSharedPreferences("sp",MODE_PRIVATE);
                    // The empty default means no refresh marker, so the new page is appended.
                    String str= mSharedPreferences.getString("mysp","");
                    //判断是否刷新
                    if ("hello".equals(str)&&lists!=null){
                        lists.clear();
                        SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                        // clear() removes every key in "sp", not just "mysp", which also resets
                        // the refresh marker.
                        editor.clear();
                        editor.commit();//提交修改
                    }
                    lists.addAll(list);
                    update();
                }
            }
        }
    };
    //适配器
    public void update(){
        // The adapter is built once over lists by reference, so later calls only need
        // notifyDataSetChanged.
        if (mryka==null){
            mryka= new DailyLessonListAdapter(this,lists);
            meiriyike_recycler.setAdapter(mryka);
        }else {
            mryka.notifyDataSetChanged();
        }
    }

}
