/*
 * Carries a result string in a public field, null until assigned.
 */
package com.jaltavik.jaltavik.bean;

/*

通知刷新界面的消息
*/

public class PersonalRefreshBean {
    public static final String TAG="PersonalRefreshBean";
    public String result;
}
