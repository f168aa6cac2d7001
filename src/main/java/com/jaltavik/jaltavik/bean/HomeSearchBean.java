/*
 * Holds a code and a list of entries placed directly in datas, each with newsId, title, image,
 * createDate, commentCount and likeCount as strings. The counts are text, so sorting by them needs
 * parsing first; compared as strings, "9" sorts after "10".
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class HomeSearchBean {
    private String code;
    private List<DatasBean> datas;

    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String newsId;
        private String title;
        private String image;
        private String createDate;
        private String commentCount;
        private String likeCount;

        public String getNewsId() { return newsId; }
        public String getTitle() { return title; }
        public String getImage() { return image; }
        public String getCreateDate() { return createDate; }
        public String getCommentCount() { return commentCount; }
        public String getLikeCount() { return likeCount; }
    }
}
