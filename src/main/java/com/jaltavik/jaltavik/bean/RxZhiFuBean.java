/*
 * Has no instance state, only a public constant holding the class name.
 */
package com.jaltavik.jaltavik.bean;

/*

rx通知是否支付成功
*/

public class RxZhiFuBean {
    public static final String TAG="RxZhiFuBean";
}
