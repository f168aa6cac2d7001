/*
 * Shows the topic list and opens the next screen for a tapped topic, depending on its level.
 * Paging is cursor based: getTopicList sends a targetId that is empty for the first page and
 * otherwise the sortNum of the last loaded topic. Pull-to-refresh clears mTopicList and requests
 * from the start, and load-more runs only when items exist. Responses with code "0" either build
 * the list, adapter and click listener on first load, or append rows to the same list the adapter
 * shares.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyTopicListAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.TopicOneBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.topic_list_activity)
public class TopicListActivity extends BaseActivity {


    /**
     * Backs the adapter and is read by position in the click listener, so rows appended by later
     * loads match their adapter positions.
     */
    private List<TopicOneBean.DatasBean> mTopicList;

    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    RefreshRandomRecyclerView topic_recyclerview;
    private MyTopicListAdapter myTopicListAdapter;

    @Override
    protected void initViews() {
        layout_tv.setText("话题列表");
        initTopic();

    }

    private void initTopic() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topic_recyclerview.setLayoutManager(linearLayoutManager);
        getTopicList("");
        topic_recyclerview.setBothRefreshListener(() -> initTopicList(), () -> {
            // An empty list has no last item to take a cursor from, so load-more is skipped until
            // some topics are loaded.
            if (!isEmpty(mTopicList) && mTopicList.size() > 0) {
                loadMoreTopicList(mTopicList.get(mTopicList.size() - 1).getSortNum());
            }
        });

    }

    private void initTopicList() {
        if (mTopicList != null) {
            mTopicList.clear();
        }
        getTopicList("");
    }

    private void loadMoreTopicList(String sortNum) {
        // The cursor is read again from the list's last item; the argument passed in holds the
        // same value.
        String targetId = mTopicList.get(mTopicList.size() - 1).getSortNum();
        getTopicList(targetId);
    }
    private void getTopicList(String sortNum) {
        String targetId = sortNum;
        HashMap<String, Object> topiclistMap = new HashMap<>();
        topiclistMap.put("targetId", targetId);
        // pageSize is sent as an empty string, so the client asks for no particular page length.
        topiclistMap.put("pageSize", "");
        OkHttpUtil.post_execute(UrlUtil.TOPICLIST, topiclistMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                TopicOneBean topicOneBean = parseDataInActivity(result, TopicOneBean.class);
                if ("0".equals(topicOneBean.getCode())) {
                    List<TopicOneBean.DatasBean> datas = parseDataInActivity(result, TopicOneBean.class).getDatas();
                    if (isEmpty(mTopicList)) {
                        mTopicList = new ArrayList<>();
                        mTopicList.addAll(datas);
                        myTopicListAdapter = new MyTopicListAdapter(mActivity, mTopicList);
                        topic_recyclerview.setAdapter(myTopicListAdapter);
                        // The listener is attached only when a new adapter is created, which
                        // happens on first load and after each refresh; appended pages keep the
                        // existing adapter and listener.
                        myTopicListAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                //跳转二级话题
                                //传递跳转二级页面的话题id
                                String topicId = mTopicList.get(position).getTopicId();

                                // The chosen topic id is saved under "topicId" in
                                // SharedPreferences rather than passed in the intent.
                                SharedPreferencesUtil.putString(TopicListActivity.this, "topicId", topicId);

                                String level = mTopicList.get(position).getLevel();
                                String name = mTopicList.get(position).getName();
                                // level must be a numeric string, since Integer.parseInt throws
                                // NumberFormatException otherwise. Level 1 opens the second-level
                                // topic screen, level 2 stores TAGPOST as "4" before opening the
                                // detail list, and any other value does nothing.
                                int levelInt = Integer.parseInt(level);
                                if (levelInt==1){
                                    UIHelper.startSecondTopicActivity(mActivity, name);
                                }else if (levelInt==2){
                                    SharedPreferencesUtil.putString(mActivity, "TAGPOST", "4");
                                    UIHelper.startSecondTopicDetailListActivity(mActivity, name);
                                }
                            }
                        });
                    } else {
                        mTopicList.addAll(datas);
                        myTopicListAdapter.notifyDataSetChanged();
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
