/*
 * Shows one person's posts in a refreshable list that is paged by post id. getDaRen sets up the
 * list and asks for the first page. Pull-to-refresh and an RxRefreshDaren event both clear
 * darenList and ask again with an empty targetId, while load-more passes the last post's postId.
 * Every response goes through getDaRenDatas into the shared darenList and darenAdapter. The
 * adapter is created and attached on the first filled page and is only notified after that.
 */
package com.jaltavik.jaltavik.myfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.DressersAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DoyenBean;
import com.jaltavik.jaltavik.bean.RxRefreshDaren;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class All extends BaseFragment {

    private RefreshRandomRecyclerView daren_recyclerview;
    /**
     * Backing list handed to darenAdapter. Both are assigned together in getDaRenDatas, so a
     * non-null list means the adapter also exists.
     */
    private ArrayList<DoyenBean.DatasBean> darenList;
    private DressersAdapter darenAdapter;
    private Subscription refreshSubscription;

    @Override
    public View initView() {
        View inflate = View.inflate(getActivity(), R.layout.daren, null);
        daren_recyclerview = inflate.findViewById(R.id.daren_recyclerview);
        return inflate;
    }

    @Override
    protected void initData() {
        getDaRen();
        initRxBus();
    }

    private void initRxBus() {
        // An earlier subscription is dropped first, so calling initData again does not leave two
        // listeners that each trigger a reload.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = RxBus.getDefault().toObserverable(RxRefreshDaren.class).subscribe(new Action1<RxRefreshDaren>() {
            @Override
            public void call(RxRefreshDaren rxRefreshDaren) {
                // Clearing first keeps the reloaded first page from being appended after the old
                // posts.
                if (darenList != null) {
                    darenList.clear();
                    darenAdapter.notifyDataSetChanged();
                }
                getDaRenDatas("");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops RxBus events from reloading data into a destroyed fragment.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        super.onDestroy();
    }


    public void getDaRen() {
        // The layout manager is set before the first request, so the adapter attached in the
        // response already has one.
        daren_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        getDaRenDatas("");
        daren_recyclerview.setBothRefreshListener(
                () -> initDaRenList(),
                () -> {
                    // Load-more runs only when at least one post is loaded, because the cursor is
                    // the last post's postId. With 10 posts, the 10th post's id is sent as
                    // targetId.
                    if (!IsEmptyUtils.isEmpty(darenList) && darenList.size() > 0) {
                        loadMoreDarenList(darenList.get(darenList.size() - 1).getPostId());
                    }
                }
        );
    }

    private void initDaRenList() {
        if (darenList != null) {
            darenList.clear();
            darenAdapter.notifyDataSetChanged();
        }
        getDaRenDatas("");
    }

    private void loadMoreDarenList(String targetId) {
        getDaRenDatas(targetId);
    }

    public void getDaRenDatas(String targetId) {
        // personId comes from the hosting activity's intent extra "id". targetId "" asks for the
        // first page; otherwise it carries the last loaded postId.
        String id = getActivity().getIntent().getStringExtra("id");
        HashMap<String, Object> userPostMap = new HashMap<>();
        userPostMap.put("pageSize", "10");
        userPostMap.put("flag", "1");
        userPostMap.put("targetId", targetId);
        userPostMap.put("postType", "0");
        userPostMap.put("personId", id);
        OkHttpUtil.post_execute(UrlUtil.GETUSRERPOST, userPostMap, new BaseHttpCallBack() {

            @Override
            protected void parseData(Gson gson, String result) {
                DoyenBean daRenBean = parseDataInActivity(result, DoyenBean.class);
                // Only a "0" code changes the list. Any other code leaves both the list and the
                // adapter as they are.
                if ("0".equals(daRenBean.getCode())) {
                    List<DoyenBean.DatasBean> datas = daRenBean.getDatas();
                    // When IsEmptyUtils.isEmpty reports the list empty, a new list and adapter are
                    // built and attached. Otherwise the page is appended and the existing adapter
                    // is notified.
                    if (IsEmptyUtils.isEmpty(darenList)) {
                        darenList = new ArrayList<>();
                        darenList.addAll(datas);
                        darenAdapter = new DressersAdapter(mContext, darenList);
                        daren_recyclerview.setAdapter(darenAdapter);
                    } else {
                        darenList.addAll(datas);
                        darenAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
