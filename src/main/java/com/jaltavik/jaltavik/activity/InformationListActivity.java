/*
 * Lists news items for a topic in an XRecyclerView with pull-to-refresh and load-more paging. Each
 * request posts the intent's topic id, a cursor id, page size 10 and a flag. The response body is
 * handed to the main-thread handler, which parses it with Gson, appends the items to the adapter's
 * list and refreshes the adapter. A "mysp" = "hello" entry in the "sp" preferences file marks a
 * pending refresh so the handler clears old rows first; load-more removes that marker so its rows
 * are appended.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Context;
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
import com.jaltavik.jaltavik.adapter.InformationListAdapter;
import com.jaltavik.jaltavik.bean.InformationBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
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

public class InformationListActivity extends AppCompatActivity {
    private String topicId; //这是接收到的 topicId
    private InformationListAdapter zxa;  //自定义适配器
    private XRecyclerView zixun_recycler;
    /**
     * Items of the latest response only; load-more checks its size to decide whether another page
     * may exist.
     */
    private List<InformationBean.DatasBean> list; // 返回的json 数据的结果，list 集合
    /**
     * Backing list handed to the adapter by reference, so clearing or appending to it is what the
     * adapter shows after notifyDataSetChanged.
     */
    private List<InformationBean.DatasBean> lists = new ArrayList<>();  // 适配器中所需要的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_xun);
        ImageView zixun_back = findViewById(R.id.back);
        zixun_recycler = findViewById(R.id.zixun_recycler);
        TextView title = findViewById(R.id.title);
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        topicId = intent.getStringExtra("topicId");
        title.setText(titleName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        zixun_recycler.setLayoutManager(layoutManager);
        zixun_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First page: an empty cursor and an empty flag.
        getZiXunList("", "");
        zixun_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request goes out after a 2-second delay, and refreshComplete is called right
                // after sending, before the response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 标记为下拉刷新，收到数据后清空旧列表
                        SharedPreferences mSharedPreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        // Sets the refresh marker that handleMessage reads to clear the list when
                        // this response comes back.
                        editor.putString("mysp", "hello");
                        editor.commit();
                        getZiXunList("", "");
                        zixun_recycler.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A previous page of fewer than 10 items, or no response yet, is taken as
                        // the end. Example: pages of 10 then 4 give 14 rows; the next load-more
                        // sees 4 and shows the message instead of requesting.
                        if (list == null || list.size() < 10) {
                            Toast.makeText(InformationListActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                        } else {
                            getSharedPreferences("sp", Context.MODE_PRIVATE).edit().remove("mysp").commit();
                            // The cursor is the newsId of the last row shown, with flag "1"; after
                            // 10 rows it sends lists.get(9).getNewsId().
                            getZiXunList(lists.get(lists.size() - 1).getNewsId(), "1");
                        }
                        zixun_recycler.refreshComplete();
                    }
                }, 2000);

            }
        });

    }

    /**
     * Posts the parameters asynchronously; the result reaches the UI only through handler, so
     * callers get nothing back.
     */
    public void getZiXunList(String postId, String flag) {
        // 创建OkHttpClient对象
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        // 传入各种参数
        HashMap<String, String> hm = new HashMap<>();
        // topicId is null if the intent had no such extra.
        hm.put("topicId", topicId);
        hm.put("targetId", postId);
        hm.put("pageSize", "10");
        hm.put("flag", flag);
        // 调用工具类方法
        OkHttpUtil.post(ohc, UrlUtil.NEWSLIST, hm, new Callback() {
            //创建类变量接受网络接收的数据
            private String str;

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InformationListActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread; the body can be read only once, so
                // it is kept in str before being handed off.
                str = response.body().string();
                LogUtils.e("111111111111111", str);
                new Thread() {
                    public void run() {
                        super.run();
                        // The message goes to handler, so parsing and UI updates happen on its
                        // looper's thread rather than here.
                        Message message = handler.obtainMessage();
                        message.obj = str;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    //创建Handler 对象
    Handler handler = new Handler() {
        // Handler() with no arguments binds to the looper of the thread that constructs the
        // activity, the main thread, so this method may touch views.
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            String result = (msg.obj).toString();
            // 进行json的解析工作
            Gson g = new Gson();
            InformationBean ib;
            // A body that isn't valid JSON gives ib null, and any message other than "success" is
            // ignored, so such responses leave the list unchanged with no feedback.
            try {
                ib = g.fromJson(result, InformationBean.class);
            } catch (JsonSyntaxException e) {
                ib = null;
            }
            //判断当前返回的json数据是否成功  成功为 success
            String status = ib == null ? null : ib.getMessage();
            // 判定返回的json 是否成功
            boolean equals = "success".equals(status);
            if (equals) {
                // 取出信息集合
                list = g.fromJson(result, InformationBean.class).getDatas();
                // 判断网络返回的 json 数据是否为空
                if (list == null) {
                    Toast.makeText(InformationListActivity.this, "数据为空", Toast.LENGTH_LONG).show();
                } else {
                    // 下拉刷新时清空原有数据
                    SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
                    // Marker set by onRefresh; when present, old rows are discarded before the new
                    // page is added.
                    String str1 = sp.getString("mysp", "");
                    boolean hello = "hello".equals(str1);
                    if (hello) {
                        if (lists != null) {
                            lists.clear();
                            // 清除原先的数据，避免重复缓存
                            SharedPreferences.Editor edit = sp.edit();
                            // clear() removes every key in the "sp" file, not only the marker, so
                            // later responses append until the next refresh sets it again.
                            edit.clear();
                            edit.commit();
                        }
                    }
                    // 添加数据到适配器中
                    lists.addAll(list);
                    // 更新UI
                    update();
                }
            }
        }
    };

    /**
     * Creates and attaches the adapter on the first data; later calls only notify, relying on
     * lists being the same object the adapter holds.
     */
    public void update() {
        if (zxa == null) {
            //new一个适配器
            zxa = new InformationListAdapter(this, lists);
            //给列表设置适配器
            zixun_recycler.setAdapter(zxa);
        } else {
            //通知数据刷新
            zxa.notifyDataSetChanged();
        }
    }
}
