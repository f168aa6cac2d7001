/*
 * Reads and writes string values in a private preferences file. A null Context is resolved to the
 * application one before each access.
 */
package com.jaltavik.jaltavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的配置存储。com.hyphenate.easeui.utils.SharedPreferencesUtil 用同一个文件，两边读到的值相同。
 */
public class SharedPreferencesUtil {

    public static final String FILE_NAME = "config";

    /**
     * 不带 Context 创建的请求回调会传入 null，此时用应用的 Context
     */
    private static SharedPreferences getSp(Context context) {
        return (context == null ? BaseUtils.getContext() : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * value 为 null 时删除这个键
     */
    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }
}
