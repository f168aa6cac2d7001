/*
 * Shows the user's exchange records as a paged list with pull-to-refresh and load-more. Each
 * request posts the user id, a page number and a page size of 10, then forwards the raw JSON
 * through the handler. The handler parses it, toggles the empty view and appends the rows to
 * lists. pageNum is shared between the listeners and the handler: refresh resets it to 1, which
 * makes the handler drop earlier rows, and load-more increments it before requesting. The adapter
 * is built once over lists and afterwards only notified.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.ChangeGoodRecordAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.ChangeGoodRecordBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeGoodRecordActivity extends AppCompatActivity {

    /**
     * Current page; the handler reads it to decide whether the response is a first page.
     */
    private int pageNum = 1;
    private XRecyclerView change_good_record_xRecyclerView;
    /**
     * Accumulates rows across pages; the adapter is given this same list, so it is changed in
     * place rather than replaced.
     */
    private List<ChangeGoodRecordBean.DatasBean.RowsBean> lists = new ArrayList<>();
    private ChangeGoodRecordAdapter changeGoodRecordAdapter;
    private RelativeLayout noting_show;
    /**
     * Rows of the most recently received page only.
     */
    private List<ChangeGoodRecordBean.DatasBean.RowsBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_good_record);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView back = (ImageView) findViewById(R.id.back);
        noting_show = (RelativeLayout) findViewById(R.id.noting_show);
        title.setText("兑换记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeGoodRecordActivity.this.finish();
            }
        });
        change_good_record_xRecyclerView = (XRecyclerView) findViewById(R.id.change_Good_Record_XRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        change_good_record_xRecyclerView.setLayoutManager(layoutManager);
        // Initial load; pageNum is already 1, so the handler treats it as a first page.
        getDataRechargeRecord("1");
        change_good_record_xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh waits one second, then resets the counter and reloads page 1.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        getDataRechargeRecord("1");
                        change_good_record_xRecyclerView.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request so the handler sees the page being
                        // fetched.
                        pageNum++;
                        getDataRechargeRecord(pageNum + "");
                        change_good_record_xRecyclerView.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void getDataRechargeRecord(String pageNo) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", SharedPreferencesUtil.getString(this, "userId", ""));
        hm.put("pageNo", pageNo);
        hm.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.GETDATARECHARGERECORD, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                LogUtils.e("11111111111111111111111111", result);
                // The response is passed as a message to the handler instead of being handled in
                // the callback.
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created with no looper argument, so it handles messages on the looper of the thread that
     * builds the activity, where it can update views; only result code "0" changes anything.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            ChangeGoodRecordBean changeGoodRecordBean = g.fromJson(result, ChangeGoodRecordBean.class);
            String code = changeGoodRecordBean.getCode();
            if ("0".equals(code)) {
                list = g.fromJson(result, ChangeGoodRecordBean.class).getDatas().getRows();
                // The empty view appears only when page 1 has no rows; an empty later page leaves
                // the list visible.
                if (1 == pageNum && list.size() == 0) {
                    noting_show.setVisibility(View.VISIBLE);
                    change_good_record_xRecyclerView.setVisibility(View.GONE);
                } else {
                    noting_show.setVisibility(View.GONE);
                    change_good_record_xRecyclerView.setVisibility(View.VISIBLE);
                }
                // On page 1 previous rows are cleared first, so a refresh replaces the list
                // instead of appending duplicates.
                if (1 == pageNum && lists.size() != 0) {
                    lists.clear();
                }
                lists.addAll(list);
                update(lists);
            }
        }
    };

    /**
     * The first call creates the adapter over the list it receives; later calls only notify it,
     * which works because the handler always passes the same lists object.
     */
    public void update(List<ChangeGoodRecordBean.DatasBean.RowsBean> adapterList) {
        if (changeGoodRecordAdapter == null) {
            changeGoodRecordAdapter = new ChangeGoodRecordAdapter(this, adapterList);
            change_good_record_xRecyclerView.setAdapter(changeGoodRecordAdapter);
        } else {
            changeGoodRecordAdapter.notifyDataSetChanged();
        }
    }
}
