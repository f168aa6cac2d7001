/*
 * Exposes only the code string of its response, nothing else.
 */
package com.jaltavik.jaltavik.bean;

/** 提现的返回 */
public class TiXianBean {
    private String code;
    public String getCode() { return code; }
}
