/*
 * Shows child orders as rows with the shop name, the total-and-freight line and a nested detail
 * list, plus one action button. Button and shop-name taps become the abstract calls getData and
 * jump, so the subclass decides what happens. The adapter only gathers the row's ids and amounts,
 * reading them at click time.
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

public abstract class MyOrdersListViewAdapter extends RecyclerView.Adapter<MyOrdersListViewAdapter.MyHolder> {
    Context context;
    List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;

    public MyOrdersListViewAdapter(Context context, List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist) {
        this.context = context;
        this.childlist = childlist;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.myorderslistviewadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // The holder is kept from recycling because each bind attaches a new nested adapter and
        // listeners tied to this position.
        holder.setIsRecyclable(false);
        holder.molva_shopping_name.setText(childlist.get(position).getShopName());
        holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
        MyordersErJiListViewAdapter myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
        holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
        holder.my_orders_adapter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read when the button is tapped, from the position captured at
                // bind.
                String childOrderNo = childlist.get(position).getChildOrderNo();
                String childOrderId = childlist.get(position).getId();
                // payMoney here is the row's total money turned into text by concatenation; the
                // freight is not added separately.
                String payMoney = childlist.get(position).getTotalMoney() + "";
                // A null value becomes the text null through the concatenation.
                String edenNum = childlist.get(position).getEdenNum() + "";
                getData(position, childOrderId, childOrderNo, payMoney, edenNum);
            }
        });
        holder.molva_shopping_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderId = childlist.get(position).getId();
                // Unlike the payment hook, jump gets the child order id itself rather than the
                // position.
                jump(childOrderId);
            }
        });


    }

    /**
     * The first argument is the adapter position, followed by string forms of the row's ids and
     * amounts.
     */
    public abstract void getData(int id, String childOrderId, String childOrderNo, String payMoney, String edenNum);


    @Override
    public int getItemCount() {
        return childlist.size();
    }

    /**
     * Receives the child order id from the shop-name tap.
     */
    public abstract void jump(String id);

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView
                molva_shopping_name,
                molva_menoy,
                my_orders_adapter_button;
        MyListView
                molva_listview;

        public MyHolder(View itemView) {
            super(itemView);
            molva_shopping_name = (TextView) itemView.findViewById(R.id.molva_shopping_name);
            molva_menoy = (TextView) itemView.findViewById(R.id.molva_menoy);
            molva_listview = (MyListView) itemView.findViewById(R.id.molva_listview);
            // The action button is a TextView, looked up once per inflated row like the other
            // views.
            my_orders_adapter_button = (TextView) itemView.findViewById(R.id.my_orders_adapter_button);
        }
    }

}
