/*
 * Turns JSON text into an instance of the given class, using one Gson that is created on first
 * use.
 */
package com.jaltavik.jaltavik.utils;

import com.google.gson.Gson;

public class ParseUtils {



    private static final String TAG = "ParseUtils";
    public static Gson mGson;

    public static <T> T parseData(String jsonData, Class<T> clazz) {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson.fromJson(jsonData, clazz);
    }


}
