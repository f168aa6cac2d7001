/*
 * Shows a pull-to-refresh list of community posts for one tab, "0" or "2" as sent in tabType,
 * optionally topped by a horizontal row of topics. With a network it posts to the topic and list
 * endpoints and stores their responses in shared preferences; without one it renders those stored
 * strings instead. The list is paged by a cursor taken from the last loaded item, and mDataList
 * together with mPlaygroundAdapter is the state every handler reads and changes. Several bus
 * events clear the list and reload its first page, and item clicks save an id in preferences
 * before opening a screen.
 */
package com.jaltavik.jaltavik.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.PlaygroundAdapter;
import com.jaltavik.jaltavik.adapter.SelectionHeaderAdapter;
import com.jaltavik.jaltavik.base.BaseFragment_AA;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CommunityListBean;
import com.jaltavik.jaltavik.bean.CommunityTopicBean;
import com.jaltavik.jaltavik.bean.DeleteAndRefreshListBean;
import com.jaltavik.jaltavik.bean.DetailCollectBean;
import com.jaltavik.jaltavik.bean.DetailZanBean;
import com.jaltavik.jaltavik.bean.PersonalRefreshBean;
import com.jaltavik.jaltavik.bean.RefreshBusBean;
import com.jaltavik.jaltavik.bean.RxRefreshFollowing;
import com.jaltavik.jaltavik.bean.RxRefreshPlayGround;
import com.jaltavik.jaltavik.bean.SendMessageBean;
import com.jaltavik.jaltavik.utils.JsonUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ToastUtil;
import com.jaltavik.jaltavik.utils.UIHelper;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.FocusRecyclerView;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * @Description : 广场 精选-订阅
 * @PackageName : com.jaltavik.jaltavik.fragment
 */
@EFragment(R.layout.fragment_playground)
public class SelectionFragment_T extends BaseFragment_AA {

    private static final String TAG = SelectionFragment_T.class.getSimpleName();

    @FragmentArg
    protected boolean mIsShowHeaderView = false;    // 是否显示headerView
    @FragmentArg
    protected String mTabType = "0";        // tabType为0表示精选 tabType为2表示订阅

    /**
     * Placeholder image that isOrNotShow shows when the list holds no posts.
     */
    @ViewById
    ImageView playground_nothing;

    @Override
    protected void requestData4Net() {

        // Every tab reads the network state: the header and the post list both choose between
        // cache and network by it. A new view (as after a login) starts a new list and adapter.
        // 检查网络状态
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cm.getActiveNetworkInfo();
        mDataList = null;
        // The header is built before the list because a cached list is parsed synchronously inside
        // initRecycleView and attaches mHeadView to the new adapter, so mHeadView must already
        // exist by then.
        if (mIsShowHeaderView) {
            initHeaderView();
        }

        initRecycleView();

        initRxBus();

        initSendBus();
    }

