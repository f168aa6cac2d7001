/*
 * Holds an order-payment reply with a message instead of a code. The payload holds the order
 * number, total paid, creation time and delivery contact, plus per-shop child orders that each
 * list their item lines.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class PlayByPlayPayBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String orderNo;
        /**
         * payMoney here is a double, while totalMoney in each child order below is a string, so
         * comparing the two needs parsing.
         */
        private double payMoney;
        private String createTime;
        private String name;
        private String phone;
        private String address;
        private List<ChildOrderListBean> childOrderList;
        public String getOrderNo() { return orderNo; }
        public double getPayMoney() { return payMoney; }
        public String getCreateTime() { return createTime; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getAddress() { return address; }
        public List<ChildOrderListBean> getChildOrderList() { return childOrderList; }
        public static class ChildOrderListBean {
            private String shopLogo;
            private String shopName;
            /**
             * Kept as a string; a null or non-numeric value breaks any parse the caller does.
             */
            private String totalMoney;
            private List<OrderDetailListBean> orderDetailList;

            public String getShopLogo() { return shopLogo; }
            public String getShopName() { return shopName; }
            public String getTotalMoney() { return totalMoney; }
            public List<OrderDetailListBean> getOrderDetailList() { return orderDetailList; }

            /**
             * Item line shown under a shop. Quantity and price are strings.
             */
            public static class OrderDetailListBean {
                private String goodsName;
                private String breviaryImg;
                private String specifications;
                private String goodsNum;
                private String price;

                public String getGoodsName() { return goodsName; }
                public String getBreviaryImg() { return breviaryImg; }
                public String getSpecifications() { return specifications; }
                public String getGoodsNum() { return goodsNum; }
                public String getPrice() { return price; }
            }
        }
    }
}
