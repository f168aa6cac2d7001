/*
 * Hides an Activity's soft keyboard using the window token of its focused view, either directly or
 * in response to a touch event.
 */
package com.jaltavik.jaltavik.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {

    /**
     * 收起当前页面的软键盘
     */
    public static void hideSoft(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no token, and nothing happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 在页面空白处按下时收起软键盘（从 onTouchEvent 调用）
     */
    public static void hideSoftInput(Activity activity, MotionEvent event) {
        // Only the down event acts, so one gesture hides the keyboard once rather than on every
        // move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoft(activity);
        }
    }
}
