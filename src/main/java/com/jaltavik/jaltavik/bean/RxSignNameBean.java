/*
 * Carries a signName string in a public field that starts empty rather than null.
 */
package com.jaltavik.jaltavik.bean;

public class RxSignNameBean {
    public static final String TAG="RxSignNameBean";

    public String signName="";
}
