/* Stand-in for the Hyphenate (Easemob) chat SDK: EMMessage, a text message. The sender's copy is read;
 * each recipient gets its own unread copy. */
package com.hyphenate.chat;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final String from;
    private final String to;
    private final long msgTime;
    private final EMTextMessageBody body;
    private ChatType chatType = ChatType.Chat;
    private volatile boolean unread;

    private EMMessage(String from, String to, long msgTime, EMTextMessageBody body, boolean unread) {
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.body = body;
        this.unread = unread;
    }

    /** A message from the current user to a user, group or chat room id (see setChatType). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, System.currentTimeMillis(),
                new EMTextMessageBody(content), false);
    }

    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(from, to, msgTime, body, true);
        copy.chatType = chatType;
        return copy;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    void markRead() {
        unread = false;
    }
}
