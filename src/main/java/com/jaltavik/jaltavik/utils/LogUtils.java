/*
 * Wraps android.util.Log behind the BuildConfig.LOG_DEBUG switch. e writes single messages at
 * error level, and logContent splits long text into fixed-size info-level pieces.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.util.Log;

import com.jaltavik.jaltavik.BuildConfig;

/**
 * 日志，只在 BuildConfig.LOG_DEBUG 打开时输出
 */
public class LogUtils {

    // Log 单条最多约 4000 字，长内容分段输出
    private static final int SEGMENT = 3000;

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(Context context, String msg) {
        e(context.getClass().getSimpleName(), msg);
    }

    /**
     * 输出完整的长内容（请求参数、返回结果）
     */
    public static void logContent(String tag, String content) {
        if (!BuildConfig.LOG_DEBUG) {
            return;
        }
        String text = String.valueOf(content);
        // Example: 7000 characters are logged as 0–3000, 3000–6000 and 6000–7000. Empty content
        // logs nothing.
        for (int start = 0; start < text.length(); start += SEGMENT) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + SEGMENT)));
        }
    }
}
