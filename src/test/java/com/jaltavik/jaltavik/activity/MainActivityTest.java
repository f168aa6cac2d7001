/*
 * Drives MainActivity under Robolectric against the local server that Host starts before each
 * test. Tabs are switched by clicking them, and the test reads the text that Host.shown collects
 * from the main container. Host.settle follows every action so that server replies have been
 * applied before anything is asserted. Login happens partway through some tests, to check that the
 * mine, message and home tabs are rebuilt. Scan results are fed back through the shadow activity
 * to check which screen, if any, opens.
 */
package com.jaltavik.jaltavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    /**
     * Host.server is called before the activity is built, so that whatever the activity requests
     * during setup reaches a running server; settle then lets those replies land.
     */
    @Before
    public void start() throws Exception {
        Host.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
    }

    /**
     * Clicks the tab with this id, settles, and returns the container's text, so the result
     * reflects the content the click swapped in rather than the previous tab's.
     */
    private String tab(int tabId) throws Exception {
        main.findViewById(tabId).performClick();
        Host.settle();
        return Host.shown(main.findViewById(R.id.main_container));
    }

    @Test
    public void eachTabShowsWhatTheServerHolds() throws Exception {
        assertTrue(tab(R.id.tab_home).contains("每日一课"));
        assertTrue(tab(R.id.tab_playground).contains("今晚操场有露天电影，一起来看吧！"));
        assertTrue(tab(R.id.tab_walk).contains("数码电子"));
        // Before login the mine tab must not show the user's name; the next test checks that it
        // appears once logged in.
        assertFalse(tab(R.id.tab_mine).contains("小雨"));
    }

    @Test
    public void loginRebuildsTheMineAndMessageTabs() throws Exception {
        tab(R.id.tab_mine);
        // The mine tab is already open when login happens, so the next assertion checks that the
        // tab is rebuilt rather than left as it was built before login.
        Host.login();
        assertTrue(tab(R.id.tab_mine).contains("小雨"));
        assertTrue(tab(R.id.tab_message).contains("通讯录"));
    }

    @Test
    public void walletAndCertificationFlowsComeBackToTheMineTab() throws Exception {
        // Both a launch with turn=1 and a later onNewIntent with turn=nostudent must leave the
        // mine tab selected.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("turn", "1")).setup().get();
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());
        main.onNewIntent(new Intent().putExtra("turn", "nostudent"));
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());
    }

    @Test
    public void theMessageTabCountsUnreadChatMessages() throws Exception {
        Host.login();
        String me = SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userId", "");
        // The message is sent while chat is signed in as user 12 and addressed to the logged-in
        // user; chat then switches back to that user, so it arrives as exactly one unread message.
        Host.chatAs("12");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", me));
        Host.chatAs(me);
        tab(R.id.tab_message);
        TextView unread = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void aScanFromTheHomeTabOpensThatUsersCentre() throws Exception {
        Host.login();
        tab(R.id.tab_home);
        Host.tap(main.findViewById(R.id.main_container), "扫一扫");
        ShadowActivity shadow = shadowOf(main);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the login rebuilt the home tab: still one page
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.home_viewpage)).getAdapter().getCount());
        // A result without the expected prefix must open nothing; otherwise getNextStartedActivity
        // below would return that screen instead of the one from the second scan.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "12345"));   // not a user's code
        Host.tap(main.findViewById(R.id.main_container), "扫一扫");
        scan = shadow.getNextStartedActivityForResult().intent;
        // The id after the colon, 12, is expected as the id extra of the opened user centre.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "jaltav:12"));
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(UserCenterTwoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("id"));
    }
}
