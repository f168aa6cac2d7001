/*
 * Shows a paged list of offer orders with status "4", fetched ten rows at a time from the
 * QUERYMYOFFERORDER endpoint. initData loads the first page, then wires pull-to-refresh, load-more
 * and four RxBus event types. Every one of these paths ends in getOrderData2NetWork, and all of
 * them share mCurrentPage and the order list. A reply that arrives while isEmpty reports the list
 * empty builds a new adapter and click handler, and later replies append to that list. Tapping an
 * order stores its id and order number in shared preferences, then opens the details activity.
 */
package com.jaltavik.jaltavik.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.OfferOrderDetailsActivity_;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyOrderAdapter;
import com.jaltavik.jaltavik.base.BaseFragment;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DeleteAndRefreshListBean;
import com.jaltavik.jaltavik.bean.MyOfferOrederBean;
import com.jaltavik.jaltavik.bean.RxPostedFreshBean;
import com.jaltavik.jaltavik.bean.RxZhiFuBean;
import com.jaltavik.jaltavik.bean.WXPayEntryRefreshBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class OfferOrderListFragment4 extends BaseFragment  {

    private RefreshRandomRecyclerView mRv_order_list;

    /**
     * Stays null until a reply with rows arrives. From then on it is the list handed to the
     * adapter, and clearing and appending change it in place.
     */
    private List<MyOfferOrederBean.DatasBean.RowsBean> mOfferOrderList;
    private MyOrderAdapter myOrderAdapter;
    /**
     * One-based page number sent as pageNo. Refresh and the bus events reset it to 1, load-more
     * raises it, and a failed later page lowers it again.
     */
    private int mCurrentPage = 1;

    @Override
    public View initView() {

        View inflate = inflate(R.layout.fragment_my_order);

        mRv_order_list = (RefreshRandomRecyclerView) inflate.findViewById(R.id.rv_order_list);
        // Rows stack vertically. No adapter is set here; the first successful reply in
        // getOrderData2NetWork sets one.
        mRv_order_list.setLayoutManager(new LinearLayoutManager(mContext));



        return inflate;
    }

    @Override
    protected void initData() {

        getOrderData2NetWork();

        // The first Runnable handles refresh and the second handles load-more.
        mRv_order_list.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {

                mCurrentPage = 1;
                // The list and the adapter are only assigned together in parseData, so before any
                // rows arrive both are null. In that case the clear is skipped, but the fetch
                // below still runs.
                if (mOfferOrderList != null) {
                    mOfferOrderList.clear();
                    myOrderAdapter.notifyDataSetChanged();
                }
                getOrderData2NetWork();

            }
        }, new Runnable() {
            @Override
            public void run() {

                // From page 2 this asks for page 3. If that reply brings no rows, onFailureData
                // returns the counter to 2.
                mCurrentPage = mCurrentPage + 1;

                getOrderData2NetWork();
            }
        });


        initBus();
        initCommentBus();
        initZhiFuBaoBus();
        initWeiXinPayBus();


    }

    private void initZhiFuBaoBus() {

        // Each of these bus handlers clears the list and refetches from page 1.
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(RxZhiFuBean.class).subscribe(new Action1<RxZhiFuBean>() {
            @Override
            public void call(RxZhiFuBean rxZhiFuBean) {
                // 更新列表
                mCurrentPage = 1;
                if (mOfferOrderList != null) {
                    mOfferOrderList.clear();
                    myOrderAdapter.notifyDataSetChanged();
                }

                getOrderData2NetWork();
            }
        }));

    }


    /**
     * 微信支付
     */
    private void initWeiXinPayBus() {
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(WXPayEntryRefreshBean.class).subscribe(new Action1<WXPayEntryRefreshBean>() {
            @Override
            public void call(WXPayEntryRefreshBean wxPayEntryRefreshBean) {
                // 更新列表
                mCurrentPage = 1;
                if (mOfferOrderList != null) {
                    mOfferOrderList.clear();
                    myOrderAdapter.notifyDataSetChanged();
                }
                getOrderData2NetWork();
            }
        }));
    }

    private void initCommentBus() {

        mBusSubscriptions.add(RxBus.getDefault().toObserverable(RxPostedFreshBean.class).subscribe(new Action1<RxPostedFreshBean>() {
            @Override
            public void call(RxPostedFreshBean rxPostedFreshBean) {
                // 更新列表
                mCurrentPage = 1;
                if (mOfferOrderList != null) {
                    mOfferOrderList.clear();
                    myOrderAdapter.notifyDataSetChanged();
                }
                getOrderData2NetWork();
            }
        }));
    }


    private void initBus() {

        mBusSubscriptions.add(RxBus.getDefault().toObserverable(DeleteAndRefreshListBean.class).subscribe(new Action1<DeleteAndRefreshListBean>() {
            @Override
            public void call(DeleteAndRefreshListBean deleteAndRefreshListBean) {
                // 更新列表
                mCurrentPage = 1;
                if (mOfferOrderList != null) {
                    mOfferOrderList.clear();
                    myOrderAdapter.notifyDataSetChanged();
                }
                getOrderData2NetWork();
            }
        }));

    }

    private void getOrderData2NetWork() {
        // Captured when the request is built and kept final for the callback, so the reply is
        // judged against the page it asked for, not whatever mCurrentPage holds when it returns.
        final int requestPage = mCurrentPage;

        HashMap<String, Object> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("status", "4");
        // pageNo is put in as an int, while pageSize and status are string values.
        map.put("pageNo", mCurrentPage);

        OkHttpUtil.post_execute(UrlUtil.QUERYMYOFFERORDER, map, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {

                MyOfferOrederBean myOfferOrederBean = parseDataInActivity(result, MyOfferOrederBean.class);

                // 获取到数据集合
                List<MyOfferOrederBean.DatasBean.RowsBean> data = myOfferOrederBean.getDatas().getRows();

                // A reply counts only if its code is "0" and it carries at least one row. Anything
                // else, including an empty last page, goes to onFailureData.
                if ("0".equals(myOfferOrederBean.getCode())  && (!isEmpty(data)) && !data.isEmpty()) {
                    // After a refresh clears the list, this branch is taken again, so a fresh
                    // adapter is built around the new rows and set on the view again.
                    if (isEmpty(mOfferOrderList)) {
                        // The reply's own list becomes the backing list, and later pages are
                        // appended to it.
                        mOfferOrderList = data;

                        myOrderAdapter = new MyOrderAdapter(mContext, mOfferOrderList);

                        mRv_order_list.setAdapter(myOrderAdapter);

                        myOrderAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, Object holder, int position, int viewType) {

                                // The position is used directly as the list index. The
                                // order id and number are passed to the details screen through
                                // preferences under these keys.
                                SharedPreferencesUtil.putString(mContext,"orderId",mOfferOrderList.get(position).getId());
                                // The details activity is started only after both values are
                                // written.
                                SharedPreferencesUtil.putString(mContext,"OfferOrderNo",mOfferOrderList.get(position).getOrderNo());// 跳转到订单详情界面

                                startActivity(new Intent(mContext, OfferOrderDetailsActivity_.class));
                            }
                        });

                    } else {

                        // Rows are appended in arrival order and are not checked against rows
                        // already held.
                        mOfferOrderList.addAll(data);
                        myOrderAdapter.notifyDataSetChanged();
                    }
                } else {
                    onFailureData();
                }
            }

            // The page is never lowered below 1, and it is left alone once a refresh has moved it.
            // For example, with requestPage 3 and mCurrentPage reset to 1 by a refresh, nothing
            // changes.
            @Override
            protected void onFailureData() {
                // A failed or empty later page is asked for again by the next load-more.
                if (mCurrentPage == requestPage && mCurrentPage > 1) mCurrentPage--;
            }
        });
    }
}
