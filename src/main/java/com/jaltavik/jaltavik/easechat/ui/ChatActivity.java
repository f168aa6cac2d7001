/*
 * Shows one conversation and sends text into it. onCreate reads the target id and chat type from
 * the intent, fills the title by type and reveals the group or room buttons; onResume registers
 * the message listener and reloads, and onPause removes it. Every change, from sending or from
 * received messages, goes through refresh, which rebuilds the shared messages list from the SDK
 * conversation and notifies the adapter. Group invites return through onActivityResult and are
 * added on a background thread.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.emoji.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页。extra "userId" 是对方的用户名、群id或聊天室id, "chatType" 是 EMMessage.ChatType(不传即单聊)
 */
public class ChatActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the invite picker's result.
     */
    private static final int REQUEST_INVITE = 1;

    private String toChatUsername;
    private EMMessage.ChatType chatType;
    /**
     * Final and shared with the adapter, which keeps this exact list; refresh must clear and
     * refill it rather than replace it.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private EditText et_sendmessage;

    /** 只在页面显示时注册: 收到消息就重读本会话 */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Not filtered by conversation, so a message in any chat reloads this one and marks it
            // read.
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        chatType = (EMMessage.ChatType) getIntent().getSerializableExtra("chatType");
        // A missing extra falls back to ChatType.Chat.
        if (chatType == null) {
            chatType = EMMessage.ChatType.Chat;
        }
        TextView title = (TextView) findViewById(R.id.title);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(this);

        if (chatType == EMMessage.ChatType.GroupChat) {
            // getGroup reads the locally known group and the header uses it at once, so the group
            // must be known locally before this page opens.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            title.setText(group.getGroupName());
            show(R.id.group_members);
            show(R.id.group_invite);
            // 禁言列表只有群主能查看
            if (group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
                show(R.id.group_banned);
            }
        } else if (chatType == EMMessage.ChatType.ChatRoom) {
            // Same precondition for chat rooms: the room must be known to the chatroom manager.
            title.setText(EMClient.getInstance().chatroomManager().getChatRoom(toChatUsername).getName());
            show(R.id.room_details);
        } else {
            EaseUserUtils.setUserMessage(this, toChatUsername, (ImageView) findViewById(R.id.avatar), title);
        }

        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
        // 长按消息进入转发(选好友)页
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so no item click follows.
                startActivity(new Intent(ChatActivity.this, ForwardMessageActivityTwo.class));
                return true;
            }
        });
    }

    /**
     * Makes a header control visible and routes its clicks to onClick, so only the controls shown
     * for the current chat type reach onClick.
     */
    private void show(int id) {
        View view = findViewById(id);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                send();
                break;
            case R.id.group_members: {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
                Intent intent = new Intent(this, GroupMembers.class);
                // Members are copied into an ArrayList because the intent extra needs that type;
                // owner travels as the text isOwner or notOwner, not as a boolean.
                intent.putStringArrayListExtra("grouplists", new ArrayList<>(group.getMembers()));
                intent.putExtra("groupId", toChatUsername);
                intent.putExtra("owner", group.getOwner().equals(EMClient.getInstance().getCurrentUser()) ? "isOwner" : "notOwner");
                intent.putExtra("groupName", group.getGroupName());
                startActivity(intent);
                break;
            }
            case R.id.group_banned:
                startActivity(new Intent(this, GroupBanned.class).putExtra("groupId", toChatUsername));
                break;
            case R.id.group_invite: {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
                // The max member count travels as a string, and the picker's result comes back
                // under REQUEST_INVITE.
                startActivityForResult(new Intent(this, GroupPickContactsActivity.class).putExtra("groupId", toChatUsername)
                        .putExtra("groupMaxMembers", String.valueOf(group.getMaxUserCount())), REQUEST_INVITE);
                break;
            }
            case R.id.room_details:
                startActivity(new Intent(this, ChatRoomDetailsActivityTwo.class).putExtra("roomId", toChatUsername));
                break;
        }
    }

    private void send() {
        String content = et_sendmessage.getText().toString();
        // Blank or whitespace-only input sends nothing, and the field keeps its text.
        if (content.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // The chat type from the intent is set on each message so it is routed to the group, room
        // or user.
        message.setChatType(chatType);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Clearing the input and reloading at once shows the sent message without waiting for the
        // listener.
        et_sendmessage.setText("");
        refresh();
    }

    /** 重读本会话的消息并全部标为已读 */
    private void refresh() {
        messages.clear();
        // getConversation can return null before any message exists, leaving the list empty;
        // otherwise all loaded messages are marked read and copied in.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload here also picks up messages that arrived while paused, since no listener was
        // registered then.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        // Removing before super stops the listener from firing on a paused page and from keeping
        // this activity reachable after it leaves.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选人页返回的新成员拉进群
        if (requestCode == REQUEST_INVITE && resultCode == RESULT_OK) {
            final String[] newmembers = data.getStringArrayExtra("newmembers");
            // addUsersToGroup blocks on the network, so it runs off the UI thread; only a failure
            // is reported back, through runOnUiThread because a Toast needs the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().addUsersToGroup(toChatUsername, newmembers);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChatActivity.this, R.string.chat_invite_failed, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /** 每行: 发送者头像、昵称和带表情的文字 */
    private static class MessageAdapter extends ArrayAdapter<EMMessage> {

        MessageAdapter(Context context, List<EMMessage> messages) {
            // Passes the shared list to ArrayAdapter, so notifyDataSetChanged after refresh
            // redraws straight from it.
            super(context, R.layout.em_row_message, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_message, parent, false);
            }
            EMMessage message = getItem(position);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            // Each row looks up the sender by message.getFrom(), so sent and received messages
            // both show their own sender's avatar and name.
            EaseUserUtils.setUserMessage(getContext(), message.getFrom(),
                    (ImageView) convertView.findViewById(R.id.avatar), (TextView) convertView.findViewById(R.id.name));
            content.setText(StringUtils.getEmotionContent(getContext(), content, message.getBody().getMessage()));
            return convertView;
        }
    }
}
