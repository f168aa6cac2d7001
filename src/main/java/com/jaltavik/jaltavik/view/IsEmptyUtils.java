/*
 * Null-or-empty checks: one value counts as empty when it is null or a String that
 * StringUtils.isEmpty accepts. The varargs form returns true as soon as any argument is empty.
 */
package com.jaltavik.jaltavik.view;

import com.hyphenate.easeui.utils.StringUtils;

/**
 * <pre>
 * desc   : 空判断的工具类
 * </pre>
 */
public class IsEmptyUtils {
    private static final String TAG = IsEmptyUtils.class.getSimpleName();

    /**
     * 单个对象判空，null或空字符串返回true
     */
    public static boolean isEmpty(final Object o) {
        return o == null || (o instanceof String && StringUtils.isEmpty((String) o));
    }

    /**
     * 如果多参数中任意一个参数未输入数据,即返回true
     */
    public static boolean isEmpty(final Object... objects) {
        // Calling with no arguments gives false.
        boolean result = false;
        for (Object o : objects) {
            if (IsEmptyUtils.isEmpty(o)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
