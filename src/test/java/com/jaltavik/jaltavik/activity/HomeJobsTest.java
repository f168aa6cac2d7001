/*
 * Robolectric tests for the home tab and the screens it leads to, run against an in-process server
 * whose JSON tables the tests seed before acting and read afterwards to check what the app sent.
 * Each test builds screens through the helpers, and Host.settle lets the server's replies reach
 * the main looper before anything is asserted. follow takes the intent the last screen started and
 * builds the target from it, so extras pass from screen to screen as they would on a device. The
 * state field is shared by the helpers and tests, and raceScreen holds any race screen so that
 * cleanUp can stop its timers. Tests that log in do so before opening the screens they check.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenia.library.bean.PhotoBusBean;
import com.garbenia.library.util.RxBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, events, lessons and other detail pages, the survey, E-coin games and talent recruiting. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The server's live tables: rows edited here are what the app's next request sees, and rows
     * the app's requests change are read back here to check them.
     */
    private State state;

    /**
     * Fetched before each test, so the test's seeding and checks go to the same server the app
     * talks to.
     */
    @Before
    public void start() throws Exception {
        state = Host.server().state();
    }

    /** The race screen of a test: its timers stop when it pauses. */
    private ActivityController<GoldRushActivity> raceScreen;

    /**
     * Runs after every test, passing or failing, so nothing set up by one test stays active for
     * the next.
     */
    @After
    public void cleanUp() {
        // A scan result left set would make a later scan return this test's code.
        System.clearProperty("scan.result");
        // Null when the test opened no race, or when the test has already stopped it and cleared
        // the field.
        if (raceScreen != null) {
            raceScreen.pause().stop();
        }
    }

    // ---- helpers

    /** Logs in through the login screen with a seeded phone (password 123456). */
    private static void loginAs(String phone) throws Exception {
        // Runs the real login flow rather than seeding a session, so the app stores whatever a
        // login screen stores.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login_normal).performClick();
        // Waits for the login reply, so the caller's next screen starts already logged in.
        Host.settle();
    }

    /**
     * Opens the main screen on the home tab, settling twice: once for the first loads and once
     * after the tab click, so that Host.tap can find the home page's texts.
     */
    private static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.tab_home).performClick();
        Host.settle();
        return main;
    }

    /**
     * setup() takes the screen through create, start and resume; the settle then lets its first
     * requests return before the caller asserts.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        return activity;
    }

    /** Opens the screen that the activity last started, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // Reading the next started intent consumes it, so each click can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Checks the target class here, so a wrong route fails with both class names rather than
        // with a cast error later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Reuses the started intent itself, so its extras (ids, titles, URLs) reach the new
        // screen.
        return open(type, next);
    }

    /**
     * All the text in the screen's window, as Host.shown collects it from the decor view.
     */
    private static String shown(Activity a) {
        return Host.shown(a.getWindow().getDecorView());
    }

    /** What the screen shows once it shows all the texts (replies may come late on a busy machine). */
    private static String shows(Activity a, String... texts) throws InterruptedException {
        // Checks first, then settles at most four more times; if the texts appear after the second
        // extra settle, the loop stops at tries == 2.
        String shown = shown(a);
        for (int tries = 0; tries < 4 && !containsAll(shown, texts); tries++) {
            Host.settle();
            shown = shown(a);
        }
        // The failure message is the whole shown text, so a failing test prints what the screen
        // held.
        assertTrue(shown, containsAll(shown, texts));
        return shown;
    }

    /**
     * Returns true for no texts at all, so shows with no arguments just returns what is shown.
     */
    private static boolean containsAll(String shown, String... texts) {
        for (String text : texts) {
            if (!shown.contains(text)) return false;
        }
        return true;
    }

    /** Clicks the view with the given id inside the list item that shows the text. */
    private static void clickInItem(View root, String text, int id) {
        // Finds the first text view in depth-first order whose text equals the given one exactly.
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in:\n" + Host.shown(root), v);
        // Climbs from the text to the nearest ancestor that contains the id; that ancestor is the
        // row, so the click lands on the view in the same row and not on another row's copy.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
    }

    /**
     * Depth-first search in child order that returns the first match; contentEquals compares
     * characters only, so styled text matches its plain string.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns null both when no fragment has the tag and when its view is not yet created, so
     * callers can poll until the dialog is up.
     */
    private static String dialogText(Activity a, String tag) {
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        return f == null || f.getView() == null ? null : Host.shown(f.getView());
    }

    /**
     * Scans the wallets rows for the user; a user with no wallet row reads as 0.
     */
    private long balance(String uid) {
        for (JsonObject w : state.rows("wallets")) {
            if (State.s(w, "userId").equals(uid)) return w.get("balance").getAsLong();
        }
        return 0;
    }

    /** Runs the main looper for a while (the race screen's timers never let it fall quiet). */
    private static void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the home icon that starts the race, and opens the screen it starts. */
    private GoldRushActivity raceFromHome(MainActivity main) throws Exception {
        // Host.tap finds the icon by its label on the home page.
        Host.tap(main.findViewById(R.id.main_container), "抢伊甸币");
        Host.settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoldRushActivity.class.getName(), next.getComponent().getClassName());
        // Kept in raceScreen so that the test or cleanUp can pause and stop it; open() is not used
        // because it settles, and the timers keep the looper busy.
        raceScreen = Robolectric.buildActivity(GoldRushActivity.class, next).setup();
        // A fixed half second lets the race screen load its round in place of a settle.
        runFor(500);
        return raceScreen.get();
    }

    /** Leaves user 11 out of the round's results, so that it may race again. */
    private JsonObject freshRound() {
        // The returned object is the live row, so callers can still change its times after this
        // returns.
        JsonObject round = state.find("shakes", "6401");
        JsonArray others = new JsonArray();
        // Copies every result except user 11's into a new array, so the round no longer counts
        // user 11 as having raced.
        State.array(round, "results").forEach(r -> {
            if (!State.s(r.getAsJsonObject(), "userId").equals("11")) others.add(r);
        });
        round.add("results", others);
        // Resets the remaining count to 5, so one win brings it to the "4" that the race test
        // checks.
        round.addProperty("surplusNumber", "5");
        return round;
    }

    /**
     * Only the latest toast is kept, so a check must follow the action that showed it before any
     * other toast appears.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the home tab

    @Test
    public void dailySignInRewardsECoinsOnceADay() throws Exception {
        // Without signDays user 11 has not signed in today, whatever the seed or an earlier test
        // left.
        state.find("users", "11").remove("signDays");
        Host.login();
        long before = balance("11");
        MainActivity main = home();
        View page = main.findViewById(R.id.main_container);
        Host.tap(page, "签到");
        Host.settle();
        // The success dialog is found by its fragment tag, and its text must carry both the
        // message and the reward.
        String success = dialogText(main, "success");
        assertTrue(success, success.contains("签到成功") && success.contains("+5"));
        // The reward of 5 is checked in the wallet row as well as on screen.
        assertEquals(before + 5, balance("11"));

        // A second tap on the same day shows the "already" dialog and must leave the balance at
        // before + 5.
        Host.tap(page, "签到");
        Host.settle();
        assertTrue(dialogText(main, "already").contains("今天已经签到过了"));
        assertEquals(before + 5, balance("11"));
    }

    @Test
    public void homeShowsBannerIconsAndTopicsThatOpenTheirPages() throws Exception {
        MainActivity main = home();
        View page = main.findViewById(R.id.main_container);
        String texts = Host.shown(page);
        // "1/3" is the banner's position text, so this also checks that the banner has three
        // pages.
        assertTrue(texts, texts.contains("活动") && texts.contains("在线调查") && texts.contains("1/3"));
        Host.tap(page, "校园地图");
        HomeWebViewActivity web = follow(main, HomeWebViewActivity.class);
        shows(web, "校园地图");
        // Scrolls 3000 px down so that the topic entries lower on the page are laid out before
        // Host.tap looks for them.
        page.findViewById(R.id.recyclerview).scrollBy(0, 3000);
        Host.settle();
        Host.tap(page, "兼职");
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSencondTopicActivity.class.getName(), topic.getComponent().getClassName());
        // The topic screen needs the topic's id as an extra; this checks the seeded one is passed.
        assertEquals("54", topic.getStringExtra("topicId"));
    }

    @Test
    public void scanningAUsersCodeOpensTheirPage() throws Exception {
        Host.login();
        MainActivity main = home();
        // Set before the tap, so the capture screen built below finishes at once with this result
        // instead of waiting for the camera.
        System.setProperty("scan.result", "userId:12");
        Host.tap(main.findViewById(R.id.main_container), "扫一扫");
        ShadowActivity shadow = shadowOf(main);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        // Robolectric does not start the capture screen by itself, so it is built from the intent
        // the home screen started for a result.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ShadowActivity cam = shadowOf(camera);
        assertTrue(camera.isFinishing());
        // Hands the capture screen's result code and intent back to the home screen, as the system
        // would on return.
        shadow.receiveResult(scan, cam.getResultCode(), cam.getResultIntent());
        Intent opened = shadow.getNextStartedActivity();
        // A "userId:12" result opens that user's page with id "12".
        assertEquals(UserCenterTwoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("id"));
    }

    @Test
    public void scanAndSignInAskForALoginFirst() throws Exception {
        // No login here, so each tap that needs one starts the login screen instead.
        MainActivity main = home();
        View page = main.findViewById(R.id.main_container);
        Host.tap(page, "扫一扫");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Host.tap(page, "签到");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMapButtonNavigatesToTheSchoolInAMapApp() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.iv_map).performClick();
        // The map choice opens as a plain dialog, found as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_gaode_download).getVisibility());
        dialog.findViewById(R.id.rl_gaode).performClick();
        Intent navi = shadowOf(main).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The chosen map app gets the school's coordinates through the intent's data, and the
        // dialog closes once a choice is made.
        assertTrue(navi.getDataString(), navi.getDataString().startsWith("androidamap://navi?sourceApplication=Jaltavik"));
        assertTrue(navi.getDataString().contains("lat=37.68&lon=112.75"));
        assertFalse(dialog.isShowing());
    }

    // ---- events

    @Test
    public void eventsListDetailSignUpCollectAndShare() throws Exception {
        JsonObject marathon = state.find("activities", "6003");
        // Empty joined and collects lists make user 11 start as neither signed up nor collecting,
        // whatever the seed or an earlier test left.
        marathon.add("joined", new JsonArray());
        marathon.add("collects", new JsonArray());
        Host.login();
        MainActivity main = home();
        Host.tap(main.findViewById(R.id.main_container), "活动");
        ActionListActivity list = follow(main, ActionListActivity.class);
        shows(list, "校园迷你马拉松", "摄影作品征集", "活动进行中", "活动未开始");

        // Clicks the image in the marathon's own row, found through its title.
        clickInItem(list.findViewById(R.id.huodong_recycler), "校园迷你马拉松", R.id.huodongadapter_firstImg);
        ActionDetailActivity detail = follow(list, ActionDetailActivity.class);
        shows(detail, "东区田径场集合，全程5公里");
        TextView join = (TextView) detail.findViewById(R.id.hdxq_join);
        assertEquals("我要参加", join.getText().toString());
        String max = State.s(marathon, "maxNum");
        // With maxNum "0" the server refuses the sign-up, so the label stays and only the toast
        // changes.
        marathon.addProperty("maxNum", "0");   // full: the sign-up is refused
        join.performClick();
        Host.settle();
        assertEquals("我要参加", join.getText().toString());
        assertEquals("名额已满", toast());
        // Restoring the seeded limit lets the second click succeed and the label turn to "已报名".
        marathon.addProperty("maxNum", max);
        join.performClick();
        Host.settle();
        assertEquals("已报名", join.getText().toString());
        assertEquals("恭喜您已报名成功", toast());
        assertTrue(State.has(marathon, "joined", "11"));

        // Collect and uncollect are two separate views; each click must add or remove user 11 in
        // the row's collects list.
        detail.findViewById(R.id.hdxq_collection).performClick();
        Host.settle();
        assertTrue(State.has(marathon, "collects", "11"));
        detail.findViewById(R.id.hdxq_cancle_collection).performClick();
        Host.settle();
        assertFalse(State.has(marathon, "collects", "11"));

        // Counted first, so exactly one share row must be added by sharing through the dialog.
        int shares = state.rows("shares").size();
        detail.findViewById(R.id.hdxq_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        Host.settle();
        assertEquals("分享成功", toast());
        assertEquals(shares + 1, state.rows("shares").size());

        state.login("11");   // signed in elsewhere: the collect is refused and its icon swapped back
        detail.findViewById(R.id.hdxq_collection).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hdxq_collection).getVisibility());
    }

    @Test
    public void anEventShowsWhyItCannotBeJoined() throws Exception {
        Host.login();
        // Event 6002 is seeded as full and 6001 as ended; the join label shows the reason as soon
        // as the screen opens.
        ActionDetailActivity full = open(ActionDetailActivity.class, new Intent().putExtra("actId", "6002"));
        assertEquals("名额已满", ((TextView) full.findViewById(R.id.hdxq_join)).getText().toString());
        ActionDetailActivity ended = open(ActionDetailActivity.class, new Intent().putExtra("actId", "6001"));
        assertEquals("活动结束", ((TextView) ended.findViewById(R.id.hdxq_join)).getText().toString());
        // Clicking an ended event changes nothing on the label.
        ended.findViewById(R.id.hdxq_join).performClick();
        Host.settle();
        assertEquals("活动结束", ((TextView) ended.findViewById(R.id.hdxq_join)).getText().toString());
    }

    @Test
    public void myEventsListTheEventsIJoined() throws Exception {
        Host.login();
        MyActiviesActivity_ mine = open(MyActiviesActivity_.class, new Intent());
        // Only events user 11 joined are listed, so the one not joined must be absent.
        assertFalse(shows(mine, "春季校园歌手大赛", "考研经验分享会").contains("毕业季跳蚤市场"));
    }

    // ---- lessons, dates and other detail pages

    @Test
    public void dailyLessonsListAndDetail() throws Exception {
        MainActivity main = home();
        Host.tap(main.findViewById(R.id.main_container), "每日一课");
        DailyLessonListActivity list = follow(main, DailyLessonListActivity.class);
        shows(list, "英语四级听力技巧", "五分钟学会番茄工作法");
        // The item image is clicked in the lesson's own row; the detail screen comes from the
        // intent the list started.
        clickInItem(list.getWindow().getDecorView(), "五分钟学会番茄工作法", R.id.meiriyikeadapter_iamge);
        DailyLessonDetailsActivity detail = follow(list, DailyLessonDetailsActivity.class);
        shows(detail, "25分钟专注，5分钟休息。");
    }

    @Test
    public void datesAndLovePostsListAndDetail() throws Exception {
        // The dates list takes its topic id and the detail screen its post id and image through
        // intent extras.
        AppointmentListActivity dates = open(AppointmentListActivity.class, new Intent().putExtra("topicId", "6600"));
        shows(dates, "一起看露天电影");
        AppointmentDetailsActivity date = open(AppointmentDetailsActivity.class,
                new Intent().putExtra("postId", "6601").putExtra("innerImage", "blue.png"));
        shows(date, "周六早上八点西门集合。");

        // The same list screen serves several lists; this one is the confession wall, chosen by
        // the URL and title extras.
        LoveActivity love = open(LoveActivity.class, new Intent().putExtra("URL", UrlUtil.HOMEPOSTLIST).putExtra("title", "表白墙"));
        shows(love, "致室友", "给三食堂的阿姨");
        clickInItem(love.getWindow().getDecorView(), "致室友", R.id.meiriyikeadapter_iamge);
        LoveDetailsActivity post = follow(love, LoveDetailsActivity.class);
        shows(post, "四年同窗，感谢有你。");
    }

    @Test
    public void sceneCarouselWebGameAndVideoPages() throws Exception {
        DetailsActivity scene = open(DetailsActivity.class, new Intent().putExtra("id", "141"));
        shows(scene, "开学住进宿舍，这些好物让生活更方便。");
        // The carousel screen takes its images as a string list extra; the test only checks that
        // it opens.
        ArrayList<String> imgs = new ArrayList<>(java.util.Arrays.asList("blue.png", "green.png"));
        CarouselFigureDetailsActivity carousel = open(CarouselFigureDetailsActivity.class,
                new Intent().putStringArrayListExtra("detailImgs", imgs));
        assertNotNull(carousel);
        Host.login();
        GameActivity game = open(GameActivity.class, new Intent());
        android.webkit.WebView web = (android.webkit.WebView) game.findViewById(R.id.new_year);
        // After login the game's web view URL carries the user's id.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userId=11"));
        assertNotNull(open(VitamioActivity.class, new Intent()));
    }

    @Test
    public void aMissingDetailShowsNothingFromAnotherPage() throws Exception {
        // Lesson "1" is not seeded, so the page must not show a text that belongs to another
        // lesson.
        DailyLessonDetailsActivity none = open(DailyLessonDetailsActivity.class, new Intent().putExtra("lessonId", "1"));
        assertFalse(shown(none).contains("康奈尔"));
    }

    // ---- the survey

    @Test
    public void theSurveyIsAnsweredOnceAndShowsItsResults() throws Exception {
        JsonObject survey = state.find("surveys", "6301");
        Host.login();
        // Cleared after login, so user 11 has not yet answered this survey.
        survey.add("answered", new JsonArray());
        MainActivity main = home();
        Host.tap(main.findViewById(R.id.main_container), "在线调查");
        Intent left = shadowOf(main).getNextStartedActivity();
        // The screen is built and destroyed while the test holds the monitor of state; the settle
        // after the block lets the late reply land on a destroyed screen without crashing the
        // test.
        synchronized (state) {   // a survey left before its reply
            Robolectric.buildActivity(OnLineExamineActivity.class, left).setup().pause().stop().destroy();
        }
        Host.settle();
        // A copy is kept so that the survey rows can be put back after the "no survey" check.
        List<JsonObject> surveys = new ArrayList<>(state.rows("surveys"));
        state.rows("surveys").clear();   // no survey running
        Host.tap(main.findViewById(R.id.main_container), "在线调查");
        assertFalse(shown(follow(main, OnLineExamineActivity.class)).contains("图书馆"));
        state.rows("surveys").addAll(surveys);
        Host.tap(main.findViewById(R.id.main_container), "在线调查");
        OnLineExamineActivity exam = follow(main, OnLineExamineActivity.class);
        shows(exam, "图书馆");
        // Submitting with no option chosen is refused at once with a toast, before any request.
        exam.findViewById(R.id.online_button).performClick();
        assertEquals("选项不能为空", toast());
        Host.tap(exam.getWindow().getDecorView(), "C.图书馆");
        exam.findViewById(R.id.online_button).performClick();
        Host.settle();
        // The server records user 11 in the survey's answered list before the result screen opens.
        assertTrue(State.has(survey, "answered", "11"));
        OnLineResultActivity result = follow(exam, OnLineResultActivity.class);
        shows(result, "图书馆", "%");
    }

    @Test
    public void aSurveyAnsweredWithoutLoginShowsTheResultsWithTheChosenOptions() throws Exception {
        JsonObject survey = state.find("surveys", "6301");
        int answers = State.array(survey, "answers").size();
        OnLineExamineActivity exam;
        // The first submit happens before the survey has loaded, so there is nothing to send; the
        // test goes on only after the settle.
        synchronized (state) {   // submitted before the survey has come: nothing to send yet
            exam = Robolectric.buildActivity(OnLineExamineActivity.class, new Intent()).setup().get();
            exam.findViewById(R.id.online_button).performClick();
        }
        Host.settle();
        Host.tap(exam.getWindow().getDecorView(), "A.食堂饭菜");
        exam.findViewById(R.id.online_button).performClick();
        Host.settle();
        // A submit without login still adds one answer to the survey's answers.
        assertEquals(answers + 1, State.array(survey, "answers").size());
        OnLineResultActivity result = follow(exam, OnLineResultActivity.class);
        // The result screen gets "6302" in its data extra, and its page shows the survey title
        // with the chosen option.
        assertEquals("6302", result.getIntent().getStringExtra("data"));
        shows(result, "校园生活满意度调查", "食堂饭菜", "%");
    }

    // ---- E-coin games

    @Test
    public void theTapRaceWinsECoinsAndShowsTheRanking() throws Exception {
        JsonObject round = freshRound();
        // With the end 23 hours away, the hours label shows 23 if no time has passed and 22 once a
        // second has, as 22:59:59 floors to 22.
        round.addProperty("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + 23 * 3600 * 1000L)));   // ends in 23 hours
        Host.login();
        long before = balance("11");
        GoldRushActivity race = raceFromHome(home());
        String hours = ((TextView) race.findViewById(R.id.goldrush_hours)).getText().toString();
        assertTrue(hours, hours.equals("22") || hours.equals("23"));
        // the first tap's heart burst emits particles until the screen ends, which keeps this
        // test looper busy for good: mark it as shown, as the screen does after its first tap
        race.getSharedPreferences("sp", Activity.MODE_PRIVATE).edit().putString("divergenceheart", "mydivergenceheart").commit();
        // 200 taps in a row, with no looper runs in between, before waiting for the result.
        for (int i = 0; i < 200; i++) {
            race.findViewById(R.id.goldrush_click).performClick();
        }
        // Polls every 50 ms for up to 10 seconds, running the main looper each time, until the
        // success dialog exists; a settle would never return while the race's timers run.
        for (long end = System.currentTimeMillis() + 10000; dialogText(race, "success") == null
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(dialogText(race, "success").contains("20"));
        assertEquals(before + 20, balance("11"));
        // The round had 5 left from freshRound, so one win leaves "4".
        assertEquals("4", State.s(round, "surplusNumber"));
        // Goes back to the race screen; with user 11's result removed again, a single tap only
        // starts a new race and the balance must stay at before + 20.
        raceScreen.pause().stop().restart().start().resume();   // back on the screen: one tap only starts the race again
        freshRound();
        race.getSharedPreferences("sp", Activity.MODE_PRIVATE).edit().putString("divergenceheart", "mydivergenceheart").commit();
        race.findViewById(R.id.goldrush_click).performClick();
        Host.settle();
        assertEquals(before + 20, balance("11"));
        // Stopped and cleared here, so cleanUp does not pause it a second time.
        raceScreen.pause().stop();
        raceScreen = null;

        // The ranking is opened directly with the round's id.
        GoldRushResultActivity ranking = open(GoldRushResultActivity.class, new Intent().putExtra("shakeId", "6401"));
        shows(ranking, "伊甸币排行榜", "王浩", "陈晨");
    }

    @Test
    public void aRaceNotYetStartedOpensItsTapButtonWhenTheCountdownEnds() throws Exception {
        JsonObject round = freshRound();
        // The seeded start is kept so that the finally block can restore it for later tests.
        String start = State.s(round, "startTime");
        Host.login();
        MainActivity main = home();
        // Starts 8 seconds from now; running for 10 seconds then gives 2 seconds after the
        // countdown ends for the button to turn clickable.
        round.addProperty("startTime", java.time.LocalDateTime.now().plusSeconds(8)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        try {
            View tap = raceFromHome(main).findViewById(R.id.goldrush_click);
            assertFalse(tap.isClickable());
            runFor(10000);
            assertTrue(tap.isClickable());
        } finally {
            round.addProperty("startTime", start);
        }
    }

    @Test
    public void aSecondTryGoesStraightToTheRanking() throws Exception {
        JsonObject round = state.find("shakes", "6401");
        JsonArray results = State.array(round, "results");
        // Adds a result for user 6901, so that after logging in with the seeded phone the race
        // icon opens the ranking instead of the race.
        results.add(JsonObjectOf("userId", "6901", "edenNum", "20"));
        round.add("results", results);
        loginAs("13600136001");
        MainActivity main = home();
        Host.tap(main.findViewById(R.id.main_container), "抢伊甸币");
        Host.settle();
        GoldRushResultActivity ranking = follow(main, GoldRushResultActivity.class);
        shows(ranking, "伊甸币排行榜", "王浩");
        Host.tap(main.findViewById(R.id.main_container), "抢伊甸币");
        Host.settle();
        Intent again = shadowOf(main).getNextStartedActivity();
        // A second ranking is started and torn down while the test holds the monitor of state, so
        // its reply comes only after it is gone.
        synchronized (state) {   // a ranking left before its reply
            Robolectric.buildActivity(GoldRushResultActivity.class, again).setup().pause().stop().destroy();
        }
        Host.settle();
    }

    /**
     * Builds an object from key and value pairs in order, with all values as strings; an odd count
     * reads past the end of the array and throws.
     */
    private static JsonObject JsonObjectOf(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void shakingUploadsThePickedPhoto() throws Exception {
        Host.login();
        int before = state.rows("shakePics").size();
        Gravity_Sensor_Activity shake = open(Gravity_Sensor_Activity.class, new Intent());
        // Opens the photo picker; the pick is then posted on the bus as the picker would post it.
        shake.findViewById(R.id.text).performClick();
        // A three-byte temporary file is enough to stand for the picked photo, since only its
        // upload is checked.
        File photo = File.createTempFile("shake", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PhotoBusBean picked = new PhotoBusBean();
        picked.mPhotoList = new ArrayList<>(Collections.singletonList(photo.getPath()));
        RxBus.getDefault().post(picked);
        Host.settle();
        SensorManager sensors = (SensorManager) shake.getSystemService(android.content.Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Two accelerometer readings 150 ms apart, with x going from 0 to 40, so the screen sees a
        // sudden jump in force.
        for (float v : new float[]{0f, 40f}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{v, 0f, 0f}).build());
            Thread.sleep(150);
        }
        Host.settle();
        // The shake uploads the photo as one new shakePics row, and the screen then finishes.
        assertEquals(before + 1, state.rows("shakePics").size());
        assertTrue(shake.isFinishing());
    }

    // ---- talent recruiting

    @Test
    public void signingUpAsAnExpertWithPhotos() throws Exception {
        JsonObject user = state.find("users", "6903");
        // An empty review status makes user 6903 count as not yet applied.
        user.addProperty("darenStatus", "");
        loginAs("13600136003");
        MainActivity main = home();
        Host.tap(main.findViewById(R.id.main_container), "达人招募");
        DresserRecruit recruit = follow(main, DresserRecruit.class);
        recruit.findViewById(R.id.darenzhaomu_join).performClick();
        Host.settle();
        DresserMessageActivity form = follow(recruit, DresserMessageActivity.class);
        // The form is filled in from the user's name.
        assertEquals("孙报名", ((TextView) form.findViewById(R.id.darenmessage_name)).getText().toString());
        ((EditText) form.findViewById(R.id.darenmessage_hobby)).setText("摄影");
        ((EditText) form.findViewById(R.id.darenmessage_person)).setText("爱拍校园风景");
        ((EditText) form.findViewById(R.id.darenmessage_tel)).setText("1360013");
        form.findViewById(R.id.darenmessage_button).performClick();
        assertEquals("手机号码有误，请核对", toast());

        ((EditText) form.findViewById(R.id.darenmessage_tel)).setText("13600136003");
        form.findViewById(R.id.self_image1).performClick();
        File photo = File.createTempFile("daren", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        PhotoBusBean picked = new PhotoBusBean();
        picked.mPhotoList = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // Posted after the first image slot is clicked, so the photo fills that slot.
        RxBus.getDefault().post(picked);
        form.findViewById(R.id.darenmessage_button).performClick();
        Host.settle();
        follow(form, DresserResultActivity.class);
        // After the submit the user's status is "0", and the newest application row holds the
        // hobby and a stored image.
        assertEquals("0", State.s(user, "darenStatus"));
        JsonObject apply = state.rows("darenApplies").get(state.rows("darenApplies").size() - 1);
        assertEquals("摄影", State.s(apply, "hobby"));
        assertFalse(State.s(apply, "img1").isEmpty());
        assertNotNull(state.image(State.s(apply, "img1")));
    }

    @Test
    public void theRecruitPageRoutesByReviewState() throws Exception {
        // Each seeded phone leads to one outcome: a failed review with its reason, a passed
        // review, a missing authentication, and a non-student refusal.
        loginAs("13600136002");
        DresserRecruit failed = open(DresserRecruit.class, new Intent());
        failed.findViewById(R.id.darenzhaomu_join).performClick();
        Host.settle();
        ExamineFailActivity fail = follow(failed, ExamineFailActivity.class);
        shows(fail, "照片不清晰，请重新上传");

        // Each login replaces the previous one, so each recruit screen reads a different user.
        loginAs("13600136001");
        DresserRecruit passed = open(DresserRecruit.class, new Intent());
        passed.findViewById(R.id.darenzhaomu_join).performClick();
        Host.settle();
        ExamineSuccessActivity ok = follow(passed, ExamineSuccessActivity.class);
        shows(ok, "学霸达人");

        loginAs("13700137000");
        DresserRecruit noAuth = open(DresserRecruit.class, new Intent());
        noAuth.findViewById(R.id.darenzhaomu_join).performClick();
        Host.settle();
        // A user without authentication gets a dialog fragment tagged "auth_status" instead of a
        // new screen.
        assertNotNull(noAuth.getFragmentManager().findFragmentByTag("auth_status"));

        loginAs("13600136005");
        DresserRecruit notStudent = open(DresserRecruit.class, new Intent());
        notStudent.findViewById(R.id.darenzhaomu_join).performClick();
        Host.settle();
        assertEquals("非学生用户，不能报名", toast());
    }

    @Test
    public void campusExpertsAndTheMasterClassGrid() throws Exception {
        MainActivity main = home();
        Host.tap(main.findViewById(R.id.main_container), "校园达人");
        SchoolCampusActivity experts = follow(main, SchoolCampusActivity.class);
        // The experts page lists each category with its experts.
        shows(experts, "学霸达人", "小雨", "林达人");

        // The grid shows only the experts of category 92, so one from another category must be
        // absent.
        DresserListActivity grid = open(DresserListActivity.class, new Intent().putExtra("wp_id", "92").putExtra("wp_title", "运动达人"));
        assertFalse(shows(grid, "运动达人", "王浩").contains("小雨"));
    }

    // ---- E-coin exchange and the order summary

    @Test
    public void eCoinsBuyADataPackage() throws Exception {
        Host.login();
        long before = balance("11");
        MainActivity main = home();
        Host.tap(main.findViewById(R.id.main_container), "伊甸币兑换");
        Host.settle();
        ChangeGoodMannersActivity change = follow(main, ChangeGoodMannersActivity.class);
        android.widget.ListView packages = (android.widget.ListView) change.findViewById(R.id.lv_change_package);
        ((EditText) change.findViewById(R.id.et_change_phone)).setText("13800138000");
        // Package 2 costs more than the balance, so the submit is refused at once with a toast,
        // before any request.
        packages.setItemChecked(2, true);
        change.findViewById(R.id.tv_change_submit).performClick();
        assertEquals("E币数量不足", toast());
        // Package 0 costs 50, which the balance covers, and the wallet is charged that much.
        packages.setItemChecked(0, true);
        change.findViewById(R.id.tv_change_submit).performClick();
        Host.settle();
        assertEquals("兑换成功", toast());
        assertEquals(before - 50, balance("11"));
    }

    @Test
    public void anOrderSummaryShowsItsShopsAndTotal() throws Exception {
        Host.login();
        // The order summary takes the order's id as an extra and shows the contact name and phone
        // from the order.
        PlayByPlayActivity order = open(PlayByPlayActivity.class, new Intent().putExtra("orderId", "171"));
        shows(order, "李小雨", "13800138000");
    }
}
