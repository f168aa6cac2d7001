/*
 * Carries a JSON string in a public field that starts empty rather than null.
 */
package com.jaltavik.jaltavik.bean;

/*

认证结束后，用RxBus的方式发送数据
*/

public class CertifyBusBean {
    private static final String TAG="CertifyBusBean";
    public String json="";
}