    private void initSendBus() {
        // On a SendMessageBean event a loaded list is emptied and its first page fetched again; an
        // empty or absent list is left alone, so no request goes out before the first load.
        receive_RxBus(SendMessageBean.class, sendMessageBean -> {
            if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                mDataList.clear();
                initContentList("");
            }
        });
    }

    private void initRxBus() {

        // 刷新广场数据
        receive_RxBus(RxRefreshPlayGround.class, rxRefreshPlayGround -> {
            // Each reload handler here follows the same pattern: only a non-empty list is cleared
            // and refetched from the first page.
            if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                mDataList.clear();
                initContentList("");
            }
        });

        // 删除一项
        receive_RxBus(DeleteAndRefreshListBean.class, deleteAndRefreshListBean
                -> mPlaygroundAdapter.deleteItem(deleteAndRefreshListBean.mPostId));

        // tabType为2表示订阅
        receive_RxBus(RxRefreshFollowing.class, rxRefreshFollowing -> {
            // Only the subscription tab reacts to follow changes; the selection tab keeps its
            // list.
            if ("2".equals(mTabType)) {
                if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                    mDataList.clear();
                    initContentList("");
                }
            }
        });

        receive_RxBus(PersonalRefreshBean.class, personalRefreshBean -> {
            String result = personalRefreshBean.result;
            // A null result leaves the list untouched, while any non-null result, even an empty
            // string, triggers the reload.
            if (result != null) {
                if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                    mDataList.clear();
                    initContentList("");
                }
            }
        });
        // 收藏
        receive_RxBus(DetailCollectBean.class, detailCollectBean -> {
            if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                mDataList.clear();
                initContentList("");
            }
        });
        // 点赞
        receive_RxBus(DetailZanBean.class, detailZanBean -> {
            if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                mDataList.clear();
                initContentList("");
            }
        });

        // 刷新
        receive_RxBus(RefreshBusBean.class, new Action1<RefreshBusBean>() {
            @Override
            public void call(RefreshBusBean refreshBusBean) {
                if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                    mDataList.clear();
                    initContentList("");
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    private View mHeadView;
    private FocusRecyclerView playgroundHor;

    private void initHeaderView() {
        // Builds the topic row inside mHeadView, which progressPlaygroundJson later hands to the
        // list adapter as its header.
        mHeadView = inflate(R.layout.playground_head_selection);
        playgroundHor = (FocusRecyclerView) mHeadView.findViewById(R.id.rv_selection_header);
        playgroundHor.setParent(rv_post_list);
        //水平
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        playgroundHor.setLayoutManager(linearLayoutManager);

        // Offline, the topic JSON cached under "playground" is rendered if present; with no cache
        // the row gets no adapter.
        if (networkInfo == null) {
            String playground = SharedPreferencesUtil.getString(getActivity(), "playground", "");
            if (!TextUtils.isEmpty(playground)) {
                progressMyJson(playground);
            }
        } else {
            // Online, COMMUNITYTOPIC is posted with no parameters and the response is parsed
            // twice, once for the cache check and once in progressMyJson.
            OkHttpUtil.post_execute(UrlUtil.COMMUNITYTOPIC, null, new BaseHttpCallBack(getActivity()) {

                @Override
                protected void parseData(Gson gson, String result) {
                    // The raw response is cached only when its code is "0".
                    if ("0".equals(JsonUtil.parseJsonToBean(result, CommunityTopicBean.class).getCode())) {
                        SharedPreferencesUtil.putString(getActivity(), "playground", result);
                    }
                    progressMyJson(result);
                }
            });
        }
    }

    private PlaygroundAdapter mPlaygroundAdapter;

    @ViewById
    RefreshRandomRecyclerView rv_post_list;
    /**
     * Null until the first page is parsed, and set back to null by requestData4Net.
     */
    private List<CommunityListBean.DatasBean> mDataList;
    /**
     * Null means no active network at the time requestData4Net ran.
     */
    private NetworkInfo networkInfo;

    private void initRecycleView() {
        // Loads the first page from the "myplayground" cache when offline or from the server when
        // online, then wires pull-down to a full reload and pull-up to the next page.
        rv_post_list.setLayoutManager(new LinearLayoutManager(mActivity));

        // 没网的时候
        if (networkInfo == null) {
            String myplayground = SharedPreferencesUtil.getString(getActivity(), "myplayground", "");
            if (!TextUtils.isEmpty(myplayground)) {
                progressPlaygroundJson(myplayground);
            }
        } else {

            initContentList("");
        }
        // Pull-up sends the last loaded item as the cursor: on tab "0" its comment count, on any
        // other tab its post id. For example, with ten posts loaded on tab "2", targetId is the
        // tenth post's id. Nothing is requested when the list is null or empty.
        rv_post_list.setBothRefreshListener(() -> initSelectList(), () -> {
            if ("0".equals(mTabType)) {
                if (mDataList != null && mDataList.size() > 0) {
                    loadMoreSelectList(mDataList.get(mDataList.size() - 1).getCommentCount());
                }
            } else {
                if (mDataList != null && mDataList.size() > 0) {
                    loadMoreSelectList(mDataList.get(mDataList.size() - 1).getPostId());
                }
            }
        });
    }

    private void initSelectList() {
        // Pull-down reloads only when isEmpty does not report the list empty; otherwise no request
        // is made.
        if (!isEmpty(mDataList)) {
            mDataList.clear();
            initContentList("");
        }
    }

    private void loadMoreSelectList(String postId) {
        initContentList(postId);
    }

    // 网络请求
    private void initContentList(String postId) {
        // An empty postId marks a first-page request; redrawing before the request lets a list the
        // caller just cleared show as empty while the response is pending.
        if (TextUtils.isEmpty(postId) && mPlaygroundAdapter != null) {
            mPlaygroundAdapter.notifyDataSetChanged();
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // Every request asks for ten posts after targetId, with flag "1" and the current tab type;
        // targetId is empty for the first page.
        hashMap.put("targetId", postId);
        hashMap.put("pageSize", "10");
        hashMap.put("flag", "1");
        hashMap.put("tabType", mTabType);
        OkHttpUtil.post_execute(UrlUtil.COMMUNITYLIST, hashMap, new BaseHttpCallBack(getActivity()) {

            @Override
            protected void parseData(Gson gson, String result) {
                // Only a first-page response is cached, so the cache always holds the first page.
                if (TextUtils.isEmpty(postId)) {
                    SharedPreferencesUtil.putString(getActivity(), "myplayground", result);
                }
                progressPlaygroundJson(result);
            }
        });
    }

    private void progressMyJson(String json) {
        // A response whose code is not "0" is ignored. Otherwise a new header adapter over the
        // topics replaces any earlier one, and a click stores the topic id under "topicId" and
        // opens a screen chosen by the topic's level.
        CommunityTopicBean communityTopicBean = JsonUtil.parseJsonToBean(json, CommunityTopicBean.class);
        if ("0".equals(communityTopicBean.getCode())) {
            List<CommunityTopicBean.DatasBean> communityDataList = communityTopicBean.getDatas();

            SelectionHeaderAdapter adapter = new SelectionHeaderAdapter(mActivity, communityDataList);
            playgroundHor.setAdapter(adapter);
            //点击事件
            adapter.setOnItemClickListener((rootView, viewHolder, position, viewType) -> {

                String topicId = communityDataList.get(position).getTopicId();
                SharedPreferencesUtil.putString(getActivity(), "topicId", topicId);

                String level = communityDataList.get(position).getLevel();
                // level must hold a decimal integer or parseInt throws; levels other than 0, 1 and
                // 2 store topicId and open nothing.
                int i = Integer.parseInt(level);
                switch (i) {
                    case 0:
                        UIHelper.startTopicListActivity(mActivity);
                        break;
                    case 1:
                        UIHelper.startSecondTopicActivity(mActivity, communityDataList.get(position).getName());
                        break;
                    case 2:
                        SharedPreferencesUtil.putString(mActivity, "TAGPOST", "4");
                        // For level 2 only the first topic needs a stored token and school before
                        // opening: an empty token shows a toast and opens login, an empty school
                        // only shows a toast. Other positions open directly.
                        if (position == 0) {
                            String token = SharedPreferencesUtil.getString(getActivity(), "token", "");
                            String school = SharedPreferencesUtil.getString(getActivity(), "school", "");
                            if ("".equals(token)) {
                                ToastUtil.show(getActivity(), "亲，你还没有登录哦");
                                UIHelper.statrtLoginActivity(mActivity);
                            } else if ("".equals(school)) {
                                ToastUtil.show(getActivity(), "亲，你还没有完善信息");
                            } else if ("".equals(token) && "".equals(school)) {
                                ToastUtil.show(getActivity(), "亲，你还没有登录");
                            } else {
                                UIHelper.startSecondTopicDetailListActivity(mActivity, communityDataList.get(0).getName());
                            }
                        } else {
                            UIHelper.startSecondTopicDetailListActivity(mActivity, communityDataList.get(position).getName());
                        }
                        break;
                    default:
                        break;
                }
            });
        }
    }

    private void progressPlaygroundJson(String json) {
        // Merges one page of posts when the response code is "0" and ignores it otherwise.
        CommunityListBean communityListBean = JsonUtil.parseJsonToBean(json, CommunityListBean.class);
        if ("0".equals(communityListBean.getCode())) {
            List<CommunityListBean.DatasBean> datasBeen = communityListBean.getDatas();
            // When isEmpty reports mDataList empty, the page seeds a new list and a new adapter
            // that gets the header, a click handler and the RecyclerView; otherwise the page is
            // appended and the existing adapter redrawn.
            if (isEmpty(mDataList)) {
                mDataList = new ArrayList<>();
                mDataList.addAll(datasBeen);

                mPlaygroundAdapter = new PlaygroundAdapter(mActivity, mDataList);
                if (mIsShowHeaderView) {
                    mPlaygroundAdapter.setHeaderView(mHeadView);
                }
                rv_post_list.setAdapter(mPlaygroundAdapter);

                // The click indexes mDataList by the adapter position, saves that post's id under
                // "postId" and opens its detail screen.
                mPlaygroundAdapter.setOnItemClickListener((rootView, viewHolder, position, viewType) -> {
                    if (!IsEmptyUtils.isEmpty(mDataList) && mDataList.size() > 0) {
                        CommunityListBean.DatasBean datasBean = mDataList.get(position);
                        SharedPreferencesUtil.putString(mActivity, "postId", datasBean.getPostId());
                        UIHelper.startPostDetailActivity(mActivity, datasBean);
                    }
                });
                isOrNotShow();
            } else {
                // With a list but no adapter, an adapter is made over the current list and this
                // page is not appended.
                if (mPlaygroundAdapter == null) {
                    mPlaygroundAdapter = new PlaygroundAdapter(mActivity, mDataList);
                } else {
                    mDataList.addAll(datasBeen);
                    mPlaygroundAdapter.notifyDataSetChanged();
                }
                isOrNotShow();
            }
        }
    }

    private void isOrNotShow() {
        // Shows the placeholder only when the list holds no posts, and hides it as soon as one
        // page brings any.
        if (mDataList.size() > 0) {
            playground_nothing.setVisibility(View.GONE);
        } else {
            playground_nothing.setVisibility(View.VISIBLE);
        }
    }
}
