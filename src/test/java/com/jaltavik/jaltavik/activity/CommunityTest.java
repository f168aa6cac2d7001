/*
 * Robolectric tests that drive the app's community screens (the community tab's pages, topic
 * lists, post writing, post and news details, user pages, messages) and check both what they show
 * and what ends up in the server state that Host.server() exposes. Each test opens screens through
 * open(), which builds an activity and calls Host.settle, and the next screen's Intent is taken
 * from the one before with next(). Actions go through click(), which also settles, and results are
 * read back with helpers such as has(), newest() and postsWith(). The user id "11" is the
 * logged-in user (小雨) that these checks look for.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garbenia.library.PhotoPickActivity;
import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen qualifier gives lists room to lay out many rows at once, so texts further
 * down a list can appear in the rendered views the assertions read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class CommunityTest {

    /**
     * Runs before every test, so each test starts logged in unless it clears the token itself, as
     * some tests do with pref("token", "").
     */
    @Before
    public void login() throws Exception {
        Host.login();
    }

    /**
     * Calls Host.server().state() again on every use instead of caching it, so each read goes
     * through whatever the server currently holds.
     */
    private static State state() throws Exception {
        return Host.server().state();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Host.settle is then
     * called before returning, so a caller's first assertion comes after that step.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.settle();
        return activity;
    }

    /**
     * Reads the activity's whole decor view through Host.shown, so dialogs and other windows are
     * not part of the returned string.
     */
    private static String shown(Activity activity) {
        return Host.shown(activity.getWindow().getDecorView());
    }

    /** The screen the activity started last. */
    private static Intent next(Activity activity) {
        // Robolectric removes the Intent from the started-activity queue when it returns it and
        // gives null once the queue is empty, so two calls in a row do not return the same Intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes into the application's shared preferences. The screens read keys such as postId,
     * newsId, topicId and token from there, so a test sets them before it opens the screen.
     */
    private static void pref(String key, String value) {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Looks up one row by table and id, then asks State.has whether that row's key holds the
     * value. The tests use it to read like, collect and follow state before and after a toggle.
     */
    private static boolean has(String table, String id, String key, String value) throws Exception {
        return State.has(state().find(table, id), key, value);
    }

    /**
     * Picks the row with the largest numeric id, not the one added last. For example, ids "998"
     * and "5024" give 5024, where a string comparison would give 998. It returns null for an empty
     * table, and an id that is not a number makes parseLong throw.
     */
    private static JsonObject newest(String table) throws Exception {
        JsonObject last = null;
        for (JsonObject r : state().rows(table)) {
            if (last == null || Long.parseLong(State.s(r, "id")) > Long.parseLong(State.s(last, "id"))) last = r;
        }
        return last;
    }

    /**
     * Sets the text directly without key events, so this fills the field but does not press any
     * button.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Settles after the click so that any request the click starts, and the screen update after
     * it, can finish before the next assertion.
     */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    /** The view of the community tab's page i: 0 精选, 1 新鲜, 2 订阅. */
    private static View page(MainActivity main, int i) {
        // Searches the main activity's fragments for the community tab's page and then for the
        // child fragment with FragmentPagerAdapter's tag "android:switcher:<viewpager id>:<i>". A
        // page the pager has not created gives null there, and getView then throws a
        // NullPointerException.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.jaltavik.jaltavik.page.PlaygroundPage) {
                return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.playground_viewpager + ":" + i).getView();
            }
        }
        throw new AssertionError("the community tab is not open");
    }

    /**
     * Covers the three community pages and then likes and collects from each place the tab offers
     * them. Every change is checked by comparing the list of post ids before and after rather than
     * expecting fixed values.
     */
    @Test
    public void communityTabShowsSelectedFreshAndSubscribedPostsAndLikesOne() throws Exception {
        pref("token", "");   // logged out: the tabs are built again once the user logs in from the app
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_playground).performClick();
        Host.settle();
        Host.login();
        String tab = shown(main);
        assertTrue(tab, tab.contains("我的校园") && tab.contains("全部话题"));                 // topic header
        String selected = Host.shown(page(main, 0)), subscribed = Host.shown(page(main, 2));
        assertTrue(selected, selected.contains("今晚操场有露天电影，一起来看吧！"));             // 精选: most comments first
        assertTrue(selected, selected.contains("二食堂新出的麻辣香锅真不错"));
        assertTrue(tab, tab.contains("篮球社周日下午友谊赛，缺两个人"));                        // 新鲜: newest first
        assertTrue(subscribed, subscribed.contains("图书馆四楼自习室占座攻略"));               // 订阅: topic 63 that 小雨 follows
        assertFalse(subscribed, subscribed.contains("今晚操场有露天电影，一起来看吧！"));
        String liked = postsWith("likes"), collected = postsWith("collects");
        main.findViewById(R.id.ll_zan).performClick();
        main.findViewById(R.id.ll_collect).performClick();
        Host.settle();
        assertFalse(liked.equals(postsWith("likes")));
        assertFalse(collected.equals(postsWith("collects")));
        collected = postsWith("collects");
        page(main, 1).findViewById(R.id.fresh_cb_collect).performClick();   // 新鲜 sends postId as "5024;"
        Host.settle();
        assertFalse(collected.equals(postsWith("collects")));
        // two likes and two collects on 新鲜 before the server has answered the first: each post flips once
        android.support.v7.widget.RecyclerView fresh = (android.support.v7.widget.RecyclerView) page(main, 1).findViewById(R.id.fresh_recyclerview);
        liked = postsWith("likes");
        collected = postsWith("collects");
        // The clicks are made while holding the lock on the server's state object, so server code
        // that synchronizes on that same object has to wait until all four requests are out. That
        // is what lets the requests overlap.
        synchronized (state()) {
            for (int id : new int[]{R.id.fresh_cb_zan, R.id.fresh_cb_collect}) {
                fresh.getChildAt(0).findViewById(id).performClick();
                fresh.getChildAt(1).findViewById(id).performClick();
            }
        }
        Host.settle();
        // For each of the first two 新鲜 rows, the post is found by its shown content, and its like
        // and collect are expected to have flipped exactly once compared with the lists taken
        // before the clicks.
        for (int i = 0; i < 2; i++) {
            String content = ((TextView) fresh.getChildAt(i).findViewById(R.id.tv_fresh_content)).getText().toString();
            JsonObject post = state().rows("posts").stream().filter(p -> content.equals(State.s(p, "content"))).findFirst().get();
            // The trailing space matches the separator postsWith puts after every id, so the
            // contains checks below compare whole entries.
            String id = State.s(post, "id") + " ";
            // The expected value is "not liked before", so a post that was liked must now be
            // unliked and the reverse. The before-list is the failure message.
            assertEquals(liked, !liked.contains(id), State.has(post, "likes", "11"));
            assertEquals(collected, !collected.contains(id), State.has(post, "collects", "11"));
        }

        main.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        Host.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The posts whose likes or collects hold 小雨. */
    private static String postsWith(String key) throws Exception {
        // Builds a string with each matching post id followed by a space, such as "5021 5024 ". An
        // empty string means the user is in none of them.
        StringBuilder ids = new StringBuilder();
        for (JsonObject p : state().rows("posts")) {
            if (State.has(p, key, "11")) ids.append(State.s(p, "id")).append(' ');
        }
        return ids.toString();
    }

    /**
     * Walks from the topic list to a sub-topic and then to its posts, each step opened from the
     * Intent the previous screen started. It then toggles the follow of topic 5001 and expects the
     * user's concerns to have flipped.
     */
    @Test
    public void topicsListSubTopicsPostsAndFollow() throws Exception {
        TopicListActivity_ list = open(TopicListActivity_.class, new Intent());
        Host.tap(list.getWindow().getDecorView(), "校园生活");
        SecondTopicActivity second = open(SecondTopicActivity.class, next(list));
        assertTrue(shown(second).contains("美食探店"));
        Host.tap(second.getWindow().getDecorView(), "社团活动");
        SecondTopicDetailListActivity posts = open(SecondTopicDetailListActivity.class, next(second));
        String shown = shown(posts);
        assertTrue(shown, shown.contains("篮球社周日下午友谊赛，缺两个人") && shown.contains("街舞社本周六招新，欢迎来玩"));
        assertFalse(shown.contains("二食堂新出的麻辣香锅真不错"));
        boolean followed = has("users", "11", "concerns", "5001");
        click(posts, R.id.iv_concern);
        assertEquals(!followed, has("users", "11", "concerns", "5001"));
    }

    /**
     * Opens the mine tab before the community tab, as the inline comment notes, so that the school
     * used by 我的校园 is set by the time that entry is tapped.
     */
    @Test
    public void myCampusAndRewardQuestionsListTheirPosts() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();   // the mine tab keeps the school 山西大学
        Host.settle();
        main.findViewById(R.id.tab_playground).performClick();
        Host.settle();
        Host.tap(main.findViewById(R.id.main_container), "我的校园");
        String shown = shown(open(SecondTopicDetailListActivity.class, next(main)));
        assertTrue(shown, shown.contains("二食堂新出的麻辣香锅真不错"));        // 王浩, 山西大学
        assertFalse(shown, shown.contains("谁能帮我改改英语作文？悬赏30伊甸币"));   // 陈晨, 太原理工大学
        Host.tap(main.findViewById(R.id.main_container), "悬赏问答");
        shown = shown(open(SecondTopicDetailListActivity.class, next(main)));
        assertTrue(shown, shown.contains("谁能帮我改改英语作文？悬赏30伊甸币") && shown.contains("求一份数学一的复习计划，悬赏50伊甸币"));
        assertFalse(shown, shown.contains("二食堂新出的麻辣香锅真不错"));
    }

    /**
     * Checks the publish guards in order: with no topic there is a topic toast, and with a topic
     * but no text there is an empty-content toast. Only after both pass is a post stored with
     * topic 5002 and postType 0.
     */
    @Test
    public void writeAPostWithATopicAfterTheChecks() throws Exception {
        ActivityController<PostedActivity_> screen = Robolectric.buildActivity(PostedActivity_.class).setup();
        PostedActivity_ posted = screen.get();
        Host.settle();
        click(posted, R.id.iv_publish);
        assertEquals("亲，请添加话题", ShadowToast.getTextOfLatestToast());
        click(posted, R.id.tv_posted_title1);
        TalkTitleActivity_ topics = open(TalkTitleActivity_.class, next(posted));
        Host.tap(topics.getWindow().getDecorView(), "美食探店");
        // Takes the activity through pause and resume, as returning from the topic list would, so
        // the picked topic is read back into the title.
        screen.pause().resume();   // back from the topic list
        Host.settle();
        assertEquals("美食探店", ((TextView) posted.findViewById(R.id.tv_posted_title1)).getText().toString());
        click(posted, R.id.iv_publish);
        assertEquals("亲，发帖的内容不能为空", ShadowToast.getTextOfLatestToast());
        type(posted, R.id.et_posted, "食堂三楼开了新窗口");
        click(posted, R.id.iv_publish);
        JsonObject post = newest("posts");
        assertEquals("食堂三楼开了新窗口", State.s(post, "content"));
        assertEquals("5002", State.s(post, "topicId"));
        assertEquals("0", State.s(post, "postType"));
    }

    /**
     * Builds a reward post with an emoji, one photo and a reward of 5, and checks the balance
     * guard both in the dialog and on the server. At the end the wallet must be exactly 5 lower.
     */
    @Test
    public void aRewardPostWithAnEmojiAndAPhoto() throws Exception {
        ActivityController<PostedActivity_> screen = Robolectric.buildActivity(PostedActivity_.class).setup();
        PostedActivity_ posted = screen.get();
        Host.settle();
        click(posted, R.id.tv_posted_title1);
        Host.tap(open(TalkTitleActivity_.class, next(posted)).getWindow().getDecorView(), "社团活动");
        screen.pause().resume();
        Host.settle();

        type(posted, R.id.et_posted, "周末一起去爬山");
        click(posted, R.id.iv_posted_emoji);
        GridView emoji = (GridView) ((ViewPager) posted.findViewById(R.id.vp_posted_emotion_dashboard)).getChildAt(0);
        emoji.performItemClick(null, 0, 0);
        String text = ((EditText) posted.findViewById(R.id.et_posted)).getText().toString();
        // The regex requires a bracketed token in front of the typed text, with nothing after it.
        assertTrue(text, text.matches("\\[.+\\]周末一起去爬山"));   // at the cursor

        click(posted, R.id.iv_posted_photo);
        assertEquals(PhotoPickActivity.class.getName(), next(posted).getComponent().getClassName());
        // A three-byte temp file is posted on RxBus as the picked-photo list, the same event type
        // the photo picker's result arrives as. The post later has to carry exactly one stored
        // image.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PhotoBusBean picked = new PhotoBusBean();
        picked.mPhotoList = Collections.singletonList(photo.getPath());
        RxBus.getDefault().post(picked);

        long balance = state().rows("wallets").stream().filter(w -> "11".equals(State.s(w, "userId")))
                .findFirst().get().get("balance").getAsLong();
        click(posted, R.id.posted_shang);
        Dialog reward = ShadowDialog.getLatestDialog();
        ((EditText) reward.findViewById(R.id.et_posted_reward)).setText(String.valueOf(balance + 1));
        reward.findViewById(R.id.tv_pop_reward).performClick();
        assertEquals("伊甸币余额不足", ShadowToast.getTextOfLatestToast());
        ((EditText) reward.findViewById(R.id.et_posted_reward)).setText("5");
        reward.findViewById(R.id.tv_pop_reward).performClick();

        JsonObject wallet = state().rows("wallets").stream().filter(w -> "11".equals(State.s(w, "userId"))).findFirst().get();
        wallet.addProperty("balance", 4);   // spent meanwhile: the server refuses, the upload dialog closes and the form stays
        click(posted, R.id.iv_publish);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(posted.isFinishing());
        // Restores the original balance so the second publish is accepted, which makes the final
        // check balance - 5 hold.
        wallet.addProperty("balance", balance);
        click(posted, R.id.iv_publish);
        JsonObject post = newest("posts");
        assertEquals(text, State.s(post, "content"));
        assertEquals("1", State.s(post, "type"));
        assertEquals("5", State.s(post, "reward"));
        assertEquals(1, State.array(post, "images").size());
        assertTrue(state().image(State.array(post, "images").get(0).getAsString()) != null);
        assertEquals(balance - 5, state().rows("wallets").stream().filter(w -> "11".equals(State.s(w, "userId")))
                .findFirst().get().get("balance").getAsLong());
    }

    /**
     * Starts from the mine tab's talent entry, and expects a post sent from the talent screen to
     * be stored with postType 1.
     */
    @Test
    public void aTalentPostFromMyTalentShowIsMarkedAsOne() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        // The body is empty because next() itself removes one Intent per call. The loop drains
        // everything opening the app started, so the next next() returns the Intent that the
        // rl_show click starts.
        while (next(main) != null) {
            // what opening the app started
        }
        main.findViewById(R.id.rl_show).performClick();   // 达人秀: 小雨 is a talent
        Intent talent = next(main);
        assertEquals(MineDaRenShowActivity_.class.getName(), talent.getComponent().getClassName());
        MineDaRenShowActivity_ mine = open(MineDaRenShowActivity_.class, talent);
        String shown = shown(mine);
        assertTrue(shown, shown.contains("达人秀：一分钟速记二十个单词") && shown.contains("图书馆四楼自习室占座攻略"));
        // Sets MyTag before the post screen opens, so that this screen starts with the preference
        // a topic's page would leave.
        pref("MyTag", "1");   // left by a topic's page
        click(mine, R.id.iv_darensendpost);
        PostedActivity_ posted = open(PostedActivity_.class, next(mine));
        assertTrue(posted.findViewById(R.id.tv_posted_title1).isClickable());
        type(posted, R.id.et_posted, "达人秀：三步折出纸鹤");
        click(posted, R.id.iv_publish);
        JsonObject post = newest("posts");
        assertEquals("达人秀：三步折出纸鹤", State.s(post, "content"));
        assertEquals("1", State.s(post, "postType"));
    }

    /**
     * Replies twice to another user's reward post, with a profile visit and a pause/resume in
     * between, and expects no reply row to show the award area afterwards.
     */
    @Test
    public void theAwardButtonFollowsThePostsOwnerAfterAProfileVisit() throws Exception {
        pref("postId", "5022");   // 陈晨's reward post: 小雨 may not award its replies
        ActivityController<PostDetailActivity_new_> screen = Robolectric.buildActivity(PostDetailActivity_new_.class).setup();
        PostDetailActivity_new_ detail = screen.get();
        Host.settle();
        type(detail, R.id.et_post_reply, "我来试试");
        click(detail, R.id.tv_post_send);
        click(detail, R.id.iv_message_list_circle);   // 小雨's own profile, then back
        screen.pause().resume();
        type(detail, R.id.et_post_reply, "再补充一句");
        click(detail, R.id.tv_post_send);
        assertTrue(shown(detail).contains("再补充一句"));
        android.support.v7.widget.RecyclerView replies = ((com.jaltavik.jaltavik.view.RefreshRandomRecyclerView) detail.findViewById(R.id.rv_post_detail)).getRecyclerView();
        // Starts at 1 because row 0 is the post itself. With only that row laid out, the loop
        // checks nothing.
        for (int i = 1; i < replies.getChildCount(); i++) {   // the rows below the post
            assertEquals(View.GONE, replies.getChildAt(i).findViewById(R.id.ll_posted_detail_shang).getVisibility());
        }
    }

    /**
     * Covers a post's detail: its comments, the empty-reply guard, a stored reply tied to post
     * 5021, a report that the server first refuses and then takes, and a tap in the likes list
     * that opens the liker's page.
     */
    @Test
    public void postDetailShowsCommentsTakesAReplyAndAReport() throws Exception {
        pref("postId", "5021");
        PostDetailActivity_new_ detail = open(PostDetailActivity_new_.class, new Intent());
        String shown = shown(detail);
        assertTrue(shown, shown.contains("二食堂新出的麻辣香锅真不错") && shown.contains("多少钱一份？") && shown.contains("十五块，分量很足"));
        click(detail, R.id.tv_post_send);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_post_reply, "明天去试试");
        click(detail, R.id.tv_post_send);
        assertEquals("明天去试试", State.s(newest("comments"), "content"));
        assertEquals("5021", State.s(newest("comments"), "postId"));

        Host.tap(detail.getWindow().getDecorView(), "举报");
        ReportActivity_ report = open(ReportActivity_.class, next(detail));
        click(report, R.id.iv_submit);   // no reason picked: the server refuses it and the screen stays
        assertFalse(report.isFinishing());
        click(report, R.id.rl_copy);
        click(report, R.id.iv_submit);
        assertEquals("5021", State.s(newest("reports"), "postId"));

        // Opened with an empty Intent, so the list it shows depends on the preferences set earlier
        // in this test, such as postId.
        MoreZanActivity_ zan = open(MoreZanActivity_.class, new Intent());
        Host.tap(zan.getWindow().getDecorView(), "陈晨");
        // Tapping the liker 陈晨 has to open a page whose "id" extra is 13.
        assertEquals("13", next(zan).getStringExtra("id"));
    }

    /**
     * Opens another user's page and the current user's own page side by side. It then checks the
     * profile details, the friend-request dialog, and that a collect toggle survives the list
     * being bound again.
     */
    @Test
    public void anotherUsersPageShowsThemAndTheirPosts() throws Exception {
        UserCenterTwoActivity user = open(UserCenterTwoActivity.class, new Intent().putExtra("id", "12"));
        String shown = shown(user);
        assertTrue(shown, shown.contains("王浩") && shown.contains("篮球社周日下午友谊赛，缺两个人")
                && shown.contains("二食堂新出的麻辣香锅真不错"));

        UserCenterTwoActivity me = open(UserCenterTwoActivity.class, new Intent().putExtra("id", "11"));
        // User 11 is the logged-in user, so add_friend must be hidden on that page.
        assertEquals(View.GONE, me.findViewById(R.id.add_friend).getVisibility());   // no friend request to myself

        user.findViewById(R.id.user_photo).performClick();
        String details = shown(open(PersonalDetailActivity_.class, next(user)));
        assertTrue(details, details.contains("王浩") && details.contains("山西大学") && details.contains("体育教育 2021"));
        // not a friend yet: 加好友 shows and 已是好友 does not (or the other way round for a friend)
        assertFalse(user.findViewById(R.id.add_friend).getVisibility() == user.findViewById(R.id.add_friends_success).getVisibility());

        user.findViewById(R.id.add_friend).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.content)).setText("我是小雨");
        ask.findViewById(R.id.send).performClick();
        // Waits 300 ms before settling, so the send has time to finish before the toast is read.
        Thread.sleep(300);
        Host.settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // a collect (or its cancel) stays when the posts are bound again, as after a load-more
        boolean collected = user.findViewById(R.id.darenadapter_cancelcollect).getVisibility() == View.VISIBLE;
        user.findViewById(collected ? R.id.darenadapter_cancelcollect : R.id.darenadapter_collect).performClick();
        Host.settle();
        ((android.support.v7.widget.RecyclerView) user.findViewById(R.id.usercentertwo_recycler)).getAdapter().notifyDataSetChanged();
        MallTest.shown(user);
        assertEquals(View.VISIBLE, user.findViewById(collected ? R.id.darenadapter_collect : R.id.darenadapter_cancelcollect).getVisibility());
    }

    /**
     * Checks the user's own posts, replies and collections. The collections screen is reached
     * through the mine tab and its 约会 tab is tapped, so that dated items show as well.
     */
    @Test
    public void myPostsRepliesAndCollections() throws Exception {
        String shown = shown(open(MinePostedActivity_.class, new Intent()));
        assertTrue(shown, shown.contains("求一份数学一的复习计划，悬赏50伊甸币"));
        shown = shown(open(MineReplyActivity_.class, new Intent()));
        assertTrue(shown, shown.contains("学到了") && shown.contains("几点开始？"));
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        main.findViewById(R.id.rl5).performClick();
        MineCollectActivity_ collect = open(MineCollectActivity_.class, next(main));
        shown = shown(collect);
        assertTrue(shown, shown.contains("今晚操场有露天电影，一起来看吧！") && shown.contains("街舞社本周六招新，欢迎来玩"));
        assertTrue(shown, shown.contains("图书馆延长开放时间的通知") && shown.contains("数学一复习经验分享"));
        assertTrue(shown, shown.contains("春季校园歌手大赛") && shown.contains("读书分享沙龙"));
        assertTrue(shown, shown.contains("三分钟整理书桌") && shown.contains("英语音标入门"));
        Host.tap(collect.getWindow().getDecorView(), "约会");
        Host.settle();
        shown = shown(collect);
        assertTrue(shown, shown.contains("周日图书馆一起自习") && shown.contains("找个晨跑搭子"));
    }

    /**
     * Opens news both from the home icon and from a topic page, where text2 limits the list to
     * that topic. It then toggles the like and collect of news 5040 and posts a reply, which is
     * stored as a comment of type 5.
     */
    @Test
    public void newsFromTheHomeIconAndATopicPageThenLikeCollectAndReply() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        Host.tap(main.findViewById(R.id.main_container), "资讯");
        InformationListActivity all = open(InformationListActivity.class, next(main));
        String shown = shown(all);
        assertTrue(shown, shown.contains("暑期实习招聘会下周举行") && shown.contains("考研自习室开放预约"));

        HomeSencondTopicActivity topic = open(HomeSencondTopicActivity.class,
                new Intent().putExtra("topicId", "52").putExtra("titleName", "新生指南"));
        click(topic, R.id.home_sencond_topic_text2);
        shown = shown(topic);
        assertTrue(shown, shown.contains("新生报到指南：从宿舍到食堂") && shown.contains("校园卡充值和挂失怎么办"));
        assertFalse(shown.contains("考研自习室开放预约"));

        pref("newsId", "5040");
        NewsDetailsActivity_ news = open(NewsDetailsActivity_.class, new Intent());
        boolean liked = has("news", "5040", "likes", "11"), collected = has("news", "5040", "collects", "11");
        click(news, R.id.ll_news_zan);
        click(news, R.id.iv_news_collect);
        assertEquals(!liked, has("news", "5040", "likes", "11"));
        assertEquals(!collected, has("news", "5040", "collects", "11"));

        // Both the comment-list button and the reply button are clicked on the news screen, and
        // each started screen is taken from next(news) in turn.
        click(news, R.id.ll_news_commont);
        ReplyListActivity_ replies = open(ReplyListActivity_.class, next(news));
        assertTrue(shown(replies).contains("恭喜恭喜"));
        click(news, R.id.tv_news_reply);
        NewsReplyPublishActivity publish = open(NewsReplyPublishActivity.class, next(news));
        click(publish, R.id.tv_publish);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.et_reply_content, "期待开学");
        click(publish, R.id.tv_publish);
        assertEquals("5", State.s(newest("comments"), "type"));
        assertEquals("期待开学", State.s(newest("comments"), "content"));
    }

    /**
     * Types a search term twice. The first must match only the news that contain it, and the
     * second, with no match, must show the not-found view.
     */
    @Test
    public void searchNewsFromTheHomePage() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.edit_text_search).performClick();
        HomeSearchActivity search = open(HomeSearchActivity.class, next(main));
        type(search, R.id.home_search, "开放");
        Host.settle();
        String shown = shown(search);
        assertTrue(shown, shown.contains("考研自习室开放预约") && shown.contains("图书馆延长开放时间的通知"));
        assertFalse(shown.contains("暑期实习招聘会下周举行"));
        type(search, R.id.home_search, "没有这条");
        Host.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.not_find_post).getVisibility());
    }

    /**
     * The first long press deletes message 5050. Before the second, message 273 is removed from
     * the server state so that the delete fails with a toast, and it is added back afterwards.
     * Reopening the screen then checks the at-me list.
     */
    @Test
    public void systemAndAtMeMessagesAndDeleteOne() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        main.findViewById(R.id.iv_message).performClick();
        SystemMessagesActivity messages = open(SystemMessagesActivity.class, next(main));
        String shown = shown(messages);
        assertTrue(shown, shown.contains("您的帖子被评为精选") && shown.contains("春季校园歌手大赛报名成功"));
        // Long-pressing at_me_linear targets the first such row, which per the inline comment is
        // the newest message.
        messages.findViewById(R.id.at_me_linear).performLongClick();   // the newest: 您的帖子被评为精选
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        Host.settle();
        assertEquals(null, state().find("sysMsgs", "5050"));
        assertFalse(shown(messages).contains("您的帖子被评为精选"));

        JsonObject gone = state().find("sysMsgs", "273");   // deleted meanwhile on another phone
        state().rows("sysMsgs").remove(gone);
        // After the first delete, the row this long press hits is the one tied to 273, which the
        // server no longer holds.
        messages.findViewById(R.id.at_me_linear).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        Host.settle();
        assertEquals("删除失败哦~", ShadowToast.getTextOfLatestToast());
        state().rows("sysMsgs").add(gone);

        messages = open(SystemMessagesActivity.class, new Intent());
        shown = shown(messages);
        assertTrue(shown, shown.contains("求教程") && shown.contains("十五块，分量很足"));
    }

    /**
     * First checks that a follow the server already holds, added after the screen opened, gives
     * the already-followed toast. It then clears the token and checks that logged-out actions give
     * a login toast or open LoginActivity.
     */
    @Test
    public void loggedOutUsersAreSentToLoginAndAFollowedTopicSaysSo() throws Exception {
        pref("topicId", "64");
        SecondTopicDetailListActivity topic = open(SecondTopicDetailListActivity.class, new Intent().putExtra("mLabelName", "二手闲置"));
        // Added to the user's concerns after the screen has loaded, so the screen still offers the
        // follow button and only the server knows it is already followed.
        State.array(state().find("users", "11"), "concerns").add("64");   // followed meanwhile on another phone
        click(topic, R.id.iv_concern);
        assertEquals("此话题已经被关注过了哦", ShadowToast.getTextOfLatestToast());

        pref("token", "");
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_playground).performClick();
        Host.settle();
        Host.tap(main.findViewById(R.id.main_container), "我的校园");
        assertEquals("亲，你还没有登录哦", ShadowToast.getTextOfLatestToast());

        pref("newsId", "5041");
        NewsDetailsActivity_ news = open(NewsDetailsActivity_.class, new Intent());
        click(news, R.id.ll_news_zan);
        assertEquals(LoginActivity.class.getName(), next(news).getComponent().getClassName());
    }

    /**
     * Post 4999 does not exist, which gives the not-found toast. A post by user 11 in topic 63,
     * with one comment, is then added straight into the server state and must appear on the 订阅
     * page.
     */
    @Test
    public void aMissingPostSaysSoAndMyOwnPostCanBeDeleted() throws Exception {
        pref("postId", "4999");
        open(PostDetailActivity_new_.class, new Intent());
        assertEquals("该帖子不存在", ShadowToast.getTextOfLatestToast());

        String id = state().newId();
        state().rows("posts").add(JsonParser.parseString("{\"id\": \"" + id
                + "\", \"userId\": \"11\", \"topicId\": \"63\", \"type\": \"0\", \"postType\": \"0\", \"content\": \"发错了\"}").getAsJsonObject());
        state().rows("comments").add(JsonParser.parseString("{\"id\": \"" + state().newId()
                + "\", \"postId\": \"" + id + "\", \"userId\": \"11\", \"content\": \"我先占个楼\"}").getAsJsonObject());
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_playground).performClick();
        Host.settle();
        assertTrue(Host.shown(page(main, 2)).contains("发错了"));   // 订阅: topic 63
        pref("postId", id);
        PostDetailActivity_new_ detail = open(PostDetailActivity_new_.class, new Intent());
        Host.tap(detail.getWindow().getDecorView(), "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(null, state().find("posts", id));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertFalse(Host.shown(page(main, 2)).contains("发错了"));

        MineReplyActivity_ replies = open(MineReplyActivity_.class, new Intent());
        // The reply's post was just deleted, so tapping the reply has to give the deleted-content
        // toast instead of opening a screen.
        Host.tap(replies.getWindow().getDecorView(), "我先占个楼");   // my reply under the deleted post
        assertEquals("该内容已经被删除", ShadowToast.getTextOfLatestToast());
    }
}
