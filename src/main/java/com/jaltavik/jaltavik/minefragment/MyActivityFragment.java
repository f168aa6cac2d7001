/*
 * Shows the user's collected activities in a pull-to-refresh list, fetched by POST and paged with
 * the last loaded item's actId as the cursor. initView must run before initData, because initData
 * uses the recycler view and empty view that initView finds. The first load and each refresh send
 * an empty targetId, and load-more sends the last item's actId. Every response goes through one
 * callback. That callback builds a new list and adapter when the list has nothing loaded, and
 * otherwise appends to the existing list.
 */
package com.jaltavik.jaltavik.minefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.ActionDetailActivity;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyCollectActivitiesAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MyCollectActivitiesBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyActivityFragment extends BaseFragment {
    private RefreshRandomRecyclerView mine_collect_my_activities_recyclerview;
    private LinearLayout ll_activities_empty;
    /**
     * Shared by the click listener, refresh and load-more. The response callback replaces it with
     * a new ArrayList whenever it has nothing loaded, so code must read the field rather than keep
     * its own reference.
     */
    private List<MyCollectActivitiesBean.DatasBean> mMyCollectActivitiesList;
    private MyCollectActivitiesAdapter myCollectActivitiesAdapter;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.mine_activity_fragment, null);

        mine_collect_my_activities_recyclerview = view.findViewById(R.id.mine_collect_my_activities_recyclerview);
        ll_activities_empty=view.findViewById(R.id.ll_activities_empty);

        return view;
    }

    @Override
    protected void initData() {

        initCollectActivities();
    }
    private void initCollectActivities() {
        mine_collect_my_activities_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        getMyCollectActivities("");
        // Load-more does nothing until at least one item is loaded, because until then there is no
        // actId to page from.
        mine_collect_my_activities_recyclerview.setBothRefreshListener(() -> initMineCollectActivitiesList(), () -> {
            if (mMyCollectActivitiesList != null && mMyCollectActivitiesList.size() > 0) {
                loadMoreMineCollectActivitiesList(mMyCollectActivitiesList.get(mMyCollectActivitiesList.size() -1).getActId());
            }
        });
    }

    private void initMineCollectActivitiesList() {
        // Refresh clears any loaded items and requests the first page again.
        if (!isEmpty(mMyCollectActivitiesList)) {
            mMyCollectActivitiesList.clear();
            myCollectActivitiesAdapter.notifyDataSetChanged();
        }
        getMyCollectActivities("");
    }

    private void loadMoreMineCollectActivitiesList(String  targetId) {
        getMyCollectActivities(targetId);
    }

    /**
     * Callers pass an empty targetId for the first page and the last loaded actId for the next
     * one; pageSize is sent empty and flag is sent as "1".
     */
    private void getMyCollectActivities( String  targetId) {
        HashMap<String, Object> minecollectactivitiesMap = new HashMap<>();
        minecollectactivitiesMap.put("targetId", targetId);
        minecollectactivitiesMap.put("pageSize", "");
        minecollectactivitiesMap.put("flag", "1");
        OkHttpUtil.post_execute(UrlUtil.GETMYCOLLECTACTIVITIES, minecollectactivitiesMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                MyCollectActivitiesBean myCollectActivitiesBean = parseDataInFragment(result, MyCollectActivitiesBean.class);
                String code = myCollectActivitiesBean.getCode();
                // A response with any code other than "0" is dropped, and neither the list nor the
                // views change.
                if ("0".equals(code)) {
                    List<MyCollectActivitiesBean.DatasBean> datas = myCollectActivitiesBean.getDatas();
                    // After a refresh clears the list, this branch runs again and installs a fresh
                    // list and adapter. The empty view's visibility is only set here, never when
                    // later pages are appended.
                    if (isEmpty(mMyCollectActivitiesList)) {
                        mMyCollectActivitiesList=new ArrayList<>();
                        mMyCollectActivitiesList.addAll(datas);
                        if(mMyCollectActivitiesList.size()>0){
                            ll_activities_empty.setVisibility(View.GONE);
                        }else {
                            ll_activities_empty.setVisibility(View.VISIBLE);
                        }
                        myCollectActivitiesAdapter = new MyCollectActivitiesAdapter(mContext, mMyCollectActivitiesList);
                        mine_collect_my_activities_recyclerview.setAdapter(myCollectActivitiesAdapter);
                        myCollectActivitiesAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                Intent intent=new Intent(mContext,ActionDetailActivity.class);
                                // Reads the item from the field when the click happens. For
                                // example, position 2 sends the third collected activity's actId
                                // and actName.
                                intent.putExtra("actId",mMyCollectActivitiesList.get(position).getActId());
                                intent.putExtra("actname",mMyCollectActivitiesList.get(position).getActName());
                                startActivity(intent);
                            }
                        });
                    } else {
                        mMyCollectActivitiesList.addAll(datas);
                        myCollectActivitiesAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
