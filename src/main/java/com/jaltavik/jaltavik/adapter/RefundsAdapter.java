/*
 * Binds a list of child orders into RecyclerView rows, choosing for each row which status label
 * and action buttons to show from the row's status code. Each bind fills the shop name, amounts
 * and coin count, and gives the row's nested list its own MyordersErJiListViewAdapter over that
 * order's details. Tapping a row opens PlayByPlaySendActivity with the child order id, usually its
 * number, sometimes the pay money, and a type string chosen by the status branch. The action
 * buttons do no work here beyond passing the row's id, number, money or position to one of four
 * abstract callbacks, except the comment button, which opens SendCommentsActivity itself. Every
 * listener indexes childlist again at click time using the position captured at bind.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PlayByPlaySendActivity;
import com.jaltavik.jaltavik.activity.SendCommentsActivity;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.List;

/**
 * Abstract so that the screen using it must supply getData, data, express and sure; the
 * constructor keeps the caller's context and list by reference, so later changes the caller makes
 * to the list are seen by later binds and clicks.
 */
public abstract class RefundsAdapter extends RecyclerView.Adapter<RefundsAdapter.MyHolder> {
    /**
     * Used both to inflate each row and to start activities from the click listeners.
     */
    Context context;
    /**
     * Its size is the item count, and binds and clicks look rows up in it by adapter position, so
     * it must not be null.
     */
    List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;

