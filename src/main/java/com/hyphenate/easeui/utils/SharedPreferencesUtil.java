/*
 * Reads strings from the private preferences file "config", returning defValue when the key is
 * absent.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

/**
 * 与应用的 com.jaltavik.jaltavik.utils.SharedPreferencesUtil 同一个文件（"config"），两边读写的是同一份值
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
