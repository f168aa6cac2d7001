/*
 * Holds a message and a flat list of posts, each with an id, title, outer image, author photo and
 * nickname, creation date and view count.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class LoveBean {
    private String message;
    private List<DatasBean> datas;

    public String getMessage() { return message; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String postId;
        private String title;
        private String outerImage;
        private String userPhoto;
        private String nickname;
        private String createDate;
        /**
         * viewNum is kept as a string, so displaying it needs no conversion but sorting by it
         * does; as text, "9" sorts after "10".
         */
        private String viewNum;

        public String getPostId() { return postId; }
        public String getTitle() { return title; }
        public String getOuterImage() { return outerImage; }
        public String getUserPhoto() { return userPhoto; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getViewNum() { return viewNum; }
    }
}
