/*
 * Shows a paged, pull-to-refresh list of child orders whose status is "4", taken from order-list
 * pages requested with status "4" and isReturn "0". Each HTTP response is handed as a raw string
 * to a Handler, which parses it, flattens the rows into their matching children, and either
 * replaces the shown children (page 1) or appends them on later pages. pagenum, childLists and the
 * adapter are shared by the loading listener, the handler and the adapter callbacks. Row actions
 * open either a refund request screen with parent and child order details or the logistics screen.
 */
package com.jaltavik.jaltavik.myordersfragment;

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

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.ApplyForRefund;
import com.jaltavik.jaltavik.activity.PlayByPlaySendActivity;
import com.jaltavik.jaltavik.adapter.MyOrdersListViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrdersSendFragment extends Fragment {
    private XRecyclerView recycler;
    /**
     * Next page to request. Refresh resets it to 1 and load-more increments it; the handler reads
     * it to choose between replacing and appending.
     */
    private int pagenum = 1;
    private MyOrdersListViewAdapter myOrdersListViewAdapter;
    /**
     * Parent rows received since the last page-1 response, cleared and appended together with
     * childLists.
     */
    private List<OrdersBean.DatasBean.RowsBean> list = new ArrayList<>();
    private List<OrdersBean.DatasBean.RowsBean> list2;
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;
    /**
     * Backing list given to the adapter: the status-"4" children of all pages since the last
     * page-1 response, changed in place and never reassigned.
     */
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.myorderssendfragment, null);
        recycler = (XRecyclerView) view.findViewById(R.id.recycler);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        String userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        // The first page is fetched right away with an empty userId if none is stored.
        getOrderList(userId, "4", "0", 1);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both callbacks wait 2000 ms on the handler, then request; refreshComplete runs
                // right after dispatch, not when the response is handled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 before the request makes the handler clear both lists
                        // when this response arrives.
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
                        // Incremented before the request, so the first load-more asks for page 2
                        // and its children are appended.
                        pagenum++;
                        getOrderList(userId, "4", "0", pagenum);
                        recycler.refreshComplete();
                    }
                }, 2000);
            }
        });
        return view;
    }

    /**
     * Requests one page of 10 rows; the raw response string reaches the handler as a message's obj
     * rather than being returned.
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
                // The thread only forwards the string; parsing and list updates happen in
                // handleMessage on the handler's looper.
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
            // The response is parsed twice, once for the message check and once for the rows; any
            // message other than "success" is ignored.
            if (g.fromJson(result, OrdersBean.class).getMessage().equals("success")) {
                list2 = g.fromJson(result, OrdersBean.class).getDatas().getRows();
                childlist = new ArrayList<>();
                // Example: children with statuses [4, 5] and [4] in two rows give two entries; the
                // status-5 child is skipped.
                for (int i = 0; i < list2.size(); i++) {
                    for (int j = 0; j < list2.get(i).getChildOrderList().size(); j++) {
                        if ("4".equals(list2.get(i).getChildOrderList().get(j).getStatus())) {
                            childlist.add(list2.get(i).getChildOrderList().get(j));
                        }
                    }
                }
                // Uses the current pagenum, not the page this response answers; on 1 both lists
                // are emptied first.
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
     * Builds the adapter once and attaches it; later calls only notify it that childLists changed.
     */
    public void update() {
        if (myOrdersListViewAdapter == null) {//为空就创建一个对象
            myOrdersListViewAdapter = new MyOrdersListViewAdapter(getActivity(), childLists) {
                @Override
                public void getData(int position, String childOrderId, String childOrderNo, String payMoney, String edenNum) {
                    // The refund screen gets the parent order's id and number plus the child
                    // values the adapter reports.
                    Intent intent = new Intent(getActivity(), ApplyForRefund.class);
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

                @Override
                public void jump(String id) {
                    //进入物流页面
                    Intent intent = new Intent(getActivity(), PlayByPlaySendActivity.class);
                    intent.putExtra("childOrderId", id);
                    // The logistics screen receives the child order id and the type "send".
                    intent.putExtra("type", "send");
                    getActivity().startActivity(intent);
                }
            };
            recycler.setAdapter(myOrdersListViewAdapter);
        } else {//不为空就刷新
            myOrdersListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed requests and queued responses so none of them reaches the recycler
        // after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
