/*
 * Holds a response with a code and a list of post entries, each with ids, photo, nickname, date,
 * viewCount, content, isCollect and isLike flags, and a list of PostImg images.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class DoyenBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String postId;
        private String userId;
        private String photo;
        private String nickname;
        private String createDate;
        private String viewCount;
        private String content;
        private int isCollect;
        private int isLike;
        private List<PostImg> postImgLists;
        public String getPostId() { return postId; }
        public String getUserId() { return userId; }
        public String getPhoto() { return photo; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getViewCount() { return viewCount; }
        public String getContent() { return content; }
        public int getIsCollect() { return isCollect; }
        public int getIsLike() { return isLike; }
        public List<PostImg> getPostImgLists() { return postImgLists; }
    }
    /**
     * PostImg is declared beside DatasBean rather than inside it, so it is referenced as
     * DoyenBean.PostImg and is a separate type from FreshBean.PostImg even though the fields
     * match.
     */
    public static class PostImg {
        private String imgUrl;
        public String getImgUrl() { return imgUrl; }
    }
}
