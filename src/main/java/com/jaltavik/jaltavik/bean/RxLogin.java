/*
 * Has no instance state, only a public constant holding the class name.
 */
package com.jaltavik.jaltavik.bean;

public class RxLogin {
    public static final String TAG="RxLogin";
}
