/*
 * Has no instance state, only a public constant holding the class name.
 */
package com.jaltavik.jaltavik.bean;

/*

这个bean是用来判断我的界面是否要刷新，
从wxpayentryactivity界面返回到我的界面
*/

public class WXPayEntryRefreshBean {
    public static final String TAG="WXPayEntryRefreshBean";
}
