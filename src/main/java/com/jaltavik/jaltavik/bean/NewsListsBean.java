/*
 * Holds a code and a datas object with one featured hotOne item and a newsList of regular items.
 * HotOneBean carries an id, title and image, and NewsListBean adds a view count and creation date.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class NewsListsBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        /**
         * hotOne is a single object kept apart from newsList, so showing the featured item needs
         * its own null check; nothing here prevents the same newsId from also appearing in
         * newsList.
         */
        private HotOneBean hotOne;
        private List<NewsListBean> newsList;

        public HotOneBean getHotOne() { return hotOne; }
        public List<NewsListBean> getNewsList() { return newsList; }

        public static class HotOneBean {
            private String newsId;
            private String title;
            private String indexImg;

            public String getNewsId() { return newsId; }
            public String getTitle() { return title; }
            public String getIndexImg() { return indexImg; }
        }

        public static class NewsListBean {
            private String newsId;
            private String title;
            private String indexImg;
            private String viewCount;
            private String createDate;

            public String getNewsId() { return newsId; }
            public String getTitle() { return title; }
            public String getIndexImg() { return indexImg; }
            public String getViewCount() { return viewCount; }
            public String getCreateDate() { return createDate; }
        }
    }
}
