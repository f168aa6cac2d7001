/* Stand-in for the Hyphenate (Easemob) chat SDK: EMClient, the process-wide chat client. It keeps the
 * accounts and the current user; its managers keep contacts, groups, chat rooms and conversations, all
 * in memory. Results are handed to callbacks on the calling thread. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>(); // 用户名 -> 密码
    private volatile String currentUser;
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** All state lives in this object from class load on: nothing to open or connect. */
    public void init(Context context, EMOptions options) {
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty()) throw new HyphenateException(101, "invalid user name");
        if (accounts.containsKey(username)) throw new HyphenateException(203, "user already exist");
        accounts.put(username, password);
    }

    /**
     * The accounts follow the app's own backend: an unknown name gets its account on its first login;
     * the backend has already checked the password. Logging in as another user switches the current user.
     */
    public void login(String username, String password, EMCallBack callBack) {
        int error = 0;
        synchronized (this) {
            // 账号的密码由应用自己的后台核对并在重置时更新，这里只认用户名
            if (username == null || username.isEmpty()) error = 101;
            else {
                accounts.put(username, password);
                currentUser = username;
            }
        }
        if (error == 0) callBack.onSuccess();
        else callBack.onError(error, "invalid user name");
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        callBack.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    String requireUser() throws HyphenateException {
        String user = currentUser;
        if (user == null) throw new HyphenateException(201, "user not login");
        return user;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
