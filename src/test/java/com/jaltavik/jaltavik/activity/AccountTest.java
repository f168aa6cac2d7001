/*
 * Drives registration, login, logout, password reset, profile editing and certification through
 * the app's real activities under Robolectric, against the server Host.server starts. Results are
 * checked on screen (toasts, texts, started intents) and in the server's in-memory rows. Tests
 * that change a user make their own row with newUser and log in as it with loginAs, so the seeded
 * users stay as they were. Each step that sends a request is followed by Host.settle, so replies
 * posted to the main looper run before the assertions. Rows from state() are live objects, so a
 * JsonObject a test keeps also shows later server writes.
 */
package com.jaltavik.jaltavik.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.MD5Util;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in (password, SMS), log out and reset the login password through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Added to the clock value in freshPhone so that two calls in the same microsecond still
     * differ.
     */
    private static int phones;

    /** A phone number no one has used in this run. */
    static String freshPhone() {
        // The remainder keeps seven digits, zero-padded after "1350": if the sum is 123456789012,
        // the phone is "13506789012".
        return String.format("1350%07d", (System.nanoTime() / 1000 + ++phones) % 10000000);
    }

    static State state() throws Exception {
        return Host.server().state();
    }

    static JsonObject userByPhone(String phone) throws Exception {
        // Scans the users table in order; the returned row is the live object, and null means no
        // row has that phone.
        for (JsonObject u : state().rows("users")) {
            if (State.s(u, "phone").equals(phone)) return u;
        }
        return null;
    }

    /** A user of its own for a test (password 123456), so tests that change a user don't touch the seeded ones. */
    static JsonObject newUser(String nickName, String authStatus) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("id", state().newId());
        u.addProperty("phone", freshPhone());
        // Stored as the MD5 of 123456, matching the password loginAs types.
        u.addProperty("passwordMd5", MD5Util.MD5("123456"));
        u.addProperty("base64", "dGVzdA==");
        u.addProperty("nickName", nickName);
        u.addProperty("photo", "gray.png");
        u.addProperty("sex", "0");
        u.addProperty("signature", "");
        u.addProperty("identity", "1");
        u.addProperty("school", "山西大学");
        u.addProperty("specialty", "体育教育");
        u.addProperty("entranceYear", "2021");
        u.addProperty("degree", "2");
        u.addProperty("realName", "");
        u.addProperty("age", "");
        u.addProperty("darenStatus", "");
        u.addProperty("darenClassId", "");
        u.addProperty("birthday", "2003-01-01");
        u.addProperty("growthValue", "0");
        // Built from the new id, so each test user gets its own code.
        u.addProperty("marketCode", "T" + State.s(u, "id"));
        u.addProperty("authStatus", authStatus);
        u.addProperty("payPassword", "");
        u.add("concerns", new JsonArray());
        // Added straight to the server's table without a request, so the next login finds it; the
        // caller keeps this same object and later reads the server's writes from it.
        state().rows("users").add(u);
        return u;
    }

    /** Logs in through LoginActivity as a user with password 123456. */
    static void loginAs(JsonObject user) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(State.s(user, "phone"));
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login_normal).performClick();
        Host.settle();
        // The saved userId shows the login reached the server and stored the session before the
        // next screen is checked.
        assertEquals(State.s(user, "id"), pref("userId"));
        // Consumes the MainActivity start, so a later started() on this LoginActivity sees only
        // newer starts.
        started(login, MainActivity.class);
    }

    static String pref(String key) {
        // Returns null when the key is absent, which the logout test relies on.
        return SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), key, null);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next screen the activity started: it must be of the given class. */
    static Intent started(Activity from, Class<?> screen) {
        // Each call takes the oldest start not yet read, so calls must follow the order in which
        // the screen started things.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }


    static String shown(Activity a) {
        return Host.shown(a.getWindow().getDecorView());
    }

    /** Scrolls a picker to the item at index, as a finger would (the picker then reports the pick). */
    static void pick(NumberPicker picker, int index) {
        // Calls the picker's private setValueInternal with notify true, so its value-change
        // listener fires as it would for a finger; setValue does not notify. The number given is
        // set as the picker's value.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, index), ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** Picks an album photo in the photo dialog that is showing: the album answers with a picture file. */
    static void choosePhoto(Activity a) throws Exception {
        // Grants camera and storage permissions before the tap, for the screens that check them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The album screen never runs; its startActivityForResult intent is answered directly
        // below.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        // The path is relative to the working directory; the copy gives the app a real image file
        // of its own.
        Files.copy(new File("stubs/server/images/blue.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Answers that request with one path in the "select_result" list, then settles so that any
        // request it triggers finishes.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        Host.settle();
    }

    // ---- register

    @Test
    public void registerWithAnInvitationCodeOpensTheChatAccountAndGoesOnToTheProfile() throws Exception {
        Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Taps by visible text, so this also checks that the login screen shows the register link.
        Host.tap(login.getWindow().getDecorView(), "快速注册");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started(login, RegisterActivity.class)).setup().get();
        String phone = freshPhone();
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.text_register_getverfy).performClick();
        Host.settle();
        // The code is read from the server's state, after settle has let the send request finish.
        type(register, R.id.et_verfy, state().smsCode(phone));
        type(register, R.id.et_register_password, "abc123");
        // The assertions below expect this invitation code to link the new user to user 12.
        type(register, R.id.et_visit, "JX0012");
        register.findViewById(R.id.tv_pressed).performClick();
        Host.settle();

        JsonObject user = userByPhone(phone);
        assertEquals("12", State.s(user, "inviterId"));
        // The newest invitations row must be the one this registration added.
        JsonObject invited = state().rows("invitations").get(state().rows("invitations").size() - 1);   // 王浩's records and ranking
        assertEquals("12 " + State.s(user, "id"), State.s(invited, "userId") + " " + State.s(invited, "secUserId"));
        assertEquals(MD5Util.MD5("abc123"), State.s(user, "passwordMd5"));
        assertEquals(State.s(user, "nickName"), pref("nickName"));
        assertEquals(State.s(user, "id"), EMClient.getInstance().getCurrentUser());
        // Creating the same chat account again must fail with code 203, which shows that
        // registration already created it.
        try {
            EMClient.getInstance().createAccount(State.s(user, "id"), "x");
            fail("the chat account was not opened");
        } catch (HyphenateException e) {
            assertEquals(203, e.getErrorCode());
        }
        // Registration goes on to choosing an identity, not to the main screen.
        started(register, ChooseIdentityActivity.class);
    }

    @Test
    public void registerShowsWhatIsWrong() throws Exception {
        Host.server();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A phone that is already registered is refused as soon as a code is asked for.
        type(register, R.id.et_phone, "13800138000");
        register.findViewById(R.id.text_register_getverfy).performClick();
        Host.settle();
        assertEquals("手机号已经被注册过了", toast());

        String phone = freshPhone();
        type(register, R.id.et_phone, phone);
        // 123456 has no letters, so the rule check rejects it on the device, and no settle is
        // needed before reading the toast.
        type(register, R.id.et_register_password, "123456");
        type(register, R.id.et_verfy, "000000");
        register.findViewById(R.id.tv_pressed).performClick();
        assertEquals("手机密码必须是6-32数字和字母组合", toast());

        // Creates a code on the server directly, so the form can be submitted without tapping send
        // again.
        state().sendSmsCode(phone);
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_verfy, "x" + state().smsCode(phone));
        register.findViewById(R.id.tv_pressed).performClick();
        Host.settle();
        assertEquals("验证码错误", toast());

        type(register, R.id.et_verfy, state().smsCode(phone));
        // An invitation code that matches no one stops registration even with a correct SMS code,
        // and no user row is created.
        type(register, R.id.et_visit, "NOSUCHCODE");
        register.findViewById(R.id.tv_pressed).performClick();
        Host.settle();
        assertEquals("无效的邀请码", toast());
        assertNull(userByPhone(phone));
    }

    @Test
    public void theOlderRegisterChainAsksForACodeAndKeepsTheNameAndSex() throws Exception {
        Host.server();
        // The underscore classes are the ones built and started here, and started() checks for
        // them by name.
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity_.class).setup().get();
        one.findViewById(R.id.bt_register_one).performClick();
        assertEquals("手机号不能为空", toast());
        String phone = freshPhone();
        type(one, R.id.et_register_phone, phone);
        one.findViewById(R.id.tv_get_verifycode).performClick();
        Host.settle();
        assertNotNull(state().smsCode(phone));
        type(one, R.id.et_register_certify, state().smsCode(phone));
        one.findViewById(R.id.bt_register_one).performClick();
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity_.class, started(one, RegisterTwoActivity_.class)).setup().get();
        type(two, R.id.et_register_password, "abc123");
        two.findViewById(R.id.bt_register_two).performClick();
        EditorInfoActivity editor = Robolectric.buildActivity(EditorInfoActivity_.class, started(two, EditorInfoActivity_.class)).setup().get();
        type(editor, R.id.et_editor_nickname, "小新");
        editor.findViewById(R.id.bt_editor_one).performClick();
        // A name alone is not enough; a sex must be picked first.
        assertEquals("请选择性别", toast());
        editor.findViewById(R.id.gril).performClick();
        editor.findViewById(R.id.bt_editor_one).performClick();
        assertEquals("小新", pref("nickName"));
        // The option with id gril saves sex "1" locally at this step.
        assertEquals("1", pref("sex"));
        started(editor, EditorTwoInfoActivity_.class);
    }

    // ---- log in, log out

    @Test
    public void loginWithPasswordLogsIntoChatToo() throws Exception {
        JsonObject user = newUser("阿杰", "3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, State.s(user, "phone"));
        // A wrong password for an existing phone is refused with a toast.
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.tv_login_normal).performClick();
        Host.settle();
        assertEquals("账号或者密码错误", toast());

        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.tv_login_normal).performClick();
        Host.settle();
        assertEquals("阿杰", pref("nickName"));
        assertEquals(State.s(user, "phone"), pref("userPhone"));
        assertEquals(State.s(user, "id"), EMClient.getInstance().getCurrentUser());
        // The saved token must map on the server to this same row.
        assertEquals(user, state().userByToken(pref("token")));
        started(login, MainActivity.class);
    }

    @Test
    public void theNewLoginScreenLogsInTheSameWay() throws Exception {
        JsonObject user = newUser("阿美", "1");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity_.class).setup().get();
        // An empty phone is caught before any request is sent.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号不能为空", toast());
        type(login, R.id.et_login_phone, State.s(user, "phone"));
        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.bt_login).performClick();
        Host.settle();
        assertEquals("阿美", pref("nickName"));
        assertEquals(State.s(user, "id"), EMClient.getInstance().getCurrentUser());
        started(login, MainActivity.class);
    }

    @Test
    public void smsLoginSavesTheNameWhereTheScreensReadIt() throws Exception {
        JsonObject user = newUser("阿宁", "1");
        String phone = State.s(user, "phone");
        ActivityController<LoginMessageQuickActivity> c = Robolectric.buildActivity(LoginMessageQuickActivity.class).setup();
        try {
            LoginMessageQuickActivity quick = c.get();
            type(quick, R.id.et_user_name, phone);
            quick.findViewById(R.id.tv_get_verify).performClick();
            Host.settle();
            // A code with an extra leading digit is wrong and must be refused.
            type(quick, R.id.et_verfy, "1" + state().smsCode(phone));
            quick.findViewById(R.id.tv_pressed).performClick();
            Host.settle();
            assertEquals("无效的验证码", toast());

            type(quick, R.id.et_verfy, state().smsCode(phone));
            quick.findViewById(R.id.tv_pressed).performClick();
            Host.settle();
            assertEquals("登录成功", toast());
            assertEquals("阿宁", pref("nickName"));
            assertEquals(user, state().userByToken(pref("token")));
            started(quick, MainActivity.class);

            // A phone with no account fails even with a six-digit code, and the message differs
            // from the one for a wrong code.
            String stranger = freshPhone();
            type(quick, R.id.et_user_name, stranger);
            type(quick, R.id.et_verfy, "123456");
            quick.findViewById(R.id.tv_pressed).performClick();
            Host.settle();
            assertEquals("手机号或者验证码错误", toast());
        } finally {
            // The finally block destroys this screen whatever the outcome of the assertions.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void logoutClearsTheSessionAndItsToken() throws Exception {
        JsonObject user = newUser("阿福", "1");
        loginAs(user);
        String token = pref("token");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        Host.tap(setting.getWindow().getDecorView(), "退出登录");
        // Logging out first asks for confirmation in a dialog.
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Host.settle();
        assertNull(pref("token"));
        assertNull(pref("nickName"));
        // The old token no longer maps to a user on the server, not just on the device.
        assertNull(state().userByToken(token));
        assertNull(EMClient.getInstance().getCurrentUser());
        started(setting, MainActivity.class);
    }

    // ---- reset the login password

    @Test
    public void findPasswordResetsTheLoginPasswordBySms() throws Exception {
        JsonObject user = newUser("阿梅", "1");
        String phone = State.s(user, "phone");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_find_back).performClick();
        ActivityController<FindPasswordActivity> c = Robolectric.buildActivity(FindPasswordActivity.class,
                started(login, FindPasswordActivity.class)).setup();
        try {
            FindPasswordActivity find = c.get();
            // A phone with no account is refused when a code is asked for.
            type(find, R.id.et_user_name, freshPhone());
            find.findViewById(R.id.text_getverfy).performClick();
            Host.settle();
            assertEquals("用户名不存在", toast());

            type(find, R.id.et_user_name, phone);
            find.findViewById(R.id.text_getverfy).performClick();
            Host.settle();
            type(find, R.id.et_verfy, state().smsCode(phone));
            // A digits-only password is refused by the rule check on the device, without a
            // request.
            type(find, R.id.et_password, "888888");
            find.findViewById(R.id.ll_reset).performClick();
            assertEquals("密码必须是6-32数字和字母组合", toast());

            type(find, R.id.et_password, "new888");
            type(find, R.id.et_verfy, state().smsCode(phone) + "9");   // a wrong code: refused, the form stays
            find.findViewById(R.id.ll_reset).performClick();
            Host.settle();
            assertEquals("无效的验证码", toast());
            // A refused code keeps the screen open for another try.
            assertFalse(find.isFinishing());
            type(find, R.id.et_verfy, state().smsCode(phone));
            find.findViewById(R.id.ll_reset).performClick();
            Host.settle();
            assertEquals("密码修改成功", toast());
            // The row from newUser is live, so the new hash is visible here.
            assertEquals(MD5Util.MD5("new888"), State.s(user, "passwordMd5"));
        } finally {
            c.pause().stop().destroy();
        }
    }
    // ---- profile

    @Test
    public void completeTheProfileWithSchoolMajorYearAndSex() throws Exception {
        JsonObject user = newUser("阿兰", "1");
        loginAs(user);
        ChooseIdentityActivity choose = Robolectric.buildActivity(ChooseIdentityActivity.class).setup().get();
        // Completing with nothing chosen is refused.
        choose.findViewById(R.id.ll_complete).performClick();
        assertEquals("请完善信息", toast());

        choose.findViewById(R.id.rl).performClick();
        SearchSchoolActivity school = Robolectric.buildActivity(SearchSchoolActivity.class, started(choose, SearchSchoolActivity.class)).setup().get();
        Host.settle();
        // Texts come out one per line in screen order, so this also checks the list's order.
        assertTrue(shown(school).contains("山西师范大学\n中北大学"));
        type(school, R.id.et_schoolname, "太原");
        // Settles after typing so the filtered list can arrive.
        Host.settle();
        assertFalse(shown(school).contains("中北大学"));
        Host.tap(school.findViewById(R.id.list), "太原理工大学");
        // The school, major and year screens are each started from the identity screen, not from
        // one another.
        SearchPrefessionActivity major = Robolectric.buildActivity(SearchPrefessionActivity.class, started(choose, SearchPrefessionActivity.class)).setup().get();
        Host.settle();
        assertTrue(shown(major).contains("英语\n机械工程\n土木工程"));
        assertFalse(shown(major).contains("体育教育"));
        Host.tap(major.findViewById(R.id.list), "英语");
        EnterSchoolTimeActivity time = Robolectric.buildActivity(EnterSchoolTimeActivity.class, started(choose, EnterSchoolTimeActivity.class)).setup().get();
        time.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择入学年份", toast());
        // Picker values 6 and 3 must show as 2018 and the doctoral degree, which is saved as "4".
        pick((NumberPicker) time.findViewById(R.id.pick), 6);
        pick((NumberPicker) time.findViewById(R.id.pick2), 3);
        time.findViewById(R.id.tv_ok).performClick();
        assertEquals("2018年入学博士生", ((TextView) choose.findViewById(R.id.et_time)).getText().toString());

        choose.findViewById(R.id.gril).performClick();
        choose.findViewById(R.id.ll_complete).performClick();
        Host.settle();
        assertEquals("太原理工大学", State.s(user, "school"));
        assertEquals("英语", State.s(user, "specialty"));
        assertEquals("4", State.s(user, "degree"));
        assertEquals("1", State.s(user, "sex"));
        started(choose, MainActivity.class);
    }

    @Test
    public void editMyProfileAndShowMyCard() throws Exception {
        JsonObject user = newUser("阿强", "1");
        loginAs(user);
        ActivityController<PersonSetingActivity_> c = Robolectric.buildActivity(PersonSetingActivity_.class).setup();
        try {
            PersonSetingActivity person = c.get();
            Host.settle();
            // Settling lets the server profile fill the name box.
            assertEquals("阿强", ((EditText) person.findViewById(R.id.et_personame)).getText().toString());

            person.findViewById(R.id.rl_changesex).performClick();
            // The women button in the sex dialog saves at once, without the complete button.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_women).performClick();
            Host.settle();
            assertEquals("1", State.s(user, "sex"));

            person.findViewById(R.id.rl_changesign).performClick();
            EditSignNameActivity sign = Robolectric.buildActivity(EditSignNameActivity_.class, started(person, EditSignNameActivity_.class)).setup().get();
            type(sign, R.id.et_signame, "今天也要早起");
            sign.findViewById(R.id.tv_sign_complete).performClick();
            Host.settle();
            assertEquals("今天也要早起", State.s(user, "signature"));

            person.findViewById(R.id.rl_portrait).performClick();
            choosePhoto(person);
            String photo = State.s(user, "photo");
            // The uploaded photo is saved under a .jpg name, and the server keeps the image.
            assertTrue(photo, photo.endsWith(".jpg"));
            assertNotNull(state().image(photo));
            // The photo dialog closes after a pick.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            type(person, R.id.et_personame, "强哥");
            person.findViewById(R.id.tv_complete).performClick();
            Host.settle();
            assertEquals("强哥", State.s(user, "nickName"));
            // The new name is written both on the server and in preferences.
            assertEquals("强哥", pref("nickName"));

            person.findViewById(R.id.rl_my_reweima).performClick();
            MyReWeiMaActivity card = Robolectric.buildActivity(MyReWeiMaActivity_.class, started(person, MyReWeiMaActivity_.class)).setup().get();
            Host.settle();
            assertEquals("强哥", ((TextView) card.findViewById(R.id.tv_person_name)).getText().toString());
            assertEquals("山西大学", ((TextView) card.findViewById(R.id.tv_school)).getText().toString());
            // The card screen shows a code image.
            assertNotNull(((ImageView) card.findViewById(R.id.iv_reweima)).getDrawable());
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aCertifiedUserCannotChangeSexOrSchool() throws Exception {
        // An authStatus of "3" counts as certified in these tests.
        loginAs(newUser("阿丽", "3"));
        ActivityController<PersonSetingActivity_> c = Robolectric.buildActivity(PersonSetingActivity_.class).setup();
        try {
            PersonSetingActivity person = c.get();
            Host.settle();
            person.findViewById(R.id.rl_changesex).performClick();
            assertEquals("认证已通过，信息不能修改", toast());
            person.findViewById(R.id.ll_changeschool).performClick();
            assertEquals("认证已通过，信息不能修改", toast());
            // Neither row opened another screen.
            assertNull(shadowOf(person).getNextStartedActivity());
        } finally {
            c.pause().stop().destroy();
        }
    }

    // ---- certification

    /** The mine tab of a new MainActivity, with the profile loaded. */
    static MainActivity mineTab() throws Exception {
        // A new MainActivity each time, so the tab loads the profile as it is now.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        return main;
    }

    @Test
    public void studentCertificationInThreeSteps() throws Exception {
        JsonObject user = newUser("阿文", "1");
        loginAs(user);
        MainActivity main = mineTab();
        // Tapped by text inside the main container, which holds the content of the mine tab.
        Host.tap(main.findViewById(R.id.main_container), "实名认证");
        ActivityController<CertificationActivity_> c = Robolectric.buildActivity(CertificationActivity_.class,
                started(main, CertificationActivity_.class)).setup();
        try {
            CertificationActivity cert = c.get();
            cert.findViewById(R.id.rl_school).performClick();
            SearchSchoolActivity school = Robolectric.buildActivity(SearchSchoolActivity.class, started(cert, SearchSchoolActivity.class)).setup().get();
            Host.settle();
            Host.tap(school.findViewById(R.id.list), "中北大学");
            SearchPrefessionActivity major = Robolectric.buildActivity(SearchPrefessionActivity.class, started(cert, SearchPrefessionActivity.class)).setup().get();
            Host.settle();
            Host.tap(major.findViewById(R.id.list), "软件工程");
            EnterSchoolTimeActivity time = Robolectric.buildActivity(EnterSchoolTimeActivity.class, started(cert, EnterSchoolTimeActivity.class)).setup().get();
            pick((NumberPicker) time.findViewById(R.id.pick), 5);
            time.findViewById(R.id.tv_ok).performClick();
            Host.settle();
            assertTrue(shown(cert).contains("中北大学\n"));
            assertTrue(shown(cert).contains("软件工程\n"));
            cert.findViewById(R.id.tv_next).performClick();
            Host.settle();

            // Step two is a fragment found by its class name as tag, and its fields are filled
            // through its view.
            View step2 = cert.getSupportFragmentManager().findFragmentByTag(
                    com.jaltavik.jaltavik.fragment.CertificationStep2Fragment.class.getName()).getView();
            ((EditText) step2.findViewById(R.id.et_IDCARD)).setText("140100200001011234");
            ((EditText) step2.findViewById(R.id.et_studentnumber)).setText("2017001");
            step2.findViewById(R.id.check_boy).performClick();
            step2.findViewById(R.id.iv5).performClick();
            choosePhoto(cert);
            step2.findViewById(R.id.tv_next).performClick();
            // With every other field filled, only the missing name is reported.
            assertEquals("姓名不能为空", toast());
            ((EditText) step2.findViewById(R.id.et_name)).setText("王文");
            step2.findViewById(R.id.tv_next).performClick();
            Host.settle();
            assertEquals("信息提交成功，等待审核", toast());
            // "2" is the pending state: the answers are saved and wait for review.
            assertEquals("2", State.s(user, "authStatus"));
            assertEquals("中北大学", State.s(user, "school"));
            assertEquals("软件工程", State.s(user, "specialty"));
            assertEquals("王文", State.s(user, "realName"));
            assertFalse(step2.isShown());

            // A new main screen reloads the profile, which now shows the pending state and refuses
            // a second application.
            main = mineTab();
            assertTrue(shown(main).contains("认证中"));
            Host.tap(main.findViewById(R.id.main_container), "实名认证");
            assertEquals("小主已提交实名认证申请,请耐心等待", toast());
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void nonStudentCertification() throws Exception {
        JsonObject user = newUser("阿木", "1");
        loginAs(user);
        ActivityController<CertificationActivity_> c = Robolectric.buildActivity(CertificationActivity_.class).setup();
        try {
            CertificationActivity cert = c.get();
            cert.findViewById(R.id.not_student_certify).performClick();
            NotStudentActivity worker = Robolectric.buildActivity(NotStudentActivity_.class, started(cert, NotStudentActivity_.class)).setup().get();
            type(worker, R.id.et_name, "李木");
            worker.findViewById(R.id.check_gril).performClick();
            worker.findViewById(R.id.iv5).performClick();
            choosePhoto(worker);
            worker.findViewById(R.id.tv_next).performClick();
            // With name, sex and photo set, only the missing ID card number is reported.
            assertEquals("身份证号不能为空", toast());
            type(worker, R.id.et_idcard, "140100199001011234");
            worker.findViewById(R.id.tv_next).performClick();
            Host.settle();
            assertEquals("2", State.s(user, "authStatus"));
            // The non-student path saves identity "2", where newUser starts with "1".
            assertEquals("2", State.s(user, "identity"));
            assertEquals("1", State.s(user, "sex"));
            worker.findViewById(R.id.tv_ok).performClick();
            // Closing the result goes to the main screen with the extra turn set to nostudent.
            assertEquals("nostudent", started(worker, MainActivity.class).getStringExtra("turn"));
        } finally {
            c.pause().stop().destroy();
        }
    }

    // ---- the personal centre

    @Test
    public void theMineTabShowsMyProfileCountersAndWallet() throws Exception {
        JsonObject user = newUser("阿达", "3");
        // Set before login, so the screen loads these values from the server.
        user.addProperty("growthValue", "150");
        user.addProperty("signature", "早睡早起");
        JsonObject wallet = new JsonObject();
        wallet.addProperty("id", state().newId());
        wallet.addProperty("userId", State.s(user, "id"));
        wallet.addProperty("rmbBalance", 12.5);
        wallet.addProperty("balance", 30);
        wallet.addProperty("frozenBalance", 4);
        state().rows("wallets").add(wallet);
        loginAs(user);
        MainActivity main = mineTab();
        View mine = main.findViewById(R.id.main_container);
        assertEquals("阿达", ((TextView) mine.findViewById(R.id.mine_nickname)).getText().toString());
        assertEquals("早睡早起", ((TextView) mine.findViewById(R.id.tv_mine_sign)).getText().toString());
        // A growth value of 150 shows the level 白银 and the next threshold /500.
        assertEquals("白银", ((TextView) mine.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("150", ((TextView) mine.findViewById(R.id.tv_growthvalue)).getText().toString());
        assertEquals("/500", ((TextView) mine.findViewById(R.id.tv_upgrowthvalue)).getText().toString());
        assertEquals("已认证", ((TextView) mine.findViewById(R.id.tv_authstatus)).getText().toString());
        // The cash balance of 12.5 is shown with two decimals; the other balances show as whole
        // numbers.
        assertEquals("12.50", ((TextView) mine.findViewById(R.id.tv_rmbbanlance)).getText().toString());
        assertEquals("30", ((TextView) mine.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("4", ((TextView) mine.findViewById(R.id.tv_forbanlance)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_posted_number)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_offer_num)).getText().toString());
        // With no unpaid orders, the badge is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_wait_pay_num).getVisibility());

        Host.tap(mine, "实名认证");
        // A certified user who taps certification gets a notice instead of the form.
        assertEquals("认证已经通过", toast());
    }

    @Test
    public void theSeededUsersCountersComeFromTheServer() throws Exception {
        // Host.login signs in the seeded user whose id, "11", the counts below use.
        Host.login();
        MainActivity main = mineTab();
        View mine = main.findViewById(R.id.main_container);
        // The expected counts are computed from the server's tables, so the check follows whatever
        // the seed data holds.
        long posts = state().rows("posts").stream().filter(p -> "11".equals(State.s(p, "userId"))).count();
        long replies = state().rows("comments").stream().filter(p -> "11".equals(State.s(p, "userId"))).count();
        // Guards against a pass where both sides are zero.
        assertTrue(posts > 0);
        assertEquals(String.valueOf(posts), ((TextView) mine.findViewById(R.id.tv_posted_number)).getText().toString());
        assertEquals(String.valueOf(replies), ((TextView) mine.findViewById(R.id.tv_reply_number)).getText().toString());
    }
}
