/*
 * Holds a paged order-list reply three levels deep: each order row holds child orders, and each
 * child order holds its item lines. Nothing in these classes assigns a field, so any unset field
 * keeps its Java default: null for strings and lists, 0 or 0.0 for numbers. All getters return
 * stored references directly.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class OrdersBean {
    private String code;
    private String message;
    private DatasBean datas;

    public String getCode() { return code; }
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        /**
         * One top-level order. Its payMoney is a double, while the matching amounts inside the
         * item lines are strings.
         */
        public static class RowsBean {
            private String id;
            private String orderNo;
            private double payMoney;
            /**
             * May be null; callers iterating child orders must check for that first.
             */
            private List<ChildOrderListBean> childOrderList;

            public String getId() { return id; }
            public String getOrderNo() { return orderNo; }
            public double getPayMoney() { return payMoney; }
            public List<ChildOrderListBean> getChildOrderList() { return childOrderList; }

            /**
             * One child order under a top-level order. It repeats the parent's orderNo and adds
             * its own childOrderNo and shop data.
             */
            public static class ChildOrderListBean {
                private String id;
                private String orderId;
                private String orderNo;
                private String childOrderNo;
                private String shopId;
                private String shopName;
                private String status;
                private double totalMoney;
                /**
                 * Freight is kept as a string while totalMoney and payMoney are doubles, so sums
                 * across these fields need parsing first.
                 */
                private String freight;
                private double payMoney;
                /**
                 * A primitive int, so an absent value reads as 0.
                 */
                private int edenNum;
                private List<OrderDetailListBean> orderDetailList;

                public String getId() { return id; }
                public String getOrderId() { return orderId; }
                public String getOrderNo() { return orderNo; }
                public String getChildOrderNo() { return childOrderNo; }
                public String getShopId() { return shopId; }
                public String getShopName() { return shopName; }
                public String getStatus() { return status; }
                public double getTotalMoney() { return totalMoney; }
                public String getFreight() { return freight; }
                public double getPayMoney() { return payMoney; }
                public int getEdenNum() { return edenNum; }
                public List<OrderDetailListBean> getOrderDetailList() { return orderDetailList; }

                /**
                 * One item line. Every field is a string, including the quantity and the price.
                 */
                public static class OrderDetailListBean {
                    private String id;
                    private String childId;
                    private String childNo;
                    private String goodsId;
                    private String goodsName;
                    private String breviaryImg;
                    private String specifications;
                    /**
                     * Must be parsed before any arithmetic; a non-numeric value makes
                     * Integer.parseInt or Double.parseDouble throw.
                     */
                    private String goodsNum;
                    private String price;
                    private String status;

                    public String getId() { return id; }
                    public String getChildId() { return childId; }
                    public String getChildNo() { return childNo; }
                    public String getGoodsId() { return goodsId; }
                    public String getGoodsName() { return goodsName; }
                    public String getBreviaryImg() { return breviaryImg; }
                    public String getSpecifications() { return specifications; }
                    public String getGoodsNum() { return goodsNum; }
                    public String getPrice() { return price; }
                    public String getStatus() { return status; }
                }
            }
        }
    }
}
