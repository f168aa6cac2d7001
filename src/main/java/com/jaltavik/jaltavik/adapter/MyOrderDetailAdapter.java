/*
 * Binds reservation rows to my_order_detail_item, showing the shop name, party size, time and a
 * status label, and chooses among cancel, delete and evaluate buttons by the status string. Unlike
 * MyOrderAdapter it makes no network calls itself. Every button forwards the bound row and
 * position to one OnOrderStatusListener supplied by the owner, which must decide and perform the
 * action.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MyPrepareOrderDetailsBean;

import java.util.List;

public class MyOrderDetailAdapter extends BaseRecycleViewAdapter<MyPrepareOrderDetailsBean.DatasBean.RowsBean, MyOrderDetailAdapter.MyOrderDetailViewHolder> {

    public MyOrderDetailAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyOrderDetailViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderDetailViewHolder(inflate(R.layout.my_order_detail_item));
    }

    @Override
    protected void onBindData(final MyOrderDetailViewHolder holder, final int position, int viewType) {
        final MyPrepareOrderDetailsBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        //店铺名
        holder.tv_mine_shop_name.setText(rowsBean.getShopName());

        String status = rowsBean.getStatus();

        // Statuses "1" and "2" render identically with only cancel shown, "3" shows no button at
        // all, and "5" puts an evaluate prompt in the status label itself while showing the
        // evaluate button.
        if ("0".equals(status)) {
            holder.tv_order_cancle.setVisibility(View.GONE);
            holder.tv_order_delete.setVisibility(View.VISIBLE);
            holder.tv_order_pingjia.setVisibility(View.GONE);
            holder.tv_mine_shop_status.setText("已取消");
        }else if ("1".equals(status)){
            holder.tv_order_cancle.setVisibility(View.VISIBLE);
            holder.tv_order_delete.setVisibility(View.GONE);
            holder.tv_order_pingjia.setVisibility(View.GONE);
            holder.tv_mine_shop_status.setText("等待商家确认");
        }else if ("2".equals(status)){
            holder.tv_order_cancle.setVisibility(View.VISIBLE);
            holder.tv_order_delete.setVisibility(View.GONE);
            holder.tv_order_pingjia.setVisibility(View.GONE);
            holder.tv_mine_shop_status.setText("等待商家确认");
        }else if ("3".equals(status)){
            holder.tv_order_cancle.setVisibility(View.GONE);
            holder.tv_order_delete.setVisibility(View.GONE);
            holder.tv_order_pingjia.setVisibility(View.GONE);
            holder.tv_mine_shop_status.setText("商家已确认");
        }else if ("4".equals(status)){
            holder.tv_order_cancle.setVisibility(View.GONE);
            holder.tv_order_delete.setVisibility(View.VISIBLE);
            holder.tv_order_pingjia.setVisibility(View.GONE);
            holder.tv_mine_shop_status.setText("商家已拒绝");
        }else if ("5".equals(status)){
            holder.tv_order_cancle.setVisibility(View.GONE);
            holder.tv_order_delete.setVisibility(View.GONE);
            holder.tv_order_pingjia.setVisibility(View.VISIBLE);
            holder.tv_mine_shop_status.setText("去评价");
        }else if ("6".equals(status)){

            holder.tv_order_cancle.setVisibility(View.GONE);
            holder.tv_order_delete.setVisibility(View.VISIBLE);
            holder.tv_order_pingjia.setVisibility(View.GONE);
            holder.tv_mine_shop_status.setText("已完成");

        }

        //就餐人数
        holder.tv_eat_num.setText(String.valueOf(rowsBean.getPeopleNum()));
        //预定时间
        holder.tv_arrive_shop_time.setText(rowsBean.getCreateTime());

        //取消预定
        holder.tv_order_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three buttons call the same CancleOrSureOrder with no action flag, so the
                // listener has to tell cancel, delete and evaluate apart from the row's status.
                // The row passed is the one captured at bind time, and the call is gated by the
                // base adapter's isEmpty check on the listener.
                if (!isEmpty(mOnOrderStatusListener)) {
                    mOnOrderStatusListener.CancleOrSureOrder(rowsBean,position);
                }

            }
        });

        //删除记录
        holder.tv_order_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmpty(mOnOrderStatusListener)) {
                    mOnOrderStatusListener.CancleOrSureOrder(rowsBean,position);
                }

            }
        });

        //去评价
        holder.tv_order_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmpty(mOnOrderStatusListener)) {
                    mOnOrderStatusListener.CancleOrSureOrder(rowsBean,position);
                }

            }
        });

    }

    /**
     * The click handlers read this field at click time, so a listener set after rows are bound
     * still receives their clicks.
     */
    private OnOrderStatusListener mOnOrderStatusListener;

    public void setOnOrderStatusListener(OnOrderStatusListener onOrderStatusListener) {
        this.mOnOrderStatusListener = onOrderStatusListener;
    }

    public interface OnOrderStatusListener{
        /**
         * Receives the row and its adapter position as they were when the row was bound.
         */
        void CancleOrSureOrder(MyPrepareOrderDetailsBean.DatasBean.RowsBean rowsBean, int position);
    }



    /**
     * Holds the seven views of one row, assigned once in the constructor from the
     * my_order_detail_item ids.
     */
    public static class MyOrderDetailViewHolder extends BaseRecycleViewHolder{

        //店铺名
        public TextView tv_mine_shop_name;
        //交易状态
        public TextView tv_mine_shop_status;
        //预定时间
        public TextView tv_arrive_shop_time;
        //就餐人数
        public TextView tv_eat_num;
        //取消预定
        public TextView tv_order_cancle;
        //删除记录
        public TextView tv_order_delete;
        //去评价
        public TextView tv_order_pingjia;


        public MyOrderDetailViewHolder(View itemView) {
            super(itemView);

            tv_mine_shop_name = $(R.id.tv_mine_shop_name);
            tv_mine_shop_status = $(R.id.tv_mine_shop_status);
            tv_arrive_shop_time = $(R.id.tv_arrive_shop_time);
            tv_eat_num = $(R.id.tv_eat_num);

            tv_order_cancle = $(R.id.tv_order_cancle);
            tv_order_delete = $(R.id.tv_order_delete);
            tv_order_pingjia = $(R.id.tv_order_pingjia);

        }
    }
}
