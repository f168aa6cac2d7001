/*
 * Shows a paged, pull-to-refresh list of child orders whose status is "5", taken from order-list
 * pages requested with status "4" and isReturn "0". Each HTTP response is handed as a raw string
 * to a Handler, which parses it, flattens the page's rows into their matching children, and either
 * replaces the shown children (page 1) or appends them. pagenum, childLists and the adapter are
 * shared by the loading listener, the handler and the adapter callbacks. Confirming receipt of a
 * child opens a dialog, posts that child's id, and on success removes the child from the list.
 */
package com.jaltavik.jaltavik.myordersfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.PlayByPlaySendActivity;
import com.jaltavik.jaltavik.activity.RetrunGoodsActivity;
import com.jaltavik.jaltavik.adapter.MyOrdersRejectedListViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrdersRejectedFragment extends Fragment {
    private XRecyclerView recycler;
    /**
     * Next page to request. Refresh resets it to 1 and load-more increments it; the handler also
     * reads it to decide whether a response replaces or extends the lists.
     */
    private int pagenum = 1;
    private MyOrdersRejectedListViewAdapter myOrdersRejectedListViewAdapter;
    /**
     * Parent rows received since the last page-1 response, cleared and appended in step with
     * childLists.
     */
    private List<OrdersBean.DatasBean.RowsBean> list = new ArrayList<>();
    /**
     * Rows of the most recent successful response only.
     */
    private List<OrdersBean.DatasBean.RowsBean> list2;
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist = new ArrayList<>();
    /**
     * Backing list given to the adapter: the status-"5" children of every page since the last
     * page-1 response. It is changed in place and never reassigned, so the list handed to the
     * adapter stays the one being updated.
     */
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childLists = new ArrayList<>();
    /**
     * Most recent confirmation dialog; a successful receipt request dismisses whatever this holds
     * at that moment.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.myordersrejectedfragment, null);
        recycler = (XRecyclerView) view.findViewById(R.id.recycler);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // With no stored id, an empty string is sent as userId.
        String userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        // The first page is fetched right away; pagenum already starts at 1.
        getOrderList(userId, "4", "0", 1);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both callbacks wait 2000 ms on the handler before requesting, and
                // refreshComplete runs as soon as the request is dispatched, not when its response
                // is handled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting pagenum back to 1 before the request is what makes the handler
                        // clear both lists when this response arrives.
                        pagenum = 1;
                        getOrderList(userId, "4", "0", pagenum);
                        recycler.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pagenum is bumped before the request, so the first load-more after page
                        // 1 asks for page 2 and its children are appended.
                        pagenum++;
                        getOrderList(userId, "4", "0", pagenum);
                        recycler.refreshComplete();
                    }
                }, 2000);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops delayed refresh and load runnables and any queued responses, so none of them
        // touches the recycler after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Requests one page of 10 rows. Nothing is returned; the response reaches the handler as a
     * message whose obj is the raw response string.
     */
    public void getOrderList(String userId, String status, String isReturn, int pageNo) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("status", status);
        hm.put("isReturn", isReturn);
        hm.put("pageNo", pageNo);
        hm.put("pageSize", "10");
        OkHttpUtil.post_execute(UrlUtil.GETORDERLIST, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(final Gson gson, final String result) {
                // The thread only forwards the string; sendMessage queues it on the handler's
                // looper, where parsing and all list changes happen.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });

    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            OrdersBean ordersBean = g.fromJson(result, OrdersBean.class);
            // Any message other than "success" is ignored, leaving the lists and the adapter as
            // they were.
            if (ordersBean.getMessage().equals("success")) {
                list2 = ordersBean.getDatas().getRows();
                childlist = new ArrayList<>();
                // Example: rows whose children have statuses [5, 4] and [5] yield two entries in
                // childlist; the status-4 child is skipped.
                for (int i = 0; i < list2.size(); i++) {
                    for (int j = 0; j < list2.get(i).getChildOrderList().size(); j++) {
                        if ("5".equals(list2.get(i).getChildOrderList().get(j).getStatus())) {
                            childlist.add(list2.get(i).getChildOrderList().get(j));
                        }
                    }
                }


                // The check reads the current pagenum, not the page this response answers; when it
                // is 1, both lists are emptied so this page replaces rather than extends them.
                if (pagenum == 1) {
                    if (childLists != null) {
                        childLists.clear();
                        list.clear();
                    }
                }
                childLists.addAll(childlist);
                list.addAll(list2);
                update();
            }
        }
    };

    /**
     * Builds the adapter on the first update and attaches it to the recycler; later calls only
     * notify it that childLists changed.
     */
    public void update() {
        if (myOrdersRejectedListViewAdapter == null) {//为空就创建一个对象
            myOrdersRejectedListViewAdapter = new MyOrdersRejectedListViewAdapter(getActivity(), childLists) {
                @Override
                public void jump(String id) {
                    //进入物流页面
                    Intent intent = new Intent(getActivity(), PlayByPlaySendActivity.class);
                    intent.putExtra("childOrderId", id);
                    // The logistics screen receives the child order id and the type "rejected".
                    intent.putExtra("type", "rejected");
                    getActivity().startActivity(intent);
                }

                @Override
                public void getSureId(int id) {
                    // id is a position in childLists. Once the receipt request succeeds the child
                    // is removed by its order id.
                    String childOrderId = childLists.get(id).getId();
                    showCancleDialog(childOrderId, id);
                }

                @Override
                public void getData(int position, String childOrderId, String childOrderNo, String payMoney, String edenNum) {
                    Intent intent = new Intent(getActivity(), RetrunGoodsActivity.class);
                    // The child at the reported position carries its parent order's id and number.
                    String orderId = childLists.get(position).getOrderId();
                    String orderNo = childLists.get(position).getOrderNo();

                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("childOrderId", childOrderId);
                    intent.putExtra("childOrderNo", childOrderNo);
                    intent.putExtra("payMoney", payMoney);
                    intent.putExtra("edenNum", edenNum);
                    startActivity(intent);
                }
            };
            recycler.setAdapter(myOrdersRejectedListViewAdapter);

        } else {//不为空就刷新
            myOrdersRejectedListViewAdapter.notifyDataSetChanged();
        }
    }

    private void showCancleDialog(final String childOrderId, final int id) {

        // The dialog's look comes entirely from this custom layout.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sure_rejected_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown and would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent.
                dialog.dismiss();
            }
        });

        TextView tv_not_cancle = (TextView) view.findViewById(R.id.tv_not_cancle);
        tv_not_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs; if it fails, the dialog and the
                // list are left unchanged.
                confiemReceipt(childOrderId, id);
            }
        });
    }

    /**
     * Confirms receipt of one child order. On a "success" message it closes the dialog, shows a
     * toast, removes the child with that id from childLists and refreshes the adapter; any other
     * message changes nothing.
     */
    private void confiemReceipt(final String childOrderId, final int id) {
        HashMap<String, Object> cancleMap = new HashMap<>();
        cancleMap.put("childOrderId", childOrderId);
        OkHttpUtil.post_execute(UrlUtil.CONFIEMRECEIPT, cancleMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("success".equals(gson.fromJson(result, SuccessBean.class).getMessage())) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "确认收货成功", Toast.LENGTH_LONG).show();
                    // The child is removed by its order id, since positions may have changed
                    // since the dialog opened.
                    for (int i = 0; i < childLists.size(); i++) {
                        // Only the first match is removed. If none matches, the list is unchanged
                        // but the adapter is still notified.
                        if (childOrderId.equals(childLists.get(i).getId())) {
                            childLists.remove(i);
                            break;
                        }
                    }
                    myOrdersRejectedListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
