/*
 * Logging helpers: e writes one error line, and logContent splits long text into info lines of
 * 3000 characters.
 */
package com.hyphenate.easeui.utils;

import android.util.Log;

public class LogUtils {

    // Log 单条最多约 4000 字，长内容分段输出
    private static final int SEGMENT = 3000;

    public static void e(String tag, String msg) {
        // valueOf turns a null message into "null".
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 输出完整的长内容（请求参数、返回结果）
     */
    public static void logContent(String tag, String content) {
        String text = String.valueOf(content);
        // For example, 7000 characters log as pieces starting at 0, 3000 and 6000; empty text logs
        // nothing.
        for (int start = 0; start < text.length(); start += SEGMENT) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + SEGMENT)));
        }
    }
}
