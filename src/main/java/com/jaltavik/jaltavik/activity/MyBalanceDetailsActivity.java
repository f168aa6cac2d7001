/*
 * Paged list of e-coin bill entries: requests currencyType "0" ten rows at a time, appends each
 * page to one shared list and shows it through an EDetailAdapter on the refreshable recycler view.
 * Pull-to-refresh clears the list and restarts at page 1, while load-more advances page before
 * requesting. After each successful load, ShowUtils gets the list together with the empty-state
 * image.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.EDetailAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.EDetailsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.ShowUtils;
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

/*
* 我的余额里面的伊甸币明细
* */
@EActivity(R.layout.mybalance_details_activity)
public class MyBalanceDetailsActivity extends BaseActivity {
    @ViewById
    ImageView iv_return, iv_balance_nothing;
    @ViewById
    TextView layout_tv;
    @ViewById
    RefreshRandomRecyclerView e_detail_recyclerview;
    /**
     * Created whenever a response arrives while the list is empty; later pages reuse it through
     * notifyDataSetChanged.
     */
    private EDetailAdapter eDetailAdapter;
    /**
     * Shared by every page; a refresh clears it in place.
     */
    private List<EDetailsBean.DatasBean.RowsBean> mEDetailList;
    /**
     * 1-based page sent as pageNo; e.g. after two load-mores it is 3.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        layout_tv.setText("伊甸币明细");
        initData();
    }

    @Click
    protected void iv_return() {
        finish();
    }

    private void initData() {
        e_detail_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        // The first page is requested before the refresh listeners are attached.
        getBillList();
        // Pull-down calls initBillList, pull-up calls loadmoreBillList.
        e_detail_recyclerview.setBothRefreshListener(() -> initBillList(), () -> loadmoreBillList());
    }

    /*
    * 下拉刷新：清空列表，从第一页重新加载
    * */
    private void initBillList() {
        // Clearing sends the next response into the empty-list branch of getBillList, which builds
        // a fresh list and adapter.
        if (!IsEmptyUtils.isEmpty(mEDetailList)) {
            mEDetailList.clear();
        }
        page = 1;
        getBillList();
    }

    private void loadmoreBillList() {
        page++;
        getBillList();
    }

    /*
    *获取伊甸币明细列表
    * */
    public void getBillList() {
        HashMap<String, Object> billistMap = new HashMap<>();
        billistMap.put("currencyType", "0");
        billistMap.put("pageNo", page);
        billistMap.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.GETBILLLIST, billistMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                EDetailsBean eDetailsBean = parseDataInActivity(result, EDetailsBean.class);
                // Non-"0" codes change nothing, including the empty-state image.
                if ("0".equals(eDetailsBean.getCode())) {
                    EDetailsBean.DatasBean datas = eDetailsBean.getDatas();
                    List<EDetailsBean.DatasBean.RowsBean> rows = datas.getRows();
                    // An empty list (first load or after a refresh) gets a new list and adapter;
                    // if page 1 returns no rows the list stays empty and the next response takes
                    // this branch again.
                    if (isEmpty(mEDetailList)) {
                        mEDetailList = new ArrayList<>();
                        mEDetailList.addAll(rows);
                        eDetailAdapter = new EDetailAdapter(mActivity, mEDetailList);
                        e_detail_recyclerview.setAdapter(eDetailAdapter);
                        show();
                        return;
                    }
                    // Later pages are appended, e.g. two full pages give 20 rows.
                    mEDetailList.addAll(rows);
                    eDetailAdapter.notifyDataSetChanged();
                    show();
                }
            }
        });
    }

    private void show() {
        // ShowUtils receives the current list and iv_balance_nothing and decides the empty-state
        // display from them.
        ShowUtils showUtils = new ShowUtils(mEDetailList);
        showUtils.ShowUtil(iv_balance_nothing);
    }
}
