/*
 * Holds a list of post entries, with no code field, each with photo, nickname, date, viewCount,
 * content, like and collect flags with their counts, and a list of PostImg images. Four setters
 * let the like and collect flags and their counts be changed in place after loading.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class FreshBean {
    private List<DatasBean> datas;
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String postId;
        private String photo;
        private String nickname;
        private String createDate;
        private String viewCount;
        private String content;
        /**
         * isLike and isCollect are ints while clickLikeCount and collectionCount are strings, so
         * updating a count after a toggle means parsing it, changing it and writing it back: "12"
         * is parsed to 12, raised to 13 and set as "13".
         */
        private int isLike;
        private String clickLikeCount;
        private int isCollect;
        private String collectionCount;
        private List<PostImg> postImgLists;
        public String getPostId() { return postId; }
        public String getPhoto() { return photo; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getViewCount() { return viewCount; }
        public String getContent() { return content; }
        public int getIsLike() { return isLike; }
        public void setIsLike(int isLike) { this.isLike = isLike; }
        public String getClickLikeCount() { return clickLikeCount; }
        public void setClickLikeCount(String clickLikeCount) { this.clickLikeCount = clickLikeCount; }
        public int getIsCollect() { return isCollect; }
        public void setIsCollect(int isCollect) { this.isCollect = isCollect; }
        public String getCollectionCount() { return collectionCount; }
        public void setCollectionCount(String collectionCount) { this.collectionCount = collectionCount; }
        public List<PostImg> getPostImgLists() { return postImgLists; }
    }
    public static class PostImg {
        private String imgUrl;
        public String getImgUrl() { return imgUrl; }
    }
}
