/*
 * Holds post summaries with datas as a direct list. Each entry has a post id, outer and inner
 * images, view count, title, nickname, user photo and creation date, all Strings. This type has no
 * code or message field.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class AppointmentListBean {
    private List<DatasBean> datas;
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String postId;
        private String outerImage;
        private String innerImage;
        private String viewNum;
        private String title;
        private String nickname;
        private String createDate;
        private String userPhoto;
        public String getPostId() { return postId; }
        public String getOuterImage() { return outerImage; }
        public String getInnerImage() { return innerImage; }
        public String getViewNum() { return viewNum; }
        public String getTitle() { return title; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getUserPhoto() { return userPhoto; }
    }
}
