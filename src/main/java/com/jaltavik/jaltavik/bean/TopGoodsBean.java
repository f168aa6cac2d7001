/*
 * Models a three-level response: a data block with an img and title, a list of shops each with
 * shopId, name and logo, and inside each shop a list of goods with name and listImg. It carries
 * both code and message at the top.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 好店推荐 */
public class TopGoodsBean {
    private String code;
    private String message;
    private DatasBean datas;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String img;
        private String title;
        private List<GoodShopListBean> goodShopList;
        public String getImg() { return img; }
        public String getTitle() { return title; }
        public List<GoodShopListBean> getGoodShopList() { return goodShopList; }
        public static class GoodShopListBean {
            private String shopId;
            private String name;
            private String logo;
            /**
             * Goods entries have no id of their own; the enclosing shop's shopId is the only key
             * reachable from a goods entry.
             */
            private List<GoodsListBean> goodsList;
            public String getShopId() { return shopId; }
            public String getName() { return name; }
            public String getLogo() { return logo; }
            public List<GoodsListBean> getGoodsList() { return goodsList; }
            public static class GoodsListBean {
                private String name;
                private String listImg;
                public String getName() { return name; }
                public String getListImg() { return listImg; }
            }
        }
    }
}
