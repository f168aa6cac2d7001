/*
 * Shows a ranked list for the "shakeId" passed in the launching Intent, fetched page by page, with
 * the first entry of page one shown in a header above the list. onCreate wires the views and asks
 * for page 1. selectShakeItem posts the request and hands the raw JSON back as a Message to the
 * handler, which parses it on the main thread, fills or extends lists and refreshes the adapter
 * through update. Pull-to-refresh and load-more both post delayed runnables to the same handler
 * that set pagenum and call selectShakeItem again. The handler reads pagenum to decide between
 * replacing and appending.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.ShakeItemAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.ShakeItemBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoldRushResultActivity extends AppCompatActivity {
    private ImageView     goldrush_back;//返回
    private ImageView     grr_photo;
    private TextView      grr_name;
    private TextView      grr_num;
    private XRecyclerView grr_recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private ShakeItemAdapter    sia;
    /**
     * The page the handler treats the next response as: 1 means replace the list and refill the
     * header, and anything larger means append.
     */
    private int                 pagenum = 1;//一页
    private Intent intent;
    private String shakeId;
    /**
     * The same instance is handed to ShakeItemAdapter in update, so it is changed in place and the
     * adapter only needs notifying.
     */
    private List<ShakeItemBean.DatasBean.RowsBean> lists = new ArrayList<ShakeItemBean.DatasBean.RowsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_rush_result);
        // Inflated with no parent and added as a header by addHeaderView below, so the top-ranked
        // entry scrolls with the list.
        View         head         = View.inflate(this, R.layout.gold_rush_result_head, null);
        grr_recyclerview = (XRecyclerView) findViewById(R.id.grr_recyclerview);
        goldrush_back = (ImageView) findViewById(R.id.back);
        grr_photo = (ImageView) head.findViewById(R.id.grr_photo);
        grr_name = (TextView) head.findViewById(R.id.grr_name);
        grr_num = (TextView) head.findViewById(R.id.grr_num);
        TextView titles = (TextView) findViewById(R.id.title);
        titles.setText("伊甸币排行榜");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        grr_recyclerview.setLayoutManager(linearLayoutManager);
        grr_recyclerview.addHeaderView(head);
        goldrush_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = getIntent();
        shakeId = intent.getStringExtra("shakeId");
        selectShakeItem(1);
        grr_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Runs on the handler's thread after 2000 ms. A runnable still waiting is cleared
                // in onDestroy.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagenum = 1;
                        selectShakeItem(pagenum);//加载数据
                        grr_recyclerview.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request so the handler sees a page above 1 and appends
                        // instead of clearing.
                        pagenum += 1;
                        selectShakeItem(pagenum);
                        grr_recyclerview.refreshComplete();
                    }
                }, 2000);
            }
        });
    }
    /**
     * Created while the activity is built on the main thread, with no Looper given, so
     * handleMessage runs there and may touch views. msg.obj holds the raw JSON text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the screen is gone has nothing left to fill.
            if (isDestroyed()) {
                return;
            }
            String result = msg.obj.toString();
            Gson gson = new Gson();
            ShakeItemBean shakeItemBean = gson.fromJson(result, ShakeItemBean.class);
            // Only code "0" is handled. Any other code, and an empty rows list, leave the screen
            // unchanged.
            if ("0".equals(shakeItemBean.getCode())){
                List<ShakeItemBean.DatasBean.RowsBean> row = gson.fromJson(result,ShakeItemBean.class).getDatas().getRows();
                if (row.size() !=0) {
                    //清除数据
                    if (pagenum == 1) {
                        if (lists != null) {
                            lists.clear();
                        }
                    }
                    lists.addAll(row);
                    // On page one the first row moves into the header and is removed from lists.
                    // For example, 10 rows returned give one header entry plus 9 adapter rows.
                    if (pagenum == 1) {
                        Glide.with(GoldRushResultActivity.this).load(UrlUtil.IMAGEPATH + lists.get(0).getPhoto()).placeholder(R.mipmap.head_bg).into(grr_photo);
                        grr_name.setText(lists.get(0).getNickName());
                        grr_num.setText("+"+lists.get(0).getEdenNum());
                        lists.remove(0);
                    }
                    update();//更新adapter数据
                }
            }
        }
    };

    public void selectShakeItem(int pageNum) {
        intent = getIntent();
        shakeId = intent.getStringExtra("shakeId");
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("shakeId", shakeId);
        hm.put("pageNo", pageNum);
        hm.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.SELECTSHAKENUM, hm, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, final String result) {
                // The thread only forwards the result. The handler delivers it on the main thread,
                // so parsing and view updates happen there.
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

    @Override
    protected void onDestroy() {
        // Drops the pull-to-refresh and load-more runs that are still waiting.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //更新adapter数据
    public void update() {
        if (sia == null) {
            sia = new ShakeItemAdapter(GoldRushResultActivity.this, lists);
            grr_recyclerview.setAdapter(sia);
        } else {
            sia.notifyDataSetChanged();
        }
    }

}
