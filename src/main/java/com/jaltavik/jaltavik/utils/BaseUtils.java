/*
 * Gives code that has no Context of its own the one held by MyApplication; other utilities here
 * use it as a fallback.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;

import com.jaltavik.jaltavik.application.MyApplication;

public class BaseUtils {

    public static Context getContext() {
        return MyApplication.getContext();
    }
}
