/*
 * Searches posts live as the keyword is typed and lists them five at a time, with pull-to-refresh
 * and load-more. Each request captures searchSeq and is answered on OkHttp's thread; the body is
 * relayed as a Message to handler, which runs on the main thread, drops stale replies, parses the
 * JSON and merges the page into lists before update redraws. Whether a reply replaces lists or is
 * appended depends on pagenum and on the "mysp" entry in the "sp" preferences: a new keyword
 * resets pagenum to "0", refresh writes the "hello" flag, and load-more removes it.
 */
package com.jaltavik.jaltavik.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.HomeSearchAdapter;
import com.jaltavik.jaltavik.bean.HomeSearchBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HomeSearchActivity extends AppCompatActivity {

    private EditText home_search;
    private TextView home_cancle;
    private ImageView home_delete;
    private XRecyclerView home_recycler;
    private LinearLayout not_find_post;
    private LinearLayout nothing_post;
    private String content;
    /**
     * Page from the latest accepted reply; it is merged into lists, which is what the adapter
     * shows.
     */
    private List<HomeSearchBean.DatasBean> list;
    private List<HomeSearchBean.DatasBean> lists = new ArrayList<>();
    private HomeSearchAdapter hsa;
    /**
     * "0" until the first non-empty reply for the current keyword is merged, then "1"; only typing
     * sets it back to "0".
     */
    private String pagenum="0";
    // Bumped on every keyword change; replies tagged with an older value are ignored.
    private int searchSeq = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        initview();
    }
    private void initview() {
        //输入框
        home_search = (EditText) findViewById(R.id.home_search);
        //删除按钮
        home_delete = (ImageView) findViewById(R.id.home_delete);
        //取消按钮
        home_cancle = (TextView) findViewById(R.id.home_cancle);
        //无此帖子tab
        not_find_post = (LinearLayout) findViewById(R.id.not_find_post);
        //未输入关键字时显示的tab
        nothing_post = (LinearLayout) findViewById(R.id.nothing_post);
        //展示帖子视图
        home_recycler = (XRecyclerView) findViewById(R.id.home_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        home_recycler.setLayoutManager(layoutManager);
        /**
         * 取消按钮，回到上个界面
         */
        home_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 删除按钮,搜索关键字变为空
         */
        home_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_search.setText("");
                home_delete.setVisibility(View.GONE);
                nothing_post.setVisibility(View.VISIBLE);
                not_find_post.setVisibility(View.GONE);
            }
        });
        /**
         * 实时返回结果
         */
        home_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                // Bumped for an empty keyword too, so a reply still in flight cannot refill the
                // list after it is cleared.
                searchSeq++;
                if (content.equals("")) {
                    home_delete.setVisibility(View.GONE);
                    lists.clear();
                    update();
                    nothing_post.setVisibility(View.VISIBLE);
                    not_find_post.setVisibility(View.GONE);
                } else {
                    // Resetting to "0" makes the first reply for this keyword replace the old
                    // results instead of being appended.
                    pagenum = "0";
                    searchPosting(content,"","");
                    home_delete.setVisibility(View.VISIBLE);
                    nothing_post.setVisibility(View.GONE);
                }
            }

        });

        /**
         * 下拉刷新、上拉加载更多
         */
        home_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            // After a 2 s delay, stores the "hello" flag so the next reply clears lists before
            // adding, then repeats the search only if something is already listed; refreshComplete
            // runs without waiting for that reply.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取SharedPreferences
                    SharedPreferences mSharedPreferences = getSharedPreferences("sp", MODE_PRIVATE);
                    //SharedPreferences写数据需构建Editor
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    //存储数据
                    editor.putString("mysp","hello");
                    //提交修改
                    editor.commit();
                    String editString = home_search.getText().toString().trim();
                    if (lists.size() != 0) {
                        searchPosting(editString,"","");
                    }
                    home_recycler.refreshComplete();
                }
            },2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String editString = home_search.getText().toString().trim();
                        // Load-more needs at least five items held; the flag is removed so the
                        // reply is appended, and the last item's newsId is sent as targetId with
                        // flag "1".
                        if (lists.size() < 5){
                            Toast.makeText(HomeSearchActivity.this,"没有更多数据了",Toast.LENGTH_LONG).show();
                        }else {
                            getSharedPreferences("sp", MODE_PRIVATE).edit().remove("mysp").commit();
                            searchPosting(editString,lists.get(lists.size()-1).getNewsId(),"1");
                        }
                        home_recycler.refreshComplete();
                    }
                },2000);
            }
        });
    }
        /**
         * Created on the main thread with no Looper argument, so handleMessage runs there and may
         * touch views. A reply whose arg1 differs from the current searchSeq belongs to an older
         * keyword and is dropped, as is one that fails to parse.
         */
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 != searchSeq) {
                    return;
                }
                String result = msg.obj.toString();
                Gson g = new Gson();
                HomeSearchBean bean;
                try {
                    bean = g.fromJson(result, HomeSearchBean.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (bean == null) {
                    return;
                }
                //0是成功
                if ("0".equals(bean.getCode())) {
                    list = bean.getDatas();
                    //判断返回集合数据是否是空
                    if (list.size() == 0 && ("0".equals(pagenum))) {
                        // An empty first page shows the not-found view and clears lists; an empty
                        // later page changes nothing but the redraw.
                        not_find_post.setVisibility(View.VISIBLE);
                        lists.clear();
                    } else {
                        not_find_post.setVisibility(View.GONE);
                        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
                        String str = sp.getString("mysp","");
                        // The refresh flag clears lists once, and edit.clear() wipes the whole
                        // "sp" file, so only one reply per refresh is affected.
                        if ("hello".equals(str) && lists != null) {
                            lists.clear();
                            SharedPreferences.Editor edit = sp.edit();
                            edit.clear();
                            edit.commit();
                        }
                        // Example: typing "ab" leaves pagenum "0", so its first five results
                        // replace lists and pagenum becomes "1"; a load-more reply then appends,
                        // giving ten.
                        if ("0".equals(pagenum) && (lists != null)){
                            lists.clear();
                            pagenum = "1";
                        }
                    }
                    lists.addAll(list);
                    update();
                }
            }
        };

    public void searchPosting(String editString, final String targetId, String flag) {
        HashMap<String, String> hm = new HashMap<>();
        // 请求参数：关键字、起始帖子Id、翻页标记、每页条数
        hm.put("keyWords",editString);
        hm.put("targetId",targetId);
        hm.put("flag",flag);
        hm.put("pageSize","5");
        // Captured now so the reply is tagged with the keyword generation it was sent for, even if
        // searchSeq changes before it returns.
        final int seq = searchSeq;
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);
        OkHttpUtil.post(ohc, UrlUtil.HOMESEARCH, hm, new okhttp3.Callback() {
            // A failed request leaves the list and views as they are.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread and only the string is passed on,
                // so the main thread never touches the Response.
                final String body = response.body().string();
                LogUtils.e("11111111111111111111111111", body);
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // obtainMessage gives a Message bound to handler; arg1 carries seq for the
                        // staleness check.
                        Message message = handler.obtainMessage();
                        message.obj = body;
                        message.arg1 = seq;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    /**
     * Creates the adapter on first use with lists; later calls hand getStr the current keyword and
     * notify the adapter. lists is only ever cleared and refilled, never reassigned.
     */
    public void update(){
        if (hsa == null) {
            hsa = new HomeSearchAdapter(this, lists);
            hsa.getStr(content);
            home_recycler.setAdapter(hsa);
        } else {
            hsa.getStr(content);
            hsa.notifyDataSetChanged();
        }
    }
}
