/*
 * Shows the RMB bill list in a refreshable recycler view, paged by the counter held in the page
 * field rather than by an item cursor. Refresh resets page to 1, and load-more increments it
 * before posting. Each request sends whatever value page holds when it is made. The response
 * either creates the list and adapter or appends rows, and a failed request can roll the counter
 * back.
 */
package com.jaltavik.jaltavik.minefragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.RmbDetailAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RmbDetailBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RMBDetailFragment extends BaseFragment{
    private ArrayList<RmbDetailBean.DatasBean.RowsBean> mRmbDetailist;
    private RefreshRandomRecyclerView rmb_detail_recyclerview;
    private RmbDetailAdapter rmbDetailAdapter;
    /**
     * Page number sent with the next request. It starts at 1 and changes only through refresh,
     * load-more and the failure rollback.
     */
    private int page = 1;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.rmb_detail_fragment, null);

        rmb_detail_recyclerview = view.findViewById(R.id.rmb_detail_recyclerview);

        return view;


    }

    @Override
    protected void initData() {

        rmb_detail_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        getRmbBillist("");
        rmb_detail_recyclerview.setBothRefreshListener(() -> initRmbDetailList(), () -> loadMoreRmbDetailList(String.valueOf(page)));
    }

    private void initRmbDetailList() {

        if (mRmbDetailist != null) {
            mRmbDetailist.clear();
            rmbDetailAdapter.notifyDataSetChanged();
        }
        // Clearing the list and resetting page to 1 makes the response refill it from the first
        // page.
        page = 1;
        getRmbBillist("");
    }

    private void loadMoreRmbDetailList(String pageNo) {
        // Incremented before the request is sent. With page 1 loaded, page becomes 2 and the
        // request asks for page 2.
        page++;
        getRmbBillist(pageNo);
    }


    public void getRmbBillist(String pageNo) {
        // Captures the page this request was sent for. The failure handler uses it to tell whether
        // another refresh or load-more has moved page since then.
        final int requestPage = page;
        HashMap<String,Object> rmbbillistMap= new HashMap<>();
        rmbbillistMap.put("currencyType","1");
        // Sends the page field itself. For example, after a first load and two load-mores, page is
        // 3.
        rmbbillistMap.put("pageNo", page);
        rmbbillistMap.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.GETBILLLIST,rmbbillistMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                RmbDetailBean rmbDetailBean = parseDataInActivity(result, RmbDetailBean.class);
                String code = rmbDetailBean.getCode();
                if ("0".equals(code)) {
                    RmbDetailBean.DatasBean datas = rmbDetailBean.getDatas();
                    List<RmbDetailBean.DatasBean.RowsBean> rows = datas.getRows();
                    if (isEmpty(mRmbDetailist)) {
                        mRmbDetailist = new ArrayList<>();
                        mRmbDetailist.addAll(rows);
                        rmbDetailAdapter = new RmbDetailAdapter(mContext, mRmbDetailist);
                        rmb_detail_recyclerview.setAdapter(rmbDetailAdapter);
                    } else {
                        mRmbDetailist.addAll(rows);
                        rmbDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-"0" code goes through the same rollback as the failure handler below.
                    onFailureData();
                }
            }

            // Example: with page 1 loaded, load-more sets page to 2 and that request fails. page
            // returns to 1, so the next load-more asks for page 2 again. page is never rolled back
            // below 1.
            @Override
            protected void onFailureData() {
                // A failed later page is asked for again by the next load-more.
                if (page == requestPage && page > 1) page--;
            }
        });
    }
}
