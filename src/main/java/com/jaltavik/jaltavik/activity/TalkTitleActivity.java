/*
 * Shows a pageable list of discussion topics and hands the one the user picks to RxBus
 * subscribers. initData sets up the list and fires the first request. Pull-to-refresh empties the
 * shared talkList and asks for the first page again, while load-more asks for the page after the
 * last item's sortNum. Every request goes through getTalkttileList, whose callback either builds
 * talkList and the adapter or appends to them. A tap stores the topic id in SharedPreferences,
 * posts the topic name and closes the screen.
 */
package com.jaltavik.jaltavik.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.TalkTitleAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.RxTalkTitleBean;
import com.jaltavik.jaltavik.bean.TalkTitleBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.talk_title_activity)
public class TalkTitleActivity extends BaseActivity {

    @ViewById
    protected RefreshRandomRecyclerView talk_title_recycle;
    @ViewById
    protected ImageView iv_return;
    @ViewById
    protected TextView layout_tv;


    private TalkTitleAdapter talkTitleAdapter;
    /**
     * Holds every item loaded so far, in server order, and is shared by the refresh, load-more and
     * click handlers. It is the list handed to the adapter, and every append is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TalkTitleBean.DatasBean> talkList;

    @Override
    protected void initViews() {
        layout_tv.setText("话题列表");

        initData();
    }

    private void initData() {
        talk_title_recycle.setLayoutManager(new LinearLayoutManager(mActivity));
        // An empty targetId requests the first page.
        getTalkttileList("");
        talk_title_recycle.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {
                pushRefresh();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Load-more does nothing until a first page has arrived, because the paging cursor
                // comes from the last loaded item.
                if (talkList != null && !talkList.isEmpty()) {
                    // The last item's sortNum is the cursor: if the last loaded topic has sortNum
                    // 120, the next request sends targetId "120".
                    loadMore(String.valueOf(talkList.get(talkList.size() - 1).getSortNum()));
                }
            }
        });
    }

    private void pushRefresh() {
        if (talkList != null) {
            // The old rows are dropped and redrawn before the first page is requested again.
            talkList.clear();
            talkTitleAdapter.notifyDataSetChanged();
        }
        getTalkttileList("");
    }


    private void loadMore(String targetId) {
        getTalkttileList(targetId);
    }

    private void getTalkttileList(final String targetId) {
        HashMap<String, Object> talkTitleMap = new HashMap<>();
        talkTitleMap.put("targetId", targetId);
        // Each page asks for 15 items, and topicId is always sent as "0".
        talkTitleMap.put("pageSize", "15");
        talkTitleMap.put("topicId", "0");
        OkHttpUtil.post_execute(UrlUtil.GETSECONDTOPIC, talkTitleMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                TalkTitleBean talkTitleBean = parseDataInActivity(result, TalkTitleBean.class);
                String code = talkTitleBean.getCode();
                // Only code "0" is handled; any other code leaves the list as it was.
                if ("0".equals(code)) {
                    List<TalkTitleBean.DatasBean> datas = talkTitleBean.getDatas();

                    // On the very first response talkList is still null, so this branch creates
                    // the list, the adapter and the click listener.
                    if (isEmpty(talkList)) {
                        talkList = new ArrayList<>();
                        talkList.addAll(datas);
                        talkTitleAdapter = new TalkTitleAdapter(mActivity, talkList);
                        talk_title_recycle.setAdapter(talkTitleAdapter);
                        talkTitleAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                // The click reads talkList at tap time, so positions index into
                                // whatever the list holds then. The topic id is saved under the
                                // key "topicId".
                                SharedPreferencesUtil.putString(mActivity,"topicId",talkList.get(position).getTopicId());
                                RxTalkTitleBean rxTalkTitleBean = new RxTalkTitleBean();
                                rxTalkTitleBean.ItemName = talkList.get(position).getName();
                                // The topic name travels separately as an RxTalkTitleBean to RxBus
                                // subscribers, and then the picker closes.
                                RxBus.getDefault().post(rxTalkTitleBean);
                              finish();
                            }
                        });
                    } else {
                        // Later pages are appended to the existing list, and the adapter is told
                        // to redraw.
                        talkList.addAll(datas);
                        talkTitleAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @Click
    protected void iv_return(){
        finish();
    }

}
