/*
 * Shows the current user's system notifications in a paged, pull-to-refresh list and lets the user
 * delete any one of them. getSysMsg posts a page request, and its callback hands the raw response
 * to handler. The handler parses the response, resets or extends lists together with the parallel
 * isClickLists, and calls update, which creates the adapter once with both lists and afterwards
 * only notifies it. Deletion goes through blackListDialog and updateState, which removes the same
 * index from both lists after the server answers with code "0". pageNum is shared by the refresh,
 * load-more, visibility and response paths, and decides whether a response replaces or appends
 * rows.
 */
package com.jaltavik.jaltavik.MySystemMessage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.SystemMessagesActivity;
import com.jaltavik.jaltavik.adapter.SystemNotifyAdapter;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.bean.SystemMessageBean;
import com.jaltavik.jaltavik.utils.NetWorkUtil;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.BaseHttpCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemNotify extends Fragment {
    private XRecyclerView recycler;
    private SystemNotifyAdapter systemNotifyAdapter;
    /**
     * list holds only the latest response's rows, while lists accumulates all shown pages and is
     * the instance handed to the adapter, so it is mutated in place and never reassigned.
     */
    private List<SystemMessageBean.DatasBean.RowsBean> list;
    private List<SystemMessageBean.DatasBean.RowsBean> lists = new ArrayList<>();

    private String userId;

    /**
     * Page last requested. It is set to 1 by refresh and by becoming visible, and is incremented
     * by load-more; the handler reads it when the response arrives.
     */
    private int pageNum = 1;
    /**
     * Passed to the adapter together with lists. Page 1 clears it, and each successful response
     * appends one false for every new row.
     */
    private List<Boolean> isClickLists = new ArrayList<>();
    private LinearLayout notify_linear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.systemnotify, null);
        recycler = view.findViewById(R.id.notify_recycler);
        notify_linear = view.findViewById(R.id.notify_linear);

        // If no user id is stored, an empty string is sent as userId.
        userId = SharedPreferencesUtil.getString(getActivity(), "userId", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // With the activity flag off, nothing loads here; the first load then comes from
        // onHiddenChanged(false) or a pull to refresh.
        if (SystemMessagesActivity.systemIsShow) {
            getSysMsg(1);
        }
        // Every change of scroll state rebinds all visible rows, but only once the adapter exists
        // and the network check passes.
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (systemNotifyAdapter != null && NetWorkUtil.isNetworkAvailable(getActivity())) {
                    systemNotifyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request is posted 1 s later through the same handler that processes
                // responses; refreshComplete runs before the request, not after it returns.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler.refreshComplete();
                        pageNum = 1;
                        getSysMsg(1);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recycler.refreshComplete();
                        // Example: after page 1, load-more sets pageNum to 2 and requests pageNo 2
                        // with pageSize 10.
                        pageNum += 1;
                        getSysMsg(pageNum);
                    }
                }, 1000);

            }
        });
        return view;
    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that constructs
     * the fragment, so response processing and the delayed runnables run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson g = new Gson();
            // A code other than "0" changes nothing; the body is parsed a second time to read the
            // rows.
            if ("0".equals(g.fromJson(result, SystemMessageBean.class).getCode())) {
                list = g.fromJson(result, SystemMessageBean.class).getDatas().getRows();
                // Example: page 1 with 0 rows shows the notify_linear placeholder, but a later
                // empty page keeps the list visible with the rows already loaded.
                if (pageNum == 1 && list.size() == 0) {
                    notify_linear.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    notify_linear.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                }
                // On page 1, rows and flags are both reset, so a refresh neither duplicates rows
                // nor leaves stale flags.
                if (pageNum == 1) {
                    if (lists.size() != 0) {
                        lists.clear();
                    }
                    // This runs even when lists was already empty, so both lists start page 1 at
                    // the same size.
                    isClickLists.clear();
                }
                lists.addAll(list);
                // Runs over the new page only, so one flag is kept per row in lists.
                for (int i = 0; i < list.size(); i++) {
                    isClickLists.add(false);
                }
                update();
            }
        }
    };

    private void getSysMsg(int pageNo) {
        HashMap<String, Object> idsMap = new HashMap<>();
        idsMap.put("userId", userId);
        idsMap.put("pageNo", pageNo);
        idsMap.put("pageSize", 10);

        // The callback does no parsing itself and passes the raw result string on to handler.
        OkHttpUtil.post_execute(UrlUtil.GETSYSMSG, idsMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The adapter is created on the first successful response and keeps references to lists and
     * isClickLists; later calls only notify it, since both lists are changed in place.
     */
    private void update() {
        if (systemNotifyAdapter == null) {
            systemNotifyAdapter = new SystemNotifyAdapter(getActivity(), lists, isClickLists) {
                @Override
                public void getPushMsgId(String pushMsgId, int position) {
                    Dialog dialog = blackListDialog(pushMsgId, position);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            };
            recycler.setAdapter(systemNotifyAdapter);
        } else {
            systemNotifyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a delete for pushMsgId; on code "0" it drops index number from both lists, and on any
     * other code it keeps the row and shows a short toast.
     */
    private void updateState(String pushMsgId, final int number) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("pushMsgId", pushMsgId);
        OkHttpUtil.post_execute(UrlUtil.REMOVEPUSHMSG, hm, new com.jaltavik.jaltavik.base.BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                if ("0".equals(gson.fromJson(result, SuccessBean.class).getCode())) {
                    lists.remove(number);
                    // Removing the flag at the same index keeps each flag lined up with its row;
                    // removing the row alone would shift every later flag by one.
                    isClickLists.remove(number);
                    systemNotifyAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getActivity(),"删除失败哦~",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Builds, but does not show, a confirmation dialog from the black_list_dialog layout,
     * overriding its message and button texts; the caller sets outside-touch behaviour and shows
     * it.
     */
    Dialog blackListDialog(final String id, final int position) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.black_list_dialog);
        // 去掉对话框默认背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView content = dialog.findViewById(R.id.content);
        final TextView cancel = dialog.findViewById(R.id.cancel);
        TextView send = dialog.findViewById(R.id.send);
        content.setText("确定删除消息？");
        cancel.setText("取消");
        send.setText("确定");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent, without waiting for the
                // server's answer.
                updateState(id, position);
                dialog.dismiss();

            }
        });
        return dialog;
    }
    /**
     * Each time the fragment becomes visible again, it resets to page 1 and reloads, so rows and
     * flags are rebuilt from the first page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageNum = 1;
            getSysMsg(1);

        }
    }
}
