/*
 * Shows the signed-in user's own posts in a list that supports pull-to-refresh and load-more. Each
 * page comes from one POST request in getMinePost: an empty targetId asks for the first page, and
 * the id of the last loaded post asks for the next one. mPostList is shared by every path. Refresh
 * and the RxRefreshMinePosted event clear it before fetching again, and each successful response
 * either builds the list and adapter or appends to it. After every successful page, the
 * empty-state image is updated from the list.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MinePostAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MinePostBean;
import com.jaltavik.jaltavik.bean.RxRefreshMinePosted;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ShowUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的帖子
 */
@EActivity(R.layout.mine_posted)
public class MinePostedActivity extends BaseActivity {
    @ViewById
    RefreshRandomRecyclerView mine_post_recyclerview;
    @ViewById
    ImageView posted_nothing;
    @ViewById
    TextView layout_tv;
    @ViewById
    ImageView iv_return;
    private MinePostAdapter minePostAdapter;
    /**
     * Holds every post loaded so far, in the order the pages arrived; the adapter and the click
     * listener read it, and load-more takes its last element's id as the paging cursor.
     */
    private List<MinePostBean.DatasBean> mPostList;

    @Override
    protected void initViews() {
        layout_tv.setText("我的帖子");
        //初始化我的帖子
        initMinePosted();
        //接收rxbus
        initRxBus();
    }

    /**
     * 初始化我的帖子
     */
    private void initMinePosted() {
        mine_post_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        //获取我的帖子
        getMinePost("");
        // The first lambda handles pull-to-refresh and the second handles load-more. Load-more
        // sends the last loaded post's id as targetId: with 10 posts loaded, it passes the id at
        // index 9.
        mine_post_recyclerview.setBothRefreshListener(() -> {
            //刷新
            initMinePostedList();
        }, () -> {
            //加载更多
            if (!isEmpty(mPostList) && mPostList.size() > 0) {
                loadMoreMinePostedList(mPostList.get(mPostList.size() - 1).getPostId());
            }
        });
    }

    /**
     * 刷新我的帖子
     */
    private void initMinePostedList() {
        // Refresh acts only once isEmpty no longer reports the list as empty; it then clears the
        // list and asks for the first page again with an empty targetId.
        if (!isEmpty(mPostList)) {
            mPostList.clear();
            getMinePost("");
        }
    }

    /**
     * 加载更多我的帖子
     */
    private void loadMoreMinePostedList(String targetId) {
        // A request is sent only while at least one post is loaded, so the cursor always comes
        // from a real post.
        if (mPostList.size() > 0) {
            getMinePost(targetId);
        }
    }

    /**
     * 接收rxbus
     */
    private void initRxBus() {
        // When an RxRefreshMinePosted event arrives, the list is emptied and the first page is
        // fetched again; the null check covers an event that arrives before any page has loaded.
        receive_RxBus(RxRefreshMinePosted.class, rxRefreshMinePosted -> {
            //清除mlist的数据，刷新数据
            if (mPostList != null) {
                mPostList.clear();
            }
            getMinePost("");
        });
    }

    /**
     * 我的楼主
     */
    private void getMinePost(String postId) {
        // The owner id comes from shared preferences and is an empty string when no "userId" is
        // stored.
        String userId = SharedPreferencesUtil.getString(this, "userId", "");
        // pageSize is sent empty, and flag, postType and personId stay the same on every call, so
        // only targetId differs between the first page and load-more.
        HashMap<String, Object> minepostMap = new HashMap<>();
        //每页显示的条数
        minepostMap.put("pageSize", "");
        //默认值：1
        minepostMap.put("flag", 1);
        //每次加载更多时传入列表最后的一个帖子的id
        minepostMap.put("targetId", postId);
        //默认值:0
        minepostMap.put("postType", "0");
        //当前用户的id
        minepostMap.put("personId", userId);
        //请求数据
        OkHttpUtil.post_execute(UrlUtil.GETUSERPOSTLIST, minepostMap, new BaseHttpCallBack(mActivity) {
            @Override
            protected void parseData(Gson gson, String result) {
                // parseDataInActivity turns the JSON into a MinePostBean. Only code "0" is
                // handled; any other code leaves the list and the views as they were.
                MinePostBean minePostBean = parseDataInActivity(result, MinePostBean.class);
                if ("0".equals(minePostBean.getCode())) {
                    List<MinePostBean.DatasBean> datas = minePostBean.getDatas();
                    // In the first branch the list, the adapter and its click listener are
                    // created; in the other branch the page is appended and the recycler view is
                    // told to redraw.
                    if (isEmpty(mPostList)) {
                        mPostList = new ArrayList<>();
                        mPostList.addAll(datas);
                        minePostAdapter = new MinePostAdapter(mActivity, mPostList);
                        mine_post_recyclerview.setAdapter(minePostAdapter);
                        minePostAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                // The clicked post's id is stored under "postId" in shared
                                // preferences just before the detail screen starts; the intent
                                // itself carries no extras.
                                Intent intent = new Intent(mActivity, PostDetailActivity_new_.class);
                                SharedPreferencesUtil.putString(mActivity, "postId", mPostList.get(position).getPostId());
                                startActivity(intent);
                            }
                        });
                        isorNotShow();
                    } else {
                        mPostList.addAll(datas);
                        mine_post_recyclerview.notifyDataSetChanged();
                        isorNotShow();
                    }
                }
            }
        });
    }

    /**
     * 控制nullDataView显示
     */
    private void isorNotShow() {
        // ShowUtils gets the current list and decides from it whether posted_nothing is shown.
        ShowUtils showUtils = new ShowUtils(mPostList);
        showUtils.ShowUtil(posted_nothing);
    }

    @Click
    protected void iv_return() {
        finish();
    }
}
