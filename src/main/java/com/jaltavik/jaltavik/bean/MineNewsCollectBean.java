/*
 * Holds a code and a flat list of news items with an id, title, index image, view count and
 * creation date.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MineNewsCollectBean {
    private String code;
    private List<DatasBean> datas;

    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String newsId;
        private String title;
        private String indexImg;
        /**
         * viewCount is text, so any arithmetic on it needs parsing first.
         */
        private String viewCount;
        private String createDate;

        public String getNewsId() { return newsId; }
        public String getTitle() { return title; }
        public String getIndexImg() { return indexImg; }
        public String getViewCount() { return viewCount; }
        public String getCreateDate() { return createDate; }
    }
}
