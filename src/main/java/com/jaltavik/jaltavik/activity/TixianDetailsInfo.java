/*
 * Shows a paged list of withdrawal detail rows fetched from the server, ten per page. initViews
 * sets up the recycler, requests page 1 and hooks up pull-to-refresh and load-more, and both paths
 * end in getTiXianDetails, which posts the shared page counter. Each successful response either
 * builds the list and adapter, when the list is empty, or appends rows and notifies the adapter.
 * Refresh therefore works by clearing the list before the request.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.TiXianDetailsAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.TiXianDetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tixian_details_activity)
public class TixianDetailsInfo extends BaseActivity {


    @ViewById
    ImageView iv_tixian_detailsback;
    @ViewById
    RefreshRandomRecyclerView mine_tixian_recyclerview;

    private TiXianDetailsAdapter tiXianDetailsAdapter;
    /**
     * Every response writes to this list, and the adapter is handed this same instance, so
     * appending to it and calling notifyDataSetChanged updates the screen.
     */
    ArrayList<TiXianDetailsBean.DatasBean.RowsBean> tixianList;

    @Override
    protected void initViews() {
        initData();
    }

    /**
     * One-based page number sent as pageNo. Refresh resets it to 1 and each load-more raises it,
     * so two load-mores after the first load request page 3.
     */
    int page = 1;
    private void initData() {

        mine_tixian_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        getTiXianDetails();
        mine_tixian_recyclerview.setBothRefreshListener(() -> pullToRefresh(), () ->
                loadMore()
        );

    }


    private void pullToRefresh() {
        if (tixianList != null) {
            // Emptying the list sends the next response down the first-load branch, which replaces
            // the list and the adapter with new ones.
            tixianList.clear();
        }
        page = 1;
        getTiXianDetails();
    }

    private void loadMore() {
        page++;
        getTiXianDetails();
    }

    private void getTiXianDetails() {
        HashMap<String, Object> tiXianDetailMap = new HashMap<>();
        tiXianDetailMap.put("pageNo", page);
        tiXianDetailMap.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.tiXianDetails, tiXianDetailMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                TiXianDetailsBean tiXianDetailsBean = gson.fromJson(result, TiXianDetailsBean.class);
                // Rows are used only when the code field is "0"; any other code leaves the list as
                // it was.
                if ("0".equals(tiXianDetailsBean.getCode())) {
                    List<TiXianDetailsBean.DatasBean.RowsBean> rows = tiXianDetailsBean.getDatas().getRows();
                    if (IsEmptyUtils.isEmpty(tixianList)) {
                        tixianList = new ArrayList<>();
                        tixianList.addAll(rows);
                        tiXianDetailsAdapter = new TiXianDetailsAdapter(mActivity, tixianList);
                        mine_tixian_recyclerview.setAdapter(tiXianDetailsAdapter);
                    } else {
                        tixianList.addAll(rows);
                        tiXianDetailsAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @Click
    protected void iv_tixian_detailsback() {
        finish();
    }


}
