/*
 * Models a response with a message and one data block holding an order number string and a money
 * amount as a double.
 */
package com.jaltavik.jaltavik.bean;

/** 提交订单的返回 */
public class SureOrderBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String orderNo;
        private double money;
        public String getOrderNo() { return orderNo; }
        public double getMoney() { return money; }
    }
}
