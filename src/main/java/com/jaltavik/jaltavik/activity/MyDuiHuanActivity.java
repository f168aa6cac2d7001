/*
 * Shows the user's exchange records in a pull-to-refresh list, ten rows per request. Initial load,
 * pull-down (pushRefresh) and pull-up (loadMore) all end in getMyDuiHuan, differing only in the
 * page they leave set. Its callback builds the adapter around duihuanList while that list is empty
 * and otherwise appends to it, so list and adapter share one ArrayList.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.MyExchangeAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MyDuiHuanBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_duihuan_activity)
public class MyDuiHuanActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected RefreshRandomRecyclerView mine_duihuan_recyclerview;

    private MyExchangeAdapter myDuiHuanAdapter;

    /**
     * Null until the first successful reply, then handed to the adapter and grown page by page.
     */
    private ArrayList<MyDuiHuanBean.DatasBean.RowsBean> duihuanList;
    private int page = 1;

    @Override
    protected void initViews() {

        layout_tv.setText("我的兑换");
        initData();

    }

    private void initData() {

        mine_duihuan_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        getMyDuiHuan();

        mine_duihuan_recyclerview.setBothRefreshListener(() -> pushRefresh(), () -> loadMore());

    }

    /**
     * Clearing first makes the reply see an empty list and build a fresh adapter for page 1
     * instead of appending to the old rows.
     */
    private void pushRefresh() {

        if (duihuanList != null) {
            duihuanList.clear();
            myDuiHuanAdapter.notifyDataSetChanged();
        }
        page = 1;
        getMyDuiHuan();
    }

    private void loadMore() {

        // E.g. from 1 to 2: the next request carries pageNo 2 and its rows are added after those
        // already shown.
        page++;
        getMyDuiHuan();
    }

    private void getMyDuiHuan() {

        HashMap<String, Object> myDuihuanMap = new HashMap<>();
        // pageSize goes as the string "10" while pageNo goes as an int, both in the same Object
        // map.
        myDuihuanMap.put("pageSize", "10");
        myDuihuanMap.put("pageNo", page);
        OkHttpUtil.post_execute(UrlUtil.GETMYDUIHUAN, myDuihuanMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {

                MyDuiHuanBean myDuiHuanBean = parseDataInActivity(result, MyDuiHuanBean.class);
                // Only code "0" touches the list; any other code leaves the rows on screen as they
                // were.
                if ("0".equals(myDuiHuanBean.getCode())) {

                    List<MyDuiHuanBean.DatasBean.RowsBean> rows = myDuiHuanBean.getDatas().getRows();
                    // Taken on first load and after a refresh; it replaces both the list and the
                    // adapter.
                    if (isEmpty(duihuanList)) {
                        duihuanList = new ArrayList<>();
                        duihuanList.addAll(rows);
                        myDuiHuanAdapter = new MyExchangeAdapter(mActivity, duihuanList);
                        mine_duihuan_recyclerview.setAdapter(myDuiHuanAdapter);
                    } else {

                        duihuanList.addAll(rows);
                        myDuiHuanAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Click
    protected void iv_return() {
        finish();
    }
}
