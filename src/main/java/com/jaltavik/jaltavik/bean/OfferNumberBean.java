/*
 * Holds a code and a datas object with a single int orderNum that reads 0 when unset.
 */
package com.jaltavik.jaltavik.bean;

public class OfferNumberBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private int orderNum;

        public int getOrderNum() { return orderNum; }
    }
}
