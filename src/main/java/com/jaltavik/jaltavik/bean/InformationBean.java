/*
 * Holds a message string plus a flat list of news items, each with an id, title, index image and
 * creation date.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class InformationBean {
    private String message;
    /**
     * Unlike the wrapper types that hold a rows list, datas is the list itself; it is null, not
     * empty, when never set.
     */
    private List<DatasBean> datas;

    public String getMessage() { return message; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String newsId;
        private String title;
        private String indexImg;
        private String createDate;

        public String getNewsId() { return newsId; }
        public String getTitle() { return title; }
        public String getIndexImg() { return indexImg; }
        public String getCreateDate() { return createDate; }
    }
}
