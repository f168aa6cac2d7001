/* Stand-in for the Hyphenate (Easemob) chat SDK: EMGroupManager. Keeps the groups, their members and
 * their muted members in memory; the owner alone may remove and mute members. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private long lastId = 100000000000L;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The current user becomes the owner; the given members join at once. */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                           EMGroupOptions option) throws HyphenateException {
        EMGroup group = new EMGroup(String.valueOf(++lastId), groupName, desc, client.requireUser(), option.style, option.maxUsers);
        join(group, Arrays.asList(allMembers));
        groups.put(group.id, group);
        return group;
    }

    public synchronized void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        EMGroup group = find(groupId);
        String me = client.requireUser();
        boolean memberMayInvite = group.style == EMGroupStyle.EMGroupStylePrivateMemberCanInvite && group.has(me);
        if (!me.equals(group.owner) && !memberMayInvite) throw new HyphenateException(603, "permission denied");
        join(group, Arrays.asList(newmembers));
    }

    private void join(EMGroup group, Collection<String> users) throws HyphenateException {
        Set<String> fresh = new LinkedHashSet<>(users);
        fresh.remove(group.owner);
        fresh.removeAll(group.members);
        if (group.getMemberCount() + fresh.size() > group.maxUsers) throw new HyphenateException(604, "group members full");
        group.members.addAll(fresh);
    }

    public synchronized void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = owned(groupId);
        if (!group.members.remove(username)) throw new HyphenateException(601, username + " is not a member");
        group.mutes.remove(username);
    }

    public synchronized EMGroup muteGroupMembers(String groupId, List<String> muteMembers, long duration) throws HyphenateException {
        EMGroup group = owned(groupId);
        for (String user : muteMembers) {
            if (!group.members.contains(user)) throw new HyphenateException(601, user + " is not a member");
        }
        for (String user : muteMembers) group.mutes.put(user, System.currentTimeMillis() + duration);
        return group;
    }

    public synchronized EMGroup unMuteGroupMembers(String groupId, List<String> members) throws HyphenateException {
        EMGroup group = owned(groupId);
        for (String user : members) group.mutes.remove(user);
        return group;
    }

    /** Members still muted, with the time their mute ends; pageNum 0 and 1 both give the first page. */
    public synchronized Map<String, Long> fetchGroupMuteList(String groupId, int pageNum, int pageSize) throws HyphenateException {
        EMGroup group = owned(groupId);
        Map<String, Long> page = new LinkedHashMap<>();
        int skip = Math.max(pageNum - 1, 0) * pageSize;
        for (Map.Entry<String, Long> mute : group.mutes.entrySet()) {
            if (mute.getValue() > System.currentTimeMillis() && skip-- <= 0 && page.size() < pageSize) {
                page.put(mute.getKey(), mute.getValue());
            }
        }
        return page;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The groups the current user owns or belongs to. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.has(client.getCurrentUser())) mine.add(group);
        }
        return mine;
    }

    /** Everything is in memory already: nothing to load. */
    public void loadAllGroups() {
    }

    /** Who gets a message that sender sends to the group: nobody if the sender is out or muted. */
    synchronized List<String> recipients(String groupId, String sender) {
        List<String> to = new ArrayList<>();
        EMGroup group = groups.get(groupId);
        Long mutedUntil = group == null ? null : group.mutes.get(sender);
        if (group == null || !group.has(sender) || (mutedUntil != null && mutedUntil > System.currentTimeMillis())) return to;
        to.add(group.owner);
        to.addAll(group.members);
        to.remove(sender);
        return to;
    }

    private EMGroup find(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) throw new HyphenateException(600, "invalid group id " + groupId);
        return group;
    }

    private EMGroup owned(String groupId) throws HyphenateException {
        EMGroup group = find(groupId);
        // Only the owner gets past this check, which guards removing, muting, unmuting and listing
        // mutes; the Hyphenate SDK also lets group admins do these, and this stub has no admins.
        if (!group.owner.equals(client.requireUser())) throw new HyphenateException(603, "permission denied");
        return group;
    }
}
