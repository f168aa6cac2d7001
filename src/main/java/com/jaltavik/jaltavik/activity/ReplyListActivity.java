/*
 * Shows the comments of the post whose id is read from shared preferences under "newsId", together
 * with a comment-count title. The list is loaded 10 at a time: pull-to-refresh clears it and
 * fetches the first page, and load-more sends the id of the last comment as the cursor.
 * getReplyData builds a new list and adapter when replyList is null or empty, and otherwise
 * appends to it. An RxBus subscription for RequestResultBean reloads both the list and the count,
 * and onDestroy ends it. The reply buttons write the reply target to shared preferences before
 * opening NewsReplyPublishActivity.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.NewsReplyAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CommuntBean;
import com.jaltavik.jaltavik.bean.NewsReplyListBean;
import com.jaltavik.jaltavik.bean.RequestResultBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ShowUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.reply_list_activity)
public class ReplyListActivity extends BaseActivity {

	@ViewById
	ImageView iv_nothing, iv_return, iv_reply;
	@ViewById
	TextView layout_tv;
	@ViewById
	RefreshRandomRecyclerView rv_replylist;

	/**
	 * Null until the first response. Clearing it makes the next response rebuild it and the
	 * adapter.
	 */
	private ArrayList<NewsReplyListBean.DatasBean> replyList;
	private String newsId;
	private NewsReplyAdapter newsReplyAdapter;
	private Subscription rxBusSubscription;

	@Override
	protected void initViews() {
		iv_reply.setVisibility(View.VISIBLE);
		// With an empty id, neither the count nor the list is requested. The reply button and the
		// bus subscription are still set up.
		newsId = SharedPreferencesUtil.getString(mActivity, "newsId", "");
		if (!TextUtils.isEmpty(newsId)) {
			getCommontCount();
			initRecycleView();
		}

		iv_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blanks the target keys that ReplyOthers fills in, so a reply from here carries
				// no target from an earlier tap.
				SharedPreferencesUtil
						.putString(mActivity, "newsTargetName", "");
				SharedPreferencesUtil.putString(mActivity,
						"newsTargetUserId", "");
				startActivity(new Intent(mActivity,
						NewsReplyPublishActivity.class));
			}
		});

		initRxBus();
	}

	/**
	 * 评论数量
	 */
	private void getCommontCount() {
		HashMap<String, Object> commontCountMap = new HashMap<String, Object>();
		commontCountMap.put("postId", newsId);
		commontCountMap.put("type", "5");
		OkHttpUtil.post_execute(UrlUtil.GETPOSTCOMMOUNT, commontCountMap,
				new BaseHttpCallBack() {
					@Override
					protected void parseData(Gson gson, String result) {
						CommuntBean communtBean = parseDataInActivity(result,
								CommuntBean.class);
						// A count of "0" shows the plain label. Otherwise the count is put in
						// front of the label, for example "3" becomes "3条评论".
						if ("0".equals(communtBean.getCode())) {
							if ("0".equals(communtBean.getDatas()
									.getCommentCount())) {
								layout_tv.setText("评论");
							} else {
								layout_tv.setText(communtBean.getDatas()
										.getCommentCount() + "条评论");
							}
						}
					}
				});
	}

	private void initRxBus() {
		// Any RequestResultBean posted on the default bus reloads the first page and the count.
		// The Subscription is kept so that onDestroy can end it.
		rxBusSubscription = RxBus.getDefault().toObserverable(RequestResultBean.class)
				.subscribe(new Action1<RequestResultBean>() {
					@Override
					public void call(RequestResultBean requestResultBean) {
						// Clearing before the request makes the response take the rebuild branch
						// instead of adding the first page to the old items.
						if (!isEmpty(replyList)) {
							replyList.clear();
						}
						getReplyData("");
						getCommontCount();
					}
				});
	}

	private void initRecycleView() {
		rv_replylist.setLayoutManager(new LinearLayoutManager(mActivity));
		getReplyData("");
		// The first Runnable handles pull-to-refresh and the second handles load-more.
		rv_replylist.setBothRefreshListener(new Runnable() {

			@Override
			public void run() {
				pullToRefresh();
			}
		}, new Runnable() {

			@Override
			public void run() {
				loadMore();
			}
		});
	}

	private void pullToRefresh() {
		if (!isEmpty(replyList)) {
			replyList.clear();
		}
		getReplyData("");
	}

	// 加载更多
	private void loadMore() {
		// Paging cursor: the last loaded comment's id is sent as targetId, while "" asks for the
		// first page. With no item loaded yet, the first page is requested.
		if (isEmpty(replyList)) {
			getReplyData("");
			return;
		}
		getReplyData(replyList.get(replyList.size() - 1).getCommentId());
	}

	// 获取回复列表数据
	private void getReplyData(final String id) {
		// Posts pageSize 10, the cursor id (blank for the first page), the post id and flag "1".
		// Only a reply with code "0" changes the list.
		HashMap<String, Object> replyListMap = new HashMap<String, Object>();
		replyListMap.put("pageSize", 10);
		replyListMap.put("targetId", id);
		replyListMap.put("postId", newsId);
		replyListMap.put("flag", "1");
		OkHttpUtil.post_execute(UrlUtil.COMMENTLIST, replyListMap,
				new BaseHttpCallBack() {
					@Override
					protected void parseData(Gson gson, String result) {
						NewsReplyListBean newsReplyListBean = gson.fromJson(
								result, NewsReplyListBean.class);
						if ("0".equals(newsReplyListBean.getCode())) {
							List<NewsReplyListBean.DatasBean> datas = newsReplyListBean
									.getDatas();
							// A null or empty list means a first page: a new list and a new
							// adapter are made and the reply listener is attached. If that page
							// comes back empty, the list stays empty and the next response
							// rebuilds again. Otherwise the page is appended and the existing
							// adapter is notified.
							if (IsEmptyUtils.isEmpty(replyList)) {
								replyList = new ArrayList<>();
								replyList.addAll(datas);
								newsReplyAdapter = new NewsReplyAdapter(
										mActivity, replyList);
								rv_replylist.setAdapter(newsReplyAdapter);
								newsReplyAdapter
										.setOnReplyListener(new NewsReplyAdapter.NewsReplyListener() {
											@Override
											public void ReplyOthers(
													NewsReplyListBean.DatasBean newsReply,
													int position) {
												String token = SharedPreferencesUtil
														.getString(mActivity,
																"token", "");
												// Without a stored token, the user is sent to
												// LoginActivity instead of the publish screen. The
												// target is stored only when a token is present.
												if (!TextUtils.isEmpty(token)) {
													SharedPreferencesUtil
															.putString(
																	mActivity,
																	"newsTargetName",
																	newsReply
																			.getNickname());
													SharedPreferencesUtil
															.putString(
																	mActivity,
																	"newsTargetUserId",
																	newsReply
																			.getUserId());
													startActivity(new Intent(
															mActivity,
															NewsReplyPublishActivity.class));
												} else {
													startActivity(new Intent(
															mActivity,
															LoginActivity.class));
												}
											}
										});
								isorNotShow();
							} else {
								replyList.addAll(datas);
								newsReplyAdapter.notifyDataSetChanged();
								isorNotShow();
							}
						}
					}
				});
	}

	private void isorNotShow() {
		// Gives the current list to ShowUtils, which sets the state of iv_nothing.
		ShowUtils showUtils = new ShowUtils(replyList);
		showUtils.ShowUtil(iv_nothing);
	}

	@Click
	protected void iv_return() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Ending the subscription stops bus events from reloading data into a destroyed activity.
		if (rxBusSubscription != null && !rxBusSubscription.isUnsubscribed()) {
			rxBusSubscription.unsubscribe();
		}
		super.onDestroy();
	}
}
