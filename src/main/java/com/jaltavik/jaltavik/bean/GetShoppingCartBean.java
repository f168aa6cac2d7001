/*
 * Holds a cart response in which datas lists rows, and each row groups goods under one shopId with
 * shopName, shopLogo, a message and a goodsList. Rows and goods each carry their own choosed flag
 * and can be changed through setters, so selection state and goodsNum can be updated in place
 * after loading. Both nested row types implement Serializable while the outer classes do not, so a
 * row can be serialized on its own.
 */
package com.jaltavik.jaltavik.bean;

import java.io.Serializable;
import java.util.List;

public class GetShoppingCartBean {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean implements Serializable {
            private String shopId;
            private String shopName;
            private String shopLogo;
            /**
             * This row-level choosed is a separate field from each goods entry's choosed, and
             * nothing here keeps them in step, so code that selects a row must also set its goods
             * if the two are meant to match.
             */
            private boolean choosed;
            private String message;
            private List<GoodsListBean> goodsList;
            public String getShopId() { return shopId; }
            public void setShopId(String shopId) { this.shopId = shopId; }
            public String getShopName() { return shopName; }
            public void setShopName(String shopName) { this.shopName = shopName; }
            public String getShopLogo() { return shopLogo; }
            public void setShopLogo(String shopLogo) { this.shopLogo = shopLogo; }
            public boolean isChoosed() { return choosed; }
            public void setChoosed(boolean choosed) { this.choosed = choosed; }
            public String getMessage() { return message; }
            public void setMessage(String message) { this.message = message; }
            public List<GoodsListBean> getGoodsList() { return goodsList; }
            public void setGoodsList(List<GoodsListBean> goodsList) { this.goodsList = goodsList; }
            public static class GoodsListBean implements Serializable {
                private String goodsId;
                private String goodsItemId;
                private String goodsName;
                private String attributes;
                private String breviaryImg;
                /**
                 * price is a double, so a line total of price * goodsNum can show binary rounding:
                 * 0.1 * 3 gives 0.30000000000000004.
                 */
                private double price;
                private int goodsNum;
                private boolean choosed;
                public String getGoodsId() { return goodsId; }
                public String getGoodsItemId() { return goodsItemId; }
                public String getGoodsName() { return goodsName; }
                public String getAttributes() { return attributes; }
                public String getBreviaryImg() { return breviaryImg; }
                public double getPrice() { return price; }
                public int getGoodsNum() { return goodsNum; }
                public void setGoodsNum(int goodsNum) { this.goodsNum = goodsNum; }
                public boolean isChoosed() { return choosed; }
                public void setChoosed(boolean choosed) { this.choosed = choosed; }
            }
        }
    }
}
