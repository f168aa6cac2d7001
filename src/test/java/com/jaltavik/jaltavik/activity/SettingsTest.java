/*
 * Robolectric tests that drive the settings screens against the in-process host and its shared
 * `state()` rows. Each test builds an activity through `setup()` and clicks its views. It then
 * uses `started` to take the intent the click launched and build the next screen from it.
 * `Host.settle()` is called before any assertion that needs a server reply, and the test then
 * checks the toast, dialog or stored rows. Toasts raised by client-side checks are read without
 * settling.
 */
package com.jaltavik.jaltavik.activity;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.MD5Util;
import com.jaltavik.jaltavik.utils.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.State;

import static com.jaltavik.jaltavik.activity.AccountTest.loginAs;
import static com.jaltavik.jaltavik.activity.AccountTest.newUser;
import static com.jaltavik.jaltavik.activity.AccountTest.started;
import static com.jaltavik.jaltavik.activity.AccountTest.state;
import static com.jaltavik.jaltavik.activity.AccountTest.toast;
import static com.jaltavik.jaltavik.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: clear the cache, about (version check, terms), feedback, and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds the underscore subclass and runs it through `setup()`, so its views exist before any
     * `findViewById` or click.
     */
    private static SettingActivity settings() throws Exception {
        return Robolectric.buildActivity(SettingActivity_.class).setup().get();
    }

    @Test
    public void clearTheCache() throws Exception {
        // No user is logged in here, so only the host is brought up.
        Host.server();
        // The file is 4096 bytes, about 0.004 MB. The freed total is therefore reported as 0MB
        // even though a file really was deleted.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.img");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity setting = settings();
        // The cache file is checked first, so the test proves the click emptied the cache
        // directory and did not just relabel the size.
        setting.findViewById(R.id.rl_settingthree).performClick();
        assertFalse(cached.exists());
        assertEquals("总共释放了0MB", toast());
        // After clearing, the size label is reset to the same 0MB figure.
        assertEquals("0MB", ((TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString());
    }

    @Test
    public void aboutChecksTheVersionAndShowsTheTerms() throws Exception {
        Host.server();
        SettingActivity setting = settings();
        // The click only records a started intent. `started` hands that intent to `buildActivity`,
        // so the about screen gets any extras the settings screen set.
        setting.findViewById(R.id.rl_settingfour).performClick();
        AboutJaltaVikActivity about = Robolectric.buildActivity(AboutJaltaVikActivity_.class,
                started(setting, AboutJaltaVikActivity_.class)).setup().get();
        about.findViewById(R.id.check_version).performClick();
        // The version check answers asynchronously, and the dialog exists only after settling.
        Host.settle();
        // With the host's starting version rows, the check reports that no newer version exists.
        assertEquals("已是最新版,无需更新!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Adds a 1.1.0 row with `isUpdate` "0". The assertions below show it yields an update
        // prompt that still offers a negative "not now" button.
        JsonObject newer = new JsonObject();
        newer.addProperty("id", state().newId());
        newer.addProperty("versionNo", "1.1.0");
        newer.addProperty("isUpdate", "0");
        newer.addProperty("downLoadUrl", "www.example.com/jaltavik-1.1.0.apk");
        state().rows("versions").add(newer);
        try {
            about.findViewById(R.id.check_version).performClick();
            Host.settle();
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否更新？", shadowOf(update).getMessage().toString());
            assertEquals("暂不更新", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        } finally {
            // Removing the row in `finally` keeps other tests on the shared state from seeing a
            // newer version, even if an assertion fails.
            state().rows("versions").remove(newer);
        }

        about.findViewById(R.id.rl_service).performClick();
        UserArgrementActivity terms = Robolectric.buildActivity(UserArgrementActivity_.class,
                started(about, UserArgrementActivity_.class)).setup().get();
        assertEquals("服务协议", ((TextView) terms.findViewById(R.id.layout_tv)).getText().toString());
        // The terms page loads a fixed path under `UrlUtil.SHARE_PREFIX` rather than a server
        // response, so no settle is needed.
        assertEquals(UrlUtil.SHARE_PREFIX + "outerPage/service.html",
                shadowOf((WebView) terms.findViewById(R.id.userarg_web)).getLastLoadedUrl());
    }

    @Test
    public void sendFeedback() throws Exception {
        JsonObject user = newUser("阿飞", "1");
        loginAs(user);
        SettingActivity setting = settings();
        setting.findViewById(R.id.rl_settingfive).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity_.class,
                started(setting, FeedbackActivity_.class)).setup().get();
        // Empty content is refused before any request is sent, which is why this toast is read
        // without `Host.settle()`.
        feedback.findViewById(R.id.rl_send).performClick();
        assertEquals("反馈的内容不能为空哦", toast());
        type(feedback, R.id.et_feedback, "希望多一些二手书");
        feedback.findViewById(R.id.rl_send).performClick();
        Host.settle();
        assertEquals("意见反馈成功", toast());
        // On success the screen finishes itself, and the stored row is matched on both the user's
        // id and the exact text.
        assertTrue(feedback.isFinishing());
        assertTrue(state().rows("feedbacks").stream().anyMatch(f ->
                State.s(f, "userId").equals(State.s(user, "id")) && "希望多一些二手书".equals(State.s(f, "content"))));
    }

    // ---- pay password

    private static SettingPayPasswordActivity enterTwice(String tag, String one, String two) {
        // Opens the new-password screen with the given `PAYTAG`, types both entries and submits
        // without settling, so callers choose when the request resolves. In the tests below, "2"
        // follows the identity check and "1" follows the SMS route.
        SettingPayPasswordActivity pay = Robolectric.buildActivity(SettingPayPasswordActivity_.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), SettingPayPasswordActivity_.class)
                        .putExtra("PAYTAG", tag)).setup().get();
        type(pay, R.id.passwordInputView_one, one);
        type(pay, R.id.passwordInputView_two, two);
        pay.findViewById(R.id.setting_pay_password_complete).performClick();
        return pay;
    }

    @Test
    public void setThePayPasswordBySmsThenChangeItWithTheOldOne() throws Exception {
        JsonObject user = newUser("阿钱", "3");
        loginAs(user);
        SettingActivity setting = settings();
        setting.findViewById(R.id.rl_pay_password).performClick();
        SettingPayActivity payMenu = Robolectric.buildActivity(SettingPayActivity_.class,
                started(setting, SettingPayActivity_.class)).setup().get();
        // The forgot-password row leads to the SMS route, which sets a password without knowing
        // the old one.
        payMenu.findViewById(R.id.rl_forget_password).performClick();
        UserSafeActivity safe = Robolectric.buildActivity(UserSafeActivity_.class,
                started(payMenu, UserSafeActivity_.class)).setup().get();
        assertEquals(State.s(user, "phone"), ((TextView) safe.findViewById(R.id.tv_phone)).getText().toString());
        safe.findViewById(R.id.rl_check_bindphone).performClick();
        Host.settle();
        // The code is read back from the host only after the send request has settled, since it
        // does not exist before then.
        String code = state().smsCode(State.s(user, "phone"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_phone)).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        SettingPayPasswordActivity pay = Robolectric.buildActivity(SettingPayPasswordActivity_.class,
                started(safe, SettingPayPasswordActivity_.class)).setup().get();
        type(pay, R.id.passwordInputView_one, "135790");
        type(pay, R.id.passwordInputView_two, "135790");
        pay.findViewById(R.id.setting_pay_password_complete).performClick();
        Host.settle();
        assertEquals("设置密码成功", toast());
        // The stored value is the MD5 of the digits. It is read from the same object passed to
        // `loginAs`, so the host's update shows there.
        assertEquals(MD5Util.MD5("135790"), State.s(user, "payPassword"));
        // Only checks that the success screen was launched; it is not built.
        started(pay, SettingPayPasswordSuccessActivity_.class);

        // The pay menu from earlier is reused to take the change route, which requires the current
        // password.
        payMenu.findViewById(R.id.rl_edit_password).performClick();
        IdentityCheckActivity check = Robolectric.buildActivity(IdentityCheckActivity_.class,
                started(payMenu, IdentityCheckActivity_.class)).setup().get();
        type(check, R.id.identity_password_check, "135790");
        check.findViewById(R.id.identity_complete).performClick();
        // A correct old password moves straight on to the new-password screen.
        pay = Robolectric.buildActivity(SettingPayPasswordActivity_.class, started(check, SettingPayPasswordActivity_.class)).setup().get();
        type(pay, R.id.passwordInputView_one, "246800");
        type(pay, R.id.passwordInputView_two, "246800");
        pay.findViewById(R.id.setting_pay_password_complete).performClick();
        Host.settle();
        assertEquals("修改密码成功", toast());
        assertEquals(MD5Util.MD5("246800"), State.s(user, "payPassword"));
    }

    @Test
    public void payPasswordMistakesShowTheirMessages() throws Exception {
        JsonObject user = newUser("阿银", "3");
        // The user starts with a known hash, so the final assertion can prove that every failed
        // attempt left it unchanged.
        user.addProperty("payPassword", MD5Util.MD5("111111"));
        loginAs(user);

        IdentityCheckActivity check = Robolectric.buildActivity(IdentityCheckActivity_.class).setup().get();
        // Three digits is too short, and the client rejects it with a prompt to enter the pay
        // password.
        type(check, R.id.identity_password_check, "123");
        check.findViewById(R.id.identity_complete).performClick();
        assertEquals("请输入支付密码", toast());
        type(check, R.id.identity_password_check, "222222");
        check.findViewById(R.id.identity_complete).performClick();
        // No settle happens between the identity screen and this submit. The wrong old password
        // "222222" is only reported once the submit has settled.
        enterTwice("2", "333333", "333333");
        Host.settle();
        assertEquals("身份验证失败", toast());

        // Mismatched entries are caught on the client, so no settle is needed before reading the
        // toast.
        enterTwice("2", "333333", "444444");
        assertEquals("两次输入的密码不一致", toast());

        // A code is issued for the phone in advance, so the later failure comes from a wrong code
        // and not from a missing one.
        state().sendSmsCode(State.s(user, "phone"));
        UserSafeActivity safe = Robolectric.buildActivity(UserSafeActivity_.class).setup().get();
        safe.findViewById(R.id.rl_check_bindphone).performClick();
        Host.settle();
        // Confirming with the field still empty is refused by the client.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入验证码", toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_phone)).setText("000000x");
        // "000000x" passes the client checks and opens the password screen. The host refuses it
        // only when the new password is submitted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        enterTwice("1", "555555", "555555");
        Host.settle();
        assertEquals("无效的验证码", toast());
        // After all these failures, the hash is still that of "111111".
        assertEquals(MD5Util.MD5("111111"), State.s(user, "payPassword"));
    }
}
