/*
 * Holds one shipped child order with a message field. The payload has the order and shop ids,
 * amounts, delivery contact, express carrier and tracking number, four time stamps, and the item
 * lines. Nothing in the class assigns a field, so unset fields stay null or 0.0.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class PlayByPlaySendBean {
    private String message;
    private DatasBean datas;

    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String id;
        private String orderId;
        private String orderNo;
        private String childOrderNo;
        private String shopId;
        private String shopName;
        private String totalMoney;
        private String freight;
        /**
         * Unlike OrdersBean, where edenNum is an int, here it is a string, and totalMoney and
         * freight are strings too; only payMoney is a double.
         */
        private String edenNum;
        private double payMoney;
        private String name;
        private String phone;
        private String address;
        private String expressName;
        private String expressNo;
        /**
         * All four times are raw strings with no parsing here; the later ones may be null for
         * stages not yet reached.
         */
        private String createTime;
        private String payTime;
        private String sendTime;
        private String dealTime;
        private List<OrderDetailListBean> orderDetailList;

        public String getId() { return id; }
        public String getOrderId() { return orderId; }
        public String getOrderNo() { return orderNo; }
        public String getChildOrderNo() { return childOrderNo; }
        public String getShopId() { return shopId; }
        public String getShopName() { return shopName; }
        public String getTotalMoney() { return totalMoney; }
        public String getFreight() { return freight; }
        public String getEdenNum() { return edenNum; }
        public double getPayMoney() { return payMoney; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getAddress() { return address; }
        public String getExpressName() { return expressName; }
        public String getExpressNo() { return expressNo; }
        public String getCreateTime() { return createTime; }
        public String getPayTime() { return payTime; }
        public String getSendTime() { return sendTime; }
        public String getDealTime() { return dealTime; }
        public List<OrderDetailListBean> getOrderDetailList() { return orderDetailList; }

        /**
         * Item line of the shipped order. Every field is a string.
         */
        public static class OrderDetailListBean {
            private String id;
            private String goodsId;
            private String goodsName;
            private String breviaryImg;
            private String specifications;
            private String goodsNum;
            private String price;

            public String getId() { return id; }
            public String getGoodsId() { return goodsId; }
            public String getGoodsName() { return goodsName; }
            public String getBreviaryImg() { return breviaryImg; }
            public String getSpecifications() { return specifications; }
            public String getGoodsNum() { return goodsNum; }
            public String getPrice() { return price; }
        }
    }
}
