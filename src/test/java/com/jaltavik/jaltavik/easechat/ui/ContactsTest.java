/*
 * Robolectric tests that drive the app's contacts screens against the test server behind Host: the
 * friend-request inbox, searching and adding users, former friends, friend search, group creation
 * and people nearby. Each test checks both what the screens show and the rows the server stores.
 * request and befriend act as another user by switching the chat session with Host.chatAs, so a
 * test must switch back to "11" before acting as the logged-in user. A test starts with Host.login
 * or Host.server. Screens are reached by tapping text in MainActivity's container and then built
 * with opened from the intent that was started. After each click the tests call Host.settle before
 * asserting, so network answers have landed.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.LoginActivity;
import com.jaltavik.jaltavik.activity.MainActivity;
import com.jaltavik.jaltavik.activity.SearchFriendActivity_;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsTest {

    /** The other side: from asks to be to's friend (what the chat service does when from taps "add"). */
    private static void request(String from, String to, String reason) throws Exception {
        // The chat session is left as from, so callers must log in as the user they need next.
        Host.chatAs(from);
        EMClient.getInstance().contactManager().addContact(to, reason);
    }

    /** other and the seeded user 11 become friends. */
    static void befriend(String other) throws Exception {
        // Ends with the chat session logged in as user 11.
        request(other, "11", "你好");
        Host.chatAs("11");
        EMClient.getInstance().contactManager().acceptInvitation(other);
    }

    /** The chat session is gone: every chat call fails until Host.chatAs logs in again. */
    private static void chatLoggedOut() {
        // The callback ignores the outcome and nothing waits for it; the tests rely only on later
        // chat calls failing.
        EMClient.getInstance().logout(true, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Logs a seeded user in through the login screen (all seeded passwords are 123456). */
    private static void loginAs(String phone) throws Exception {
        // setup() takes the login screen through create, start and resume, so its views exist
        // before the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // Host.settle lets the login answer arrive before the caller opens the next screen.
        login.findViewById(R.id.tv_login_normal).performClick();
        Host.settle();
    }

    /**
     * Returns the controller, not the activity, so a test can pause and resume the screen to make
     * it reload.
     */
    static ActivityController<MainActivity> messageTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_message).performClick();
        Host.settle();
        return main;
    }

    static void tapInTab(MainActivity main, String text) {
        // The search is limited to main_container, which holds the open tab's content.
        Host.tap(main.findViewById(R.id.main_container), text);
    }

    /** The screen that from started last, brought up with the intent it was given. */
    static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity takes the intent out of the shadow's queue, so each started
        // screen can be opened only once; with none left, intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here, before anything is built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the app's own intent passes its extras to the new screen.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        return screen;
    }

    /** What the screen shows, with every row of its plain lists laid out. */
    static String shown(Activity screen) throws InterruptedException {
        // Robolectric gives a ListView no row views until populateItems builds them from its
        // adapter.
        populate(screen.getWindow().getDecorView());
        Host.settle(); // 行里的昵称和头像由网络回填
        return Host.shown(screen.getWindow().getDecorView());
    }

    /**
     * Only ListViews are populated. Other groups are walked for ListViews nested in them, and a
     * ListView's own children are not walked.
     */
    private static void populate(View view) {
        if (view instanceof android.widget.ListView) {
            shadowOf((android.widget.ListView) view).populateItems();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) populate(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The row of a list on the screen that shows the text. */
    static View row(Activity screen, String text) throws InterruptedException {
        // The search runs before shown() populates the lists, so the row must already have been
        // laid out.
        View row = rowOf(screen.getWindow().getDecorView(), text);
        // The message is built before the assertion runs, so every call also populates the lists
        // and settles, even when the row is found.
        assertNotNull("no row shows " + text + " in:\n" + shown(screen), row);
        return row;
    }

    private static View rowOf(View view, String text) {
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child counts as a row only when its direct parent is an AdapterView or
            // RecyclerView; every other view is searched through. Text is matched by contains, and
            // the first row in depth-first order wins.
            boolean isRow = group instanceof AdapterView || group instanceof android.support.v7.widget.RecyclerView;
            if (isRow && Host.shown(child).contains(text)) return child;
            View found = rowOf(child, text);
            if (found != null) return found;
        }
        return null;
    }

    static View popup() {
        // Gives the content of the last popup window shown in the application, such as the add
        // menu with "添加朋友".
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Dialog dialog() {
        // Gives the last dialog shown, so it must be read right after the click that opened it.
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject notification(String from, String to) throws Exception {
        // Every row is scanned and the last match is kept; with no match the result is null.
        JsonObject found = null;
        for (JsonObject n : Host.server().state().rows("imNotifications")) {
            if (State.s(n, "senderUserId").equals(from) && State.s(n, "userId").equals(to)) found = n;
        }
        return found;
    }

    @Test
    public void friendRequestsAreAgreedOrRefusedInTheInboxAndTheNewFriendIsListed() throws Exception {
        Host.login();
        request("7001", "11", "我是李明");
        request("7002", "11", "我是张婷");
        Host.chatAs("11");
        ActivityController<MainActivity> main = messageTab();
        tapInTab(main.get(), "新的朋友");
        NewFriendsMsgActivity inbox = opened(main.get(), NewFriendsMsgActivity.class);
        String shown = shown(inbox);
        // "已拒绝" is shown before this test refuses anything, so that request is part of the
        // server's starting data.
        assertTrue(shown, shown.contains("李明 我是李明") && shown.contains("张婷 我是张婷") && shown.contains("已拒绝"));

        chatLoggedOut();   // agreeing fails: the request stays open, with its buttons
        row(inbox, "李明 我是李明").findViewById(R.id.agree).performClick();
        Host.settle();
        // The failed agree leaves the row's buttons in place.
        assertEquals(View.VISIBLE, row(inbox, "李明 我是李明").findViewById(R.id.agree).getVisibility());
        assertEquals("0", State.s(notification("7001", "11"), "state"));
        Host.chatAs("11");
        row(inbox, "李明 我是李明").findViewById(R.id.agree).performClick();
        // user_state is the refuse control: clicking it on 张婷's row gives her request state 2.
        row(inbox, "张婷 我是张婷").findViewById(R.id.user_state).performClick();
        Host.settle();
        // The state codes seen in these tests are 0 open, 1 agreed, 2 refused and 3 deleted.
        assertEquals("1", State.s(notification("7001", "11"), "state"));
        assertEquals("2", State.s(notification("7002", "11"), "state"));
        // The friends list is read from the server, not from a local cache.
        List<String> friends = EMClient.getInstance().contactManager().getAllContactsFromServer();
        assertTrue(friends.contains("7001") && !friends.contains("7002"));

        // deleting another request redraws the list: the agreed and refused rows keep their state
        row(inbox, "刘洋 我是刘洋，一起组队打比赛").findViewById(R.id.linearLayout).performLongClick();
        Host.tap(dialog().getWindow().getDecorView(), "确定删除");
        Host.settle();
        assertFalse(shown(inbox).contains("我是刘洋，一起组队打比赛"));
        // After the redraw, handled rows still hide their buttons instead of falling back to the
        // open layout.
        assertEquals(View.GONE, row(inbox, "李明 我是李明").findViewById(R.id.agree).getVisibility());
        assertEquals(View.GONE, row(inbox, "张婷 我是张婷").findViewById(R.id.user_state).getVisibility());

        // 回到通讯录：刚同意的好友已列出
        main.pause().resume();
        // Resuming makes the contacts tab reload its friends.
        Host.settle();
        shown = Host.shown(main.get().findViewById(R.id.main_container));
        assertTrue(shown, shown.contains("李明") && !shown.contains("张婷"));
    }

    @Test
    public void aDeletedRequestLeavesTheInboxAndAnEmptyInboxSaysSo() throws Exception {
        // Only the server is started: user 7003 logs in through the login screen below, not
        // through Host.login.
        Host.server();
        request("12", "7003", "一起打球吧");
        // This phone belongs to user 7003, the target of the request from user 12 (王浩).
        loginAs("13600137003");
        MainActivity main = messageTab().get();
        tapInTab(main, "新的朋友");
        NewFriendsMsgActivity inbox = opened(main, NewFriendsMsgActivity.class);
        row(inbox, "王浩 一起打球吧").findViewById(R.id.linearLayout).performLongClick();
        Host.tap(dialog().getWindow().getDecorView(), "确定删除");
        Host.settle();
        // Deleting keeps the server row and marks it state 3 instead of removing it.
        assertEquals("3", State.s(notification("12", "7003"), "state"));
        assertFalse(shown(inbox).contains("一起打球吧"));

        // Reopening the inbox starts a fresh screen, which now has no requests to show.
        tapInTab(main, "新的朋友");
        assertTrue(shown(opened(main, NewFriendsMsgActivity.class)).contains("暂无好友申请"));
    }

    @Test
    public void aUserFoundBySearchGetsAFriendRequest() throws Exception {
        Host.login();
        befriend("112");   // holds 王浩's id "12" as a part, and is someone else
        MainActivity main = messageTab().get();
        main.findViewById(R.id.iv_add_concact).performClick();
        Host.tap(popup(), "添加朋友");
        AddContactActivity add = opened(main, AddContactActivity.class);
        EditText query = (EditText) add.findViewById(R.id.query);

        // A query that matches no one shows the empty-result text.
        query.setText("没有这个人");
        Host.settle();
        assertTrue(shown(add).contains("没有找到相关用户"));
        query.setText("13");
        query.setText("");   // the answer for "13" comes after the field was emptied
        Host.settle();
        // The late answer for "13" must not fill the list once the field is empty.
        assertFalse(shown(add).contains("王浩"));

        query.setText("13");
        Host.settle();
        String shown = shown(add);
        // "13" lists 王浩 and 陈晨 but not 小雨, the logged-in user 11.
        assertTrue(shown, shown.contains("王浩") && shown.contains("陈晨") && !shown.contains("小雨"));
        // The add indicator is shown for 王浩 because he is not yet a friend.
        assertEquals(View.VISIBLE, row(add, "王浩").findViewById(R.id.indicator).getVisibility());
        row(add, "王浩").findViewById(R.id.indicator).performClick();
        ((EditText) dialog().findViewById(R.id.content)).setText("我是小雨，周末打球吗");
        Host.tap(dialog().getWindow().getDecorView(), "发送");
        Host.settle();
        assertEquals(add.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());
        // The request goes from user 11 to user 12, 王浩, with the typed text and state 0 (open).
        JsonObject sent = notification("11", "12");
        assertEquals("我是小雨，周末打球吗", State.s(sent, "description"));
        assertEquals("0", State.s(sent, "state"));
    }

    @Test
    public void formerFriendsAreFilteredDeletedAndAskedAgain() throws Exception {
        Host.login();
        MainActivity main = messageTab().get();
        tapInTab(main, "加回好友");
        AddFriendAgain again = opened(main, AddFriendAgain.class);
        String shown = shown(again);
        // No row is marked as already added.
        assertTrue(shown, shown.contains("李明") && shown.contains("张婷") && shown.contains("刘洋") && !shown.contains("已添加"));

        ((EditText) again.findViewById(R.id.query)).setText("刘");
        Host.settle();
        shown = shown(again);
        assertTrue(shown, shown.contains("刘洋") && !shown.contains("李明"));
        row(again, "刘洋").findViewById(R.id.ll_user).performClick();   // the first row of the filtered list
        Host.tap(dialog().getWindow().getDecorView(), "确定删除");
        Host.settle();
        // Deleting removes the server's addFriendAgain row stored under 7203 and does not just
        // hide it.
        assertTrue(Host.server().state().find("addFriendAgain", "7203") == null);
        assertFalse(shown(again).contains("刘洋"));
        ((EditText) again.findViewById(R.id.query)).setText("");
        Host.settle();
        shown = shown(again);
        // With the filter cleared, the other former friends return and the deleted one stays gone.
        assertTrue(shown, shown.contains("李明") && shown.contains("张婷") && !shown.contains("刘洋"));

        row(again, "李明").findViewById(R.id.indicator).performClick();
        // Sent without editing the dialog, so its prefilled text becomes the request text.
        Host.tap(dialog().getWindow().getDecorView(), "发送");
        Host.settle();
        assertEquals("加个好友吧~", State.s(notification("11", "7001"), "description"));
    }

    @Test
    public void myFriendsAreSearchedByNickname() throws Exception {
        Host.login();
        // Makes 陈晨 (user 13) a friend, so the nickname search can find her.
        befriend("13");
        MainActivity main = messageTab().get();
        tapInTab(main, "搜索好友");
        SearchFriendActivity_ search = opened(main, SearchFriendActivity_.class);
        EditText query = (EditText) search.findViewById(R.id.edit_search_friend);

        query.setText("不认识");
        Host.settle();
        // A nickname that matches no friend shows the empty-result text.
        assertTrue(shown(search).contains("没有找到相关好友"));

        query.setText("陈");
        Host.settle();
        Host.tap(search.findViewById(R.id.search_friends_recycleview), "陈晨");
        Intent chat = shadowOf(search).getNextStartedActivity();
        // Tapping a result opens a chat with that friend's user id as the "userId" extra.
        assertEquals("13", chat.getStringExtra("userId"));
    }

    @Test
    public void aNewGroupGetsItsNameSizeRuleAndPickedMembers() throws Exception {
        Host.login();
        befriend("13");
        // Users 13 and 7003 become friends, so the picker lists them as 陈晨 and 刘洋.
        befriend("7003");
        MainActivity main = messageTab().get();
        main.findViewById(R.id.iv_add_concact).performClick();
        Host.tap(popup(), "创建群聊");
        CreateGroupActivity create = opened(main, CreateGroupActivity.class);

        create.findViewById(R.id.create_group_textview).performClick();
        // The form checks members first, then the name, then the 2000 limit, then the size against
        // the members.
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.create_group_add).performClick();
        // The same request intent builds the picker and later routes its result back to the form.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        GroupPickContactsActivityTwo picker = Robolectric.buildActivity(GroupPickContactsActivityTwo.class, pick.intent).setup().get();
        Host.settle();
        shown(picker);
        Host.tap(picker.findViewById(R.id.list), "陈晨");
        Host.tap(picker.findViewById(R.id.list), "刘洋");
        picker.findViewById(R.id.save).performClick();
        // The result is delivered by hand because the two activities were built separately.
        shadowOf(create).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        create.findViewById(R.id.create_group_more).performClick();
        String members = shown(opened(create, ViewGroupMembers.class));
        assertTrue(members, members.contains("陈晨") && members.contains("刘洋"));

        create.findViewById(R.id.create_group_textview).performClick();
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.create_group_edittext)).setText("周末篮球");
        ((EditText) create.findViewById(R.id.create_group_countpeople)).setText("2001");
        create.findViewById(R.id.create_group_textview).performClick();
        assertEquals("群组人数的上限为2000", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.create_group_countpeople)).setText("2");
        create.findViewById(R.id.create_group_textview).performClick();
        // A size of 2 is refused even though it equals the two picked members.
        assertEquals("群成员的人数超过上限", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.create_group_countpeople)).setText("10");
        create.findViewById(R.id.cb_member_inviter).performClick();
        chatLoggedOut();   // the chat service refuses: the form stays and says so
        create.findViewById(R.id.create_group_textview).performClick();
        Host.settle();
        assertEquals(create.getString(R.string.Failed_to_create_groups), ShadowToast.getTextOfLatestToast());
        // After the failure the form stays open so it can be sent again.
        assertFalse(create.isFinishing());
        Host.chatAs("11");
        create.findViewById(R.id.create_group_textview).performClick();
        Host.settle();
        EMGroup group = null;
        for (EMGroup g : EMClient.getInstance().groupManager().getAllGroups()) {
            if ("周末篮球".equals(g.getGroupName())) group = g;
        }
        // The size typed into the form, 10, becomes the group's member limit.
        assertEquals(10, group.getMaxUserCount());
        assertTrue(group.getMembers().contains("13") && group.getMembers().contains("7003"));
        // 勾了“允许成员邀请”：成员也能拉人进群
        Host.chatAs("13");
        // Acting as member 13, not as the owner, shows that the "allow member invites" box took
        // effect.
        EMClient.getInstance().groupManager().addUsersToGroup(group.getGroupId(), new String[]{"12"});
        Host.chatAs("11");
        assertTrue(group.getMembers().contains("12"));

        // Creating the group opened the groups list, which shows the new group.
        assertTrue(shown(opened(create, GroupsActivity.class)).contains("周末篮球"));
    }

    @Test
    public void peopleNearbyComeFromThePositionTheHomeTabSaved() throws Exception {
        Host.login();
        // Grants the permissions the home tab asks for, so it can read and save the position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        // The app reads its position from these properties, as the saved "Latitude" at the next
        // check shows.
        System.setProperty("location.latitude", "39.9042");
        System.setProperty("location.longitude", "116.4074");
        MainActivity main = messageTab().get();
        // Building MainActivity already saved the position under "Latitude".
        assertEquals("39.9042", SharedPreferencesUtil.getString(main, "Latitude", ""));

        tapInTab(main, "附近的人");
        NearPeople near = opened(main, NearPeople.class);
        String shown = shown(near);
        // 近的在前；太原的陈晨太远，刘洋没有公开位置
        assertTrue(shown, shown.indexOf("张婷") >= 0 && shown.indexOf("张婷") < shown.indexOf("王浩")
                && shown.indexOf("王浩") < shown.indexOf("李明") && !shown.contains("陈晨") && !shown.contains("刘洋"));

        near.findViewById(R.id.near_choose).performClick();
        Host.tap(popup(), "只看女生");
        Host.settle();
        shown = shown(near);
        // The "只看女生" filter keeps 张婷 and drops 王浩.
        assertTrue(shown, shown.contains("张婷") && !shown.contains("王浩"));

        near.findViewById(R.id.near_choose).performClick();
        Host.tap(popup(), "清除位置");
        Host.settle();
        // Clearing the position closes the screen.
        assertTrue(near.isFinishing());
        JsonObject mine = null;
        for (JsonObject r : Host.server().state().rows("nearby")) {
            if ("11".equals(State.s(r, "userId"))) mine = r;
        }
        // The user's nearby row stays on the server with open set to "0", which hides it from
        // others.
        assertEquals("0", State.s(mine, "open"));
    }
}
