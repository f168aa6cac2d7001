/* Stand-in for the EaseUI kit (Hyphenate): EaseUser, a chat contact (id, nickname, avatar). */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public EaseUser(String username, String nick) {
        this.username = username;
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The index letter: the name's first Latin letter in upper case, "#" for anything else. */
    public String getInitialLetter() {
        String name = getNick();
        char first = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
