/*
 * Lists the groups the signed-in user belongs to and opens a group chat on tap. The groups are
 * read from the Hyphenate group manager every time the screen resumes. They are copied into the
 * list the adapter holds, so coming back from a chat shows groups joined or left meanwhile.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.easechat.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊: 我建的和我加入的群, 点开进入群聊
 */
public class GroupsActivity extends BaseActivity2 {

    /**
     * Kept as one instance because GroupAdapter was given it; only its contents change.
     */
    private final List<EMGroup> groups = new ArrayList<>();
    private GroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_groups);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new GroupAdapter(this, R.layout.em_row_group, groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ChatActivity gets the group id as userId and GroupChat as chatType, the same
                // extras PublicChatRoomsActivity sends for rooms but with a different type.
                startActivity(new Intent(GroupsActivity.this, ChatActivity.class)
                        .putExtra("userId", groups.get(position).getGroupId())
                        .putExtra("chatType", EMMessage.ChatType.GroupChat));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the adapter exists; clearing first keeps a group from
        // being listed twice.
        groups.clear();
        groups.addAll(EMClient.getInstance().groupManager().getAllGroups());
        adapter.notifyDataSetChanged();
    }
}
