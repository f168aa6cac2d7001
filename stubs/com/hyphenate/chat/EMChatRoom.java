/* Stand-in for the Hyphenate (Easemob) chat SDK: EMChatRoom, one chat room kept by EMChatRoomManager. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoom {
    final String id;
    final String name;
    final String description;
    final String owner;
    final int maxUsers;
    final List<String> members = new CopyOnWriteArrayList<>(); // 含房主

    EMChatRoom(String id, String name, String description, String owner, int maxUsers) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** A new ArrayList of everyone in the room, the owner first. */
    public List<String> getMemberList() {
        return new ArrayList<>(members);
    }
}
