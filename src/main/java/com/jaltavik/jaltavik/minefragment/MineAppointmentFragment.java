/*
 * Shows the user's appointment-related posts in a refreshable list that pages by cursor, sending
 * the last loaded post's postId as targetId and an empty string for the first page. The yuehuiId
 * read from shared preferences when the view is built decides which detail screen a tapped item
 * opens. Refresh clears the shared mFinallyList and fetches again, and the response handler
 * creates the list and adapter on an empty list and appends otherwise.
 */
package com.jaltavik.jaltavik.minefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.AppointmentDetailsActivity;
import com.jaltavik.jaltavik.activity.LoveDetailsActivity;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyFinallyAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MineFillayBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineAppointmentFragment extends BaseFragment {
	private RefreshRandomRecyclerView mine_collect_finally_recyclerview;
	private MyFinallyAdapter myFinallyAdapter;
	private List<MineFillayBean.DatasBean> mFinallyList;
	private LinearLayout ll_appoint_empty;
	/**
	 * Read once per view creation with an empty-string default, so a later change in preferences
	 * applies only after the view is rebuilt.
	 */
	private String yuehuiId;
	private String loveId;

	@Override
	public View initView() {
		yuehuiId = SharedPreferencesUtil.getString(mContext, "yuehuiId", "");
		View view = View.inflate(mContext,R.layout.mine_appointment_fragment,null);
		mine_collect_finally_recyclerview = (RefreshRandomRecyclerView) view.findViewById(R.id.mine_collect_finally_recyclerview);
		ll_appoint_empty = (LinearLayout) view.findViewById(R.id.ll_appoint_empty);
		return view;
	}

	@Override
	protected void initData() {
		mine_collect_finally_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
		getFinallyData("");
		mine_collect_finally_recyclerview.setBothRefreshListener(()->{
			initFinallyList();
		},()->{
			// Without a last post there is no cursor, so load-more is ignored until the first page
			// has rows.
			if (mFinallyList != null && mFinallyList.size() > 0 ) {
				loadmoreFinallyList(mFinallyList.get(mFinallyList.size()-1).getPostId());
			}
		});
	}

	private void initFinallyList(){
		// Clearing is skipped when the list is already empty or not yet created, but the first
		// page is requested either way.
		if (!isEmpty(mFinallyList)){
			mFinallyList.clear();
			myFinallyAdapter.notifyDataSetChanged();
		}
		getFinallyData("");
	}

	private void loadmoreFinallyList(String targetId){
		getFinallyData(targetId);
	}

	private void getFinallyData(String targetId){
		HashMap<String, Object> finallyMap = new HashMap<>();
		finallyMap.put("pageSize", "");
		finallyMap.put("flag","1");
		finallyMap.put("targetId",targetId);
		OkHttpUtil.post_execute(UrlUtil.GETFINALLYLIST, finallyMap, new BaseHttpCallBack() {
			@Override
			protected void parseData(Gson gson, String result) {

				LogUtils.e("DevAppointment", result);

				MineFillayBean mineFillayBean = parseDataInActivity(result, MineFillayBean.class);
				// Only code "0" updates the list; other codes are ignored.
				if ("0".equals(mineFillayBean.getCode())) {
					List<MineFillayBean.DatasBean> datas = mineFillayBean.getDatas();
					// The empty-state view is set only here, from the size of the first batch
					// after the list was empty.
					if (isEmpty(mFinallyList)) {
						mFinallyList = new ArrayList<>();
						mFinallyList.addAll(datas);
						if (mFinallyList.size() > 0 ) {
							ll_appoint_empty.setVisibility(View.GONE);
						}else {
							ll_appoint_empty.setVisibility(View.VISIBLE);
						}
						myFinallyAdapter = new MyFinallyAdapter(mContext, mFinallyList);
						mine_collect_finally_recyclerview.setAdapter(myFinallyAdapter);
						// The click handler is registered only when the adapter is first created;
						// it reads mFinallyList at click time, so appended rows are reachable too.
						myFinallyAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
								LogUtils.e("DevTOPICiD",yuehuiId +" ======= "+ mFinallyList.get(position).getTopicId());
								// posts of the stored yuehui topic open the appointment details, others the love details
								if (yuehuiId.equals(mFinallyList.get(position).getTopicId())) {
									Intent intent = new Intent(mContext, AppointmentDetailsActivity.class);
									// The appointment screen receives both the cover image and the
									// post id as extras.
									intent.putExtra("innerImage", mFinallyList.get(position).getInnerImage());
									intent.putExtra("postId", mFinallyList.get(position).getPostId());
									startActivity(intent);

								}else {
									Intent intent = new Intent(mContext, LoveDetailsActivity.class);
									intent.putExtra("topicId",mFinallyList.get(position).getPostId());
									startActivity(intent);
								}
							}
						});
					}else {
						// Later pages are appended to the list the adapter already holds.
						mFinallyList.addAll(datas);
						mine_collect_finally_recyclerview.notifyDataSetChanged();
					}
				}
			}
		});
	}


}
