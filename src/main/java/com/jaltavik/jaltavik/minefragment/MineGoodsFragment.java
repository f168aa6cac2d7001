/*
 * Shows the user's collected goods as a paged list, ten rows per request, with pull-to-refresh and
 * load-more. initView inflates the layout and finds the list and its empty-state view. initData
 * then requests the current page and wires refresh to pushRefresh and load-more to loadMore; both
 * change the shared page counter before calling initGoods. A successful response into an empty
 * list builds the list, adapter and click handler, while later responses append to that same list.
 */
package com.jaltavik.jaltavik.minefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.GoodsDetailsActivity;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyCollectGoodsAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CollectGoodsBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的商品收藏的fragment
 */

public class MineGoodsFragment extends BaseFragment{
    private RefreshRandomRecyclerView mine_goods_recyclerview;
    private ArrayList<CollectGoodsBean.DatasBean.RowsBean> goodsList;
    private MyCollectGoodsAdapter myCollectGoodsAdapter;
    /**
     * Value sent as pageNo. It starts at 1, is reset to 1 by refresh, raised by load-more, and
     * lowered again when a later page fails.
     */
    private int page = 1;
    private LinearLayout ll_goods_empty;
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.goods_fragment, null);
        mine_goods_recyclerview = (RefreshRandomRecyclerView) view.findViewById(R.id.mine_goods_recyclerview);
        ll_goods_empty = (LinearLayout) view.findViewById(R.id.ll_goods_empty);
        return view;
    }

    @Override
    protected void initData() {
        mine_goods_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        initGoods();
        // The first lambda runs on pull-to-refresh and the second on load-more.
        mine_goods_recyclerview.setBothRefreshListener(()->{
            pushRefresh();
        },()->{
            loadMore();
        });

    }

    private void pushRefresh(){
        page=1;
        // The list is cleared and its adapter told at once, so the first page replaces the old
        // rows instead of following them.
        if (goodsList != null) {
            goodsList.clear();
            myCollectGoodsAdapter.notifyDataSetChanged();
        }
        initGoods();
    }
    private void loadMore(){
        page++;
        initGoods();
    }

    /**
     * Requests one page of collected goods. Only a response with code "0" changes the list; any
     * other code leaves the list and views as they were.
     */
    private void initGoods() {
        // Records which page this request was for, so the failure handler can tell whether a
        // refresh or load-more has changed page since.
        final int requestPage = page;
        HashMap<String, Object> goodsMap = new HashMap<>();
        goodsMap.put("pageSize", "10");
        goodsMap.put("pageNo", page);
        OkHttpUtil.post_execute(UrlUtil.QUERYMYCOLLECTGOODS, goodsMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {

                CollectGoodsBean collectGoodsBean = parseDataInActivity(result, CollectGoodsBean.class);
                // With the literal on the left, a null code counts as failure instead of throwing.
                if ("0".equals(collectGoodsBean.getCode())) {
                    List<CollectGoodsBean.DatasBean.RowsBean> rows = collectGoodsBean.getDatas().getRows();
                    // A list that is empty here, as after a refresh cleared it, means this
                    // response starts the list over with a new list and adapter; otherwise the
                    // rows are appended.
                    if (isEmpty(goodsList)) {
                        goodsList = new ArrayList<>();
                        goodsList.addAll(rows);
                        // The empty-state view is only updated on this branch, so it reflects the
                        // size of the first page alone.
                        if (goodsList.size() == 0) {
                            ll_goods_empty.setVisibility(View.VISIBLE);
                        } else {
                            ll_goods_empty.setVisibility(View.GONE);
                        }
                        myCollectGoodsAdapter = new MyCollectGoodsAdapter(mContext, goodsList);
                        mine_goods_recyclerview.setAdapter(myCollectGoodsAdapter);

                        myCollectGoodsAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, final int position, int viewType) {
                                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                                // The field is read at click time, so the position indexes
                                // whichever list is current and its row id goes out as the goodsId
                                // extra.
                                intent.putExtra("goodsId", goodsList.get(position).getId());
                                startActivity(intent);
                            }
                        });

                    } else {
                        goodsList.addAll(rows);
                        myCollectGoodsAdapter.notifyDataSetChanged();
                    }


                } else {
                    onFailureData();
                }
            }

            // Also called when the response code is not "0". For example, load-more raises page to
            // 3 and the request fails, so page drops back to 2. If a refresh had reset page to 1
            // before the failure, page no longer equals 3 and is left alone.
            @Override
            protected void onFailureData() {
                // A failed later page is asked for again by the next load-more.
                if (page == requestPage && page > 1) page--;
            }
        });
    }

}
