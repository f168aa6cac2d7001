/*
 * Drives the chat screens under Robolectric against an EMClient whose acting user Host.chatAs
 * switches, so one test can send as several accounts and then read what the logged-in user "11"
 * sees. A typical step logs in, builds a screen, sends as another account, switches back to "11",
 * calls Host.settle() and checks the texts shown. Shared helpers come from ContactsTest, and
 * longTap() reaches list rows by the text they show. The tests cover one-to-one chats, unread
 * counts, public chat rooms, group membership and muting, and forwarding.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import static com.jaltavik.jaltavik.easechat.ui.ContactsTest.dialog;
import static com.jaltavik.jaltavik.easechat.ui.ContactsTest.opened;
import static com.jaltavik.jaltavik.easechat.ui.ContactsTest.popup;
import static com.jaltavik.jaltavik.easechat.ui.ContactsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp qualifier gives a screen 2000dp tall, leaving room for lists to lay out more rows at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatActivityTest {

    /** Long-presses the row of the list that shows the text. */
    private static void longTap(ListView list, String text) {
        View row = null;
        // Only children currently laid out are searched, so callers run shown() on the screen
        // first; if several rows contain the text, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.shown(list.getChildAt(i)).contains(text)) row = list.getChildAt(i);
        }
        assertTrue("no row shows " + text, row != null);
        int position = list.getPositionForView(row);
        // The listener is called directly with the row's adapter position and id rather than
        // through a simulated touch; a list without a long-click listener ends in a
        // NullPointerException.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    private static EMMessage inGroup(String text, String groupId) {
        EMMessage message = EMMessage.createTxtSendMessage(text, groupId);
        // The message is addressed to the group id, and the GroupChat type makes it go to the
        // group conversation instead of a single chat with that id.
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }

    @Test
    public void chattingWithAFriendShowsBothSidesAndTheConversation() throws Exception {
        Host.login();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "12")).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周末一起去图书馆吗");
        chat.findViewById(R.id.btn_send).performClick();
        // Acting as "12" sends the reply from the friend's side; switching back to "11" before
        // settling lets the open chat show both sides and the friend's name.
        Host.chatAs("12");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("好呀", "11"));
        Host.chatAs("11");
        Host.settle();
        String shown = Host.shown(chat.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周末一起去图书馆吗") && shown.contains("好呀") && shown.contains("王浩"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        Host.settle();
        shown = Host.shown(main.findViewById(R.id.main_container));
        // The message tab lists the conversation with its latest message.
        assertTrue(shown, shown.contains("好呀"));
    }

    @Test
    public void theContactsPartLeadsToAPublicChatRoom() throws Exception {
        Host.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        Host.settle();
        Host.tap(main.findViewById(R.id.main_container), "聊天室");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicChatRoomsActivity.class.getName(), opened.getComponent().getClassName());

        PublicChatRoomsActivity rooms = Robolectric.buildActivity(PublicChatRoomsActivity.class, opened).setup().get();
        ListView list = (ListView) rooms.findViewById(R.id.list);
        // populateItems makes the list build its rows so Host.tap can find the room by name.
        shadowOf(list).populateItems();
        Host.tap(list, "校园广场");
        Intent chat = shadowOf(rooms).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the ChatRoom type, and after the tap the room named by its
        // userId extra lists "11" as a member.
        assertEquals(EMMessage.ChatType.ChatRoom, chat.getSerializableExtra("chatType"));
        assertTrue(EMClient.getInstance().chatroomManager().getChatRoom(chat.getStringExtra("userId")).getMemberList().contains("11"));
    }

    @Test
    public void conversationsShowTheirUnreadCountsAndTheTabLabelTheirSum() throws Exception {
        Host.login();
        MainActivity main = ContactsTest.messageTab().get();
        // Account "7001" sends two messages and "7002" one; each row shows name, last message and
        // unread count on separate lines, so the newer conversation reads 1 and the older 2.
        Host.chatAs("7001");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("借我一下高数笔记", "11"));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天还你", "11"));
        Host.chatAs("7002");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("社团今晚开会", "11"));
        Host.chatAs("11");
        Host.settle();
        String newest = Host.shown(ContactsTest.row(main, "社团今晚开会"));
        String older = Host.shown(ContactsTest.row(main, "明天还你"));
        assertTrue(newest + older, newest.contains("张婷\n社团今晚开会\n1") && older.contains("李明\n明天还你\n2"));
        View tab = (View) main.findViewById(R.id.tab_message).getParent();
        String label = ((TextView) tab.findViewById(R.id.unread_msg_number)).getText().toString();
        // The tab badge must equal the chat manager's total unread count.
        assertEquals(String.valueOf(EMClient.getInstance().chatManager().getUnreadMessageCount()), label);

        ContactsTest.tapInTab(main, "明天还你");
        ChatActivity chat = opened(main, ChatActivity.class);
        assertTrue(shown(chat).contains("借我一下高数笔记"));
        // Opening the conversation brings its unread count to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("7001").getUnreadMsgCount());
    }

    @Test
    public void aGroupChatReachesItsMembersAndTheOwnerManagesThem() throws Exception {
        Host.login();
        // Befriending "7003" makes that account pickable in the invite step at the end; the group
        // starts with "12" and "13" as members.
        ContactsTest.befriend("7003");
        EMGroup group = EMClient.getInstance().groupManager().createGroup("学习小组", "期末复习", new String[]{"12", "13"}, "",
                new EMGroupManager.EMGroupOptions());
        MainActivity main = ContactsTest.messageTab().get();
        ContactsTest.tapInTab(main, "群聊");
        GroupsActivity groups = opened(main, GroupsActivity.class);
        shown(groups);
        Host.tap(groups.findViewById(R.id.list), "学习小组");
        ChatActivity chat = opened(groups, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天几点见");
        chat.findViewById(R.id.btn_send).performClick();
        Host.chatAs("13");
        EMClient.getInstance().chatManager().sendMessage(inGroup("九点，图书馆", group.getGroupId()));
        Host.chatAs("12");
        // Seen as "12", both the owner's message and the one from "13" are unread in the group
        // conversation.
        assertEquals(2, EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getUnreadMsgCount());
        Host.chatAs("11");
        Host.settle();
        String shown = shown(chat);
        assertTrue(shown, shown.contains("学习小组") && shown.contains("明天几点见") && shown.contains("九点，图书馆") && shown.contains("陈晨"));

        // 群主长按成员：禁言陈晨，移出王浩
        chat.findViewById(R.id.group_members).performClick();
        GroupMembers members = opened(chat, GroupMembers.class);
        ListView list = (ListView) members.findViewById(R.id.group_members_listview);
        shown = shown(members);
        assertTrue(shown, shown.contains("王浩") && shown.contains("陈晨"));
        // Clearing toasts lets the assertNull below see only toasts from the refused attempts.
        ShadowToast.reset();
        Host.chatAs("13");   // not the owner: both are refused, 王浩 stays listed and nothing is claimed
        longTap(list, "王浩");
        Host.tap(popup(), "删除群成员");
        longTap(list, "陈晨");
        Host.tap(popup(), "设置禁言");
        Host.settle();
        Host.chatAs("11");
        assertTrue(shown(members).contains("王浩"));
        assertNull(ShadowToast.getTextOfLatestToast());
        longTap(list, "陈晨");
        Host.tap(popup(), "设置禁言");
        Host.settle();
        // As owner, muting puts "13" in the mute list, and the removal then takes "12" out of the
        // group and off the shown list.
        assertTrue(EMClient.getInstance().groupManager().fetchGroupMuteList(group.getGroupId(), 1, 10).containsKey("13"));
        longTap(list, "王浩");
        Host.tap(popup(), "删除群成员");
        Host.settle();
        assertFalse(group.getMembers().contains("12"));
        assertFalse(shown(members).contains("王浩"));

        // 被禁言的人发的消息没人收到
        Host.chatAs("13");
        EMClient.getInstance().chatManager().sendMessage(inGroup("我还能说话吗", group.getGroupId()));
        Host.chatAs("11");
        Host.settle();
        assertFalse(shown(chat).contains("我还能说话吗"));

        // 禁言列表里解除禁言
        chat.findViewById(R.id.group_banned).performClick();
        GroupBanned banned = opened(chat, GroupBanned.class);
        assertTrue(shown(banned).contains("陈晨"));
        Host.chatAs("13");   // not the owner: the unmute is refused and 陈晨 stays listed
        longTap((ListView) banned.findViewById(R.id.group_members_listview), "陈晨");
        Host.tap(dialog().getWindow().getDecorView(), "是");
        Host.settle();
        Host.chatAs("11");
        // The refused unmute leaves the muted member listed.
        assertTrue(shown(banned).contains("陈晨"));
        longTap((ListView) banned.findViewById(R.id.group_members_listview), "陈晨");
        Host.tap(dialog().getWindow().getDecorView(), "是");
        Host.settle();
        assertTrue(EMClient.getInstance().groupManager().fetchGroupMuteList(group.getGroupId(), 1, 10).isEmpty());

        // 联系人还没载入时邀请：谁也不选
        java.util.ArrayList<String> friends = ContactListFragment.listUser;
        // listUser is swapped for an empty list so the picker opens with no contacts and saving
        // returns an empty newmembers array; the original list is set back afterwards.
        ContactListFragment.listUser = new java.util.ArrayList<>();
        chat.findViewById(R.id.group_invite).performClick();
        Intent none = shadowOf(chat).getNextStartedActivityForResult().intent;
        GroupPickContactsActivity empty = Robolectric.buildActivity(GroupPickContactsActivity.class, none).setup().get();
        empty.findViewById(R.id.save).performClick();
        assertEquals(0, shadowOf(empty).getResultIntent().getStringArrayExtra("newmembers").length);
        ContactListFragment.listUser = friends;

        // 邀请好友进群：已在群里的人不再邀请
        chat.findViewById(R.id.group_invite).performClick();
        ShadowActivity.IntentForResult invite = shadowOf(chat).getNextStartedActivityForResult();
        GroupPickContactsActivity picker = Robolectric.buildActivity(GroupPickContactsActivity.class, invite.intent).setup().get();
        Host.settle();
        shown(picker);
        Host.tap(picker.findViewById(R.id.list), "刘洋");
        picker.findViewById(R.id.save).performClick();
        // The picker's result is fed back to the chat as the answer to its own start intent, after
        // which the invited account is a group member.
        shadowOf(chat).receiveResult(invite.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle();
        assertTrue(group.getMembers().contains("7003"));
    }

    @Test
    public void aChatRoomShowsItsDetailsAndWhoIsInIt() throws Exception {
        Host.login();
        // The second room of the list is used; account "12" joins it with no-op callbacks before
        // "11" opens it, so both appear among the online members.
        String roomId = EMClient.getInstance().chatroomManager().getAllChatRooms().get(1).getId();
        Host.chatAs("12");
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new com.hyphenate.EMValueCallBack<com.hyphenate.chat.EMChatRoom>() {
            @Override
            public void onSuccess(com.hyphenate.chat.EMChatRoom value) {
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
        Host.chatAs("11");
        MainActivity main = ContactsTest.messageTab().get();
        ContactsTest.tapInTab(main, "聊天室");
        PublicChatRoomsActivity rooms = opened(main, PublicChatRoomsActivity.class);
        shown(rooms);
        Host.tap(rooms.findViewById(R.id.list), "二手交易");
        ChatActivity chat = opened(rooms, ChatActivity.class);
        chat.findViewById(R.id.room_details).performClick();
        ChatRoomDetailsActivityTwo details = opened(chat, ChatRoomDetailsActivityTwo.class);
        assertTrue(shown(details).contains("闲置物品的交流"));
        Host.tap(details.getWindow().getDecorView(), "在线成员");
        String shown = shown(opened(details, GroupMembers.class));
        assertTrue(shown, shown.contains("小雨") && shown.contains("王浩"));
    }

    @Test
    public void aLongPressOnAMessageListsMyFriendsToForwardItTo() throws Exception {
        Host.login();
        ContactsTest.befriend("13");
        ContactsTest.befriend("7003");
        MainActivity main = ContactsTest.messageTab().get();
        ContactsTest.tapInTab(main, "陈晨");
        ChatActivity chat = opened(main, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("这份笔记给你");
        chat.findViewById(R.id.btn_send).performClick();
        shown(chat);
        // shown(chat) above lays out the message list so longTap finds the sent row; the long
        // press opens the forward screen, which must list both befriended accounts.
        longTap((ListView) chat.findViewById(R.id.list), "这份笔记给你");
        String shown = shown(opened(chat, ForwardMessageActivityTwo.class));
        assertTrue(shown, shown.contains("陈晨") && shown.contains("刘洋"));
    }
}
