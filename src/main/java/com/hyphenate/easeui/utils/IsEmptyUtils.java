/*
 * Null-or-empty checks: a null, or a String that StringUtils.isEmpty accepts, is empty; any other
 * object, including an empty collection or map, is not.
 */
package com.hyphenate.easeui.utils;

/**
 * 对象是否为空
 */

public class IsEmptyUtils {
    private static final String TAG = "IsEmptyUtils";

    /**
     * 是否为空
     */
    public static boolean isEmpty(Object o) {
        return (o == null || (o instanceof String && StringUtils.isEmpty((String) o)));
    }

    /**
     * 只要参数有一个为空,则返回true
     */
    public static boolean isEmpty(Object... os) {
        // With no arguments the loop never runs and the result is false; otherwise it stops at the
        // first empty argument.
        boolean isEmpty = false;
        for (Object o : os) {
            if (isEmpty(o)) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }
}
