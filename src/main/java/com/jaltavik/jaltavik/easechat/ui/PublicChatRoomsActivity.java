/*
 * Lists the chat rooms held by the Hyphenate chat room manager and, on tap, joins the chosen room
 * and opens its chat. Joining is asynchronous: ChatActivity is started only from the success
 * callback, and a failure shows a toast and stays on the list. The room list is read once in
 * onCreate and is not reloaded while the screen lives.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jaltavik.jaltavik.R;

import java.util.List;

/**
 * 公开聊天室: 点一个聊天室即加入并进入聊天
 */
public class PublicChatRoomsActivity extends BaseActivity2 {

    /**
     * The click listener reads this to turn a tapped position into a room id; the adapter was
     * given the same list.
     */
    private List<EMChatRoom> rooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_public_chat_rooms);
        ListView listView = (ListView) findViewById(R.id.list);
        rooms = EMClient.getInstance().chatroomManager().getAllChatRooms();
        listView.setAdapter(new RoomAdapter(this, rooms));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only asks to join; nothing opens until the callback reports back.
                EMClient.getInstance().chatroomManager().joinChatRoom(rooms.get(position).getId(), new EMValueCallBack<EMChatRoom>() {
                    @Override
                    public void onSuccess(EMChatRoom room) {
                        // Uses the id of the room returned by the join, with ChatRoom as chatType
                        // so ChatActivity treats userId as a room.
                        startActivity(new Intent(PublicChatRoomsActivity.this, ChatActivity.class)
                                .putExtra("userId", room.getId())
                                .putExtra("chatType", EMMessage.ChatType.ChatRoom));
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        // error and errorMsg are not shown; every failure gets the same message.
                        Toast.makeText(PublicChatRoomsActivity.this, R.string.chat_join_failed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private static class RoomAdapter extends ArrayAdapter<EMChatRoom> {

        RoomAdapter(Context context, List<EMChatRoom> rooms) {
            super(context, R.layout.em_row_chat_room, rooms);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, but both text fields are set on every call, so a reused row never
            // keeps the previous room's text.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_chat_room, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getName());
            ((TextView) convertView.findViewById(R.id.description)).setText(getItem(position).getDescription());
            return convertView;
        }
    }
}
