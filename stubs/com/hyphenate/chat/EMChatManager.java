/* Stand-in for the Hyphenate (Easemob) chat SDK: EMChatManager. Keeps every user's conversations in
 * memory; a sent message lands in the sender's conversation and, as an unread copy, in each
 * recipient's, and the listeners registered while a recipient was the current user are told on the
 * main thread. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>(); // 用户 -> (会话id -> 会话)
    private final Map<EMMessageListener, String> listeners = new LinkedHashMap<>(); // 监听 -> 注册时的当前用户

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        if (from == null) return;
        List<String> to;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            to = client.groupManager().recipients(message.getTo(), from);
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            to = client.chatroomManager().recipients(message.getTo(), from);
        } else {
            to = Collections.singletonList(message.getTo());
        }
        synchronized (this) {
            conversation(from, message.getTo()).add(message);
            for (String user : to) {
                EMMessage copy = message.receivedCopy();
                conversation(user, message.getChatType() == EMMessage.ChatType.Chat ? from : message.getTo()).add(copy);
                for (Map.Entry<EMMessageListener, String> entry : listeners.entrySet()) {
                    if (user.equals(entry.getValue())) tell(entry.getKey(), copy);
                }
            }
        }
    }

    private void tell(final EMMessageListener listener, EMMessage message) {
        final List<EMMessage> messages = Collections.singletonList(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageReceived(messages);
            }
        });
    }

    private EMConversation conversation(String user, String id) {
        Map<String, EMConversation> mine = mine(user);
        if (!mine.containsKey(id)) mine.put(id, new EMConversation(id));
        return mine.get(id);
    }

    private Map<String, EMConversation> mine(String user) {
        if (!conversations.containsKey(user)) conversations.put(user, new LinkedHashMap<String, EMConversation>());
        return conversations.get(user);
    }

    /** The current user's conversation with a user, group or chat room id, or null if there is none. */
    public synchronized EMConversation getConversation(String id) {
        return mine(client.getCurrentUser()).get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mine(client.getCurrentUser()));
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : mine(client.getCurrentUser()).values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    /** The listener hears of messages for the user who is current now; adding it again moves it. */
    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.put(listener, client.getCurrentUser());
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Everything is in memory already: nothing to load. */
    public void loadAllConversations() {
    }
}
