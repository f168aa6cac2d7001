/*
 * Shows one card per child order in a rejected-orders list, with the shop name, a
 * total-plus-freight line and a nested MyordersErJiListViewAdapter of its detail lines. Three taps
 * are forwarded to abstract methods. The confirm button sends only the position. The return button
 * reads the order's id, number, total and eden count at tap time and passes them as strings. A tap
 * on the shop name sends the child order id rather than the position. The list is stored by
 * reference, so the caller owns updates and notification.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.List;

public abstract class MyOrdersRejectedListViewAdapter extends RecyclerView.Adapter<MyOrdersRejectedListViewAdapter.MyHolder> {

    Context context;
    List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;


    public MyOrdersRejectedListViewAdapter(Context context, List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist) {
        this.context = context;
        this.childlist = childlist;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.myordersrejectedlistviewadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Stops RecyclerView from reusing this holder for another position while it is bound.
        holder.setIsRecyclable(false);
        holder.molva_shopping_name.setText(childlist.get(position).getShopName());
        // For example, total 88 and freight 0 render as "合计：¥88(运费：¥0)"; no rounding or formatting
        // is applied.
        holder.molva_menoy.setText("合计：¥" + childlist.get(position).getTotalMoney() + "(运费：¥" + childlist.get(position).getFreight() + ")");
        final MyordersErJiListViewAdapter myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
        holder.molva_listview.setAdapter(myordersErJiListViewAdapter);

        holder.my_orders_adapter_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSureId(position);
            }
        });
        holder.my_orders_adapter_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are read from the list when the button is pressed, so they reflect
                // the list's contents at tap time, indexed by the position from bind time.
                String childOrderNo = childlist.get(position).getChildOrderNo();
                String childOrderId = childlist.get(position).getId();
                // Appending "" turns the value into its string form, e.g. 45.5 becomes "45.5".
                String payMoney = childlist.get(position).getTotalMoney() + "";
                String edenNum = childlist.get(position).getEdenNum() + "";
                // The child order number goes into the parameter named code.
                getData(position, childOrderId, childOrderNo, payMoney, edenNum);
            }
        });
        holder.molva_shopping_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderId = childlist.get(position).getId();
                // Unlike the other handlers, this passes the child order's id rather than the
                // position.
                jump(childOrderId);

            }
        });
    }

    @Override
    public int getItemCount() {
        return childlist.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView molva_shopping_name, molva_menoy, my_orders_adapter_sure, my_orders_adapter_return;
        MyListView molva_listview;

        public MyHolder(View itemView) {
            super(itemView);
            molva_shopping_name = (TextView) itemView.findViewById(R.id.molva_shopping_name);
            molva_menoy = (TextView) itemView.findViewById(R.id.molva_menoy);
            molva_listview = (MyListView) itemView.findViewById(R.id.molva_listview);
            my_orders_adapter_sure = (TextView) itemView.findViewById(R.id.my_orders_adapter_sure);
            my_orders_adapter_return = (TextView) itemView.findViewById(R.id.my_orders_adapter_return);
        }
    }

    public abstract void getSureId(int position);

    /**
     * Arguments arrive in this order: position, child order id, child order number, total money
     * and eden count, the last three as strings.
     */
    public abstract void getData(int position, String childOrderId, String code, String payMoney, String edenNum);

    public abstract void jump(String childOrderId);

}
