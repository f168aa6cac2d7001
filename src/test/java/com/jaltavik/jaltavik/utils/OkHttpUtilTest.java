/*
 * Tests the HTTP helper against the test server. The first test checks the requestTime value it
 * sends per route. The second checks that a login made elsewhere logs this device out of both the
 * app and the chat service.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    @Test
    public void eachRouteSendsTheTimeOfItsPreviousRequest() throws Exception {
        Host.server();
        // The first request on a route has no earlier time, so it sends "".
        assertEquals("", OkHttpUtil.addHead(UrlUtil.GETUSERINFO, new HashMap()).get("requestTime"));
        long before = System.currentTimeMillis();
        Object second = OkHttpUtil.addHead(UrlUtil.GETUSERINFO, new HashMap()).get("requestTime");
        assertNotEquals("", second);
        // The second call carries the time of the first. That time was taken before `before`, so
        // it can be at most `before`.
        assertTrue(Long.parseLong(second.toString()) <= before);
        // Each route keeps its own time, so a route not used yet sends "" again.
        assertEquals("", OkHttpUtil.addHead(UrlUtil.GETWALLT, new HashMap()).get("requestTime"));
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() throws Exception {
        Host.login();
        Context app = RuntimeEnvironment.getApplication();
        // the same account logs in elsewhere, so this device's token stops working
        HttpURLConnection other = (HttpURLConnection) new URL(UrlUtil.LOGIN).openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("loginName=13800138000&password=" + MD5Util.MD5("123456")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the mine tab sends a request with the stale token.
        main.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        assertEquals("您的账号已经在其它设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        // The token is cleared, the user id removed and the chat session ended.
        assertEquals("", SharedPreferencesUtil.getString(app, "token", ""));
        assertNull(SharedPreferencesUtil.getString(app, "userId", null));
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
