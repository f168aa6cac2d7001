/*
 * Shows child orders with the shop name, the total-and-freight line and a nested
 * MyCommentSecondListAdapter over each order's details. The nested adapter is subclassed
 * anonymously on every bind. Its two hooks, data and intentPlay, combine the tapped item's values
 * with this row's shop and child-order ids before starting SendCommentsActivity or
 * PlayByPlaySendActivity.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PlayByPlaySendActivity;
import com.jaltavik.jaltavik.activity.SendCommentsActivity;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.List;

/**
 * Concrete, unlike its sibling adapters: every action is handled inside the bind by starting an
 * activity.
 */
public class MyOrdersCommentListViewAdapter extends RecyclerView.Adapter<MyOrdersCommentListViewAdapter.MyHolder> {
    Context context;
    List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;

    public MyOrdersCommentListViewAdapter(Context context, List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist) {
        this.context = context;
        this.childlist = childlist;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.myorderscommentlistviewadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Each bind builds a new nested adapter tied to this position; keeping the holder from
        // recycling keeps that pairing with its row.
        holder.setIsRecyclable(false);
        holder.molva_shopping_name.setText(childlist.get(position).getShopName());
        holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
        // The anonymous subclass captures position, so its hooks always refer to the outer row
        // that created it.
        MyCommentSecondListAdapter myordersErJiListViewAdapter = new MyCommentSecondListAdapter(context, childlist.get(position).getOrderDetailList()) {
            @Override
            public void data(String goodsId, String orderDetailId, String breviaryImg, String goodsName, String specifications, int id) {
                //评论跳转到下个界面
                Intent intent = new Intent(context, SendCommentsActivity.class);
                // The explicit outer reference makes this read the outer adapter's list, indexed
                // by the outer row position, while the goods fields come from the nested item
                // through the parameters.
                String shopId = MyOrdersCommentListViewAdapter.this.childlist.get(position).getShopId();
                String childOrderId = MyOrdersCommentListViewAdapter.this.childlist.get(position).getId();
                intent.putExtra("shopId", shopId);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("childOrderId", childOrderId);
                intent.putExtra("orderDetailId", orderDetailId);
                intent.putExtra("breviaryImg", breviaryImg);
                intent.putExtra("goodsName", goodsName);
                intent.putExtra("specifications", specifications);
                context.startActivity(intent);
            }

            @Override
            public void intentPlay(int id) {
               //详情跳转
                String childOrderId = MyOrdersCommentListViewAdapter.this.childlist.get(position).getId();
                Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                intent.putExtra("childOrderId", childOrderId);
                // Passes the nested item's id as given by the inner adapter, with type comment.
                intent.putExtra("id", id);
                intent.putExtra("type", "comment");
                context.startActivity(intent);
            }
        };
        holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
    }


    @Override
    public int getItemCount() {
        // One row per child order in the list.
        return childlist.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView
                molva_shopping_name,
                molva_menoy;
        MyListView
                molva_listview;

        public MyHolder(View itemView) {
            super(itemView);
            molva_shopping_name = (TextView) itemView.findViewById(R.id.molva_shopping_name);
            molva_menoy = (TextView) itemView.findViewById(R.id.molva_menoy);
            molva_listview = (MyListView) itemView.findViewById(R.id.molva_listview);
        }
    }

}
