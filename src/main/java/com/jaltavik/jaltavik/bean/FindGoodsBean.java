/*
 * Holds a response with code, message and one block made of name, logo, img, content and a
 * goodsList. Each goods entry carries goodsId, listImg and name, highPrice and lowPrice as
 * doubles, monthSalesNum and collectionNum as ints, and isCollection as a string.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class FindGoodsBean {
    private String code;
    private String message;
    private DatasBean datas;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String name;
        private String logo;
        private String img;
        private String content;
        private List<GoodsListBean> goodsList;
        public String getName() { return name; }
        public String getLogo() { return logo; }
        public String getImg() { return img; }
        public String getContent() { return content; }
        public List<GoodsListBean> getGoodsList() { return goodsList; }
        public static class GoodsListBean {
            private String goodsId;
            private String listImg;
            private String name;
            /**
             * Nothing here checks that lowPrice is at most highPrice. Both prices are doubles, so
             * decimal amounts can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, and
             * display usually needs formatting.
             */
            private double highPrice;
            private double lowPrice;
            private int monthSalesNum;
            private int collectionNum;
            private String isCollection;
            public String getGoodsId() { return goodsId; }
            public String getListImg() { return listImg; }
            public String getName() { return name; }
            public double getHighPrice() { return highPrice; }
            public double getLowPrice() { return lowPrice; }
            public int getMonthSalesNum() { return monthSalesNum; }
            public int getCollectionNum() { return collectionNum; }
            public String getIsCollection() { return isCollection; }
        }
    }
}
