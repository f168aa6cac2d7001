/*
 * Shows one card per child order in a payment list, with the shop name, a total-plus-freight line
 * and a nested list of that order's detail lines. The nested list is filled by a
 * MyordersErJiListViewAdapter built from the order's detail list. Taps on the confirm button, the
 * cancel button and the card layout are passed by position to three abstract methods, so a
 * subclass decides what each action does. The list given to the constructor is stored by
 * reference, and getItemCount reads its current size.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.List;

public abstract class MyOrdersPayListViewAdapter extends RecyclerView.Adapter<MyOrdersPayListViewAdapter.MyHolder> {

    Context context;
    /**
     * Child orders indexed by adapter position; whoever changes this list must notify the adapter,
     * since nothing here watches it.
     */
    List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;

    public MyOrdersPayListViewAdapter(Context context, List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist) {
        this.context = context;
        this.childlist = childlist;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the RecyclerView's layout
        // params while RecyclerView attaches it itself.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.myorderspaylistviewadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Keeps this holder out of the recycle pool, so its views are not handed to another
        // position while bound here.
        holder.setIsRecyclable(false);
        holder.molva_shopping_name.setText(childlist.get(position).getShopName());
        // Values are joined in their plain string form, e.g. total 120.5 and freight 10 give
        // "合计：¥120.5(运费：¥10)".
        holder.molva_menoy.setText("合计：¥" + childlist.get(position).getTotalMoney() + "(运费：¥" + childlist.get(position).getFreight() + ")");
        // A new nested adapter is made on every bind, so the inner list always reflects this
        // position's detail list.
        final MyordersErJiListViewAdapter myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
        holder.molva_listview.setAdapter(myordersErJiListViewAdapter);

        holder.my_orders_adapter_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, not one looked up at tap
                // time.
                getId(position);
            }
        });
        holder.my_orders_adapter_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelId(position);
            }
        });
        holder.molva_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childlist.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView molva_shopping_name, molva_menoy, my_orders_adapter_sure, my_orders_adapter_cancle;
        LinearLayout molva_linear;
        MyListView molva_listview;

        public MyHolder(View itemView) {
            super(itemView);
            molva_shopping_name = (TextView) itemView.findViewById(R.id.molva_shopping_name);
            molva_menoy = (TextView) itemView.findViewById(R.id.molva_menoy);
            molva_listview = (MyListView) itemView.findViewById(R.id.molva_listview);
            my_orders_adapter_sure = (TextView) itemView.findViewById(R.id.my_orders_adapter_sure);
            my_orders_adapter_cancle = (TextView) itemView.findViewById(R.id.my_orders_adapter_cancle);
            molva_linear = (LinearLayout) itemView.findViewById(R.id.molva_linear);
        }
    }

    /**
     * Receives the bound position when the confirm button is tapped.
     */
    public abstract void getId(int position);

    /**
     * Receives the bound position when the cancel button is tapped.
     */
    public abstract void cancelId(int position);

    /**
     * Receives the bound position when the card layout is tapped.
     */
    public abstract void jump(int position);
}
