/*
 * Null-safe emptiness test; a string of spaces counts as not empty.
 */
package com.hyphenate.easeui.utils;

public class StringUtils {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
