/*
 * Shows the user's collected lessons, fetched ten at a time by cursor instead of by page number.
 * Each request sends a targetId: an empty string for the first batch and on refresh, and otherwise
 * the lessonId of the last loaded row. Refresh clears the loaded lessons before asking again. A
 * successful response into an empty list builds the list, adapter and click handler, and any later
 * one appends its rows. Tapping a row opens DailyLessonDetailsActivity with that row's lessonId.
 */
package com.jaltavik.jaltavik.minefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.DailyLessonDetailsActivity;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyCollectStudyAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CollecStudyBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的学习的碎片
 */

public class MineStudyFragment extends BaseFragment {

    private RefreshRandomRecyclerView mine_collect_study_recyclerview;
    /**
     * Lessons in display order. The lessonId of the last one is the cursor for the next load-more.
     */
    private List<CollecStudyBean.DatasBean> mStudyList;
    private MyCollectStudyAdapter myCollectStudyAdapter;
    private LinearLayout ll_study_empty;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.mine_study_fragment, null);
        mine_collect_study_recyclerview = (RefreshRandomRecyclerView) view.findViewById(R.id.mine_collect_study_recyclerview);
        ll_study_empty = (LinearLayout) view.findViewById(R.id.ll_study_empty);
        return view;
    }

    @Override
    protected void initData() {
        mine_collect_study_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        getMyCollectStudy("");
        mine_collect_study_recyclerview.setBothRefreshListener(
                () -> {
                    initStudyList();
                },
                () -> {
                    // Load-more does nothing until at least one lesson is loaded, because there is
                    // no last row to use as the cursor. For example, with ten rows loaded, the
                    // tenth row's lessonId becomes targetId.
                    if (mStudyList != null && mStudyList.size() > 0) {
                        loadmoreStudyList(mStudyList.get(mStudyList.size() - 1).getLessonId());
                    }
                });
    }

    private void initStudyList(){
        // Refresh clears any loaded lessons and asks again from the start with an empty cursor.
        if (!isEmpty(mStudyList)){
            mStudyList.clear();
            myCollectStudyAdapter.notifyDataSetChanged();
        }
        getMyCollectStudy("");
    }
    private void loadmoreStudyList(String lessonId){
        getMyCollectStudy(lessonId);
    }

    private void getMyCollectStudy(String lessonId){
        HashMap<String, Object> studyMap = new HashMap<>();
        studyMap.put("pageSize", "10");
        studyMap.put("flag","1");
        // Holds an empty string for the first batch and after refresh, and the last loaded
        // lessonId for load-more.
        studyMap.put("targetId",lessonId);
        OkHttpUtil.post_execute(UrlUtil.GETSTUDYLIST, studyMap, new BaseHttpCallBack(getActivity()) {
            @Override
            protected void parseData(Gson gson, String result) {

                CollecStudyBean collecStudyBean = parseDataInActivity(result, CollecStudyBean.class);
                // Any other code, including null, leaves the list and views untouched. There is no
                // page counter here to roll back.
                if ("0".equals(collecStudyBean.getCode())) {
                    List<CollecStudyBean.DatasBean> datas = collecStudyBean.getDatas();
                    // An empty list, as after a refresh, makes this response start the list over
                    // with a new list and adapter instead of appending.
                    if (isEmpty(mStudyList)) {
                        mStudyList = new ArrayList<>();
                        mStudyList.addAll(datas);
                        // The empty-state view is only decided here, from the first batch's size.
                        if (mStudyList.size()>0){
                            ll_study_empty.setVisibility(View.GONE);
                        }else {
                            ll_study_empty.setVisibility(View.VISIBLE);
                        }
                        myCollectStudyAdapter = new MyCollectStudyAdapter(mContext, mStudyList);
                        mine_collect_study_recyclerview.setAdapter(myCollectStudyAdapter);

                        myCollectStudyAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                Intent intent1 = new Intent(mContext, DailyLessonDetailsActivity.class);
                                // The list field is read when the row is tapped, so the position
                                // indexes the list as it is at that moment.
                                intent1.putExtra("lessonId", mStudyList.get(position).getLessonId());
                                startActivity(intent1);
                            }
                        });

                    } else {

                        mStudyList.addAll(datas);
                        myCollectStudyAdapter.notifyDataSetChanged();

                    }
                }


            }
        });
    }


}
