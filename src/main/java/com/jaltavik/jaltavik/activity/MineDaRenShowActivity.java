/*
 * Lists the logged-in user's own talent-show posts in a recycler view that supports refresh and
 * load-more. getDaRenPost requests one page after a given post id and appends the results to
 * mDaRenList. On the first fill it creates the adapter and click listener. Pull-to-refresh and two
 * bus events clear the list and reload from the start, and load-more passes the last post's id.
 * The send button stores preference flags before opening the posting screen, and onDestroy resets
 * one of them.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MineDaRenAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DaRenCommentBean;
import com.jaltavik.jaltavik.bean.RefreshBusBean;
import com.jaltavik.jaltavik.bean.RxRefreshDarenPosted;
import com.jaltavik.jaltavik.utils.LogUtils;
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

import rx.functions.Action1;

@EActivity(R.layout.mine_daren_activity)
public class MineDaRenShowActivity extends BaseActivity {

    @ViewById
    ImageView iv_return;

    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected RefreshRandomRecyclerView mine_daren_post_recyclerview;
    @ViewById
    ImageView iv_darensendpost;
    private MineDaRenAdapter mineDaRenAdapter;
    /**
     * Shared by every load path: refresh clears it, and each response appends to it.
     */
    private List<DaRenCommentBean.DatasBean> mDaRenList;

    @Override
    protected void initViews() {

        layout_tv.setText("我的达人秀");

        // getDaren sets up the layout manager and listeners and issues the first request; the bus
        // subscriptions below are registered after that.
        getDaren();

        initBus();

        initRxDaRenCommentBus();
    }

    private void initRxDaRenCommentBus() {
        receive_RxBus(RefreshBusBean.class, new Action1<RefreshBusBean>() {
            @Override
            public void call(RefreshBusBean refreshBusBean) {
                // The list may still be null if no response has arrived yet. Otherwise it is
                // cleared and the adapter notified, so the old rows vanish before the reload
                // appends new ones.
                if (mDaRenList != null) {
                    mDaRenList.clear();
                    mineDaRenAdapter.notifyDataSetChanged();
                }
                getDaRenPost("");
            }
        });
    }

    @Click
    protected void iv_return() {
        finish();
    }

    @Click
    protected void iv_darensendpost() {
        Intent intent = new Intent(mActivity, PostedActivity_.class);
        //设置发帖标识
        SharedPreferencesUtil.putString(mActivity, "daRenPost", "1");
        SharedPreferencesUtil.putString(mActivity, "MyTag", "2");
        intent.putExtra("DaRenComment", "darencomment");
        startActivity(intent);
    }

    private void initBus() {
        //发帖成功，重新刷新当前列表，达人秀
        receive_RxBus(RxRefreshDarenPosted.class, new Action1<RxRefreshDarenPosted>() {
            @Override
            public void call(RxRefreshDarenPosted rxRefreshDarenPosted) {
                // Same clear-then-reload sequence as the refresh bus handler, triggered here by a
                // successful new post.
                if (mDaRenList != null) {
                    mDaRenList.clear();
                    mineDaRenAdapter.notifyDataSetChanged();
                }
                getDaRenPost("");
            }
        });
    }

    /**
     * @param targetId 从该贴子之后开始加载，空字符串表示从头加载
     */
    public void getDaRenPost(String targetId) {
        // The person queried is the stored user id, so the list shows the user's own posts.
        String userId = SharedPreferencesUtil.getString(mActivity, "userId", "");
        HashMap<String, Object> darenMap = new HashMap<>();
        darenMap.put("pageSize", "");
        darenMap.put("flag", "1");
        // An empty targetId asks for the first page; otherwise the response holds posts after that
        // post id.
        darenMap.put("targetId", targetId);
        //1代表达人秀贴子
        darenMap.put("postType", "1");
        //查询位置的人的userId
        darenMap.put("personId", userId);
        OkHttpUtil.post_execute(UrlUtil.GETUSERPOSTLIST, darenMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                LogUtils.e("PWJDAREN", result);
                // Only code "0" changes the list; other codes leave both list and adapter as they
                // were.
                DaRenCommentBean daRenCommentBean = parseDataInActivity(result, DaRenCommentBean.class);
                if ("0".equals(daRenCommentBean.getCode())) {
                    List<DaRenCommentBean.DatasBean> datas = daRenCommentBean.getDatas();
                    // The branch that creates a new list and adapter runs when isEmpty reports the
                    // list as empty; otherwise new rows are appended to the existing list and the
                    // current adapter is notified.
                    if (isEmpty(mDaRenList)) {
                        mDaRenList = new ArrayList<>();
                        mDaRenList.addAll(datas);
                        mineDaRenAdapter = new MineDaRenAdapter(mActivity, mDaRenList);
                        mine_daren_post_recyclerview.setAdapter(mineDaRenAdapter);
                        mineDaRenAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                //跳转详情页面，传输数据
                                DaRenCommentBean.DatasBean datasBean = mDaRenList.get(position);
                                // The selected post id is passed to the detail screen through
                                // shared preferences under "postId", not as an intent extra.
                                SharedPreferencesUtil.putString(mActivity, "postId", datasBean.getPostId());

                                Intent intent = new Intent(mActivity, PostDetailActivity_new_.class);
                                startActivity(intent);

                            }
                        });
                    } else {
                        mDaRenList.addAll(datas);

                        mineDaRenAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * 加载达人秀贴子列表并设置刷新、加载更多监听
     */
    public void getDaren() {
        // The layout manager is set before the first request so the recycler can lay out rows once
        // the adapter is attached.
        mine_daren_post_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        getDaRenPost("");
        // The first callback restarts the list from the beginning; the second appends the next
        // page.
        mine_daren_post_recyclerview.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {
                initDarenList();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Load-more does nothing until at least one page is loaded. For example, if the
                // list holds posts with ids A, B and C, it requests posts after "C" and appends
                // them.
                if (!isEmpty(mDaRenList) && mDaRenList.size() > 0) {
                    loadMoreDaRenList(mDaRenList.get(mDaRenList.size() - 1).getPostId());
                }
            }
        });
    }

    /***
     * 初始化达人秀贴子列表
     */
    private void initDarenList() {
        if (mDaRenList != null) {
            mDaRenList.clear();
            mineDaRenAdapter.notifyDataSetChanged();
        }
        getDaRenPost("");
    }


    /***
     * 加载更多达人秀贴子
     */
    private void loadMoreDaRenList(String targetId) {
        getDaRenPost(targetId);
    }

    @Override
    protected void onDestroy() {
        // The posting flag is cleared when this screen is destroyed, so it does not carry over to
        // other screens.
        SharedPreferencesUtil.putString(mActivity, "daRenPost", "");
        super.onDestroy();
    }
}
