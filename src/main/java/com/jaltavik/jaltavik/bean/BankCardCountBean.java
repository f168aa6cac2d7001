/*
 * Wraps a single int count under datas, next to code. An unset count reads 0.
 */
package com.jaltavik.jaltavik.bean;

public class BankCardCountBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private int count;
        public int getCount() { return count; }
    }
}
