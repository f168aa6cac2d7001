/*
 * Shows a two-column grid of topics loaded from the server, with pull-to-refresh and load-more.
 * onCreate takes the header title from the intent and a topic id from shared preferences, then
 * initView binds the views and initData sets the layout and sends the first request. Every request
 * goes through getSecondTopicList, and its response is handled by progressJson, which either
 * builds the list and adapter or appends to them. Tapping an item stores preferences, opens the
 * detail screen and posts the item's name on RxBus.
 */
package com.jaltavik.jaltavik.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.TopicListAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxSecondBean;
import com.jaltavik.jaltavik.bean.TopicSecondBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:  话题列表方式显示
 */
public class SecondTopicActivity extends AppCompatActivity {

    /**
     * Backing list that the adapter also holds, so clearing or appending here and then notifying
     * the adapter keeps the grid in step.
     */
    private List<TopicSecondBean.DatasBean> mTopicLists;
    private TopicListAdapter topicListAdapter;
    private RefreshRandomRecyclerView topic_list_recyclerview;
    private String stringTitle;
    private TextView topic_second_tv;
    private RelativeLayout second_topic_title;
    /**
     * Read from the "topicId" preference in onCreate, with an empty string when nothing is stored.
     */
    private String mTopicId;

    /**
     * Intent extra key for the text shown in the header.
     */
    private String INTENT_TITLE = "intenttitle";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topic_list_second_activity);
        stringTitle = getIntent().getStringExtra(INTENT_TITLE);
        mTopicId = SharedPreferencesUtil.getString(this, "topicId", "");


        // initView must run first, because initData uses the text view and recycler view it finds.
        initView();
        initData();
    }

    private void initView() {
        second_topic_title = (RelativeLayout) findViewById(R.id.second_topic_title);

        // The return button is looked up inside the title layout, not in the whole activity.
        ImageView iv_return = (ImageView) second_topic_title.findViewById(R.id.iv_return);


        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        topic_list_recyclerview = (RefreshRandomRecyclerView) findViewById(R.id.topic_list_recyclerview);
        topic_second_tv = (TextView) findViewById(R.id.layout_tv);

    }

    private void initData() {
        topic_second_tv.setText(stringTitle);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        topic_list_recyclerview.setLayoutManager(layoutManager);
        // An empty targetId asks for the first page.
        getSecondTopicList("");
        topic_list_recyclerview.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {
                initTopicList();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Load-more sends nothing until a page is loaded; for three items, the topicId at
                // index 2 becomes the targetId.
                if (mTopicLists != null && !mTopicLists.isEmpty()) {
                    loadmoreTopicList(mTopicLists.get(mTopicLists.size() - 1).getTopicId());
                }
            }
        });
    }


    private void initTopicList() {
        // the list is only created once the first response has arrived
        if (mTopicLists != null) {
            // Clearing and notifying first removes stale items from the grid while the new first
            // page is requested.
            mTopicLists.clear();
            topicListAdapter.notifyDataSetChanged();
        }
        getSecondTopicList("");
    }


    /**
     * Paging works by cursor: the caller passes the topicId of the last item shown.
     */
    private void loadmoreTopicList(String targetId) {
        getSecondTopicList(targetId);
    }

    private void getSecondTopicList(String targetId) {

        // Read once when the screen is created, so a value stored by an item click does not
        // change the next refresh or load-more.
        String topicId = mTopicId;
        LogUtils.e("PWJ", topicId);

        HashMap<String, Object> topicsecondListMap = new HashMap<>();
        topicsecondListMap.put("targetId", targetId);
        // pageSize is always sent empty.
        topicsecondListMap.put("pageSize", "");
        topicsecondListMap.put("topicId", topicId);
        OkHttpUtil.post_execute(UrlUtil.GETSECONDTOPIC, topicsecondListMap, new BaseHttpCallBack() {

            @Override
            protected void parseData(Gson gson, String result) {
                progressJson(result);
            }
        });

    }

    /**
     * Only a response with code "0" is applied; any other code leaves the list and grid as they
     * were.
     */
    private void progressJson(String result) {
        TopicSecondBean topicSecondBean = JsonUtil.parseJsonToBean(result, TopicSecondBean.class);

        if ("0".equals(topicSecondBean.getCode())) {
            List<TopicSecondBean.DatasBean> datas = topicSecondBean.getDatas();

            // First data: create the list, fill it and attach a new adapter; later pages are
            // appended and the whole data set is redrawn.
            if (IsEmptyUtils.isEmpty(mTopicLists)) {
                mTopicLists = new ArrayList<>();
                mTopicLists.addAll(datas);
                topicListAdapter = new TopicListAdapter(this, mTopicLists);
                topic_list_recyclerview.setAdapter(topicListAdapter);
            } else {
                mTopicLists.addAll(datas);
                topicListAdapter.notifyDataSetChanged();
            }

            // The listener is set again after every response; position indexes mTopicLists, the
            // same list the adapter shows.
            topicListAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position, int itemType) {
                    // "TAGPOST" is set to "4" before the detail screen opens.
                    SharedPreferencesUtil.putString(SecondTopicActivity.this, "TAGPOST", "4");
                    // This overwrites the "topicId" preference; requests from this screen keep
                    // the id read when the screen was created.
                    SharedPreferencesUtil.putString(SecondTopicActivity.this, "topicId", mTopicLists.get(position).getTopicId());
                    UIHelper.startSecondTopicDetailListActivity(SecondTopicActivity.this, mTopicLists.get(position).getName());
                    // Subscribers on RxBus receive the tapped item's name in an RxSecondBean.
                    RxSecondBean rxSecondBean = new RxSecondBean();
                    rxSecondBean.name = mTopicLists.get(position).getName();
                    RxBus.getDefault()
                            .post(rxSecondBean);
                }
            });
        }
    }

}
