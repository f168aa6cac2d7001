/*
 * Holds a payment-offer reply: a status code string and a nested payload with the amount as a
 * double and the order number as a string.
 */
package com.jaltavik.jaltavik.bean;

public class OfferPayBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private double money;
        private String orderNo;

        public double getMoney() { return money; }
        public String getOrderNo() { return orderNo; }
    }
}
