/*
 * Lists the posts under one label, with the title taken from the launching intent and the label id
 * read from SharedPreferences. getTopicTitleData is the single fetch path, driven by the first
 * load, pull-to-refresh, load-more and an RxRefreshPlayGround event from the RxBus. Paging sends
 * the postId of the last loaded post as targetId, empty for the first page, with ten posts per
 * request. The refresh paths clear topicTitleList first, so the next response rebuilds the list
 * and adapter instead of appending.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.MyTopicTitleAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxRefreshPlayGround;
import com.jaltavik.jaltavik.bean.TopicTitleBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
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

import rx.functions.Action1;

@EActivity(R.layout.topic_title_activity)
public class TopicTitleActivity extends BaseActivity {

    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    protected RefreshRandomRecyclerView topic_title_recycle;

    private MyTopicTitleAdapter myTopicTitleAdapter;
    private ArrayList<TopicTitleBean.DatasBean> topicTitleList;

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        if (!IsEmptyUtils.isEmpty(intent)) {
            // When an intent is present it is expected to carry extras, since getExtras is
            // dereferenced directly.
            String mLabelNameTitle = intent.getExtras().getString("mLabelNameTitle");
            layout_tv.setText(mLabelNameTitle);
        }

        initData();
        initRxBus();
    }

    private void initRxBus() {
        // Any RxRefreshPlayGround posted on the bus reloads this list from its first page, the
        // same way a pull-to-refresh does.
        receive_RxBus(RxRefreshPlayGround.class, new Action1<RxRefreshPlayGround>() {
            @Override
            public void call(RxRefreshPlayGround rxRefreshPlayGround) {
                //rxbus来刷新列表
                if (topicTitleList != null) topicTitleList.clear();
                getTopicTitleData("");
            }
        });
    }


    private void initData() {

        topic_title_recycle.setLayoutManager(new LinearLayoutManager(mActivity));
        getTopicTitleData("");
        topic_title_recycle.setBothRefreshListener(() -> pushRefreshTopicTitle(), () ->
                {
                    // Load-more needs a last post to take the cursor from, so it does nothing
                    // while the list is empty.
                    if (!IsEmptyUtils.isEmpty(topicTitleList) && topicTitleList.size() > 0) {
                        loadMoreRefreshTopicTitle(topicTitleList.get(topicTitleList.size() - 1).getPostId());
                    }
                }
        );
    }

    //刷新列表
    private void pushRefreshTopicTitle() {
        if (topicTitleList != null) topicTitleList.clear();
        getTopicTitleData("");
    }

    //加载更多
    private void loadMoreRefreshTopicTitle(String postId) {
        getTopicTitleData(postId);
    }

    private void getTopicTitleData(String postId) {
        // labelId defaults to an empty string when none is stored; flag is sent as "1" on every
        // request.
        String labelId = SharedPreferencesUtil.getString(mActivity, "labelId", "");
        HashMap<String, Object> topictileMap = new HashMap<>();
        topictileMap.put("targetId", postId);
        topictileMap.put("pageSize", "10");
        topictileMap.put("flag", "1");
        topictileMap.put("labelId", labelId);


        OkHttpUtil.post_execute(UrlUtil.TOPICTITLEPOST, topictileMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                TopicTitleBean topicTitleBean = parseDataInActivity(result, TopicTitleBean.class);
                // Every parsed response is used as it is. While topicTitleList stays empty, each
                // response takes the first-load branch and builds a new adapter.
                List<TopicTitleBean.DatasBean> datas = topicTitleBean.getDatas();
                if (isEmpty(topicTitleList)) {
                    topicTitleList = new ArrayList<>();
                    topicTitleList.addAll(datas);
                    myTopicTitleAdapter = new MyTopicTitleAdapter(mActivity, topicTitleList);
                    topic_title_recycle.setAdapter(myTopicTitleAdapter);
                } else {
                    topicTitleList.addAll(datas);
                    myTopicTitleAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Click
    protected void iv_return() {
        finish();
    }
}
