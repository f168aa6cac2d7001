/*
 * Parses JSON into an instance of the given class through one shared Gson; null input yields null.
 */
package com.jaltavik.jaltavik.utils;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
