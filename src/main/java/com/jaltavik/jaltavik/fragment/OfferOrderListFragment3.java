/*
 * Displays the user's offer orders with status "2" as a paged list, ten rows per request, by
 * posting to UrlUtil.QUERYMYOFFERORDER. mCurrentPage, mOfferOrderList and myOrderAdapter are
 * shared by every path. Pull-to-refresh and four bus events reset to page 1, empty the list and
 * reload, while load-more advances the page and reloads. The request callback builds the adapter
 * on the first non-empty page, appends later pages and steps the page counter back when a page
 * fails. Tapping a row saves its id and order number to shared preferences and opens the details
 * screen.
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

public class OfferOrderListFragment3 extends BaseFragment {


    /**
     * Holds the response's own row list after the first accepted page; it stays null until then,
     * which is why the reset paths check it before clearing.
     */
    private List<MyOfferOrederBean.DatasBean.RowsBean> mOfferOrderList;
    private MyOrderAdapter myOrderAdapter;
    /**
     * 1-based page number sent as pageNo; it is changed by refresh, by load-more and by the
     * rollback in onFailureData.
     */
    private int mCurrentPage = 1;
    private RefreshRandomRecyclerView mRv_order_list;

    @Override
    public View initView() {
        View view = inflate(R.layout.fragment_my_order);

        mRv_order_list = view.findViewById(R.id.rv_order_list);


        mRv_order_list.setLayoutManager(new LinearLayoutManager(mContext));

        return view;
    }

    @Override
    protected void initData() {

        // Loads page 1 at once; the listeners below only change mCurrentPage and call this same
        // method.
        getOrderData2NetWork();

        mRv_order_list.setBothRefreshListener(new Runnable() {
            @Override
            public void run() {

                // Resets to page 1 and empties the list in place, so the next response takes the
                // first-page branch and builds a fresh adapter. Before the first accepted page,
                // both the list and the adapter are null, so this step is skipped.
                mCurrentPage = 1;
                if (mOfferOrderList != null) {
                    mOfferOrderList.clear();
                    myOrderAdapter.notifyDataSetChanged();
                }

                getOrderData2NetWork();
            }
        }, new Runnable() {
            @Override
            public void run() {

                // Advances the page before the request; if that page fails or comes back empty,
                // onFailureData steps it back, so 3 becomes 2 again.
                mCurrentPage++;
                getOrderData2NetWork();

            }
        });


        // Each of the four subscriptions does the same reset-to-page-1, clear and reload as
        // pull-to-refresh, and each is added to the inherited mBusSubscriptions.
        initBus();

        initCommentBus();

        initWeiXinPayBus();

        initZhiFuBaoBus();


    }

    private void initZhiFuBaoBus() {
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(RxZhiFuBean.class).
                subscribe(new Action1<RxZhiFuBean>() {
                    @Override
                    public void call(RxZhiFuBean rxZhiFuBean) {

                        //成功了 就刷新列表 数据

                        mCurrentPage = 1;
                        if (mOfferOrderList != null) {
                            mOfferOrderList.clear();
                            myOrderAdapter.notifyDataSetChanged();
                        }

                        getOrderData2NetWork();
                    }
                }));
    }

    private void initWeiXinPayBus() {
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(WXPayEntryRefreshBean.class).
                subscribe(new Action1<WXPayEntryRefreshBean>() {
                    @Override
                    public void call(WXPayEntryRefreshBean wxPayEntryRefreshBean) {


                        //成功了 就刷新列表 数据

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
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(RxPostedFreshBean.class).
                subscribe(new Action1<RxPostedFreshBean>() {
                    @Override
                    public void call(RxPostedFreshBean rxPostedFreshBean) {

                        //成功了 就刷新列表 数据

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
        mBusSubscriptions.add(RxBus.getDefault().toObserverable(DeleteAndRefreshListBean.class).
                subscribe(new Action1<DeleteAndRefreshListBean>() {
                    @Override
                    public void call(DeleteAndRefreshListBean deleteAndRefreshListBean) {

                        //成功了 就刷新列表 数据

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
        // Remembers the page this request asked for, so the failure handler can tell whether a
        // refresh or another load-more has changed mCurrentPage since.
        final int requestPage = mCurrentPage;
        final HashMap<String, Object> offerorderMap = new HashMap<>();

        offerorderMap.put("pageSize", "10");
        // status "2" is the only request value that differs from the other order lists built the
        // same way; pageNo goes in as an Integer.
        offerorderMap.put("status", "2");
        offerorderMap.put("pageNo", mCurrentPage);

        OkHttpUtil.post_execute(UrlUtil.QUERYMYOFFERORDER, offerorderMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String responseStr) {


                MyOfferOrederBean myOfferOrederBean = parseDataInActivity(responseStr, MyOfferOrederBean.class);
                List<MyOfferOrederBean.DatasBean.RowsBean> rows = myOfferOrederBean.getDatas().getRows();

                // Accepts the page only when the code is "0" and rows is non-empty; any other
                // response goes through the same onFailureData rollback.
                if ("0".equals(myOfferOrederBean.getCode()) && !isEmpty(rows) && !rows.isEmpty()) {

                    // An empty list means either the first load or a reset by refresh or a bus
                    // event, so the adapter is built anew instead of appended to.
                    if (isEmpty(mOfferOrderList)) {
//                        首次进入此页面

                        mOfferOrderList = rows;


                        // From here on, the field is the response's own rows list, so later
                        // clear() and addAll() change that list before notifyDataSetChanged.
                        myOrderAdapter = new MyOrderAdapter(mContext, mOfferOrderList);
                        mRv_order_list.setAdapter(myOrderAdapter);

                        // The details screen gets the tapped order only through the "orderId" and
                        // "OfferOrderNo" preference entries, since the Intent carries no extras;
                        // position indexes mOfferOrderList.
                        myOrderAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, Object data, int position, int itemType) {
//                                点击进去 优惠订单详情页

                                SharedPreferencesUtil.putString(mContext, "orderId", mOfferOrderList.get(position).getId());
                                SharedPreferencesUtil.putString(mContext, "OfferOrderNo", mOfferOrderList.get(position).getOrderNo());
                                startActivity(new Intent(mContext, OfferOrderDetailsActivity_.class));

                            }
                        });

                    } else {
                        // Later pages are appended and the whole list is redrawn.
                        mOfferOrderList.addAll(rows);
                        myOrderAdapter.notifyDataSetChanged();
                    }

                } else {
                    onFailureData();
                }
            }

            // Steps back only when this request's page is still current and above 1. A failed
            // load-more from 2 to 3 gives 2 again, while a failure after a refresh has reset
            // mCurrentPage to 1 leaves it at 1.
            @Override
            protected void onFailureData() {
                // A failed or empty later page is asked for again by the next load-more.
                if (mCurrentPage == requestPage && mCurrentPage > 1) mCurrentPage--;
            }
        });
    }

}
