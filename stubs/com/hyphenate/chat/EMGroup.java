/* Stand-in for the Hyphenate (Easemob) chat SDK: EMGroup, one group kept by EMGroupManager. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {
    final String id;
    final String name;
    final String description;
    final String owner;
    final EMGroupManager.EMGroupStyle style;
    final int maxUsers;
    final List<String> members = new CopyOnWriteArrayList<>(); // 不含群主
    final Map<String, Long> mutes = new ConcurrentHashMap<>(); // 成员 -> 禁言到期时间(ms)

    EMGroup(String id, String name, String description, String owner, EMGroupManager.EMGroupStyle style, int maxUsers) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.style = style;
        this.maxUsers = maxUsers;
    }

    boolean has(String user) {
        return owner.equals(user) || members.contains(user);
    }

    public String getGroupId() {
        return id;
    }

    public String getGroupName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** A new list of the members other than the owner. */
    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public int getMemberCount() {
        return members.size() + 1;
    }

    public int getMaxUserCount() {
        return maxUsers;
    }
}
