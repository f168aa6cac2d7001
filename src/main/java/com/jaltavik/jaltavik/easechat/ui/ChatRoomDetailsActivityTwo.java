/*
 * Shows the name and description of the chat room whose id arrives in the "roomId" extra, looked
 * up through EMClient's chat room manager. Every listener, back included, is set up only when that
 * lookup finds a room. Exit opens PublicChatRoomsActivity, and the members row opens GroupMembers
 * with the room's member list.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;

public class ChatRoomDetailsActivityTwo extends BaseActivity2{

    private String  roomId;

    private EMChatRoom room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_details_activity_two);

        TextView group_name = (TextView) findViewById(R.id.group_name);
        TextView group_names = (TextView) findViewById(R.id.group_names);
        TextView description = (TextView) findViewById(R.id.description);
        TextView exit_chatroom = (TextView) findViewById(R.id.exit_chatroom);
        ImageView back = (ImageView) findViewById(R.id.back);
        RelativeLayout on_line_people = (RelativeLayout) findViewById(R.id.on_line_people);


        roomId = getIntent().getStringExtra("roomId");
        // A null room skips all of the setup below, so the labels keep their layout text and no
        // click does anything, back included.
        room = EMClient.getInstance().chatroomManager().getChatRoom(roomId);

        if (room != null) {
            // Both name views show the same room name.
            group_name.setText(room.getName());
            group_names.setText(room.getName());
            description.setText(room.getDescription());
            exit_chatroom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This activity stays open under the new one.
                    Intent intent = new Intent(ChatRoomDetailsActivityTwo.this,PublicChatRoomsActivity.class);
                    startActivity(intent);
                }
            });

            on_line_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatRoomDetailsActivityTwo.this,GroupMembers.class);
                    intent.putStringArrayListExtra("grouplists",(ArrayList<String>)room.getMemberList());
                    // groupId and owner are fixed values here, not taken from the room.
                    intent.putExtra("groupId","12345");
                    intent.putExtra("owner","notOwner");
                    intent.putExtra("groupName",room.getName());
                    startActivity(intent);
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
    }

}
