/* Stand-in for the Hyphenate (Easemob) chat SDK: EMContactManager. Keeps each user's contacts, the
 * friend invitations waiting for each user, in memory; tells the app's backend of each invitation. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private final EMClient client;
    private final Map<String, Set<String>> contacts = new HashMap<>();
    private final Map<String, Map<String, String>> invitations = new HashMap<>(); // 被邀请人 -> (邀请人 -> 理由)

    EMContactManager(EMClient client) {
        this.client = client;
    }

    private static <V> V of(Map<String, V> map, String user, V empty) {
        if (!map.containsKey(user)) map.put(user, empty);
        return map.get(user);
    }

    /**
     * Records an invitation from the current user, waiting for username to accept or decline it, and
     * tells the app's backend of it (its callback, operation "invite").
     */
    public void addContact(String username, String reason) throws HyphenateException {
        String me;
        synchronized (this) {
            me = client.requireUser();
            if (username == null || username.isEmpty() || username.equals(me)) {
                throw new HyphenateException(101, "invalid user name");
            }
            of(invitations, username, new LinkedHashMap<String, String>()).put(me, reason);
        }
        client.callBack("operation", "invite", "from", me, "to", username, "reason", reason);
    }

    /** The current user accepts the invitation from username: each becomes the other's contact. */
    public synchronized void acceptInvitation(String username) throws HyphenateException {
        String me = takeInvitation(username);
        of(contacts, me, new LinkedHashSet<String>()).add(username);
        of(contacts, username, new LinkedHashSet<String>()).add(me);
        of(invitations, username, new LinkedHashMap<String, String>()).remove(me);
    }

    public synchronized void declineInvitation(String username) throws HyphenateException {
        takeInvitation(username);
    }

    private String takeInvitation(String from) throws HyphenateException {
        String me = client.requireUser();
        if (!of(invitations, me, new LinkedHashMap<String, String>()).containsKey(from)) {
            throw new HyphenateException(1, "no invitation from " + from);
        }
        invitations.get(me).remove(from);
        return me;
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(of(contacts, client.requireUser(), new LinkedHashSet<String>()));
    }

    public synchronized List<String> getBlackListUsernames() {
        // 应用里没有拉黑的入口，黑名单总是空的
        return new ArrayList<>();
    }
}
