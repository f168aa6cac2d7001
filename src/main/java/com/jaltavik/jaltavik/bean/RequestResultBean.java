/*
 * Holds only a status code, for replies with no payload.
 */
package com.jaltavik.jaltavik.bean;

public class RequestResultBean {
    private String code;
    public String getCode() { return code; }
}
