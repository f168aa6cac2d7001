/*
 * Loads the user's orders with statuses "1,2,3" and isReturn "0" page by page, flattens all child
 * orders of the rows into childlists for display, and keeps the parent rows in lists. Responses
 * take the same path as the comment tab: network callback, worker thread, Handler, then update,
 * which creates the adapter once over childlists. The adapter's callbacks report a childlists
 * position, and parent maps it back to its order row. getId writes the pay amount and order number
 * to preferences and opens the pay screen. jump opens PlayByPlayActivity with the order id.
 * cancelId opens a dialog in which one of four reasons is picked through onClick and clickItem,
 * and its cancel button posts the reason to CANCELORDER and removes that order's children.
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
import com.jaltavik.jaltavik.activity.OfferToPayActivity_;
import com.jaltavik.jaltavik.activity.PlayByPlayActivity;
import com.jaltavik.jaltavik.adapter.MyOrdersPayListViewAdapter;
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

public class MyOrdersPayFragment extends Fragment implements View.OnClickListener{

    private XRecyclerView recycler;
    private int pagenum=1;
    /**
     * Rows of the latest successful response only; they are appended to lists.
     */
    private List<OrdersBean.DatasBean.RowsBean> list;
    private MyOrdersPayListViewAdapter myOrdersPayListViewAdapter;
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlist;
    private ArrayList<OrdersBean.DatasBean.RowsBean.ChildOrderListBean> childlists=new ArrayList<>();
    // Every order row loaded so far: the parents of childlists.
    private List<OrdersBean.DatasBean.RowsBean> lists=new ArrayList<>();
    /**
     * Reason text sent with a cancel request; replaced each time a reason is picked.
     */
    private String mReportContent = "";
    /**
     * Reason rows that show the selection; index i here and in mSelectContentList refer to the
     * same reason.
     */
    private ArrayList<TextView> mSelectList;
    private ArrayList<TextView> mSelectContentList;
    /**
     * Kept as a field so the cancel-request callback and the "not cancel" button can dismiss the
     * dialog that is currently open.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.myorderspayfragment, null);
        recycler= (XRecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        final String userId= SharedPreferencesUtil.getString(getActivity(),"userId","");
        // First page request; pagenum is 1, so the handler clears earlier rows.
        getOrderList(userId,"1,2,3","0",1);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the request because handleMessage reads pagenum when the
                        // response arrives to decide whether to clear the old rows.
                        pagenum=1;
                        getOrderList(userId,"1,2,3","0",1);
                        recycler.refreshComplete();
                    }
                },2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request, so after a refresh the first load-more
                        // asks for page 2 and its children are appended.
                        pagenum++;
                        getOrderList(userId,"1,2,3","0",pagenum);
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
                // Passes the raw response to the Handler, so list changes and adapter updates run
                // on its looper thread.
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

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result= msg.obj.toString();
            Gson g=new Gson();
            // Rows are read only when the code is "0" and the message is "success". Otherwise the
            // displayed list stays unchanged.
            if ("0".equals(g.fromJson(result,OrdersBean.class).getCode()) && g.fromJson(result,OrdersBean.class).getMessage().equals("success")){
                list = g.fromJson(result, OrdersBean.class).getDatas().getRows();
                childlist = new ArrayList<>();
                for (int i=0;i<list.size();i++){
                    // Every child of every row is kept in row order, e.g. rows with 2 and 3
                    // children give positions 0–1 for the first row and 2–4 for the second.
                    childlist.addAll(list.get(i).getChildOrderList());
                }
                if (pagenum==1){
                    if (childlists != null) {
                        childlists.clear();
                        lists.clear();
                    }
                }
                // Appended in place because the adapter holds this same instance; lists grows
                // alongside it so parent can find each child's row.
                childlists.addAll(childlist);
                lists.addAll(list);
                update();
            }
        }
    };

    /** The order row that holds the child at this adapter position. */
    private OrdersBean.DatasBean.RowsBean parent(int id) {
        // Linear scan for the first loaded row whose id equals the child's orderId; null comes
        // back when no row in lists has that id.
        for (OrdersBean.DatasBean.RowsBean row : lists) {
            if (row.getId().equals(childlists.get(id).getOrderId())) return row;
        }
        return null;
    }

    public void update(){
        if (myOrdersPayListViewAdapter==null){
            // Each callback's position indexes childlists; getId, cancelId and jump act on that
            // child's parent row.
            myOrdersPayListViewAdapter=new MyOrdersPayListViewAdapter(getActivity(),childlists) {
                @Override
                public void getId(int offerId) {
                    Intent intent=new Intent(getActivity(), OfferToPayActivity_.class);
                    String offerOrderNo=parent(offerId).getOrderNo();
                    String money=parent(offerId).getPayMoney()+"";
                    // The amount and order number travel through SharedPreferences under
                    // "OfferMoney" and "OfferOrderNo"; the intent itself carries no extras.
                    SharedPreferencesUtil.putString(getActivity(),"OfferMoney",money);
                    SharedPreferencesUtil.putString(getActivity(),"OfferOrderNo",offerOrderNo);
                    MyOrdersPayFragment.this.startActivity(intent);
                }

                @Override
                public void cancelId(int cancelId) {
                    // The value passed on is the parent row's id, which canclePrepareOrder sends
                    // as orderId and matches against each child's getOrderId.
                    String offerOrderNo=parent(cancelId).getId();
                    showCancleDialog(offerOrderNo,cancelId);
                }

                @Override
                public void jump(int jumpId) {
                    Intent intent = new Intent(getActivity(),PlayByPlayActivity.class);
                    intent.putExtra("orderId",parent(jumpId).getId());
                    getActivity().startActivity(intent);
                }
            };
            recycler.setAdapter(myOrdersPayListViewAdapter);
        }else {
            myOrdersPayListViewAdapter.notifyDataSetChanged();
        }
    }

    private void showCancleDialog(final String offerOrderNo, final int cancelId) {
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        RelativeLayout view= (RelativeLayout) inflater.inflate(R.layout.cancle_dialog,null);
        mReportContent = "";
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own content when first shown and would overwrite a view set earlier.
        dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_cancle= (TextView) view.findViewById(R.id.tv_cancle);
        // The dialog stays open after this click; canclePrepareOrder dismisses it only when the
        // server reports success.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canclePrepareOrder(offerOrderNo,cancelId);
            }
        });
        TextView tv_not_cancle= (TextView) view.findViewById(R.id.tv_not_cancle);
        tv_not_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LinearLayout ll_cancle_xingchen= (LinearLayout) view.findViewById(R.id.ll_cancle_xingchen);
        // All four reason rows go to the fragment's onClick, which turns the view id into a reason
        // index.
        ll_cancle_xingchen.setOnClickListener(MyOrdersPayFragment.this);
        LinearLayout ll_change_other= (LinearLayout) view.findViewById(R.id.ll_change_other);
        ll_change_other.setOnClickListener(MyOrdersPayFragment.this);
        LinearLayout ll_review= (LinearLayout) view.findViewById(R.id.ll_review);
        ll_review.setOnClickListener(MyOrdersPayFragment.this);
        LinearLayout ll_has_change= (LinearLayout) view.findViewById(R.id.ll_has_change);
        ll_has_change.setOnClickListener(MyOrdersPayFragment.this);
        TextView tv_xingchen= (TextView) view.findViewById(R.id.tv_xingchen);
        TextView tv_change_other= (TextView) view.findViewById(R.id.tv_change_other);
        TextView tv_review= (TextView) view.findViewById(R.id.tv_review);
        TextView tv_has_change= (TextView) view.findViewById(R.id.tv_has_change);
        // Both lists are built fresh for each dialog in the same order as the indices 0–3 used by
        // onClick, so clickItem(i) reads and highlights the same reason.
        mSelectList = new ArrayList<>();
        mSelectList.add(tv_xingchen);
        mSelectList.add(tv_change_other);
        mSelectList.add(tv_review);
        mSelectList.add(tv_has_change);
        TextView tv_xingchen_content= (TextView) view.findViewById(R.id.tv_xingchen_content);
        TextView tv_change_other_content= (TextView) view.findViewById(R.id.tv_change_other_content);
        TextView tv_review_content= (TextView) view.findViewById(R.id.tv_review_content);
        TextView tv_has_change_content= (TextView) view.findViewById(R.id.tv_has_change_content);
        mSelectContentList = new ArrayList<>();
        mSelectContentList.add(tv_xingchen_content);
        mSelectContentList.add(tv_change_other_content);
        mSelectContentList.add(tv_review_content);
        mSelectContentList.add(tv_has_change_content);
    }

    /**
     * Copies the text of the chosen reason into mReportContent and marks only that option as
     * selected. mReportContent is reset to "" when the dialog opens, so without a choice a cancel
     * sends "".
     */
    private void clickItem(int position) {
        if (!IsEmptyUtils.isEmpty(mSelectContentList, mSelectList)) {
            for (int i = 0; i < mSelectContentList.size(); i++) {
                TextView textView = mSelectContentList.get(i);
                if (position == i) {
                    mReportContent = textView.getText().toString();
                }
            }
            // Selection is exclusive, e.g. clickItem(2) selects tv_review and deselects the other
            // three.
            for (int i = 0; i < mSelectList.size(); i++) {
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
     * Sends the current mReportContent as the reason. On success it closes the dialog and removes
     * from childlists every child of the order the dialog was opened for.
     */
    private void canclePrepareOrder(final String offerOrderNo, final int cancelId) {
        HashMap<String, Object> cancleMap = new HashMap<>();
        cancleMap.put("cancelReason",mReportContent);
        cancleMap.put("orderId",offerOrderNo);
        OkHttpUtil.post_execute(UrlUtil.CANCELORDER, cancleMap, new BaseHttpCallBack(){
            @Override
            protected void parseData(Gson gson, String result) {
                // Success is judged only by the message field of a SuccessBean parse; on any other
                // reply the dialog stays open and the list is unchanged.
                if ("success".equals(gson.fromJson(result, SuccessBean.class).getMessage())){
                    dialog.dismiss();
                    Toast.makeText(getActivity(),"取消订单成功",Toast.LENGTH_LONG).show();
                    // Walks backwards so a removal does not shift entries not yet checked, e.g.
                    // matches at 4 and 5 are removed as 5 then 4; lists keeps the parent row.
                    for (int i=childlists.size()-1;i>=0;i--){
                        if (offerOrderNo.equals(childlists.get(i).getOrderId())) childlists.remove(i);
                    }
                    // The adapter exists here because a cancel can only start from one of its
                    // callbacks.
                    myOrdersPayListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each reason row id maps to its index in mSelectList and mSelectContentList; other ids
        // are ignored.
        switch (v.getId()){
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

    @Override
    public void onDestroyView() {
        // Clears pending delayed refresh or load-more runnables and queued responses so they do
        // not touch the destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
