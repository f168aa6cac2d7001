/*
 * Holds a status code and a list of replies. Each reply carries the replier's data, its own
 * content, and the content and image of the post it answers.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class PersonReplyBean {
    private String code;
    /**
     * The list sits directly under datas, with no rows wrapper as in the list beans elsewhere.
     */
    private List<DatasBean> datas;

    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String postId;
        private String type;
        private String delFlag;
        private String photo;
        private String nickname;
        private String createDate;
        private String content;
        private String postContent;
        private String imgUrl;

        public String getPostId() { return postId; }
        public String getType() { return type; }
        public String getDelFlag() { return delFlag; }
        public String getPhoto() { return photo; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getContent() { return content; }
        public String getPostContent() { return postContent; }
        public String getImgUrl() { return imgUrl; }
    }
}
