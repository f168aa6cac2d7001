/*
 * Has no instance state; its only member is a private string constant.
 */
package com.jaltavik.jaltavik.bean;

public class RxRefreshPlayGround {

    private static final String TAG="RxRefreshPlayGround";
}
