package com.jaltavik.jaltavik.activity;

import android.widget.EditText;
import android.view.View;

import com.jaltavik.jaltavik.Host;
import com.jaltavik.jaltavik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExploreTmp {
    @Test
    public void explore() throws Exception {
        Host.server();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        MainActivity a = c.get();
        int[] tabs = {R.id.tab_home, R.id.tab_playground, R.id.tab_walk, R.id.tab_message, R.id.tab_mine};
        for (int t : tabs) {
            a.findViewById(t).performClick();
            Host.settle();
            System.out.println("==== TAB " + a.getResources().getResourceEntryName(t) + "\n" + Host.shown(a.findViewById(R.id.main_container)));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login_normal).performClick();
        Host.settle();
        System.out.println("==== after login, login finishing=" + login.isFinishing());
        a.findViewById(R.id.tab_mine).performClick();
        Host.settle();
        System.out.println("==== MINE\n" + Host.shown(a.findViewById(R.id.main_container)));
        a.findViewById(R.id.tab_message).performClick();
        Host.settle();
        System.out.println("==== MESSAGE\n" + Host.shown(a.findViewById(R.id.main_container)));
    }
}
