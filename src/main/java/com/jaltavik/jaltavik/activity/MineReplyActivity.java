/*
 * Lists the current user's replies with pull-to-refresh and load-more. An empty targetId fetches
 * the first page, and the postId of the last loaded item fetches the next one. A response with
 * code "0" either creates mList and the adapter or is appended to mList, and the empty-state image
 * is then updated. Tapping a reply routes it by its type and delFlag: items of type "0" or "1"
 * that are not deleted open a detail screen, and deleted items of the listed types show a toast.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MineReplyAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.PersonReplyBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ShowUtils;
import com.jaltavik.jaltavik.utils.ToastUtil;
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

@EActivity(R.layout.mine_reply_activity)
public class MineReplyActivity extends BaseActivity {
    @ViewById
    TextView layout_tv;
    @ViewById
    ImageView iv_return;
    @ViewById
    RefreshRandomRecyclerView person_reply_recycleview;
    private MineReplyAdapter mineReplyAdapter;
    /**
     * Holds replies in the order they were loaded. The click handler indexes it by adapter
     * position, and load-more reads its last element.
     */
    private List<PersonReplyBean.DatasBean> mList;
    @ViewById
    ImageView iv_reply_nothing;
    private ArrayList<String> listDatas;

    @Override
    protected void initViews() {
        layout_tv.setText("我的回复");
        initReply();
    }

    /**
     * 我的回复
     */
    private void initReply() {
        person_reply_recycleview.setLayoutManager(new LinearLayoutManager(mActivity));
        getReplyList("");
        // The first lambda refreshes and the second loads more. With 20 replies loaded, load-more
        // sends the postId at index 19 as targetId.
        person_reply_recycleview.setBothRefreshListener(() -> {
            initReplyList();
        }, () -> {
            if (!IsEmptyUtils.isEmpty(mList) && mList.size() > 0) {
                loadMoreReplyList(mList.get(mList.size() - 1).getPostId());
            }
        });
    }

    /**
     * 初始化回复列表
     */
    private void initReplyList() {
        // Refresh acts only once a list exists: it empties mList and asks for the first page
        // again.
        if (!IsEmptyUtils.isEmpty(mList)) {
            mList.clear();
            getReplyList("");
        }
    }

    /**
     * 加载更多我的回复
     */
    private void loadMoreReplyList(String targetId) {
        // Passes the cursor straight on; the emptiness check is done by the caller in the
        // load-more lambda.
        getReplyList(targetId);
    }

    /**
     * 我的回复列表(作者)
     */
    private void getReplyList(String targetId) {
        // Only targetId, an empty pageSize and flag "1" are sent; no user id is put into this map.
        HashMap<String, Object> minereplyMap = new HashMap<>();
        //每次加载更多时，传入列表最后一个回复的id
        minereplyMap.put("targetId", targetId);
        minereplyMap.put("pageSize", "");
        //默认值：1
        minereplyMap.put("flag", "1");
        OkHttpUtil.post_execute(UrlUtil.MINEREPLYLIST, minereplyMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                PersonReplyBean personReplyBean = parseDataInActivity(result, PersonReplyBean.class);
                // Only code "0" is handled; any other code leaves the list and the views
                // unchanged.
                if ("0".equals(personReplyBean.getCode())) {
                    List<PersonReplyBean.DatasBean> datas = personReplyBean.getDatas();
                    // In the first branch the list, the adapter and the click handler are created;
                    // in the other branch the page is appended and the adapter is notified.
                    if (isEmpty(mList)) {
                        mList = new ArrayList<>();
                        mList.addAll(datas);
                        mineReplyAdapter = new MineReplyAdapter(mActivity, mList);
                        person_reply_recycleview.setAdapter(mineReplyAdapter);
                        mineReplyAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                // Routing uses two string fields of the tapped reply: getType
                                // picks the target, and a getDelFlag of "1" means the content is
                                // gone. For example, type "1" with delFlag "0" opens
                                // LoveDetailsActivity. Any type or flag value not listed here does
                                // nothing.
                                switch (mList.get(position).getType()) {
                                    case "0":
                                        switch (mList.get(position).getDelFlag()) {
                                            case "0":
                                                //跳转到普通帖子详情页
                                                SharedPreferencesUtil.putString(mActivity, "postId", mList.get(position).getPostId());
                                                // The post id has just been stored in shared
                                                // preferences under "postId"; this intent carries no
                                                // extras.
                                                Intent intent = new Intent(mActivity, PostDetailActivity_new_.class);
                                                startActivity(intent);
                                                break;
                                            case "1":
                                                //此评论已经被删除
                                                ToastUtil.show(mActivity, "该内容已经被删除");
                                                break;
                                        }
                                        break;
                                    case "1":
                                        switch (mList.get(position).getDelFlag()) {
                                            case "0":
                                                //跳转到求助详情页面
                                                Intent intent = new Intent(mActivity, LoveDetailsActivity.class);
                                                // The help detail screen gets the id as an intent
                                                // extra named "topicId", not through preferences.
                                                intent.putExtra("topicId", mList.get(position).getPostId());
                                                startActivity(intent);
                                                break;
                                            case "1":
                                                //此评论已经被删除
                                                ToastUtil.show(mActivity, "该内容已经被删除");
                                                break;
                                        }
                                        break;
                                    // Types "3" and "4" open nothing when the content still
                                    // exists; only the deleted case gives feedback.
                                    case "3":
                                        switch (mList.get(position).getDelFlag()) {
                                            case "0":
                                                break;
                                            case "1":
                                                //此评论已经被删除
                                                ToastUtil.show(mActivity, "该内容已经被删除");
                                                break;
                                        }
                                        break;
                                    case "4":
                                        switch (mList.get(position).getDelFlag()) {
                                            case "0":
                                                break;
                                            case "1":
                                                //此评论已经被删除
                                                ToastUtil.show(mActivity, "该内容已经被删除");
                                                break;
                                        }
                                        break;
                                }
                            }
                        });
                        // Updates the empty-state image from the current list after the first page
                        // is built.
                        show();
                    } else {
                        mList.addAll(datas);
                        mineReplyAdapter.notifyDataSetChanged();
                        show();
                    }
                }
            }
        });
    }

    /**
     * Tapping the view with id iv_return closes the screen.
     */
    @Click
    protected void iv_return() {
        finish();
    }

    /**
     * 显示无内容数据
     */
    private void show() {
        // ShowUtils receives the list and decides whether iv_reply_nothing is visible.
        ShowUtils showUtils = new ShowUtils(mList);
        showUtils.ShowUtil(iv_reply_nothing);
    }


}
