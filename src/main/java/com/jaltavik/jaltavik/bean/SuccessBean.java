/*
 * Carries just a code and a message string, with no data payload.
 */
package com.jaltavik.jaltavik.bean;

/** 通用的请求结果 */
public class SuccessBean {
    private String code;
    private String message;
    public String getCode() { return code; }
    public String getMessage() { return message; }
}
