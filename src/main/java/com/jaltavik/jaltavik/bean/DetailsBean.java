/*
 * Holds a response with a code and one detail block: a title and a contentList whose entries each
 * have type, content and an img object. The img object holds imgId and a radarList, and each radar
 * entry has goodsName, price, radarX and radarY, all as strings. The data nests four levels deep,
 * so reaching a radar entry means checking datas, contentList, img and radarList for null in turn.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class DetailsBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String title;
        private List<ContentListBean> contentList;
        public String getTitle() { return title; }
        public List<ContentListBean> getContentList() { return contentList; }
        public static class ContentListBean {
            private String type;
            private String content;
            private ImgBean img;
            public String getType() { return type; }
            public String getContent() { return content; }
            public ImgBean getImg() { return img; }
            public static class ImgBean {
                private String imgId;
                private List<RadarListBean> radarList;
                public String getImgId() { return imgId; }
                public List<RadarListBean> getRadarList() { return radarList; }
                public static class RadarListBean {
                    private String goodsName;
                    private String price;
                    private String radarX;
                    private String radarY;
                    public String getGoodsName() { return goodsName; }
                    public String getPrice() { return price; }
                    public String getRadarX() { return radarX; }
                    public String getRadarY() { return radarY; }
                }
            }
        }
    }
}
