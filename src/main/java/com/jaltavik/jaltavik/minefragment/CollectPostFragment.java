/*
 * Shows the user's collected posts in a refreshable list that pages by cursor: each request sends
 * the postId of the last loaded post as targetId, or an empty string for the first page.
 * Pull-to-refresh and a RxRefreshMineCollectPosted event on the RxBus both clear the shared
 * mCollectList and fetch again from the start. The response handler builds the list and adapter
 * when the list is empty and otherwise appends rows, so the views found in initView must exist
 * before initData starts a request.
 */
package com.jaltavik.jaltavik.minefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PostDetailActivity_new_;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyCollectPostAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CollectPostBean;
import com.jaltavik.jaltavik.bean.RxRefreshMineCollectPosted;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class CollectPostFragment extends BaseFragment {
	private RefreshRandomRecyclerView mine_collect_post_recyclerview;
	private MyCollectPostAdapter myCollectPostAdapter;
	/**
	 * Stays null until the first successful response, so the refresh paths check it before
	 * clearing.
	 */
	private List<CollectPostBean.DatasBean> mCollectList;
	private LinearLayout ll_empty;
	/**
	 * Kept so onDestroyView can stop the event stream tied to this view.
	 */
	private Subscription refreshSubscription;

	@Override
	public View initView() {
		View view = View.inflate(mContext,R.layout.collect_post_fragment,null);
		mine_collect_post_recyclerview = (RefreshRandomRecyclerView) view.findViewById(R.id.mine_collect_post_recyclerview);
		ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
		return view;
	}

	@Override
	protected void initData() {
		initCollectPost();
		initRxBus();
	}

	private void initRxBus() {
		refreshSubscription = RxBus.getDefault().toObserverable(RxRefreshMineCollectPosted.class)
				.subscribe(rxRefreshMineCollectPosted -> {
					if (mCollectList != null) {
						mCollectList.clear();
						myCollectPostAdapter.notifyDataSetChanged();
					}
					// An empty targetId asks for the first page.
					getCollectPosted("");
				});
	}

	@Override
	public void onDestroyView() {
		// The subscription is made in initData, which runs again each time the view is rebuilt.
		if (refreshSubscription != null) refreshSubscription.unsubscribe();
		super.onDestroyView();
	}

	private void initCollectPost() {
		mine_collect_post_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
		getCollectPosted("");
		mine_collect_post_recyclerview.setBothRefreshListener(() -> {
			initCollectPostedList();
		}, () -> {
			// Load-more needs a last post to use as cursor, so it does nothing while the list is
			// empty or unset.
			if (!isEmpty(mCollectList) && mCollectList.size() > 0) {
				loadmoreCollectPostedList(mCollectList.get(mCollectList.size()-1).getPostId());
			}
		});
	}

	private void initCollectPostedList(){
		// Refresh clears any loaded posts and requests the first page again.
		if (mCollectList != null){
			mCollectList.clear();
			myCollectPostAdapter.notifyDataSetChanged();
		}
		getCollectPosted("");
	}

	private void loadmoreCollectPostedList(String targetId){
		getCollectPosted(targetId);

	}
	private void getCollectPosted(String targetId) {
		HashMap<String, Object> collectpostMap = new HashMap<>();
		collectpostMap.put("pageSize", "");
		collectpostMap.put("flag", "1");
		collectpostMap.put("targetId", targetId);
		OkHttpUtil.post_execute(UrlUtil.GETCOLLECTPOSTED, collectpostMap, new BaseHttpCallBack(getActivity()) {
			@Override
			protected void parseData(Gson gson, String result) {
				CollectPostBean collectPostBean = parseDataInFragment(result, CollectPostBean.class);
				// A code of "0" marks success; any other code leaves the list and screen
				// unchanged.
				if ("0".equals(collectPostBean.getCode())) {
					List<CollectPostBean.DatasBean> datas = collectPostBean.getDatas();
					// An empty list, including one just cleared by refresh, is replaced with a new
					// list and adapter, and the empty-state view is shown only when this first
					// batch has no rows.
					if (isEmpty(mCollectList)) {
						mCollectList = new ArrayList<>();
						mCollectList.addAll(datas);
						if (mCollectList.size() > 0 ) {
							ll_empty.setVisibility(View.GONE);
						}else {
							ll_empty.setVisibility(View.VISIBLE);
						}
						myCollectPostAdapter = new MyCollectPostAdapter(mContext, mCollectList);
						mine_collect_post_recyclerview.setAdapter(myCollectPostAdapter);
						myCollectPostAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
								startActivity(new Intent(mContext, PostDetailActivity_new_.class));
								// The detail screen gets the post id through shared preferences
								// under "postId" rather than as an intent extra.
								SharedPreferencesUtil.putString(mContext, "postId", mCollectList.get(position).getPostId());

							}
						});
					}else {
						// Later pages append, and the empty-state view keeps its last visibility.
						mCollectList.addAll(datas);
						myCollectPostAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

}