    public RefundsAdapter(Context context, List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist) {
        this.context = context;
        this.childlist = childlist;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's parameters resolve against it.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.refundsadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RefundsAdapter.MyHolder holder, final int position) {
        // The branches below only ever make views VISIBLE and never hide them again, so a reused
        // holder would keep the labels and buttons of whatever status it showed before; marking it
        // not recyclable makes each bind start from the layout's own state.
        holder.setIsRecyclable(false);
        // Each branch tests the literal first, so a null status matches no branch, and neither
        // does any code outside 5 and 7 to 22; such a row gets no status label and no row click
        // listener.
        String status = childlist.get(position).getStatus();


       //去评价
        if ("7".equals(status)){
                // Status 7 shows label text7 and the comment button textview7; a row tap sends the
                // id, the number and type waitcomment.
                holder.refundsadapter_text7.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview7.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than at bind, using the position captured when
                        // the row was bound.
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("type","waitcomment");
                        context.startActivity(intent);
                    }
                });
        //已关闭
        }else if ("8".equals(status)){
                // Status 8 shows label text8 and button textview8, whose listener below calls data
                // with code "0"; a row tap sends type cancelRefunds.
                holder.refundsadapter_text8.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview8.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("type","cancelRefunds");
                        context.startActivity(intent);
                    }
                });
        //待退款
        }else if ("9".equals(status)){
                // Status 9 shows label text9 and button textview9, which calls getData; this row
                // tap also passes the pay money, with type putRefunds.
                holder.refundsadapter_text9.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview9.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        // String concatenation turns the value into text whatever its type, so a
                        // pay money of 12.5 is sent as "12.5".
                        String payMoney = childlist.get(position).getPayMoney()+"";
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("payMoney",payMoney);
                        intent.putExtra("type","putRefunds");
                        context.startActivity(intent);
                    }
                });
        //已取消
        }else if ("10".equals(status)){
                // Status 10 shows only a label and no button; the extras are keyed, so putting the
                // number before the id makes no difference to the receiver.
                holder.refundsadapter_text10.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","yes");
                        context.startActivity(intent);
                    }
                });
            //已完成
        }else if ("11".equals(status)){
                // Status 11 likewise shows only its label, and the row tap sends type success.
                holder.refundsadapter_text11.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","success");
                        context.startActivity(intent);
                    }
                });
        //退货中
        }else if ("12".equals(status)){
                // Status 12 shows label text12 and button textview12, which calls data with code
                // "1"; a row tap sends type tuihuozhong.
                holder.refundsadapter_text12.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview12.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","tuihuozhong");
                        context.startActivity(intent);
                    }
                });
        //售后中
        }else if ("13".equals(status)){
                // Status 13 shows label text13 and button textview13, which calls getData; the row
                // tap passes the pay money as well, with type jujuetuihuo.
                holder.refundsadapter_text13.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview13.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        String childOrderId = childlist.get(position).getId();
                        String payMoney = childlist.get(position).getPayMoney()+"";
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("payMoney",payMoney);
                        intent.putExtra("type","jujuetuihuo");
                        context.startActivity(intent);
                    }
                });
        //待收货
        }else if ("14".equals(status)){
                // Status 14 uses label text09, not text14, plus the logistics button textview14;
                // the row tap sends only the id and type wuliu, so the receiver finds no
                // childOrderNo extra.
                holder.refundsadapter_text09.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview14.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","wuliu");
                        context.startActivity(intent);
                    }
                });

        //待自提
        }else if ("15".equals(status)){
                // Status 15 shows only label text88, and the row tap sends type maijiasend.
                holder.refundsadapter_text88.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","maijiasend");
                        context.startActivity(intent);
                    }
                });
        //已完成
        }else if ("16".equals(status)||"17".equals(status)){
                // Statuses 16 and 17 share this branch and the label text14, and both send type
                // tuikuanseccess.
                holder.refundsadapter_text14.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","tuikuanseccess");
                        context.startActivity(intent);
                    }
                });

        //待换货
        }else if ("18".equals(status)){
                // Status 18 shows label text18 and button textview18, which calls data with code
                // "2"; a row tap sends type cancelhuanhuo.
                holder.refundsadapter_text18.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview18.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","cancelhuanhuo");
                        context.startActivity(intent);
                    }
                });
        //换货中
        }else if ("19".equals(status)){
                // Status 19 shows label text19 and button textview19, which calls getData; a row
                // tap sends type jujuelhuanhuo.
                holder.refundsadapter_text19.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview19.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","jujuelhuanhuo");
                        context.startActivity(intent);
                    }
                });
        //待发货
        }else if ("20".equals(status)){
                // Status 20 reuses the logistics button textview14 from status 14, but with its
                // own label text29 and row type wuliuhuan.
                holder.refundsadapter_text29.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview14.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","wuliuhuan");
                        context.startActivity(intent);
                    }
                });
        }else if ("21".equals(status)){
                // Status 21 shows label text30 and the confirm button textview30, which calls
                // sure; a row tap sends type buyerssend.
                holder.refundsadapter_text30.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview30.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","buyerssend");
                        context.startActivity(intent);
                    }
                });
        //22已完成 5 已完成
        }else if ("22".equals(status)||"5".equals(status)){
                // Statuses 22 and 5 share this branch, label text31 and the same confirm button
                // textview30 as status 21, and send type suitssend.
                holder.refundsadapter_text31.setVisibility(View.VISIBLE);
                holder.refundsadapter_textview30.setVisibility(View.VISIBLE);
                holder.refundsadapter_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String childOrderId = childlist.get(position).getId();
                        String childOrderNo = childlist.get(position).getChildOrderNo();
                        Intent intent = new Intent(context, PlayByPlaySendActivity.class);
                        intent.putExtra("childOrderNo",childOrderNo);
                        intent.putExtra("childOrderId",childOrderId);
                        intent.putExtra("type","suitssend");
                        context.startActivity(intent);
                    }
                });
        }
        // These fields are filled for every row whatever its status, including rows that matched
        // no branch.
        holder.molva_shopping_name.setText(childlist.get(position).getShopName());
        // Example: a total of 99 and a freight of 10 give "交易金额：¥99(运费：¥10)", the trade amount
        // followed by the shipping fee in brackets.
        holder.molva_menoy.setText("交易金额：¥"+childlist.get(position).getTotalMoney()+"(运费：¥"+childlist.get(position).getFreight()+")");
        // Shows the same getPayMoney value that the row taps and the apply-again buttons pass on
        // as payMoney.
        holder.molva_tuiMenoy.setText("退款金额：¥"+childlist.get(position).getPayMoney());
        // The coin count from getEdenNum is followed by the unit 个.
        holder.molva_tuiEdenNum.setText("伊甸币："+childlist.get(position).getEdenNum()+"个");
        // A new adapter is built on each bind from this row's detail list, so the nested list
        // always shows the details of the order now bound.
        MyordersErJiListViewAdapter myordersErJiListViewAdapter = new MyordersErJiListViewAdapter(context,childlist.get(position).getOrderDetailList());
        holder.molva_listview.setAdapter(myordersErJiListViewAdapter);
        //取消退货
        holder.refundsadapter_textview8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderId = childlist.get(position).getId();
                String childOrderNo = childlist.get(position).getChildOrderNo();
                // Code "0" marks the cancel from the status 8 row; the status 12 and 18 buttons
                // pass "1" and "2", each with the same id, number and position.
                data(childOrderId,childOrderNo,position,"0");
            }
        });

        //再次申请
        holder.refundsadapter_textview9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderNo = childlist.get(position).getChildOrderNo();
                String childOrderId = childlist.get(position).getId();
                String payMoney = childlist.get(position).getPayMoney()+"";
                // The same getData call, with position, id, number and pay money as text, is
                // shared by the buttons of statuses 9, 19 and 13.
                getData(position,childOrderId,childOrderNo,payMoney);

            }
        });

        //取消售后
        holder.refundsadapter_textview12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderId = childlist.get(position).getId();
                String childOrderNo = childlist.get(position).getChildOrderNo();
                // Code "1" marks the cancel from the status 12 row.
                data(childOrderId,childOrderNo,position,"1");
            }
        });

        //取消换货
        holder.refundsadapter_textview18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderId = childlist.get(position).getId();
                String childOrderNo = childlist.get(position).getChildOrderNo();
                // Code "2" marks the cancel from the status 18 row.
                data(childOrderId,childOrderNo,position,"2");
            }
        });
        //再次申请
        holder.refundsadapter_textview19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderNo = childlist.get(position).getChildOrderNo();
                String childOrderId = childlist.get(position).getId();
                String payMoney = childlist.get(position).getPayMoney()+"";
                // Same arguments as the status 9 button, so getData cannot tell which of the three
                // buttons called it except from the row itself.
                getData(position,childOrderId,childOrderNo,payMoney);
            }
        });
        //再次申请
        holder.refundsadapter_textview13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderNo = childlist.get(position).getChildOrderNo();
                String childOrderId = childlist.get(position).getId();
                String payMoney = childlist.get(position).getPayMoney()+"";
                // Third caller of getData, for status 13 rows.
                getData(position,childOrderId,childOrderNo,payMoney);
            }
        });
        //查看物流
        holder.refundsadapter_textview14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderId = childlist.get(position).getId();
               // Only the id is passed; this one listener serves both status 14 and status 20
               // rows.
               express(childOrderId);
            }
        });
        //确认
        holder.refundsadapter_textview30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String childOrderId = childlist.get(position).getId();
                // Position is passed along with the id, so the callback can find the row in the
                // list.
                sure(childOrderId,position);
            }
        });
       //去评价
        holder.refundsadapter_textview7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons this one starts an activity itself rather than going
                // through an abstract callback.
                Intent intent2 = new Intent(context, SendCommentsActivity.class);
                intent2.putExtra("shopId",childlist.get(position).getShopId());
                // Only the first detail is used, so an order with several goods sends the first
                // one's goods id, detail id, image, name and specifications; a row with an empty
                // detail list throws IndexOutOfBoundsException here.
                intent2.putExtra("goodsId",childlist.get(position).getOrderDetailList().get(0).getGoodsId());
                intent2.putExtra("childOrderId",childlist.get(position).getId());
                intent2.putExtra("orderDetailId",childlist.get(position).getOrderDetailList().get(0).getId());
                intent2.putExtra("breviaryImg",childlist.get(position).getOrderDetailList().get((0)).getBreviaryImg());
                intent2.putExtra("goodsName",childlist.get(position).getOrderDetailList().get((0)).getGoodsName());
                intent2.putExtra("specifications",childlist.get(position).getOrderDetailList().get((0)).getSpecifications());
                context.startActivity(intent2);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list size on every call, so adding or removing rows changes the count at once,
        // though RecyclerView still needs a notify call to redraw.
        return childlist.size();
    }


    /**
     * Called by the apply-again buttons of statuses 9, 19 and 13 with the row position, id, number
     * and pay money as text.
     */
    public abstract void getData(int position, String childOrderId, String childOrderNo, String payMoney);

    /**
     * Called by the cancel buttons of statuses 8, 18 and 12, with huo set to "0", "2" and "1"
     * respectively.
     */
    public abstract void data(String childOrderId, String childOrderNo, int position,String huo);

    /**
     * Called by the logistics button shown for statuses 14 and 20, with only the child order id.
     */
    public abstract void express(String childOrderId);

    /**
     * Called by the confirm button shown for statuses 21, 22 and 5, with the id and the row
     * position.
     */
    public abstract void sure(String childOrderId, int position);


    /**
     * Looks up every view of the row once, so binding needs no further lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView molva_shopping_name;

        TextView molva_menoy;

        private final TextView molva_tuiMenoy;
        private final TextView molva_tuiEdenNum;
        TextView my_orders_comment_adapter_comment;
        private final LinearLayout refundsadapter_linear;
        MyListView molva_listview;
        /**
         * Status labels; their suffixes do not always match the status code: status 14 shows
         * text09, 15 shows text88, 16 and 17 show text14, 20 shows text29, 21 shows text30, and 22
         * and 5 show text31.
         */
        private final TextView refundsadapter_text7;
        private final TextView refundsadapter_text8;
        private final TextView refundsadapter_text9;
        private final TextView refundsadapter_text10;
        private final TextView refundsadapter_text11;
        private final TextView refundsadapter_text12;
        private final TextView refundsadapter_text13;
        private final TextView refundsadapter_text14;
        private final TextView refundsadapter_text18;
        private final TextView refundsadapter_text19;
        private final TextView refundsadapter_text29;
        private final TextView refundsadapter_text09;
        private final TextView refundsadapter_text30;
        private final TextView refundsadapter_text31;
        private final TextView refundsadapter_text88;
        /**
         * Action buttons; textview14 serves statuses 14 and 20, and textview30 serves 21, 22 and
         * 5.
         */
        private final TextView refundsadapter_textview8;
        private final TextView refundsadapter_textview9;
        private final TextView refundsadapter_textview12;
        private final TextView refundsadapter_textview13;
        private final TextView refundsadapter_textview14;
        private final TextView refundsadapter_textview18;
        private final TextView refundsadapter_textview19;
        private final TextView refundsadapter_textview30;
        private final TextView refundsadapter_textview7;

        /**
         * findViewById returns null for an id missing from the inflated layout, which would then
         * fail only when the bind touches that view.
         */
        public MyHolder(View itemView) {
            super(itemView);
            molva_shopping_name = (TextView) itemView.findViewById(R.id.molva_shopping_name);
            molva_menoy = (TextView) itemView.findViewById(R.id.molva_menoy);
            molva_listview = (MyListView) itemView.findViewById(R.id.molva_listview);
            my_orders_comment_adapter_comment = (TextView) itemView.findViewById(R.id.my_orders_comment_adapter_comment);
            molva_tuiMenoy = (TextView) itemView.findViewById(R.id.molva_tuiMenoy);
            molva_tuiEdenNum = (TextView) itemView.findViewById(R.id.molva_tuiEdenNum);

            // The row container that receives the status-specific row tap listener during bind.
            refundsadapter_linear = (LinearLayout) itemView.findViewById(R.id.refundsadapter_linear);
            refundsadapter_text7 = (TextView) itemView.findViewById(R.id.refundsadapter_text7);
            refundsadapter_text8 = (TextView) itemView.findViewById(R.id.refundsadapter_text8);
            refundsadapter_text9 = (TextView) itemView.findViewById(R.id.refundsadapter_text9);
            refundsadapter_text10 = (TextView) itemView.findViewById(R.id.refundsadapter_text10);
            refundsadapter_text11 = (TextView) itemView.findViewById(R.id.refundsadapter_text11);
            refundsadapter_text12 = (TextView) itemView.findViewById(R.id.refundsadapter_text12);
            refundsadapter_text13 = (TextView) itemView.findViewById(R.id.refundsadapter_text13);
            refundsadapter_text14 = (TextView) itemView.findViewById(R.id.refundsadapter_text14);
            refundsadapter_text18 = (TextView) itemView.findViewById(R.id.refundsadapter_text18);
            refundsadapter_text19 = (TextView) itemView.findViewById(R.id.refundsadapter_text19);
            refundsadapter_text29 = (TextView) itemView.findViewById(R.id.refundsadapter_text29);
            refundsadapter_text09 = (TextView) itemView.findViewById(R.id.refundsadapter_text09);
            refundsadapter_text30 = (TextView) itemView.findViewById(R.id.refundsadapter_text30);
            refundsadapter_text31 = (TextView) itemView.findViewById(R.id.refundsadapter_text31);
            refundsadapter_text88 = (TextView) itemView.findViewById(R.id.refundsadapter_text88);
            refundsadapter_textview8 = (TextView) itemView.findViewById(R.id.refundsadapter_textview8);
            refundsadapter_textview9 = (TextView) itemView.findViewById(R.id.refundsadapter_textview9);
            refundsadapter_textview12 = (TextView) itemView.findViewById(R.id.refundsadapter_textview12);
            refundsadapter_textview13 = (TextView) itemView.findViewById(R.id.refundsadapter_textview13);
            refundsadapter_textview14 = (TextView) itemView.findViewById(R.id.refundsadapter_textview14);
            refundsadapter_textview18 = (TextView) itemView.findViewById(R.id.refundsadapter_textview18);
            refundsadapter_textview19 = (TextView) itemView.findViewById(R.id.refundsadapter_textview19);
            refundsadapter_textview30 = (TextView) itemView.findViewById(R.id.refundsadapter_textview30);
            refundsadapter_textview7 = (TextView) itemView.findViewById(R.id.refundsadapter_textview7);
        }
    }


}
