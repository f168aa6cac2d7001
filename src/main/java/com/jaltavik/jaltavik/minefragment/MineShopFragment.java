/*
 * Shows the user's collected shops as a paged list, ten rows per request, with pull-to-refresh and
 * load-more. initData calls initShop, which sets the layout manager and fetches the current page.
 * It also registers initShopList for refresh and loadMoreShopList for load-more; both adjust the
 * shared page counter and then call getShopList. A successful response into an empty list builds a
 * new list, adapter and click handlers, and otherwise appends the rows and notifies the adapter. A
 * response whose code is not "0" goes to the same rollback as a failed request.
 */
package com.jaltavik.jaltavik.minefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.GoodsDetailActivity_;
import com.jaltavik.jaltavik.activity.IntoGoodShopActivity;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MineShopAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.CollectShopBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineShopFragment extends BaseFragment {
    private RefreshRandomRecyclerView mine_shop_recyclerview;
    private MineShopAdapter mineShopAdapter;
    /**
     * Value sent as pageNo. It starts at 1, is set back to 1 by refresh, raised by load-more, and
     * lowered when a later page fails.
     */
    private int page=1;
    private ArrayList<CollectShopBean.DatasBean.RowsBean> collectShopList;
    private LinearLayout ll_shop_empty;


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.mine_shop_fragment, null);
        mine_shop_recyclerview = (RefreshRandomRecyclerView) view.findViewById(R.id.mine_shop_recyclerview);
        ll_shop_empty = view.findViewById(R.id.ll_shop_empty);
        return view;
    }

    @Override
    protected void initData() {
        initShop();
    }



    private void initShop(){
        mine_shop_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        getShopList();
        // The first Runnable runs on pull-to-refresh and the second on load-more.
        mine_shop_recyclerview.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {
                initShopList();
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadMoreShopList();
            }
        });
    }

    private void initShopList(){
        page=1;
        // The list is emptied and its adapter told at once, so the next response refills it from
        // the first page.
        if (collectShopList != null){
            collectShopList.clear();
            mineShopAdapter.notifyDataSetChanged();
        }
        getShopList();
    }
    private void loadMoreShopList(){
        page++;
        getShopList();
    }

    private void getShopList(){
        // Remembers the page this request asked for, so the failure handler only rolls page back
        // if nothing has changed it in the meantime.
        final int requestPage = page;
        HashMap<String,Object> shopListMap = new HashMap<>();
        shopListMap.put("pageNo",page);
        shopListMap.put("pageSize","10");
        OkHttpUtil.post_execute(UrlUtil.GETCOLLECTSHOP, shopListMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Writes the raw response body to the log under its own tag before it is parsed.
                LogUtils.e("PWJSHOP",result);
                CollectShopBean collectShopBean = parseDataInActivity(result, CollectShopBean.class);
                // With the literal on the left, a null code is treated as failure rather than
                // throwing.
                if ("0".equals(collectShopBean.getCode())){
                    List<CollectShopBean.DatasBean.RowsBean> rows = collectShopBean.getDatas().getRows();
                    // An empty list here, as after a refresh cleared it, means this response is
                    // the first page again, so the list, adapter and click handlers are created
                    // anew.
                    if (IsEmptyUtils.isEmpty(collectShopList)){
                        collectShopList = new ArrayList<>();
                        collectShopList.addAll(rows);
                        // The empty-state view is only set on this branch, from the size of the
                        // first page.
                        if (collectShopList.size()>0){
                            ll_shop_empty.setVisibility(View.GONE);
                        }else {
                            ll_shop_empty.setVisibility(View.VISIBLE);
                        }
                        mineShopAdapter = new MineShopAdapter(mContext,collectShopList);
                        mine_shop_recyclerview.setAdapter(mineShopAdapter);
                        mineShopAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                // Saves the tapped row's shop id in shared preferences under
                                // "shopId" before anything else. GoodsDetailActivity_ is then
                                // started only when the row's type is "0".
                                SharedPreferencesUtil.putString(mContext,"shopId",collectShopList.get(position).getShopId());
                                String type = collectShopList.get(position).getType();
                                if ("0".equals(type)){
                                    Intent intent = new Intent(mContext, GoodsDetailActivity_.class);
                                    startActivity(intent);
                                }
                            }
                        });
                        mineShopAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {
                                // Passes the tapped row's shop id to IntoGoodShopActivity as the
                                // "shopId" extra. The row is read from the current list field at
                                // click time.
                                Intent intent = new Intent(getActivity(), IntoGoodShopActivity.class);
                                intent.putExtra("shopId",collectShopList.get(position).getShopId());
                                startActivity(intent);
                            }
                        });
                    }else {
                        collectShopList.addAll(rows);
                        mineShopAdapter.notifyDataSetChanged();
                    }
                }else {
                    onFailureData();
                }
            }

            // For example, load-more raises page to 4 and the response fails, so page returns to 3
            // and the next load-more asks for 4 again. If a refresh has since reset page to 1,
            // page no longer equals 4 and stays 1.
            @Override
            protected void onFailureData() {
                // A failed later page is asked for again by the next load-more.
                if (page == requestPage && page > 1) page--;
            }
        });
    }
}
