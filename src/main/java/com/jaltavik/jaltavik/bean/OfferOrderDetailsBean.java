/*
 * Holds a code and one order's shop name, order number, status, two double amounts and creation
 * time.
 */
package com.jaltavik.jaltavik.bean;

public class OfferOrderDetailsBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String shopName;
        private String orderNo;
        private String status;
        /**
         * total and money are doubles that read 0.0 when unset, and sums of them can carry binary
         * rounding such as 0.30000000000000004.
         */
        private double total;
        private double money;
        private String createTime;

        public String getShopName() { return shopName; }
        public String getOrderNo() { return orderNo; }
        public String getStatus() { return status; }
        public double getTotal() { return total; }
        public double getMoney() { return money; }
        public String getCreateTime() { return createTime; }
    }
}
