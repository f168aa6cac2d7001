/*
 * Lists the child orders of the user's return orders that fall in this tab's status range, and
 * lets the user act on them. getOrderList posts a page request; on a "success" reply it flattens
 * each parent's children through shows into childLists, which update hands to a single
 * RefundsAdapter. Pull-to-refresh goes back to page 1 and replaces the rows; load-more asks for
 * the next page and appends. Row actions either open other screens or send requests whose success
 * removes the row locally. Subclasses change only shows.
 */
package com.jaltavik.jaltavik.refundsfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.ApplyForRefund;
import com.jaltavik.jaltavik.activity.RetrunGoodsActivity;
import com.jaltavik.jaltavik.activity.SubmitExpress;
import com.jaltavik.jaltavik.adapter.RefundsAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的退/换货订单的"退款"标签：退货订单（isReturn "1"）里处于退款、退货状态（8-17）的子订单，每页 10 个父订单。
 * RefundsGoods 只换一个状态范围。
 */
public class RefundsMoney extends Fragment {
    private XRecyclerView recycler;
    /**
     * Counts pages asked for, not pages received: onLoadMore bumps it before every request.
     */
    private int pagenum = 1;
    private String userId;
    private RefundsAdapter refundsAdapter;
    /**
     * Holds only children that passed shows, across all loaded pages, in reply order.
     */
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childLists = new ArrayList<>();
    private Handler handler = new Handler();

    /** 这个标签列出的子订单状态：退款 8-11，退货 12-17 */
    protected boolean shows(String status) {
        // A status that is not an integer string, or null, makes parseInt throw; 8 and 17 pass, 18
        // does not.
        int s = Integer.parseInt(status);
        return s >= 8 && s <= 17;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.refunds_fragment, null);
        recycler = (XRecyclerView) view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Requests go out with whatever id is stored, or "" if none.
        userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        // The first page loads as soon as the view is built, before any pull.
        getOrderList(1);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both pulls wait 2 seconds on the handler before sending the request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the reply clear childLists before refilling it.
                        pagenum = 1;
                        getOrderList(pagenum);
                        recycler.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagenum++;
                        getOrderList(pagenum);
                        recycler.refreshComplete();
                    }
                }, 2000);
            }
        });
        return view;
    }

    private void getOrderList(final int pageNo) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", userId);
        // No status is sent; rows are filtered on the client by shows.
        hm.put("status", "");
        hm.put("isReturn", "1");
        hm.put("pageNo", pageNo);
        // Because children are filtered after the fetch, one page can yield any number of rows.
        hm.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.GETORDERLIST, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                OrdersBean bean = gson.fromJson(result, OrdersBean.class);
                // Any other message leaves the list as it was.
                if ("success".equals(bean.getMessage())) {
                    // 第 1 页替换，之后的页追加；列表原地修改，适配器一直持有同一个 childLists
                    if (pageNo == 1) {
                        childLists.clear();
                    }
                    for (OrdersBean.DatasBean.RowsBean row : bean.getDatas().getRows()) {
                        for (OrdersBean.DatasBean.RowsBean.ChildOrderListBean child : row.getChildOrderList()) {
                            // For example, a parent with children in statuses 8 and 3 contributes
                            // only the 8.
                            if (shows(child.getStatus())) {
                                childLists.add(child);
                            }
                        }
                    }
                    // Runs on every successful page, even one that added nothing.
                    update();
                }
            }
        });
    }

    private void update() {
        // After the first build only a redraw is needed, since the adapter reads childLists
        // directly.
        if (refundsAdapter != null) {
            refundsAdapter.notifyDataSetChanged();
            return;
        }
        // This anonymous subclass wires each row button back to this fragment; the position
        // arguments index childLists.
        refundsAdapter = new RefundsAdapter(getActivity(), childLists) {
            @Override
            public void getData(int position, String childOrderId, String childOrderNo, String payMoney) {
                // 再次申请：被拒绝的退款（9）回到退款申请，被拒绝的退货（13）和换货（19）回到退换货申请
                OrdersBean.DatasBean.RowsBean.ChildOrderListBean child = childLists.get(position);
                Intent intent = new Intent(getActivity(), "9".equals(child.getStatus()) ? ApplyForRefund.class : RetrunGoodsActivity.class);
                intent.putExtra("orderId", child.getOrderId());
                intent.putExtra("orderNo", child.getOrderNo());
                intent.putExtra("childOrderId", childOrderId);
                intent.putExtra("childOrderNo", childOrderNo);
                intent.putExtra("payMoney", payMoney);
                // Concatenating with "" sends edenNum as a string.
                intent.putExtra("edenNum", child.getEdenNum() + "");
                startActivity(intent);
            }

            @Override
            public void data(String childOrderId, String childOrderNo, int position, String huo) {
                // huo is passed on as the cancel type described on cancelApply.
                cancelApply(childOrderId, childOrderNo, position, huo);
            }

            @Override
            public void express(String childOrderId) {
                Intent intent = new Intent(getActivity(), SubmitExpress.class);
                intent.putExtra("childOrderId", childOrderId);
                startActivity(intent);
            }

            @Override
            public void sure(final String childOrderId, final int position) {
                // The negative button has no listener, so it only closes the dialog; only the
                // positive button sends the request.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.refunds_sure_message)
                        .setNegativeButton(R.string.refunds_cancel, null)
                        .setPositiveButton(R.string.refunds_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confiemReceipt(childOrderId, position);
                            }
                        }).show();
            }
        };
        recycler.setAdapter(refundsAdapter);
    }

    /**
     * 撤销申请，type："0" 退款，"1" 退货，"2" 换货
     */
    private void cancelApply(String childOrderId, String childOrderNo, final int position, String type) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("childOrderId", childOrderId);
        hm.put("childOrderNo", childOrderNo);
        hm.put("type", type);
        OkHttpUtil.post_execute(UrlUtil.CANCELAPPLY, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("success".equals(gson.fromJson(result, SuccessBean.class).getMessage())) {
                    // The row is dropped locally instead of reloading; a non-success reply shows
                    // nothing.
                    removeRow(position);
                    Toast.makeText(getActivity(), "取消申请成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void confiemReceipt(String childOrderId, final int position) {
        HashMap<String, Object> hm = new HashMap<>();
        // Only the child order id is sent, without userId.
        hm.put("childOrderId", childOrderId);
        OkHttpUtil.post_execute(UrlUtil.CONFIEMRECEIPT, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("success".equals(gson.fromJson(result, SuccessBean.class).getMessage())) {
                    removeRow(position);
                    Toast.makeText(getActivity(), "确认收货成功", Toast.LENGTH_LONG).show();
                } else {
                    // Unlike cancelApply, a non-success reply here is reported to the user.
                    Toast.makeText(getActivity(), "该商品暂时不能确认收货", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void removeRow(int position) {
        // position is the one captured when the button was tapped; remove(int) shifts every later
        // row up by one.
        childLists.remove(position);
        refundsAdapter.notifyDataSetChanged();
    }
}
