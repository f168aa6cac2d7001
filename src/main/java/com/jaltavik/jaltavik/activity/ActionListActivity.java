/*
 * Shows a paged list of activities in an XRecyclerView, asking for ten per request, with
 * pull-to-refresh and load-more. Each response passes from the OkHttp callback through a new
 * thread to the handler, which appends the page to lists, the list the adapter shares. A "mysp" =
 * "hello" marker in the "sp" preferences is written by refresh and removed by load-more. It tells
 * the handler whether to clear lists before appending. After each page the handler reports the
 * first shown actId through hasNewAct.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.ActionListAdapter;
import com.jaltavik.jaltavik.bean.ActionListBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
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

/**
 * 活动列表
 */
public class ActionListActivity extends AppCompatActivity {

    private XRecyclerView huodong_recycler;
    /**
     * Holds only the last page received, not the whole list. Load-more uses its size to decide
     * whether more pages exist.
     */
    private List<ActionListBean.DatasBean> list;

    private ActionListAdapter hda;
    /**
     * Holds every item received. The adapter keeps this same object, so it is changed in place and
     * never reassigned.
     */
    private List<ActionListBean.DatasBean> lists = new ArrayList<>();

    private LinearLayout nothing_post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong);
        ImageView huodong_back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        huodong_recycler = (XRecyclerView) findViewById(R.id.huodong_recycler);
        nothing_post= (LinearLayout) findViewById(R.id.nothing_post);
        title.setText("活动");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        huodong_recycler.setLayoutManager(layoutManager);

        huodong_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page is requested with an empty targetId and an empty flag.
        getHuoDongList("","");
        huodong_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more both wait 2000 ms, then call refreshComplete right after
                // starting the request, so the spinner stops before the data arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        SharedPreferences mSharedPreferences = getSharedPreferences("sp", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mSharedPreferences.edit();//获取编辑器
                        // Marks the next response as a refresh so the handler clears lists first.
                        // commit writes the marker before the request starts.
                        editor.putString("mysp", "hello");
                        editor.commit();
                        getHuoDongList("","");
                        huodong_recycler.refreshComplete();

                    }
                }, 2000);


            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // A page shorter than pageSize 10 means the end. Otherwise it asks for the
                        // items after the last shown actId, e.g. targetId "57" with flag "1".
                        if (list == null || list.size() < 10) {
                            Toast.makeText(ActionListActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                        } else {
                            // Removes the marker so this page is appended. Without this, a marker
                            // left by a refresh whose response never came would wipe the list.
                            getSharedPreferences("sp", Activity.MODE_PRIVATE).edit().remove("mysp").commit();

                            getHuoDongList(lists.get(lists.size() - 1).getActId() , "1");
                        }
                        huodong_recycler.refreshComplete();

                    }
                }, 2000);
            }
        });
    }

    /**
     * Created on the main thread with the default constructor, so handleMessage runs on the main
     * looper and may touch views. The Runnables passed to postDelayed run on their own and never
     * reach handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            // Any code other than "0" drops the page silently. The body is then parsed a second
            // time to get the data.
            if ("0".equals(g.fromJson(result, ActionListBean.class).getCode())) {
                list = g.fromJson(result, ActionListBean.class).getDatas();
                if (list == null) {
                    Toast.makeText(ActionListActivity.this,"数据为空",Toast.LENGTH_LONG).show();
                } else {

                    SharedPreferences sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
                    String str1 = sp.getString("mysp", "");
                    if ("hello".equals(str1)) {
                        if (lists!=null){
                            lists.clear();

                            SharedPreferences.Editor editor = sp.edit();
                            // clear() wipes every key in "sp", not just the marker, including the
                            // "sp" key read below.
                            editor.clear();
                            editor.commit();
                        }
                    }
                    lists.addAll(list);

                    // Reads the "sp" key from the "sp" file, defaulting to "", and passes it to
                    // hasNewAct as cacheId.
                    String str=getSharedPreferences("sp", Activity.MODE_PRIVATE).getString("sp", "");
                    if (lists.size() == 0) {
                        hasNewAct(str,"");
                        nothing_post.setVisibility(View.VISIBLE);
                    } else {
                        nothing_post.setVisibility(View.GONE);

                        // The first item's actId is sent as firstActId. With no items an empty
                        // firstActId is sent instead.
                        String actId = lists.get(0).getActId();
                        hasNewAct(str,actId);
                    }
                    update();

                }

            }

        }
    };

    public void getHuoDongList(String postId ,String flag) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("targetId",postId);
        hm.put("pageSize", "10");
        hm.put("flag",flag);
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(okHttpClient, UrlUtil.HUODONGLIST, hm, new Callback() {
            // Failures are ignored. The list stays as it was, and refreshComplete has already run.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                // The body is read on the callback thread, and a new thread then hands it to the
                // handler, which moves processing to the main thread.
                new Thread() {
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

    public void update() {
        // The adapter is built once around lists. Later pages only notify it.
        if (hda == null) {
            hda = new ActionListAdapter(lists,ActionListActivity.this );
            huodong_recycler.setAdapter(hda);
        } else {
            hda.notifyDataSetChanged();
        }

    }

    public void hasNewAct(String cacheId,String firstActId){
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("cacheId",cacheId);
        hm.put("firstActId",firstActId);
        OkHttpUtil.post(ohc, UrlUtil.HASNEWACT, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply body is read and discarded; nothing on screen depends on it.
                response.body().string();
            }
        });
    }

}
