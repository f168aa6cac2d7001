package com.jaltavik.jaltavik.bean;

import java.util.List;

public class PlayByPlayPayBean {
    public static class DatasBean {
        public static class ChildOrderListBean {
            private String shopLogo;
            private String shopName;
            private String totalMoney;
            private List<OrderDetailListBean> orderDetailList;

            public String getShopLogo() { return shopLogo; }
            public String getShopName() { return shopName; }
            public String getTotalMoney() { return totalMoney; }
            public List<OrderDetailListBean> getOrderDetailList() { return orderDetailList; }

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
