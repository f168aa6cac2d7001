/*
 * Shows a group's members and lets the group owner remove or mute one of them. onCreate reads the
 * group id, owner flag, name and member id list from the launching intent, joins the ids and posts
 * them to the friends endpoint; the parsed rows fill the list through update(). A long press is
 * honoured only when the owner extra equals "isOwner". It records the row's user id and index in
 * operationUserId and positions, then opens a bottom popup whose buttons read those two fields.
 * Both popup actions call the chat SDK on a new thread and post their success toast back to the UI
 * thread.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.easechat.adapter.GroupMembersAdapter;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.FromBottomPopWin;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.bean.IdsBean;
import com.hyphenate.easeui.utils.BaseHttpCallBack;
import com.hyphenate.easeui.utils.OkHttpUtil;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMembers extends AppCompatActivity {

    private ListView group_members_listview;
    private Intent intent;
    private GroupMembersAdapter groupmemberadapter;
    private String groupId;
    /**
     * Member rows from the friends response, null until the request answers; list positions index
     * straight into this list for long press and delete.
     */
    private List<IdsBean.DatasBean.RowsBean> rows;
    private String owner;
    private LinearLayout linearLayout;
    private FromBottomPopWin fromBottomPopWin;
    /**
     * Set by the last owner long press and read later by the popup buttons to know which user and
     * row to act on.
     */
    private String operationUserId = "";
    private int positions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        ImageView back = (ImageView) findViewById(R.id.back);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        group_members_listview = (ListView) findViewById(R.id.group_members_listview);
        TextView group_name =(TextView)findViewById(R.id.group_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        owner = intent.getStringExtra("owner");
        // The name is applied unless the extra is exactly the empty string.
        if(!"".equals((intent.getStringExtra("groupName"))))
        group_name.setText(intent.getStringExtra("groupName"));

        intent.getStringArrayListExtra("grouplists");

        // The grouplists extra must be present, since its size is read; with an empty list no
        // request is made and the list stays empty.
        if(intent.getStringArrayListExtra("grouplists").size()!=0) {
            String id = "";
            String ids = "";
            // Each id is prepended with a trailing comma, so ["a","b","c"] builds "c,b,a," and the
            // substring below drops the final comma to send "c,b,a".
            for (int i = 0; i < intent.getStringArrayListExtra("grouplists").size(); i++) {
                id = intent.getStringArrayListExtra("grouplists").get(i).toString() + ",";
                ids = id + ids;
            }
            getIdsList(ids.substring(0, ids.length()-1));
        }


        group_members_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the owner gets the popup; for other users a long press does nothing.
                if("isOwner".equals(owner)) {
                    operationUserId = rows.get(position).getId();
                    positions = position;
                    showPopFormBottom(linearLayout);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }


    /**
     * Posts the comma-joined ids under the key "ids" to UrlUtil.GETFRIENDS; the callback replaces
     * rows with the response's rows and refreshes the list.
     */
    private void getIdsList(String ids){
        HashMap<String,Object> idsMap = new HashMap<String,Object>();
        idsMap.put("ids",ids);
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
     * The first call builds the adapter on rows; later calls only notify the existing adapter, as
     * after a delete removes an entry from rows.
     */
    public void update(){
        if(groupmemberadapter == null){
            groupmemberadapter = new GroupMembersAdapter(this,rows);
            group_members_listview.setAdapter(groupmemberadapter);
        }else{
            groupmemberadapter.notifyDataSetChanged();
        }

    }


    /**
     * Builds a new popup each time, wired to onClickListener, and centres it over linearLayout.
     */
    public void showPopFormBottom(View view) {
        fromBottomPopWin = new FromBottomPopWin(this, onClickListener, R.layout.from_bottom_popwin);
        //显示窗口
        fromBottomPopWin.showAtLocation(linearLayout, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置

    }

    /**
     * Handles the popup's two buttons; both act on the user recorded by the last owner long press
     * and dismiss the popup at once, without waiting for the SDK call to finish.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button1://删除群成员

                    // The SDK call throws HyphenateException and runs on a new thread. Only its
                    // success removes the row and shows the toast; a failure is logged.
                    final int position = positions;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().groupManager().removeUserFromGroup(groupId, operationUserId);
                                // List changes and toasts must happen on the UI thread, so the
                                // removal and refresh are posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rows.remove(position);
                                        update();
                                        Toast.makeText(GroupMembers.this, "删除群成员成功", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    fromBottomPopWin.dismiss();
                    break;
                case R.id.button2://设置禁言
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                //muteMembers为被禁言的群成员的环信id集合
                                List<String> muteMembers = new ArrayList<>();
                                muteMembers.add(operationUserId);
                                // The duration argument is 20 × 60 × 1000 = 1,200,000. If the call
                                // throws, only the stack trace is printed and no toast appears.
                                EMClient.getInstance().groupManager().muteGroupMembers(groupId, muteMembers, 20 * 60 * 1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GroupMembers.this, "已将该人禁言", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    fromBottomPopWin.dismiss();
                    break;
            }
        }
    };
}
