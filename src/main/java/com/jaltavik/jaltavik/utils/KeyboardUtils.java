/*
 * Hides the soft keyboard for the window a view belongs to; the view must be attached so that it
 * has a window token.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 收起 view 弹出的软键盘
     */
    public static void hideSoft(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
