/*
 * Lists the user's entries in a pull-to-refresh list, ten per request, and lets each row open its
 * details or, by status, be deleted, cancelled or rated. queryMyPrepare fetches a page; while the
 * list is empty its callback builds the adapter and wires row taps and the status button, and
 * later pages are appended to the same list. The status button routes through
 * initCancleOrSureListener to a confirmation dialog whose confirm handler posts to the server and
 * then turns that dialog into a success message. Details and rating screens get the row's id and
 * order number through shared preferences before they start.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.BaseRecycleViewAdapter;
import com.jaltavik.jaltavik.adapter.MyOrderDetailAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.MyPrepareOrderDetailsBean;
import com.jaltavik.jaltavik.utils.LogUtils;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.RefreshRandomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_order_detail_activity)
public class MyOrderDetailsActivity extends BaseActivity {

    @ViewById
    ImageView iv_return;
    @ViewById
    protected TextView layout_tv;
    @ViewById
    protected RefreshRandomRecyclerView my_order_detail_recyclerview;


    /**
     * Created in a callback that found the list empty; later replies reuse it and only notify it.
     */
    private MyOrderDetailAdapter myOrderDetailAdapter;

    private int page = 1;
    /**
     * Holds every page loaded so far. Adapter positions index into it. The cancel dialog removes
     * a row by position, the delete dialog the row it read on confirm.
     */
    private ArrayList<MyPrepareOrderDetailsBean.DatasBean.RowsBean> list;


    @Override
    protected void initViews() {

        layout_tv.setText("我的预约");
        // Set before any request goes out, so the adapter can be attached whenever the first reply
        // arrives.
        my_order_detail_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        initData();
    }

    private void initData() {

        queryMyPrepare();
        my_order_detail_recyclerview.setBothRefreshListener(() -> pushRefresh(), () -> loadMore());
    }

    private void pushRefresh() {

        // Resetting page makes the refresh ask for pageNo 1, and clearing list sends the reply
        // down the first-load branch, which builds a new adapter with fresh listeners.
        page = 1;
        if (list != null) {
            list.clear();
        }
        queryMyPrepare();
    }

    private void loadMore() {

        // E.g. from 2 to 3: the next reply's rows are appended after the rows already held.
        page++;
        queryMyPrepare();
    }

    private void queryMyPrepare() {

        HashMap<String, Object> myprepareMap = new HashMap<>();
        myprepareMap.put("pageSize", "10");
        myprepareMap.put("pageNo", page);
        OkHttpUtil.post_execute(UrlUtil.QUERYMYPREPARE, myprepareMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {

                MyPrepareOrderDetailsBean myPrepareOrderDetailsBean = parseDataInActivity(result, MyPrepareOrderDetailsBean.class);
                // Only code "0" changes the list; other codes leave the screen unchanged.
                if ("0".equals(myPrepareOrderDetailsBean.getCode())) {

                    List<MyPrepareOrderDetailsBean.DatasBean.RowsBean> rows = myPrepareOrderDetailsBean.getDatas().getRows();
                    // Taken when isEmpty reports list empty, as on the first load or after
                    // pushRefresh cleared it.
                    if (isEmpty(list)) {
                        list = new ArrayList<>();
                        list.addAll(rows);
                        myOrderDetailAdapter = new MyOrderDetailAdapter(mActivity, list);
                        my_order_detail_recyclerview.setAdapter(myOrderDetailAdapter);
                        // Listeners are attached only here, to the adapter just created; the
                        // append branch keeps the ones already on it.
                        myOrderDetailAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View rootView, Object viewHolder, int position, int viewType) {

                                //跳转到订单详情页
                                SharedPreferencesUtil.putString(mActivity, "bespeakId", list.get(position).getId());
                                // Both values go to shared preferences, not Intent extras;
                                // OrderDetailsActivity_ is the subclass AndroidAnnotations
                                // generates for an @EActivity.
                                SharedPreferencesUtil.putString(mActivity, "OfferOrderNo", list.get(position).getOrderNo());
                                startActivity(new Intent(mActivity, OrderDetailsActivity_.class));

                            }
                        });
                        initCancleOrSureListener(myOrderDetailAdapter);
                    } else {
                        list.addAll(rows);
                        myOrderDetailAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //取消订单和评价的点击监听
    private void initCancleOrSureListener(MyOrderDetailAdapter myOrderDetailAdapter) {

        myOrderDetailAdapter.setOnOrderStatusListener(new MyOrderDetailAdapter.OnOrderStatusListener() {
            @Override
            public void CancleOrSureOrder(MyPrepareOrderDetailsBean.DatasBean.RowsBean sureBean, int position) {

                // Statuses "0", "4" and "6" open the delete dialog, "1" and "2" the cancel dialog,
                // "3" and "5" the rating screen; any other status, or null, does nothing, since
                // each check calls equals on the literal.
                if ("0".equals(sureBean.getStatus()) || "4".equals(sureBean.getStatus()) || "6".equals(sureBean.getStatus())) {

                    //删除订单
                    deleteMyPrepareOrder(position);
                } else if ("1".equals(sureBean.getStatus()) || "2".equals(sureBean.getStatus())) {

                    //取消预约
                    cancleMyPrepareOrder(position);

                } else if ("3".equals(sureBean.getStatus()) || "5".equals(sureBean.getStatus())) {

                    //跳转到评价页面
                    LogUtils.e("dev", list.get(position).getOrderNo());
                    // The rating screen gets only the order number, under the same key the detail
                    // screen reads from row taps.
                    SharedPreferencesUtil.putString(mActivity, "OfferOrderNo", list.get(position).getOrderNo());
                    startActivity(new Intent(mActivity, EVluateActivity_.class));
                }
            }
        });
    }

    /**
     * 取消预约
     */
    private void cancleMyPrepareOrder(int position) {

        // The chain configures this one dialog; it comes back as sweetAlertDialog in each click
        // handler.
        SweetAlertDialog sweetDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
        sweetDialog.setTitleText("确定?")
                .setContentText("您确定要取消该预约吗?")
                .setConfirmText("是")
                .showCancelButton(true)
                .setCancelText("否")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // The id is read when confirm is tapped, from whichever row is then at
                        // position.
                        String id = list.get(position).getId();

                        HashMap<String, Object> cancelOrderMap = new HashMap<>();
                        cancelOrderMap.put("bespeakId", id);
                        // The dialog stays open during the request; the reply turns the warning
                        // into a success dialog rather than opening a new one.
                        OkHttpUtil.post_execute(UrlUtil.CANCLEPREPAREORDER, cancelOrderMap, new BaseHttpCallBack() {
                            @Override
                            protected void parseData(Gson gson, String result) {

                                sweetAlertDialog.setTitleText("取消成功！")
                                        .setContentText("该预约已被取消")
                                        .setConfirmText("关闭")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                sweetAlertDialog.dismiss();
                                                // Removes by the index captured when the row's
                                                // button was tapped, and only once the success
                                                // dialog is closed, so until then the cancelled row
                                                // stays listed.
                                                list.remove(position);
                                                toast("取消预约成功");
                                                myOrderDetailAdapter.notifyDataSetChanged();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 删除预约
     */
    private void deleteMyPrepareOrder(int position) {


        // Same confirm-then-post flow as cancel, but the row object itself is kept from confirm
        // time.
        SweetAlertDialog sweetDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
        sweetDialog.setTitleText("确定?")
                .setContentText("您确定要删除该订单吗?")
                .setConfirmText("删除")
                .showCancelButton(true)
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // Holding the row lets the reply remove it by equality rather than by
                        // index, so its position when the reply arrives does not matter.
                        MyPrepareOrderDetailsBean.DatasBean.RowsBean row = list.get(position);
                        String id = row.getId();

                        HashMap<String, Object> deleteOrderMap = new HashMap<>();
                        deleteOrderMap.put("bespeakId", id);
                        OkHttpUtil.post_execute(UrlUtil.DELETEPREPAREORDER, deleteOrderMap, new BaseHttpCallBack() {
                            @Override
                            protected void parseData(Gson gson, String result) {
                                // The deleted row is removed as soon as the request succeeds.
                                list.remove(row);
                                // Unlike cancel, the list changes before the success dialog shows,
                                // so its close button only dismisses it and toasts.
                                myOrderDetailAdapter.notifyDataSetChanged();
                                sweetAlertDialog.setTitleText("删除成功！")
                                        .setContentText("该订单已被删除")
                                        .setConfirmText("关闭")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                sweetAlertDialog.dismiss();
                                                toast("删除预约成功");
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        });
                    }
                })
                .show();
    }

    @Click
    protected void iv_return() {
        finish();
    }
}
