/*
 * Lists activities from the MYACTIVITIES request, paging by cursor rather than by page number. The
 * first request sends an empty targetId, and each load-more sends the actId of the last item held.
 * mActivities holds the shared state. While it is empty, the next successful response builds a new
 * list, adapter and click handler; otherwise the rows are appended and the adapter is notified. A
 * refresh empties mActivities, so its response takes the rebuilding path. showOrNot toggles the
 * empty image after every successful response.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyActivitiesAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MyActivitiesBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.myactivites_activity)
public class MyActiviesActivity extends BaseActivity {


    private ArrayList<String> listDatas;
    private MyActivitiesAdapter myActivitiesAdapter;

    @ViewById
    RefreshRandomRecyclerView my_activities_recyclerview;
    @ViewById
    ImageView iv_return;
    @ViewById
    TextView layout_tv;
    @ViewById
    ImageView iv_empty;


    /**
     * Rows behind the adapter; null until the first successful response, and emptying it makes the
     * next response rebuild the adapter.
     */
    private List<MyActivitiesBean.DatasBean> mActivities;

    @Override
    protected void initViews() {
        layout_tv.setText("我的活动");
        initActivities();

    }

    private void initActivities() {
        my_activities_recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        getMyActivitiesList("");//第一次进来传入空串，之后根据最后一个元素id来加载


        // Pull-down reloads from the start; pull-up uses the last held item as the cursor, and
        // does nothing while no item is loaded.
        my_activities_recyclerview.setBothRefreshListener(() -> initActivitiesList(), () -> {
            if (!isEmpty(mActivities) && mActivities.size() > 0) {
                loadmoreActivitiesList(mActivities.get(mActivities.size() - 1).getActId());
            }
        });
    }

    private void initActivitiesList() {
        // mActivities is null before any response arrives, hence the check; clearing it still
        // sends the callback into the rebuilding branch.
        if (mActivities != null) {
            mActivities.clear();
        }
        getMyActivitiesList("");
    }

    private void loadmoreActivitiesList(String targetId) {

        // With 10 items held, targetId is the actId at index 9.
        getMyActivitiesList(targetId);
    }

    private void getMyActivitiesList(String targetId) {

        HashMap<String, Object> activitiesMap = new HashMap<>();
        activitiesMap.put("targetId", targetId);
        // pageSize is fixed at 10 and flag is sent empty in every request.
        activitiesMap.put("pageSize", "10");
        activitiesMap.put("flag", "");

        OkHttpUtil.post_execute(UrlUtil.MYACTIVITIES, activitiesMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                MyActivitiesBean myActivitiesBean = parseDataInActivity(result, MyActivitiesBean.class);

                if ("0".equals(myActivitiesBean.getCode())) {

                    List<MyActivitiesBean.DatasBean> datas = myActivitiesBean.getDatas();
                    // Taken on the first response and after a refresh; a page with no items leaves
                    // mActivities empty, so the following response takes this branch again.
                    if (MyActiviesActivity.this.isEmpty(mActivities)) {
                        mActivities = new ArrayList<>();
                        mActivities.addAll(datas);
                        myActivitiesAdapter = new MyActivitiesAdapter(mActivity, mActivities);
                        my_activities_recyclerview.setAdapter(myActivitiesAdapter);
                        myActivitiesAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                // Reads mActivities at tap time, so after a rebuild the tapped
                                // position maps into the current list.
                                Intent intent = new Intent(mActivity, ActionDetailActivity.class);
                                intent.putExtra("actId",mActivities.get(position).getActId());
                                intent.putExtra("actname",mActivities.get(position).getActName());
                                startActivity(intent);
                            }
                        });

                        showOrNot();

                    } else {
                        // Appends after the rows already held, e.g. 10 plus 10 gives 20, and
                        // notifies the same adapter.
                        mActivities.addAll(datas);
                        myActivitiesAdapter.notifyDataSetChanged();
                        showOrNot();
                    }
                }
            }
        });
    }

    /**
     * Called only after the callback has set mActivities, so it is non-null here; the empty image
     * shows when no item is held.
     */
    private void showOrNot() {

        if (mActivities.size() > 0) {
            iv_empty.setVisibility(View.GONE);
        } else {
            iv_empty.setVisibility(View.VISIBLE);
        }
    }


    @Click
    protected void iv_return() {
        finish();
    }


}
