/*
 * Loads the current user's orders with status "4" and isReturn "0" from GETORDERLIST, ten per
 * page, and lists the child orders that pass a status filter in an XRecyclerView. Each response
 * string goes from the network callback to a short-lived thread, which posts it to the fragment's
 * Handler. handleMessage parses it, filters the child orders, and appends them to childLists,
 * clearing it first when pagenum is 1. update hands childLists to the adapter once and afterwards
 * only notifies it, so the handler and the adapter share one list instance. Pull-to-refresh and
 * load-more each wait 2000 ms on the same Handler before sending a request.
 */
package com.jaltavik.jaltavik.myordersfragment;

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
import com.jaltavik.jaltavik.adapter.MyOrdersCommentListViewAdapter;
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

public class MyOrdersCommentFragment extends Fragment {

    private XRecyclerView recycler;
    private int pagenum=1;
    private List<OrdersBean.DatasBean.RowsBean> list=new ArrayList<>();
    private List<OrdersBean.DatasBean.RowsBean> list2;
    /**
     * Holds only the current response's matches; it is rebuilt for every successful response.
     */
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;
    /**
     * Filtered child orders from all pages loaded so far, and the list the adapter displays.
     */
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childLists=new ArrayList<>();
    private MyOrdersCommentListViewAdapter myOrdersCommentListViewAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.myorderscommentfragment, null);
        recycler= (XRecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // Read once and captured by both loading listeners; it defaults to "" when no userId is
        // stored.
        final String userId= SharedPreferencesUtil.getString(getActivity(),"userId","");
        // First page request; pagenum is already 1, so the handler will replace any earlier rows.
        getOrderList(userId,"4","0",1);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pagenum is reset before the request because handleMessage checks it when
                        // the response arrives, and only page 1 clears the old rows.
                        pagenum=1;
                        getOrderList(userId,"4","0",1);
                        recycler.refreshComplete();
                    }
                },2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request, so after a refresh (pagenum 1) the first
                        // load-more asks for page 2 and its rows are appended.
                        pagenum++;
                        getOrderList(userId,"4","0",pagenum);
                        recycler.refreshComplete();
                    }
                },2000);
            }
        });
        return view;
    }

    public void getOrderList(String userId, String status, String isReturn, int pageNo){
        HashMap<String,Object> hm=new HashMap<>();
        hm.put("userId",userId);
        hm.put("status",status);
        hm.put("isReturn",isReturn);
        hm.put("pageNo",pageNo);
        hm.put("pageSize","10");
        OkHttpUtil.post_execute(UrlUtil.GETORDERLIST, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // The result goes through the Handler so that parsing, list changes and adapter
                // updates run on the Handler's looper thread.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Message message= handler.obtainMessage();
                        message.obj=result;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result= msg.obj.toString();
            Gson g=new Gson();
            // The rows are read only after the success check. On failure the accumulated lists are
            // left alone.
            if (g.fromJson(result,OrdersBean.class).getMessage().equals("success")){
                list2 = g.fromJson(result, OrdersBean.class).getDatas().getRows();
                // A new list each time, so only this page's matches are appended below.
                childlist = new ArrayList<>();
                // collect child orders with status "7" once if any detail entry also has status "7"
                for (int i=0;i<list2.size();i++){
                    for (int j=0;j<list2.get(i).getChildOrderList().size();j++){
                        if ("7".equals(list2.get(i).getChildOrderList().get(j).getStatus())){
                            for (int l=0;l<list2.get(i).getChildOrderList().get(j).getOrderDetailList().size();l++){
                                if ("7".equals(list2.get(i).getChildOrderList().get(j).getOrderDetailList().get(l).getStatus())){
                                    childlist.add(list2.get(i).getChildOrderList().get(j));
                                    break;
                                }
                            }
                        }
                    }
                }
                if (pagenum==1){
                    if (childLists != null) {
                        childLists.clear();
                        list.clear();
                    }
                }
                // Appends in place to the instance the adapter holds; reassigning childLists would
                // leave the adapter showing the old list.
                childLists.addAll(childlist);
                list.addAll(list2);
                update();
            }
        }
    };

    public void update(){
        // The adapter is created on the first successful response and keeps a reference to
        // childLists, so later pages only need a notify.
        if (myOrdersCommentListViewAdapter==null){
            myOrdersCommentListViewAdapter=new MyOrdersCommentListViewAdapter(getActivity(),childLists);
            recycler.setAdapter(myOrdersCommentListViewAdapter);
        }else {
            myOrdersCommentListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed refresh or load-more runnables and queued responses, so they do
        // not run against the destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
