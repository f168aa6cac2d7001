/* Stand-in for the Hyphenate (Easemob) chat SDK: EMChatRoomManager. Keeps the chat rooms and who is in
 * them in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new LinkedHashMap<>();
    private long lastId = 200000000000L;

    EMChatRoomManager(EMClient client) {
        this.client = client;
        // 聊天室由服务端管理员建立：服务一启动就有这两个公开的聊天室
        open("校园广场", "全校同学的公共聊天室");
        open("二手交易", "闲置物品的交流");
    }

    private void open(String subject, String description) {
        EMChatRoom room = new EMChatRoom(String.valueOf(++lastId), subject, description, "admin", 500);
        room.members.add(room.owner);
        rooms.put(room.id, room);
    }

    /**
     * The callback runs on the calling thread before this method returns, unlike the Hyphenate
     * SDK, where joining is asynchronous and the callback arrives later on another thread.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callBack) {
        EMChatRoom room;
        try {
            synchronized (this) {
                room = find(roomId);
                String me = client.requireUser();
                if (!room.members.contains(me)) {
                    if (room.members.size() >= room.maxUsers) throw new HyphenateException(704, "chat room members full");
                    room.members.add(me);
                }
            }
        } catch (HyphenateException e) {
            callBack.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        callBack.onSuccess(room);
    }

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }

    public synchronized List<EMChatRoom> getAllChatRooms() {
        return new ArrayList<>(rooms.values());
    }

    /** Who gets a message that sender sends to the room: nobody if the sender is not in it. */
    synchronized List<String> recipients(String roomId, String sender) {
        EMChatRoom room = rooms.get(roomId);
        List<String> to = new ArrayList<>();
        if (room != null && room.members.contains(sender)) to.addAll(room.members);
        to.remove(sender);
        return to;
    }

    private EMChatRoom find(String roomId) throws HyphenateException {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) throw new HyphenateException(700, "invalid chat room id " + roomId);
        return room;
    }
}
