/*
 * Has no instance state, only a public constant holding the class name.
 */
package com.jaltavik.jaltavik.bean;

public class RxRefreshSecondDetail {
    public static final String TAG="RxRefreshSecondDetail";
}
