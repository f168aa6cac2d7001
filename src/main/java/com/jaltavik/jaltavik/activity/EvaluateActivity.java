/*
 * Shows the comments of the shop whose id is stored in shared preferences as a paged list with
 * pull-down refresh and pull-up load-more. Both gestures change the shared page counter and
 * comment list, then call the same request method. Its callback either builds a fresh list and
 * adapter when the list is empty, or appends the new rows to the existing one. Rows from
 * successive pages collect in one list held by this activity.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.EvaluateAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.FoodShopCommentBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pingjia_activity)
public class EvaluateActivity extends BaseActivity {

    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected TextView evaluta_num;
    @ViewById
    protected RefreshRandomRecyclerView pingjia_recyclerview;

    /**
     * Holds every loaded row across pages. It is null until the first successful response and is
     * cleared on refresh.
     */
    private ArrayList<FoodShopCommentBean.DatasBean.RowsBean> CommentList;
    private EvaluateAdapter evaluateAdapter;
    /**
     * One-based page number sent as pageNo. Refresh resets it, and load-more increments it before
     * requesting.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        /*设置头部标题*/
        layout_tv.setText("评价");
        initData();
    }

    private void initData() {

        pingjia_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        /*门店评论*/
        getEvaluteData();

        pingjia_recyclerview.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {/*下拉*/
                pushMoreData();
            }
        }, new Runnable() {
            @Override
            public void run() {/*上拉*/
                loadMoreData();
            }
        });
    }

    private void pushMoreData() {
        // Clearing the list makes the callback take its empty-list branch, which rebuilds the
        // adapter with page 1 only.
        page = 1;
        if (CommentList != null) {
            CommentList.clear();
        }
        getEvaluteData();
    }

    private void loadMoreData() {
        // Incremented before the response arrives, e.g. from 1 to 2, so the request asks for
        // pageNo 2 with pageSize 10.
        page++;
        getEvaluteData();
    }

    /*得到评论信息*/
    private void getEvaluteData() {
        // Falls back to an empty shopId when none was saved.
        String shopId = SharedPreferencesUtil.getString(mActivity,"shopId","");

        HashMap<String, Object> evaluateMap = new HashMap<>();
        evaluateMap.put("shopId", shopId);
        evaluateMap.put("pageSize", "10");
        evaluateMap.put("pageNo", page);
        OkHttpUtil.post_execute(UrlUtil.QUERYSTORECOMMENT, evaluateMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                FoodShopCommentBean foodShopCommentBean = parseDataInActivity(result, FoodShopCommentBean.class);
                // Only code "0" updates the view. Other codes leave the count and the list
                // unchanged.
                if ("0".equals(foodShopCommentBean.getCode())) {

                    int count = foodShopCommentBean.getDatas().getCount();
                    evaluta_num.setText(String.valueOf(count));//设置评论条数

                    List<FoodShopCommentBean.DatasBean.RowsBean> rows = foodShopCommentBean.getDatas().getRows();
                    // An empty list means a first load or a refresh, so a new adapter is attached.
                    // Otherwise the page's rows are appended and the existing adapter is told to
                    // redraw.
                    if (isEmpty(CommentList)) {
                        CommentList = new ArrayList<>();
                        CommentList.addAll(rows);

                        evaluateAdapter = new EvaluateAdapter(mActivity, CommentList);
                        pingjia_recyclerview.setAdapter(evaluateAdapter);
                    } else {
                        CommentList.addAll(rows);
                        evaluateAdapter.notifyDataSetChanged();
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
