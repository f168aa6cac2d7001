/*
 * Carries one LoginInfo.DatasBean in a public field that stays null until assigned.
 */
package com.jaltavik.jaltavik.bean;

/*
以RxBus的形式，登陆成功以后，发送用户的信息
 */
public class RxLoginBus {
    private static final String TAG="RxLoginBus";
    public LoginInfo.DatasBean datasBean;
}
