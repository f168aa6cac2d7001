/*
 * Shows friend-request notifications from the server and lets the user change or delete each one.
 * getImNotification posts the request, and its callback thread forwards the raw JSON to a
 * main-thread handler. On code "0" the handler replaces the contents of lists and either shows the
 * linearLayout placeholder for an empty result or rebuilds the adapter through update. Adapter
 * callbacks feed updateState: status changes go straight through, while removals first pass a
 * confirmation dialog. Opening the screen also resets the stored unread count and the red-dot
 * preference.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.adapter.NewFriendsMsgAdapterTwos;
import com.jaltavik.jaltavik.base.BaseHttpCallBack;
import com.jaltavik.jaltavik.bean.GetImNotificationBean;
import com.jaltavik.jaltavik.bean.SuccessBean;
import com.jaltavik.jaltavik.easechat.db.InviteMessgeDao;
import com.jaltavik.jaltavik.easechat.domain.InviteMessage;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友验证
 */
public class NewFriendsMsgActivity extends BaseActivity2 {
    private XRecyclerView listView;
    private LinearLayout linearLayout;
    private String userId;
    private List<GetImNotificationBean.DatasBean.RowsBean> list;
    private List<GetImNotificationBean.DatasBean.RowsBean> lists = new ArrayList<>();
    private NewFriendsMsgAdapterTwos newFriendsMsgAdapterTwos;
    private InviteMessgeDao dao;
    List<InviteMessage> msgs;

    private int statuss = 0;

    private int pageNum = 1;

    /**
     * Created on the main thread, so handleMessage may update views; a response whose code is not
     * "0" leaves the current list untouched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String body = msg.obj.toString();
            Gson gson = new Gson();
            if ("0".equals((gson.fromJson(body, GetImNotificationBean.class)).getCode())) {
                list = (gson.fromJson(body, GetImNotificationBean.class)).getDatas().getRows();
                // Contents are replaced, not appended, because load-more asks for every row seen
                // so far in a single page.
                lists.clear();
                lists.addAll(list);
                if (lists.size() == 0) {
                    listView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    update();
                }

            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_friends_msg);
        listView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        dao = new InviteMessgeDao(this);
        msgs = dao.getMessagesList();
        // Opening the screen counts all invitations as read.
        dao.saveUnreadMessageCount(0);

        //清除小红点
        SharedPreferencesUtil.putString(NewFriendsMsgActivity.this, "friendRedDot", "");


        userId = SharedPreferencesUtil.getString(this, "userId", "");
        getImNotification(userId, 1, 15);

        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is reset so the next load-more starts again at 30 rows.
                        pageNum = 1;
                        getImNotification(userId, 1, 15);
                        listView.refreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum += 1;
                        // Always asks for page 1 with a growing page size instead of the next
                        // page: with pageNum 2 the request is page 1 of 30 rows, then 45 rows, and
                        // so on; the handler swaps them all in.
                        getImNotification(userId, 1, pageNum * 15);
                        listView.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    public void back(View view) {
        finish();
    }


    // 获取环信的列表
    public void getImNotification(String id, int pageNo, int pageSize) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("id", id);
        hm.put("pageNo", pageNo);
        hm.put("pageSize", pageSize);

        OkHttpUtil.post_execute(UrlUtil.GETIMNOTIFICATION, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, final String result) {

                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        Message message = handler.obtainMessage();
                        message.obj = result;
                        handler.sendMessage(message);

                    }
                };
                thread.start();
            }
        });

    }

    /**
     * number is the row index in lists, used only for a removal.
     */
    private void updateState(String id, String state, int number) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("id", id);
        hm.put("state", state);
        OkHttpUtil.post_execute(UrlUtil.UPDATESTATE, hm, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                SuccessBean successBean = gson.fromJson(result, SuccessBean.class);
                if ("0".equals(successBean.getCode())) {
                    LogUtils.e("修改成功", "修改成功");
                    // Rows are removed only for a delete request (state "3"), which the delete
                    // dialog sends. The number argument matters only then.
                    if ("3".equals(state)) {
                        lists.remove(number);
                        newFriendsMsgAdapterTwos.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * The view with id cancel carries the confirm label and performs the deletion, while send only
     * closes the dialog; s is the state sent, "3" from getRemove.
     */
    Dialog blackListDialog(final String id, final String s, final int position) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.black_list_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView send = (TextView) dialog.findViewById(R.id.send);
        content.setText("删除再也回不来了哦~");
        cancel.setText("确定删除");
        send.setText("取消");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateState(id, s, position);
                statuss = 3;
                dialog.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;

    }

    @Override
    protected void onStop() {
        statuss = 0;
        super.onStop();

    }


    /**
     * A new adapter is built and attached on every non-empty load, each one wrapping the same
     * lists object.
     */
    public void update() {
        newFriendsMsgAdapterTwos = new NewFriendsMsgAdapterTwos(this, lists) {

            @Override
            public void getId(String id, String status) {
                // The index is 0 because updateState uses it only for state "3", which never comes
                // through this path.
                updateState(id, status, 0);
            }

            @Override
            public void getRemove(String id, int position) {
                // Deletion waits for confirmation; the row itself is removed only after the server
                // replies with code "0".
                Dialog dialog = blackListDialog(id, "3", position);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        };
        listView.setAdapter(newFriendsMsgAdapterTwos);
    }
}
