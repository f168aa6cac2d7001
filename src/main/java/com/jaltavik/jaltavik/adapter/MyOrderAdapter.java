/*
 * Binds each offer-order row to the my_order_item layout, choosing which action buttons show from
 * the row's status string and filling in the shop, amounts, time and cover image. Delete and
 * cancel open a confirmation dialog that posts the order id to the server. Their parse callback
 * broadcasts a DeleteAndRefreshListBean over RxBus and turns the same dialog into a success
 * notice. Pay and evaluate hand their data to the next screen only through SharedPreferences
 * before starting it, so those keys are the contract with the started activities. Every click
 * handler reads mDataList at the position captured when the row was bound.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.EVluateActivity_;
import com.jaltavik.jaltavik.activity.OfferToPayActivity_;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.DeleteAndRefreshListBean;
import com.jaltavik.jaltavik.bean.MyOfferOrederBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;
import com.google.gson.Gson;
import com.garbenia.library.util.RxBus;

import java.util.HashMap;
import java.util.List;

/**
 * Rows are MyOfferOrederBean.DatasBean.RowsBean items kept in the base adapter's mDataList; the
 * constructor takes a raw List, so element types are not checked on entry.
 */
public class MyOrderAdapter extends BaseRecycleViewAdapter<MyOfferOrederBean.DatasBean.RowsBean,MyOrderAdapter.MyOrderViewHolder> {

