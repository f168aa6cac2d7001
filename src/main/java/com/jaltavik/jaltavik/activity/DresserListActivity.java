/*
 * Shows a three-column grid of entries for the category id passed as "wp_id", titled with
 * "wp_title", fetching 30 entries per page. getDresserList posts masterClassId, pageNo and
 * pageSize. Its callback forwards the body, tagged with the page number, to handler, which parses
 * it with Gson, resets lists on page 1, appends the rows and calls update. pagenum is shared
 * state: refresh sets it to 1 and load-more increments it before requesting.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.DresserAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DresserBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DresserListActivity extends AppCompatActivity {

    private XRecyclerView dresser_recycler;
    private ImageView dresser_back1;
    private TextView dresser_title;
    private DresserAdapter da;
    /**
     * The last page requested; handler compares each response's page with it.
     */
    private int pagenum=1;
    private String myid;
    /**
     * Backs the adapter and is refilled in place across pages.
     */
    private List<DresserBean.DatasBean.RowsBean> lists=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dresser);
        dresser_back1 = (ImageView)findViewById(R.id.back);
        dresser_title = (TextView) findViewById(R.id.title);
        dresser_recycler = (XRecyclerView) findViewById(R.id.dresser_recycler);

        Intent in = getIntent();
        String mytitle = in.getStringExtra("wp_title");
        myid = in.getStringExtra("wp_id");
        dresser_title.setText(mytitle);
        dresser_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Three columns per row.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(this,3);
        //设置显示格式
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //设置布局
        dresser_recycler.setLayoutManager(gridLayoutManager);
        getDresserList(1);
        dresser_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagenum=1;
                        getDresserList(pagenum);
                        // Called right after the request is queued, not when its response arrives.
                        dresser_recycler.refreshComplete();

                    }
                },2000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, pagenum 1 becomes 2, so the second page of 30 is requested.
                        pagenum++;
                        getDresserList(pagenum);
                        dresser_recycler.refreshComplete();

                    }
                },2000);

            }
        });
    }
    /**
     * Created in a field initializer, so it runs on the main thread and may update the adapter.
     * Each message carries the page it was requested for; a response for a page beyond the current
     * pagenum (one overtaken by a refresh) is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            // Assumes the body parses to an object with datas and rows; the page check below runs
            // only after parsing.
            DresserBean fromJson = g.fromJson(result, DresserBean.class);
            List<DresserBean.DatasBean.RowsBean> row = fromJson.getDatas().getRows();
            if (msg.arg1>pagenum){
                return;
            }
            // Page 1 replaces the current entries, and any later page is appended.
            if (msg.arg1==1){
                if (lists!=null)
                lists.clear();
            }
            lists.addAll(row);
            update();
        }
    };

    public void getDresserList(int num){
        HashMap<String ,Object> hm= new HashMap<>();

        hm.put("masterClassId",myid);
        hm.put("pageNo",num);
        // Copied to a final local so the callback can tag its message with the page it asked for.
        final int page = num;
        hm.put("pageSize","30");
        OkHttpUtil.post_execute(UrlUtil.DRESSERTYPE, hm, new BaseHttpCallBack(this) {
            @Override
            protected void parseData(Gson gson, final String result) {
                // The thread only queues the body on handler, where parsing and the adapter update
                // happen.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj=result;
                        message.arg1=page;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    public void update(){
        // The adapter is created once over lists by reference; later changes only notify it.
        if (da==null){
            da = new DresserAdapter(this,lists);
            dresser_recycler.setAdapter(da);
        }else {
            da.notifyDataSetChanged();
        }
    }
}
