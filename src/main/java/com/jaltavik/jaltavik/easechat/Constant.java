/*
 * Gathers string constants for the chat module in a subclass of the chat UI library's
 * EaseConstant, so callers reach both the library's keys and these through one class name. Every
 * value here is a fixed string literal.
 */
package com.jaltavik.jaltavik.easechat;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
}
