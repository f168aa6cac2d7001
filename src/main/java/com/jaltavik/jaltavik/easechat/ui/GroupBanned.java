/*
 * Lists a group's muted members and lets the user unmute one with a long press. onCreate fetches
 * up to 100 mute entries from Hyphenate on a worker thread, joins their ids and posts them to the
 * friends endpoint. parseData stores the returned rows, and update() binds or refreshes
 * GroupMembersAdapter. A long press saves the row's id and position in fields, which the confirm
 * dialog reads to unmute that user and then remove the row. The groupId extra is needed both to
 * fetch and to unmute.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.easechat.adapter.GroupMembersAdapter;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.bean.IdsBean;
import com.hyphenate.easeui.utils.BaseHttpCallBack;
import com.hyphenate.easeui.utils.LogUtils;
import com.hyphenate.easeui.utils.OkHttpUtil;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupBanned extends AppCompatActivity {

    private ListView group_members_listview;
    private GroupMembersAdapter groupmemberadapter;
    /**
     * Stays null until the friends request returns; the long-press handler and the unmute path
     * both index into it.
     */
    private List<IdsBean.DatasBean.RowsBean> rows;
    /**
     * Together with positions, carries the long-pressed row to the dialog's confirm button; both
     * are overwritten on every long press.
     */
    private String operationUserId = "";
    /**
     * Filled with the keys of the fetched mute map.
     */
    private ArrayList<String> muteArrayList = new ArrayList<>();//所有被禁言的人
    private String groupId;
    private int positions; //位置

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_banned);
        ImageView back = (ImageView) findViewById(R.id.back);
        group_members_listview = (ListView) findViewById(R.id.group_members_listview);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // fetchGroupMuteList blocks, so it runs off the main thread; page 0 with page
                    // size 100 caps the result at 100 muted members.
                    Map<String, Long> stringLongMap = EMClient.getInstance().groupManager().fetchGroupMuteList(intent.getStringExtra("groupId"), 0, 100);

                    // An empty mute map sends no request, so the list stays empty.
                    if (stringLongMap.size() != 0) {
                        String ids = "";

                        Set<String> mutedUserIds = stringLongMap.keySet();

                        // Uses the same prepend-and-trim join as elsewhere: keys u1 then u2 build
                        // "u2,u1," and then "u2,u1". The order follows the key set's iteration.
                        for (String userId : mutedUserIds) {
                            muteArrayList.add(userId);
                            String id = userId + ",";
                            ids = id + ids;
                        }

                        getIdsList(ids.substring(0, ids.length() - 1));
                    }


                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();


        group_members_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes rows directly because the adapter was built from that
                // list.
                operationUserId = rows.get(position).getId();
                positions = position;
                Dialog dialog = cancelBannedDialog();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Returning false marks the long press as not consumed.
                return false;
            }
        });

    }

    /**********************************************查询好友集合**************************************************/
    private void getIdsList(String idsList) {

        HashMap<String, Object> idsMap = new HashMap<>();
        idsMap.put("ids", idsList);

        OkHttpUtil.post_execute(this, UrlUtil.GETFRIENDS, idsMap, new BaseHttpCallBack() {
            @Override
            protected void parseData(Gson gson, String result) {
                IdsBean idsBean = gson.fromJson(result, IdsBean.class);

                rows = idsBean.getDatas().getRows();

                update();

            }
        });
    }

    /**
     * The first call creates and binds the adapter over rows; later calls only notify the existing
     * adapter.
     */
    public void update() {
        if (groupmemberadapter == null) {
            groupmemberadapter = new GroupMembersAdapter(GroupBanned.this, rows);
            group_members_listview.setAdapter(groupmemberadapter);
        } else {
            groupmemberadapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a yes/no confirmation on the black_list_dialog layout, relabelled for unmuting; the
     * caller shows it and turns off dismissal on outside touch.
     */
    Dialog cancelBannedDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.black_list_dialog);
        // Clearing the window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView send = (TextView) dialog.findViewById(R.id.send);

        content.setText("是否解除禁言?");
        cancel.setText("否");
        send.setText("是");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unmute call runs in the background. Only its success removes the row and
                // shows the success toast; a failure is logged and the row stays.
                final int position = positions;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> list = new ArrayList<String>();
                        list.add(operationUserId);
                        try {
                            EMClient.getInstance().groupManager().unMuteGroupMembers(groupId, list);
                            // Removing the row and refreshing the adapter touch views, so they are
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rows.remove(position);

                                    Toast.makeText(GroupBanned.this, "已成功将该人解除禁言", Toast.LENGTH_LONG).show();
                                    update();
                                }
                            });
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            LogUtils.e("没有解除", e.getMessage().toString());
                        }
                    }
                }).start();

                // The dialog closes at once, before the unmute result is known.
                dialog.dismiss();
            }
        });
        return dialog;
    }

}
