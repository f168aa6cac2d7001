/*
 * Shows each child order as a row whose action buttons, status label and tap behaviour depend on
 * the order's status string. onBindViewHolder reads the row's status once, and a single if-chain
 * picks one branch. Most branches fill the shop name, a total-and-freight line and a nested
 * MyordersErJiListViewAdapter over the order's detail list. Actions that the host must carry out
 * go to abstract callbacks that a concrete subclass supplies. Detail and comment screens are
 * started directly through Intents on the shared Context. MyHolder looks up every child view once,
 * when the row is inflated.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PlayByPlaySendActivity;
import com.jaltavik.jaltavik.activity.SendCommentsActivity;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.List;

/**
 * Abstract, so it can only be used through a subclass that implements the six hooks below; the
 * adapter itself never changes childlist.
 */
public abstract class MyOrdersAllListViewAdapter extends RecyclerView.Adapter<MyOrdersAllListViewAdapter.MyHolder> {
    /**
     * Used both to inflate rows and as the starting point for every Intent the row clicks launch.
     */
    Context context;
    /**
     * One entry per row, kept by reference: the adapter reads it through get(position) at bind and
     * click time, so what a click sees depends on the list's contents when the click happens.
     */
    List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;

    public MyOrdersAllListViewAdapter(Context context, List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist) {
        this.context = context;
        this.childlist = childlist;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.myordersalllistviewadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // The branches below only ever switch status views to VISIBLE and never hide them again.
        // Keeping the holder out of recycling stops a row from showing the buttons left over from
        // an earlier status.
        holder.setIsRecyclable(false);
        MyordersErJiListViewAdapter myordersErJiListViewAdapter;
        // The comparisons below call equals on the literal, so a null status matches no branch and
        // the row is left with no text, nested list or listeners.
        String status = childlist.get(position).getStatus();
        for (int i = 0; i < position; i++) {
        }
        // Status 1, 2 and 3 share one set of views: the pay and cancel buttons plus their label.
        if ("1".equals(status) || ("2").equals(status) || "3".equals(status)) {//付款
            holder.all_pay.setVisibility(View.VISIBLE);
            holder.all_pay_text2.setVisibility(View.VISIBLE);
            // Listeners capture the bind-time position; the subclass receives only that index and
            // must read childlist itself to act on the row.
            holder.all_pay_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getId(position);
                }
            });
            holder.all_cancle_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelId(position);
                }
            });
            holder.molva_shopping_name.setText(childlist.get(position).getShopName());
            // Builds the money line by plain concatenation. For a total of 100 and freight of 8
            // the text is 合计：¥100(运费：¥8); each number prints the way its getter's type converts to
            // a string.
            holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
            // A fresh nested adapter is made on every bind, so the inner list always reflects this
            // row's current detail list.
            myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
            holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
            holder.molva_shopping_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the shop name in the payment state hands the position to the host
                    // instead of opening a screen here.
                    jump(position);
                }
            });
        } else if ("4".equals(status)) {
            //发货
            holder.all_send.setVisibility(View.VISIBLE);
            holder.all_send_text2.setVisibility(View.VISIBLE);
            // The refund values are read now, at bind time, and held by the listener; a later
            // change to the row's data will not reach getData until the row is bound again.
            final String orderNo = childlist.get(position).getOrderNo();
            final String orderId = childlist.get(position).getOrderId();
            // Concatenating with an empty string turns the amount into text; a null amount becomes
            // the text null.
            final String payMoney = childlist.get(position).getPayMoney() + "";
            // Reads the first detail entry, so this branch needs at least one detail item; an
            // empty detail list throws IndexOutOfBoundsException during bind.
            final String childOrderId = childlist.get(position).getOrderDetailList().get(0).getChildId();
            final String childOrderNo = childlist.get(position).getOrderDetailList().get(0).getChildNo();
            holder.all_tui_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData(orderNo, orderId, childOrderId, childOrderNo, payMoney);

                }
            });
            holder.molva_shopping_name.setText(childlist.get(position).getShopName());
            holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
            myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
            holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
            //跳转
            holder.molva_shopping_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the refund values, the id here is read at click time from the
                    // captured position.
                    String childOrderId = childlist.get(position).getId();
                    Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                    intent.putExtra("childOrderId", childOrderId);
                    // The shop-name taps in this and the following branches differ only in the
                    // type extra: send, rejected, comment or delete.
                    intent.putExtra("type", "send");
                    context.startActivity(intent);
                }
            });
        } else if ("5".equals(status)) {
            //确认收货
            holder.all_sure.setVisibility(View.VISIBLE);
            holder.all_sure_text2.setVisibility(View.VISIBLE);
            holder.all_sure_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm-receipt work is left to the host, keyed by position.
                    getSureId(position);
                }
            });
            holder.molva_shopping_name.setText(childlist.get(position).getShopName());
            holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
            myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
            holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
            holder.molva_shopping_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String childOrderId = childlist.get(position).getId();
                    Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                    intent.putExtra("childOrderId", childOrderId);
                    intent.putExtra("type", "rejected");
                    context.startActivity(intent);
                }
            });

        } else if ("7".equals(status)) {
            // Checks every detail item. For each one whose own status is also 7, the same views
            // are set up again, so the last match leaves the listeners in place. If none match,
            // nothing in the row is filled or made visible.
            for (int j = 0; j < childlist.get(position).getOrderDetailList().size(); j++) {
                if ("7".equals(childlist.get(position).getOrderDetailList().get(j).getStatus())) {
                    holder.all_comment.setVisibility(View.VISIBLE);
                    holder.all_comment_text2.setVisibility(View.VISIBLE);
                    holder.all_comment_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SendCommentsActivity.class);
                            // All goods fields sent to SendCommentsActivity come from the first
                            // detail entry, whichever entry matched in the loop.
                            String shopId = childlist.get(position).getShopId();
                            String childOrderId = childlist.get(position).getId();
                            String goodsId = childlist.get(position).getOrderDetailList().get(0).getGoodsId();
                            String orderDetailId = childlist.get(position).getOrderDetailList().get(0).getId();
                            String breviaryImg = childlist.get(position).getOrderDetailList().get(0).getBreviaryImg();
                            String goodsName = childlist.get(position).getOrderDetailList().get(0).getGoodsName();
                            String specifications = childlist.get(position).getOrderDetailList().get(0).getSpecifications();
                            intent.putExtra("shopId", shopId);
                            intent.putExtra("goodsId", goodsId);
                            intent.putExtra("childOrderId", childOrderId);
                            intent.putExtra("orderDetailId", orderDetailId);
                            intent.putExtra("breviaryImg", breviaryImg);
                            intent.putExtra("goodsName", goodsName);
                            intent.putExtra("specifications", specifications);
                            context.startActivity(intent);
                        }
                    });
                    holder.molva_shopping_name.setText(childlist.get(position).getShopName());
                    holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
                    myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
                    holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
                    //点击listview的Item
                    holder.molva_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            String childOrderId = childlist.get(position).getId();
                            Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                            intent.putExtra("childOrderId", childOrderId);
                            // position1 is the tapped index inside the nested list, passed as the
                            // id extra alongside the child order id.
                            intent.putExtra("id", position1);
                            intent.putExtra("type", "comment");
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } else if ("0".equals(status)) {//已关闭
            // This branch shows the delete button but sets no item listener, so tapping a detail
            // row does nothing.
            holder.all_delete.setVisibility(View.VISIBLE);
            holder.all_close_text2.setVisibility(View.VISIBLE);
            holder.all_detele_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(position);
                }
            });
            holder.molva_shopping_name.setText(childlist.get(position).getShopName());
            holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
            myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
            holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
        } else if ("23".equals(status)) {//退款中
            // Reuses the same delete layout and deleteOrder callback as status 0; only the label
            // view made visible differs.
            holder.all_delete.setVisibility(View.VISIBLE);
            holder.all_tuiing_text2.setVisibility(View.VISIBLE);
            holder.all_detele_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(position);
                }
            });
            holder.molva_shopping_name.setText(childlist.get(position).getShopName());
            holder.molva_menoy.setText("合计：" + "¥" + childlist.get(position).getTotalMoney() + "" + "(运费：¥" + childlist.get(position).getFreight() + ")");
            myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context, childlist.get(position).getOrderDetailList());
            holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
            holder.molva_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // The child order id is looked up at tap time with the row's captured
                    // position; the tapped detail index goes separately as the id extra.
                    String childOrderId = childlist.get(position).getId();
                    Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                    intent.putExtra("childOrderId", childOrderId);
                    intent.putExtra("id", position1);
                    intent.putExtra("type", "delete");
                    context.startActivity(intent);
                }
            });
        }


    }

    /**
     * The payment hook receives only the row's position.
     */
    public abstract void getId(int position);

    /**
     * Cancel for the same payment-state rows, again by position.
     */
    public abstract void cancelId(int position);

    /**
     * Hook for the confirm action in status 5 rows.
     */
    public abstract void getSureId(int postion);

    /**
     * Called from both status 0 and status 23 rows.
     */
    public abstract void deleteOrder(int postion);

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must not be null once the adapter is
        // attached.
        return childlist.size();
    }

    /**
     * Called only from the status 1 to 3 shop-name tap.
     */
    public abstract void jump(int position);

    /**
     * Unlike the other hooks, this one receives ready-made strings rather than a position: order
     * number and id, the first detail's child id and number, and the pay amount.
     */
    public abstract void getData(String orderNo, String orderId, String childOrderId, String childOrderNo, String payMoney);

    /**
     * Holds every view any status branch may touch, whether or not the current row's status uses
     * it.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView
                molva_shopping_name,
                molva_menoy;
        MyListView
                molva_listview;
        TextView all_comment_text;
        private final TextView all_pay_text;
        private final TextView all_cancle_pay;
        private final TextView all_sure_text;
        private final TextView all_tui_money;
        private final TextView all_detele_text;
        private final TextView all_comment_text2;
        private final TextView all_tuiing_text2;
        private final TextView all_send_text2;
        private final TextView all_sure_text2;
        private final TextView all_pay_text2;
        private final TextView all_close_text2;
        private final RelativeLayout all_send;
        private final RelativeLayout all_sure;
        private final RelativeLayout all_pay;
        private final RelativeLayout all_delete;
        private final RelativeLayout all_comment;

        /**
         * All lookups run once per inflated row; each must match an id in the row layout or the
         * field is null and the branch using it fails at bind time.
         */
        public MyHolder(View itemView) {
            super(itemView);
            molva_shopping_name = (TextView) itemView.findViewById(R.id.molva_shopping_name);
            molva_menoy = (TextView) itemView.findViewById(R.id.molva_menoy);
            molva_listview = (MyListView) itemView.findViewById(R.id.molva_listview);
            all_comment_text = (TextView) itemView.findViewById(R.id.all_comment_text);
            all_pay_text = (TextView) itemView.findViewById(R.id.all_pay_text);
            all_cancle_pay = (TextView) itemView.findViewById(R.id.all_cancle_pay);//取消
            all_sure_text = (TextView) itemView.findViewById(R.id.all_sure_text);//确认收货
            all_tui_money = (TextView) itemView.findViewById(R.id.all_tui_money);//退款
            all_detele_text = (TextView) itemView.findViewById(R.id.all_detele_text);//删除
            all_comment_text2 = (TextView) itemView.findViewById(R.id.all_comment_text2);//已评论
            all_tuiing_text2 = (TextView) itemView.findViewById(R.id.all_tuiing_text2);//退款中
            all_send_text2 = (TextView) itemView.findViewById(R.id.all_send_text2);//已发货
            all_sure_text2 = (TextView) itemView.findViewById(R.id.all_sure_text2);//已收货
            all_pay_text2 = (TextView) itemView.findViewById(R.id.all_pay_text2);//待付款
            all_close_text2 = (TextView) itemView.findViewById(R.id.all_close_text2);//已关闭
            all_send = (RelativeLayout) itemView.findViewById(R.id.all_send);
            all_sure = (RelativeLayout) itemView.findViewById(R.id.all_sure);
            all_pay = (RelativeLayout) itemView.findViewById(R.id.all_pay);
            all_delete = (RelativeLayout) itemView.findViewById(R.id.all_delete);
            all_comment = (RelativeLayout) itemView.findViewById(R.id.all_comment);
        }
    }

}