    public MyOrderAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyOrderViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderViewHolder(inflate(R.layout.my_order_item));
    }

    @Override
    protected void onBindData(MyOrderViewHolder holder, final int position, int viewType) {
        // This reference is used only for display; the click handlers below re-read mDataList at
        // the same position when tapped instead of reusing it.
        final MyOfferOrederBean.DatasBean.RowsBean rowsBean = mDataList.get(position);

        // Status is compared with the string constant on the left, so a null status matches no
        // branch rather than throwing. Each branch sets all four buttons and the label; for
        // example "1" shows cancel and pay and hides delete and evaluate.
        String status = rowsBean.getStatus();

//        0：已取消；1：待买单；2：已支付；3：支付失败；4：已完成；

        if ("0".equals(status)) {
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_to_pay.setVisibility(View.GONE);
            holder.tv_pingjia_item.setVisibility(View.GONE);
            holder.tv_offer_order_status.setText("已取消");
        }else if ("1".equals(status)){
            holder.tv_delete.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.VISIBLE);
            holder.tv_to_pay.setVisibility(View.VISIBLE);
            holder.tv_pingjia_item.setVisibility(View.GONE);
            holder.tv_offer_order_status.setText("待买单");
        }else if ("2".equals(status)){
            // Paid orders offer only evaluation; delete stays hidden here and appears for
            // cancelled, failed and finished orders.
            holder.tv_delete.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_to_pay.setVisibility(View.GONE);
            holder.tv_pingjia_item.setVisibility(View.VISIBLE);
            holder.tv_offer_order_status.setText("已支付");
        }else if ("3".equals(status)){
            // A failed payment is handled like a cancelled one: only delete is offered, with no
            // way to retry payment from this row.
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_to_pay.setVisibility(View.GONE);
            holder.tv_pingjia_item.setVisibility(View.GONE);
            holder.tv_offer_order_status.setText("支付失败");
        }else if ("4".equals(status)){
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_to_pay.setVisibility(View.GONE);
            holder.tv_pingjia_item.setVisibility(View.GONE);
            holder.tv_offer_order_status.setText("已完成");
        }

        //订单封面
        ImageLoadUtil.imageLoad_Glide(holder.iv_offer_order,UrlUtil.IMAGEPATH+rowsBean.getListImg());
        //商家名
        holder.tv_offer_order_shopname.setText(rowsBean.getShopName());
        //订单总额
        holder.tv_order_price.setText(String.valueOf(rowsBean.getTotal()));
        //创建时间
        holder.tv_offer_order_time.setText(rowsBean.getCreateTime());
        //实付金额
        holder.tv_offer_order_realpay.setText("¥"+String.valueOf(rowsBean.getMoney()));
        //获得伊甸币
        holder.tv_offer_order_emoney.setText("伊甸币"+String.valueOf(rowsBean.getEdenNum())+"个");

        //删除订单
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed; deleteMyOrder looks up the order id from mDataList
                // after the user confirms.
                deleteMyOrder(position);
            }
        });

        //待付款 --- 立即买单
        holder.tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实付金额
                SharedPreferencesUtil.putString(mContext,"OfferMoney", String.valueOf(mDataList.get(position).getMoney()));
                //买单订单号
                SharedPreferencesUtil.putString(mContext,"OfferOrderNo", mDataList.get(position).getOrderNo());

                // The Intent carries no extras, so the pay screen can get the amount and order
                // number only from the OfferMoney and OfferOrderNo preferences written just above;
                // those writes must stay before startActivity.
                mContext.startActivity(new Intent(mContext, OfferToPayActivity_.class));
            }
        });

        //已支付 ---- 去评价
        holder.tv_pingjia_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //商家id
                SharedPreferencesUtil.putString(mContext,"shopId",mDataList.get(position).getShopId());
                //买单订单号
                SharedPreferencesUtil.putString(mContext,"OfferOrderNo",mDataList.get(position).getOrderNo());

                // Same hand-off as payment: EVluateActivity_ gets shopId and OfferOrderNo only
                // through SharedPreferences, and OfferOrderNo shares its key with the pay flow, so
                // the last button pressed decides its value.
                mContext.startActivity(new Intent(mContext, EVluateActivity_.class));
            }
        });

        //待付款 --- 取消订单
        holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only for status "1", the one branch that makes the cancel button
                // visible.
                cancleMyOrder(position);
            }
        });

    }


    /**
     * 删除买单订单请求
     */
    private void deleteMyOrder(final int position){
        // Nothing is sent until the user taps confirm; the cancel button only dismisses the dialog
        // and leaves the list untouched.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("确定?")
                .setContentText("您确定要删除该订单吗?")
                .setConfirmText("删除")
                .showCancelButton(true)
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {

                        HashMap<String, Object> offerMap = new HashMap<>();

                        // The request is keyed by the row's getId value, not by the order number
                        // that the pay and evaluate flows store.
                        offerMap.put("orderId",mDataList.get(position).getId());

                        //发起网络请求 -- 删除买单订单
                        OkHttpUtil.post_execute(UrlUtil.DELETEOFFERORDER, offerMap, new BaseHttpCallBack() {

                            @Override
                            protected void parseData(Gson gson, String result) {

                                // Runs in parseData, the BaseHttpCallBack hook that receives the
                                // response; the result string is not inspected here. This adapter
                                // never removes the row from mDataList itself, so the row leaves
                                // the list only if an RxBus subscriber for this bean changes that
                                // list.
                                DeleteAndRefreshListBean deleteAndRefreshListBean = new DeleteAndRefreshListBean();
                                deleteAndRefreshListBean.mPostId = mDataList.get(position).getId();
                                RxBus.getDefault().post(deleteAndRefreshListBean);

                                // The confirmation dialog is reused. Replacing its confirm
                                // listener means a second tap closes the notice instead of sending
                                // the delete again, and changeAlertType then switches it to the
                                // success style.
                                sweetAlertDialog.setTitleText("删除成功！")
                                        .setContentText("该订单已被删除")
                                        .setConfirmText("关闭")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                toast("已删除");
                                                // The notifyDataSetChanged below redraws whatever
                                                // mDataList holds by then, so it shows any removal a
                                                // subscriber has already made.
                                                sweetAlertDialog.dismissWithAnimation();
                                                //刷新
                                                notifyDataSetChanged();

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
     * 取消买单订单请求
     */
    private void cancleMyOrder(final int position){
        // Works like deleteMyOrder except for the endpoint, the dialog texts and the extra
        // cancelReason field. A successful cancel posts the same DeleteAndRefreshListBean type, so
        // subscribers cannot tell a cancel from a delete by the event alone.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("确定?")
                .setContentText("您确定要取消该订单吗?")
                .setConfirmText("是")
                .showCancelButton(true)
                .setCancelText("否")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {

                        HashMap<String, Object> offerMap = new HashMap<>();

                        offerMap.put("orderId",mDataList.get(position).getId());
                        offerMap.put("cancelReason","");

                        //发起网络请求 -- 取消买单订单
                        OkHttpUtil.post_execute(UrlUtil.CANCLEOFFERORDER, offerMap, new BaseHttpCallBack() {

                            @Override
                            protected void parseData(Gson gson, String result) {

                                DeleteAndRefreshListBean deleteAndRefreshListBean = new DeleteAndRefreshListBean();
                                deleteAndRefreshListBean.mPostId = mDataList.get(position).getId();
                                RxBus.getDefault().post(deleteAndRefreshListBean);

                                sweetAlertDialog.setTitleText("取消成功！")
                                        .setContentText("该订单已被取消")
                                        .setConfirmText("关闭")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                toast("已取消");
                                                sweetAlertDialog.dismissWithAnimation();
                                                //刷新
                                                notifyDataSetChanged();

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
     * Holds the eleven views of one my_order_item row. They are assigned once in the constructor
     * from the layout ids, so each bind reuses them.
     */
    public static class MyOrderViewHolder extends BaseRecycleViewHolder{

        //交易状态
        public TextView tv_offer_order_status;
        //订单封面
        public ImageView iv_offer_order;
        //商家名
        public TextView tv_offer_order_shopname;
        //订单总额
        public TextView tv_order_price;
        //创建时间
        public TextView tv_offer_order_time;
        //实付金额
        public TextView tv_offer_order_realpay;
        //获得伊甸币
        public TextView tv_offer_order_emoney;
        //删除
        public TextView tv_delete;
        //取消
        public TextView tv_cancle;
        //去买单
        public TextView tv_to_pay;
        //去评价
        public TextView tv_pingjia_item;


        public MyOrderViewHolder(View itemView) {
            super(itemView);

            tv_offer_order_status = $(R.id.tv_offer_order_status);
            iv_offer_order = $(R.id.iv_offer_order);
            tv_offer_order_shopname = $(R.id.tv_offer_order_shopname);
            tv_order_price = $(R.id.tv_order_price);
            tv_offer_order_time = $(R.id.tv_offer_order_time);
            tv_offer_order_realpay = $(R.id.tv_offer_order_realpay);
            tv_offer_order_emoney = $(R.id.tv_offer_order_emoney);

            // These four action buttons are the ones whose visibility onBindData switches by
            // status.
            tv_delete = $(R.id.tv_delete);
            tv_cancle = $(R.id.tv_cancle);
            tv_to_pay = $(R.id.tv_to_pay);
            tv_pingjia_item = $(R.id.tv_pingjia_item);

        }
    }
}
