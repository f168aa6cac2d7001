/*
 * Has no instance state, only a public constant holding the class name.
 */
package com.jaltavik.jaltavik.bean;

public class DetailCollectBean {
    public static final String TAG="DetailCollectBean";
}
