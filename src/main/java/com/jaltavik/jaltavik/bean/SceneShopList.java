/*
 * Holds a list of scene rows with no code field. Each row has an id, a title and one image. The
 * image carries its id and a list of marked goods, each with name, price, x and y coordinates and
 * shop id, so the caller can place the marks over the picture.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class SceneShopList {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String title;
            private ImgBean img;
            public String getId() { return id; }
            public String getTitle() { return title; }
            public ImgBean getImg() { return img; }
            /**
             * May be null, and so may its radarList; callers must check both before drawing marks.
             */
            public static class ImgBean {
                private String imgId;
                private List<RadarListBean> radarList;
                public String getImgId() { return imgId; }
                public List<RadarListBean> getRadarList() { return radarList; }
                public static class RadarListBean {
                    private String goodsName;
                    private String price;
                    /**
                     * The coordinates are strings and must be parsed to numbers before use; a bad
                     * value throws in Float.parseFloat or Double.parseDouble.
                     */
                    private String radarX;
                    private String radarY;
                    private String shopId;
                    public String getGoodsName() { return goodsName; }
                    public String getPrice() { return price; }
                    public String getRadarX() { return radarX; }
                    public String getRadarY() { return radarY; }
                    public String getShopId() { return shopId; }
                }
            }
        }
    }
}
