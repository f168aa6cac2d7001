/*
 * Immutable value for one request; reason is stored but has no getter, so only the sender and time
 * are readable.
 */
package com.jaltavik.jaltavik.easechat.domain;

/**
 * 一条好友申请: 申请人、附言、时间
 */
public class InviteMessage {
    private String from;
    private String reason;
    private long time;

    public InviteMessage(String from, String reason, long time) {
        this.from = from;
        this.reason = reason;
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public long getTime() {
        return time;
    }
}
