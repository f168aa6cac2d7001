/*
 * Closes the activity from a view click, letting layouts bind a back button by method name.
 */
package com.jaltavik.jaltavik.easechat.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 聊天界面的基类: 标题栏返回键(布局里 android:onClick="back")关闭当前页
 */
public class BaseActivity2 extends AppCompatActivity {

    public void back(View view) {
        finish();
    }
}
