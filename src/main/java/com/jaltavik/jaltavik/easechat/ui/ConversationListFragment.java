package com.jaltavik.jaltavik.easechat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;
import com.jaltavik.jaltavik.emoji.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页: 会话列表(最后一条消息和未读数), 点开进入聊天
 */
public class ConversationListFragment extends Fragment {

    private final List<EMConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    /** 页面显示时注册: 新消息到来时刷新列表和主界面的未读数 */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
            ((MainActivity) getActivity()).updateUnreadLabel();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ConversationAdapter(getActivity(), conversations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_conversation_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversations.get(position);
                startActivity(new Intent(getActivity(), ChatActivity.class)
                        .putExtra("userId", conversation.conversationId())
                        .putExtra("chatType", conversation.getLastMessage().getChatType()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    /** 重读当前用户的会话, 最近有消息的在前 */
    public void refresh() {
        conversations.clear();
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    private static class ConversationAdapter extends ArrayAdapter<EMConversation> {

        ConversationAdapter(Context context, List<EMConversation> conversations) {
            super(context, R.layout.em_row_conversation, conversations);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 单聊行的头像由网络回填, 不复用行以免串到群聊行上
            View view = LayoutInflater.from(getContext()).inflate(R.layout.em_row_conversation, parent, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView message = (TextView) view.findViewById(R.id.message);
            TextView unread = (TextView) view.findViewById(R.id.unread_msg_number);
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            String id = conversation.conversationId();
            if (last.getChatType() == EMMessage.ChatType.GroupChat) {
                name.setText(EMClient.getInstance().groupManager().getGroup(id).getGroupName());
            } else if (last.getChatType() == EMMessage.ChatType.ChatRoom) {
                name.setText(EMClient.getInstance().chatroomManager().getChatRoom(id).getName());
            } else {
                EaseUserUtils.setUserMessage(getContext(), id, (ImageView) view.findViewById(R.id.avatar), name);
            }
            message.setText(StringUtils.getEmotionContent(getContext(), message, last.getBody().getMessage()));
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
