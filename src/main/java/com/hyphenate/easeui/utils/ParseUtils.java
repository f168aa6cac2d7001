/*
 * Deserializes JSON into a given class through one lazily created static Gson, which
 * BaseHttpCallBack also reuses once it exists.
 */
package com.hyphenate.easeui.utils;

import com.google.gson.Gson;

public class ParseUtils {
    private static final String TAG = "ParseUtils";

    public static Gson mGson;


    /**
     * 对数据进行解析
     */
    public static <T> T parseData(String json, Class<T> claze) {
        if (mGson == null) {
            mGson = new Gson();
        }

        T t = mGson.fromJson(json, claze);
        return t;
    }
}
