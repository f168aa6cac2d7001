/*
 * Lists the user's collected news items with pull-to-refresh and load-more, fetched by POST ten
 * per page with the last loaded newsId as the cursor. initData sets the layout manager, requests
 * the first page with an empty targetId, and then attaches the refresh and load-more handlers. The
 * callback builds the list and adapter when nothing is loaded, and otherwise appends. Both paths
 * then update the empty-state image. Opening an item passes its id through shared preferences
 * instead of through the intent.
 */
package com.jaltavik.jaltavik.minefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.NewsDetailsActivity_;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.NewsCollectAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MineNewsCollectBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.ShowUtils;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailsCollectFragment extends BaseFragment {

    private View view;
    private RefreshRandomRecyclerView news_collect_recycle;
    /**
     * The response callback creates this list anew whenever it has nothing loaded. A refresh
     * clears it, so the next response takes the creation path again.
     */
    private ArrayList<MineNewsCollectBean.DatasBean> newsColletList;
    private NewsCollectAdapter newsCollectAdapter;
    private ImageView iv_nothing;

    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.news_collect_fragment, null);
        news_collect_recycle = view.findViewById(R.id.news_collect_recycle);
        iv_nothing = view.findViewById(R.id.iv_nothing);
        return view;
    }

    @Override
    protected void initData() {

        news_collect_recycle.setLayoutManager(new LinearLayoutManager(mContext));
        getNewsData("");
        news_collect_recycle.setBothRefreshListener(new Runnable() {//刷新监听，加载监听
            @Override
            public void run() {
                pullToRefresh();//下拉刷新方法
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadMore();//上拉加载方法
            }
        });
    }

    private void pullToRefresh() {
        // Refresh clears any loaded items and refetches the first page.
        if (!isEmpty(newsColletList)) {
            newsColletList.clear();
            newsCollectAdapter.notifyDataSetChanged();
        }
        getNewsData("");

    }

    private void loadMore() {
        // The newsId of the last loaded item is the cursor, so with nothing loaded, load-more
        // sends no request.
        if (newsColletList != null && newsColletList.size() > 0) {
            getNewsData(newsColletList.get(newsColletList.size() - 1).getNewsId());
        }

    }

    private void getNewsData(String targetId) {
        HashMap<String, Object> newsCollectMap = new HashMap<>();
        newsCollectMap.put("flag", "1");
        newsCollectMap.put("pageSize", "10");
        newsCollectMap.put("targetId", targetId);
        OkHttpUtil.post_execute(UrlUtil.NewsDetailsCollectList, newsCollectMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Parses with the Gson instance passed in. A code other than "0" leaves the list
                // and views untouched.
                MineNewsCollectBean mineNewsCollectBean = gson.fromJson(result, MineNewsCollectBean.class);
                String code = mineNewsCollectBean.getCode();
                if ("0".equals(code)) {
                    List<MineNewsCollectBean.DatasBean> datas = mineNewsCollectBean.getDatas();
                    if (isEmpty(newsColletList)) {
                        newsColletList = new ArrayList<>();
                        newsColletList.addAll(datas);
                        newsCollectAdapter = new NewsCollectAdapter(mContext, newsColletList);
                        news_collect_recycle.setAdapter(newsCollectAdapter);
                        newsCollectAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                // The clicked item's id is handed over only under the "newsId"
                                // shared-preferences key; the intent carries no extras.
                                SharedPreferencesUtil.putString(mContext, "newsId", newsColletList.get(position).getNewsId());
                                startActivity(new Intent(mContext, NewsDetailsActivity_.class));
                            }
                        });
                        isorNotShow();
                    } else {
                        newsColletList.addAll(datas);
                        newsCollectAdapter.notifyDataSetChanged();
                        isorNotShow();
                    }
                }
            }
        });
    }

    /**
     * Passes the current list and iv_nothing to ShowUtils. It is called after both the first page
     * and appended pages, so it always sees the latest contents.
     */
    private void isorNotShow() {
        ShowUtils showUtils = new ShowUtils(newsColletList);
        showUtils.ShowUtil(iv_nothing);
    }
}
