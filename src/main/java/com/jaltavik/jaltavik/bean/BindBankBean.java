/*
 * Holds only a code string, with no datas payload.
 */
package com.jaltavik.jaltavik.bean;

public class BindBankBean {
    private String code;
    public String getCode() { return code; }
}
