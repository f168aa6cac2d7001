/*
 * Holds a status code and the order number string returned for a recharge.
 */
package com.jaltavik.jaltavik.bean;

public class RechargeBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String orderNo;
        public String getOrderNo() { return orderNo; }
    }
}
