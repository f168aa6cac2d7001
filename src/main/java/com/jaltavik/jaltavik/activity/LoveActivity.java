/*
 * Shows a titled, pageable list loaded from the address passed in the "URL" extra, using
 * XRecyclerView for pull-to-refresh and load-more. getdata posts pageSize 10 with flag and
 * targetId, and the OkHttp callback hands the reply body to handler. handler parses a LoveBean,
 * appends its datas to lists and calls update. A refresh is marked by writing mysp = "hello" into
 * the "sp" preferences, which makes handler clear lists before appending. Load-more removes that
 * marker and pages on from the last item's postId.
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
import com.jaltavik.jaltavik.adapter.LoveAdapter;
import com.jaltavik.jaltavik.bean.LoveBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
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

public class LoveActivity extends AppCompatActivity {

    private XRecyclerView meiriyike_recycler;
    private LoveAdapter mryka;
    /**
     * list holds only the latest page and decides whether load-more may go on; lists gathers every
     * page shown and is the list handed to the adapter.
     */
    private List<LoveBean.DatasBean> list;
    private List<LoveBean.DatasBean> lists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love);
        Intent intent =  getIntent();
        final String MyUrl = intent.getStringExtra("URL");
        String title = intent.getStringExtra("title");
        ImageView meiriyike_back = (ImageView) findViewById(R.id.back);
        TextView meiriyike_title = (TextView) findViewById(R.id.title);
        meiriyike_recycler = (XRecyclerView) findViewById(R.id.meiriyike_recycler);
        // 设置RecyclerView管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        meiriyike_recycler.setLayoutManager(layoutManager);

        meiriyike_title.setText(title);

        //返回
        meiriyike_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoveActivity.this.finish();
            }
        });

        // The first load sends an empty targetId and an empty flag.
        getdata(MyUrl,"","");

        meiriyike_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Both loading handlers wait 2000 ms before acting, and each calls refreshComplete
            // right after starting the request, not when its reply arrives.
            @Override
            public void onRefresh() {
                // 执行下拉刷新的相关代码...
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 标记为刷新，收到数据时先清空旧列表
                        SharedPreferences mSharedPreferences = getSharedPreferences("sp",MODE_PRIVATE);
                        // The marker has to be written before getdata, because handler reads it
                        // when the reply comes back to decide whether to empty lists.
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("mysp", "hello");
                        editor.commit();
                        getdata(MyUrl,"","");
                        meiriyike_recycler.refreshComplete();

                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                // 执行加载更多的相关代码...
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A page shorter than 10 counts as the last one: after a 7-item page the
                        // toast shows and nothing is sent; after a 10-item page the next request
                        // uses the last item's postId as targetId with flag "1".
                        if(list == null || list.size()<10){
                            Toast.makeText(LoveActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                        }else{
                            // Removing the marker makes the next reply append to lists instead of
                            // replacing it.
                            getSharedPreferences("sp",MODE_PRIVATE).edit().remove("mysp").commit();
                            getdata(MyUrl,lists.get(lists.size()-1).getPostId(),"1");
                        }
                       meiriyike_recycler.refreshComplete();

                    }
                }, 2000);


            }
        });


    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler built with no arguments binds to the looper of the thread that creates the
            // activity, so handleMessage runs there and can touch lists and the adapter.
            final String result = msg.obj.toString();
            Gson g = new Gson();
            // Only a reply whose message is "success" is used; the JSON is parsed a second time to
            // read datas.
            if (g.fromJson(result, LoveBean.class).getMessage().equals("success")) {
                list = g.fromJson(result, LoveBean.class).getDatas();
                if(list==null){
                    Toast.makeText(LoveActivity.this, "数据为空", Toast.LENGTH_LONG).show();

                }else{
                    SharedPreferences sp = getSharedPreferences("sp",MODE_PRIVATE);
                    String str1 = sp.getString("mysp","");
                    if("hello".equals(str1)){
                        if(lists!=null){
                            lists.clear();
                            //清空SharedPreferences
                            SharedPreferences.Editor editor = sp.edit();
                            // clear() removes every key in "sp", not only mysp, so one reply uses
                            // up the refresh marker.
                            editor.clear();
                            editor.commit();
                        }
                    }
                    lists.addAll(list);
                    update();
                }
            }
        }
    };

    public void getdata(String url,String  postId,String  flag){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String,String> hm = new HashMap<String, String>();
        // pageSize is fixed at 10, the same number onLoadMore compares list.size() against.
        hm.put("pageSize","10");
        hm.put("flag",flag);
        hm.put("targetId",postId);
        OkHttpUtil.post(ohc, url, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread, and a new thread only passes it on
                // to handler as the message object.
                final String body = response.body().string();

                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj = body;
                        handler.sendMessage(message);
                    }
                }.start();

            }
        });
    }
        /**
         * The adapter is built over lists on the first reply; later replies only notify, since
         * lists is cleared and appended to but never reassigned.
         */
        public void update() {
        if (mryka == null) {
            mryka = new LoveAdapter(this,lists);
            meiriyike_recycler.setAdapter(mryka);
        } else {
            mryka.notifyDataSetChanged();
        }
    }
}
