/*
 * Carries a JSON string in a public field that starts empty rather than null.
 */
package com.jaltavik.jaltavik.bean;

/*

RxBus的临时bean，把用户提交的数据交给下一个展示界面
*/

public class RefreshBusBean {
    private static final String TAG="RefreshBusBean";
    public String json="";
}
