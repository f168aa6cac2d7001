/*
 * Holds a code and a flat list of posts, each tied to both a postId and a topicId, with a title,
 * inner image, author photo, nickname and creation date.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MineFillayBean {
    private String code;
    private List<DatasBean> datas;

    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String postId;
        private String topicId;
        private String title;
        /**
         * innerImage is a single string, not a list, so each entry carries at most one image.
         */
        private String innerImage;
        private String userPhoto;
        private String nickname;
        private String createDate;

        public String getPostId() { return postId; }
        public String getTopicId() { return topicId; }
        public String getTitle() { return title; }
        public String getInnerImage() { return innerImage; }
        public String getUserPhoto() { return userPhoto; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
    }
}
