/*
 * Lists the orders of the user stored under "userId" as one flat list of child orders, ten per
 * page, and handles paying, cancelling, refund, receipt and deletion from it. getOrderList posts
 * the request, and its callback hands the raw JSON through a worker thread to handler. handler
 * parses it, flattens each row's child orders into childLists, keeps the rows in list, then calls
 * update to create or refresh the adapter. Adapter positions index childLists, and parent maps a
 * position back to its order row for actions on the whole order. pageNum decides whether a
 * response replaces the lists or is appended.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.ApplyForRefund;
import com.jaltavik.jaltavik.activity.OfferToPayActivity_;
import com.jaltavik.jaltavik.activity.PlayByPlayActivity;
import com.jaltavik.jaltavik.adapter.MyOrdersAllListViewAdapter;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.IsEmptyUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrdersAllFragment extends Fragment implements View.OnClickListener {
    private String mReportContent = "";
    private ArrayList<TextView> mSelectList;
    /**
     * Order rows from all loaded pages. parent searches this list to find the order a child
     * belongs to.
     */
    private List<OrdersBean.DatasBean.RowsBean> list = new ArrayList<>();//订单集合
    private List<OrdersBean.DatasBean.RowsBean> list2;//订单集合
    private MyOrdersAllListViewAdapter myOrdersAllListViewAdapter;
    private Dialog dialog;
    private ArrayList<TextView> mSelectContentList;
    /**
     * Set to 1 on the first load and on refresh, and raised by each load-more before the request.
     * handleMessage clears the lists only while it is 1.
     */
    private int pageNum=1;
    private XRecyclerView recycler;
    /**
     * Flattened child orders of all loaded pages. This same object is passed to the adapter
     * constructor, so it is cleared and appended in place and never reassigned.
     */
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childLists=new ArrayList<>();
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.myordersallfragment, null);
         recycler = inflate.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // userId falls back to "" when nothing is stored. The first page is requested with status
        // "" and isReturn "0".
        String userId= SharedPreferencesUtil.getString(getActivity(),"userId","");
        getOrderList(userId,"","0",1);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both reload paths wait 2000 ms on handler, and onDestroyView removes any that
                // are still pending. refreshComplete is called right after getOrderList returns,
                // not from handleMessage.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is reset before the request so that the response clears the
                        // lists instead of appending to them.
                        pageNum=1;
                        getOrderList(userId,"","0",1);
                        recycler.refreshComplete();
                    }
                },2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is raised before the call, for example from 1 to 2, so page 2 is
                        // requested and then appended.
                        pageNum++;
                        getOrderList(userId,"","0",pageNum);
                        recycler.refreshComplete();
                    }
                },2000);
            }
        });
        return inflate;
    }
    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment. All list changes and adapter updates happen on that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g=new Gson();
            OrdersBean ordersBean = g.fromJson(result, OrdersBean.class);
            // The rows are read only after the code is checked. Only a "0" code changes the lists.
            if(ordersBean.getCode().equals("0")){
                list2  = ordersBean.getDatas().getRows();
                childlist=new ArrayList<>();
                // Children are flattened in row order. Rows with 3 and 1 children give 4 entries,
                // and the first three belong to row 0.
                for (int i=0;i<list2.size();i++){
                    childlist.addAll(list2.get(i).getChildOrderList());
                }
                // On page 1 both lists are cleared before appending, so a refresh replaces the old
                // orders. Later pages are added to the end.
                if(pageNum==1){
                    if(childLists!=null){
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
    public void getOrderList(String userId, String status, String isReturn, int pageNo) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("userId",userId);
        hm.put("status", status);
        hm.put("isReturn", isReturn);
        hm.put("pageNo", pageNo);
        hm.put("pageSize","10");
        // pageNo is sent as an int, while pageSize is the string "10".
        OkHttpUtil.post_execute(UrlUtil.GETORDERLIST, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                // Nothing is parsed here. A new thread only posts the raw string to handler, so
                // parsing and every list change run on handler's thread.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj=result;
                        handler.sendMessage(message);
                    }
                }.start();

            }
        });
    }

    /** The order row that holds the child at this adapter position. */
    private OrdersBean.DatasBean.RowsBean parent(int id) {
        // A linear scan for the row whose id equals the child's orderId. The first match is
        // returned, or null when no loaded row matches.
        for (OrdersBean.DatasBean.RowsBean row : list) {
            if (row.getId().equals(childLists.get(id).getOrderId())) return row;
        }
        return null;
    }

    public void   update(){
        // The adapter is built once, on the first response, and bound to childLists. Later calls
        // only notify it, because the lists were changed in place.
        if(myOrdersAllListViewAdapter==null){
            myOrdersAllListViewAdapter =new MyOrdersAllListViewAdapter(getActivity(),childLists) {
                @Override
                public void getId(int id) {
                    Intent intent = new Intent(getActivity(), OfferToPayActivity_.class);
                    // The adapter position indexes childLists; getId, cancelId and jump act on that
                    // child's parent row.
                    String offerOrderNo = parent(id).getOrderNo();
                    // The pay amount becomes text through string concatenation. It is stored with
                    // the order number under "OfferMoney" and "OfferOrderNo" before the pay screen
                    // opens.
                    String money=parent(id).getPayMoney()+"";
                    SharedPreferencesUtil.putString(getActivity(),"OfferMoney",money);
                    SharedPreferencesUtil.putString(getActivity(),"OfferOrderNo",offerOrderNo);
                    startActivity(intent);
                }

                @Override
                public void cancelId(int id) {
                    // Cancelling works on the whole order, so the parent row's id is passed, not
                    // the child's.
                    String offerOrderNo = parent(id).getId();
                    showCancleDialog(offerOrderNo, id);
                }

                @Override
                public void getData(String orderNo, String orderId, String childOrderId, String childOrderNo, String payMoney) {
                    // All five values come from the adapter and are passed unchanged as extras to
                    // the refund screen.
                    Intent intent = new Intent(getActivity(), ApplyForRefund.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("orderNo",orderNo);
                    intent.putExtra("childOrderId",childOrderId);
                    intent.putExtra("childOrderNo",childOrderNo);
                    intent.putExtra("payMoney",payMoney);
                    startActivity(intent);
                }

                @Override
                public void getSureId(int id) {
                    // Confirming receipt acts on one child order, so the child's own id is used.
                    String childOrderId=childLists.get(id).getId();
                    showCancleDialog1(childOrderId, id);
                }

                @Override
                public void deleteOrder(int id) {
                    String childOrderId= childLists.get(id).getId();
                    deleteOrders(childOrderId,id);
                }

                @Override
                public void jump(int id) {
                    Intent intent = new Intent(getActivity(), PlayByPlayActivity.class);
                    intent.putExtra("orderId",parent(id).getId());
                    getActivity().startActivity(intent);
                }
            };
            recycler.setAdapter(myOrdersAllListViewAdapter);
        }else{
            myOrdersAllListViewAdapter.notifyDataSetChanged();
        }
    }

    private void showCancleDialog(final String offerOrderNo, final int id) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.cancle_dialog, null);
        // Cleared each time the dialog opens, so a reason picked earlier is not sent again. If no
        // reason is picked, "" is sent.
        mReportContent = "";
        dialog = new AlertDialog.Builder(getActivity()).create();
        // show() runs first so the custom layout is set after the AlertDialog has installed its
        // own content.
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canclePrepareOrder(offerOrderNo, id);
            }
        });
        TextView tv_not_cancle = view.findViewById(R.id.tv_not_cancle);
        tv_not_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout ll_cancle_xingchen = view.findViewById(R.id.ll_cancle_xingchen);
        // The four reason rows share this fragment's onClick, which maps them to indices 0 to 3.
        ll_cancle_xingchen.setOnClickListener(this);
        LinearLayout ll_change_other = view.findViewById(R.id.ll_change_other);
        ll_change_other.setOnClickListener(this);
        LinearLayout ll_review = view.findViewById(R.id.ll_review);
        ll_review.setOnClickListener(this);
        LinearLayout ll_has_change = view.findViewById(R.id.ll_has_change);
        ll_has_change.setOnClickListener(this);
        TextView tv_xingchen = view.findViewById(R.id.tv_xingchen);
        TextView tv_change_other = view.findViewById(R.id.tv_change_other);
        TextView tv_review = view.findViewById(R.id.tv_review);
        TextView tv_has_change = view.findViewById(R.id.tv_has_change);
        // Labels and content texts are added in the same order as those indices, so index i in
        // both lists refers to the same reason.
        mSelectList = new ArrayList<>();
        mSelectList.add(tv_xingchen);
        mSelectList.add(tv_change_other);
        mSelectList.add(tv_review);
        mSelectList.add(tv_has_change);
        TextView tv_xingchen_content = view.findViewById(R.id.tv_xingchen_content);
        TextView tv_change_other_content = view.findViewById(R.id.tv_change_other_content);
        TextView tv_review_content = view.findViewById(R.id.tv_review_content);
        TextView tv_has_change_content = view.findViewById(R.id.tv_has_change_content);
        mSelectContentList = new ArrayList<>();
        mSelectContentList.add(tv_xingchen_content);
        mSelectContentList.add(tv_change_other_content);
        mSelectContentList.add(tv_review_content);
        mSelectContentList.add(tv_has_change_content);
    }

    private void clickItem(int position) {
        if (!IsEmptyUtils.isEmpty(mSelectContentList, mSelectList)) {
            // clickItem(2) copies tv_review_content's text into mReportContent, selects tv_review
            // and deselects the other three labels.
            for (int i = 0; i < mSelectContentList.size(); i++){
                TextView textView = mSelectContentList.get(i);
                if (position == i) {
                    mReportContent = textView.getText().toString();
                }
            }
            for (int i = 0; i < mSelectList.size(); i++){
                TextView textView = mSelectList.get(i);
                if (position == i) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }

    /**
     * mReportContent is reset to "" when the cancel dialog opens and holds the choice made in it.
     * It is sent as cancelReason as-is.
     */
    private void canclePrepareOrder(final String offerOrderNo, final int id) {
        HashMap<String, Object> cancleMap = new HashMap<>();
        cancleMap.put("cancelReason", mReportContent);
        cancleMap.put("orderId", offerOrderNo);
        OkHttpUtil.post_execute(UrlUtil.CANCELORDER, cancleMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                // Success is judged by the message "success", not by a code. On any other message
                // the dialog stays open and the list is unchanged.
                if ("success".equals(successBean.getMessage())) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "取消订单成功", Toast.LENGTH_LONG).show();
                    // Every child of the cancelled order is removed. Walking backwards keeps each
                    // removal from shifting entries that are not yet checked. The order's row
                    // stays in list.
                    for (int i = childLists.size() - 1; i >= 0; i--) {
                        if (offerOrderNo.equals(childLists.get(i).getOrderId())) childLists.remove(i);
                    }
                    myOrdersAllListViewAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancle_xingchen:
                clickItem(0);
                break;
            case R.id.ll_change_other:
                clickItem(1);
                break;
            case R.id.ll_review:
                clickItem(2);
                break;
            case R.id.ll_has_change:
                clickItem(3);
                break;
        }
    }

    private void showCancleDialog1(final String childOrderId, final int id) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.sure_rejected_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        // In this layout tv_cancle only dismisses and tv_not_cancle confirms receipt, which are
        // the opposite roles from the cancel dialog.
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_not_cancle = view.findViewById(R.id.tv_not_cancle);
        tv_not_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confiemReceipt(childOrderId, id);
            }
        });

    }

    private void confiemReceipt(final String childOrderId, final int id) {
        HashMap<String, Object> cancleMap = new HashMap<>();
        cancleMap.put("childOrderId", childOrderId);
        OkHttpUtil.post_execute(UrlUtil.CONFIEMRECEIPT, cancleMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                if ("success".equals(successBean.getMessage())) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "确认收货成功", Toast.LENGTH_LONG).show();
                    // Only the first child with this id is removed. The loop stops right after, so
                    // the index shift caused by remove does not matter.
                    for (int i = 0; i < childLists.size(); i++) {
                        if (childOrderId.equals(childLists.get(i).getId())) {
                            childLists.remove(i);
                            break;
                        }
                    }
                    myOrdersAllListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs without a confirmation dialog. On success the child with this order id is removed
     * from childLists.
     */
    private void deleteOrders(final String childOrderId, final int id) {
        HashMap<String, Object> cancleMap = new HashMap<>();
        cancleMap.put("childOrderId", childOrderId);
        OkHttpUtil.post_execute(UrlUtil.DELETECHILDORDER, cancleMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                if ("success".equals(successBean.getMessage())) {
                    Toast.makeText(getActivity(), "删除订单成功", Toast.LENGTH_LONG).show();
                    for (int i = 0; i < childLists.size(); i++) {
                        if (childOrderId.equals(childLists.get(i).getId())) {
                            childLists.remove(i);
                            break;
                        }
                    }
                    myOrdersAllListViewAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable and message, including the 2000 ms reload
        // tasks, so none of them touches the recycler after its view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
