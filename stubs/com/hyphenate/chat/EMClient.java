/* Stand-in for the Hyphenate (Easemob) chat SDK: EMClient, the process-wide chat client. It keeps the
 * accounts and the current user; its managers keep contacts, groups, chat rooms and conversations, all
 * in memory. Results are handed to callbacks on the calling thread. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

    /**
     * Tells the app's backend of an event, as the chat service calls the callback address set for the
     * app: a form POST to the system property server.url + "/chat/imCallback/v1". Without that
     * property there is no backend to tell. A failed call is only printed.
     */
    void callBack(String... fields) {
        String server = System.getProperty("server.url");
        if (server == null) return;
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(server + "/chat/imCallback/v1").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            http.getResponseCode();
            http.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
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
