package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in (password, SMS), log out and reset the login password through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static int phones;

    /** A phone number no one has used in this run. */
    static String freshPhone() {
        return String.format("1350%07d", (System.nanoTime() / 1000 + ++phones) % 10000000);
    }

    static State state() throws Exception {
        return Host.server().state();
    }

    static JsonObject userByPhone(String phone) throws Exception {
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
        u.addProperty("birthday", "2003-01-01");
        u.addProperty("growthValue", "0");
        u.addProperty("marketCode", "T" + State.s(u, "id"));
        u.addProperty("authStatus", authStatus);
        u.addProperty("payPassword", "");
        u.add("concerns", new JsonArray());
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
        assertEquals(State.s(user, "id"), pref("userId"));
    }

    static String pref(String key) {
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
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    // ---- register

    @Test
    public void registerWithAnInvitationCodeOpensTheChatAccountAndGoesOnToTheProfile() throws Exception {
        Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login.getWindow().getDecorView(), "快速注册");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started(login, RegisterActivity.class)).setup().get();
        String phone = freshPhone();
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.text_register_getverfy).performClick();
        Host.settle();
        type(register, R.id.et_verfy, state().smsCode(phone));
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_visit, "JX0012");
        register.findViewById(R.id.tv_pressed).performClick();
        Host.settle();

        JsonObject user = userByPhone(phone);
        assertEquals("12", State.s(user, "inviterId"));
        assertEquals(MD5Util.MD5("abc123"), State.s(user, "passwordMd5"));
        assertEquals(State.s(user, "nickName"), pref("nickName"));
        assertEquals(State.s(user, "id"), EMClient.getInstance().getCurrentUser());
        try {
            EMClient.getInstance().createAccount(State.s(user, "id"), "x");
            fail("the chat account was not opened");
        } catch (HyphenateException e) {
            assertEquals(203, e.getErrorCode());
        }
        started(register, ChooseIdentityActivity.class);
    }

    @Test
    public void registerShowsWhatIsWrong() throws Exception {
        Host.server();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13800138000");
        register.findViewById(R.id.text_register_getverfy).performClick();
        Host.settle();
        assertEquals("手机号已经被注册过了", toast());

        String phone = freshPhone();
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_register_password, "123456");
        type(register, R.id.et_verfy, "000000");
        register.findViewById(R.id.tv_pressed).performClick();
        assertEquals("手机密码必须是6-32数字和字母组合", toast());

        state().sendSmsCode(phone);
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_verfy, "x" + state().smsCode(phone));
        register.findViewById(R.id.tv_pressed).performClick();
        Host.settle();
        assertEquals("验证码错误", toast());

        type(register, R.id.et_verfy, state().smsCode(phone));
        type(register, R.id.et_visit, "NOSUCHCODE");
        register.findViewById(R.id.tv_pressed).performClick();
        Host.settle();
        assertEquals("无效的邀请码", toast());
        assertNull(userByPhone(phone));
    }

    @Test
    public void theOlderRegisterChainAsksForACodeAndKeepsTheNameAndSex() throws Exception {
        Host.server();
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
        assertEquals("请选择性别", toast());
        editor.findViewById(R.id.gril).performClick();
        editor.findViewById(R.id.bt_editor_one).performClick();
        assertEquals("小新", pref("nickName"));
        assertEquals("1", pref("sex"));
        started(editor, EditorTwoInfoActivity_.class);
    }

    // ---- log in, log out

    @Test
    public void loginWithPasswordLogsIntoChatToo() throws Exception {
        JsonObject user = newUser("阿杰", "3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, State.s(user, "phone"));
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
        assertEquals(user, state().userByToken(pref("token")));
        started(login, MainActivity.class);
    }

    @Test
    public void theNewLoginScreenLogsInTheSameWay() throws Exception {
        JsonObject user = newUser("阿美", "1");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity_.class).setup().get();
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

            String stranger = freshPhone();
            type(quick, R.id.et_user_name, stranger);
            type(quick, R.id.et_verfy, "123456");
            quick.findViewById(R.id.tv_pressed).performClick();
            Host.settle();
            assertEquals("手机号或者验证码错误", toast());
        } finally {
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
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Host.settle();
        assertNull(pref("token"));
        assertNull(pref("nickName"));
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
            type(find, R.id.et_user_name, freshPhone());
            find.findViewById(R.id.text_getverfy).performClick();
            Host.settle();
            assertEquals("用户名不存在", toast());

            type(find, R.id.et_user_name, phone);
            find.findViewById(R.id.text_getverfy).performClick();
            Host.settle();
            type(find, R.id.et_verfy, state().smsCode(phone));
            type(find, R.id.et_password, "888888");
            find.findViewById(R.id.ll_reset).performClick();
            assertEquals("密码必须是6-32数字和字母组合", toast());

            type(find, R.id.et_password, "new888");
            find.findViewById(R.id.ll_reset).performClick();
            Host.settle();
            assertEquals("密码修改成功", toast());
            assertEquals(MD5Util.MD5("new888"), State.s(user, "passwordMd5"));
        } finally {
            c.pause().stop().destroy();
        }
    }
}
