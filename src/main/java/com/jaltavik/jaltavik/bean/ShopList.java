/*
 * Models a nested response: a code, then rows, each holding a scene shop with one image and a
 * recommendation list. The image carries markers that pair a goods name and price with x and y
 * positions. Fields are private with getters only and no constructors, so values reach them only
 * through reflection, and every level stays null when its key is absent.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 好物推荐列表 */
public class ShopList {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        /**
         * Null when the response has no rows key, so callers walking getDatas().getRows() need a
         * null check at each level.
         */
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String title;
            private String englishTitle;
            private SceneShopBean sceneShop;
            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getEnglishTitle() { return englishTitle; }
            public SceneShopBean getSceneShop() { return sceneShop; }
            public static class SceneShopBean {
                private String id;
                private String title;
                private ImgBean img;
                private List<RecommendListBean> recommendList;
                public String getId() { return id; }
                public String getTitle() { return title; }
                public ImgBean getImg() { return img; }
                public List<RecommendListBean> getRecommendList() { return recommendList; }
                public static class ImgBean {
                    private String imgId;
                    private List<RadarListBean> radarList;
                    public String getImgId() { return imgId; }
                    public List<RadarListBean> getRadarList() { return radarList; }
                    public static class RadarListBean {
                        private String goodsName;
                        private String price;
                        /**
                         * Positions are strings, so placing a marker needs a numeric parse, and
                         * that parse throws on non-numeric text.
                         */
                        private String radarX;
                        private String radarY;
                        /**
                         * Markers and recommendation entries both expose shopId, so either can be
                         * resolved to a shop the same way.
                         */
                        private String shopId;
                        public String getGoodsName() { return goodsName; }
                        public String getPrice() { return price; }
                        public String getRadarX() { return radarX; }
                        public String getRadarY() { return radarY; }
                        public String getShopId() { return shopId; }
                    }
                }
                public static class RecommendListBean {
                    private String title;
                    private String brandLogo;
                    private String shopId;
                    public String getTitle() { return title; }
                    public String getBrandLogo() { return brandLogo; }
                    public String getShopId() { return shopId; }
                }
            }
        }
    }
}
