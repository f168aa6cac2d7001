/*
 * Serializes a map to a JSON string with a new Gson each call.
 */
package com.hyphenate.easeui.utils;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtils {

    public static String map2json(Map map) {
        return new Gson().toJson(map);
    }
}
