/*
 * Models posts grouped by day: datas is a list of day entries, each with a day string and its
 * posts. Each post carries author fields, content, string counts, two int flags and image URLs.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 个人中心的帖子, 按天分组 */
public class UserCenterTwoBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String day;
        private List<PostsBean> posts;
        public String getDay() { return day; }
        public List<PostsBean> getPosts() { return posts; }
        public static class PostsBean {
            private String postId;
            private String userId;
            private String photo;
            private String nickname;
            private String content;
            private String createDate;
            private String viewCount;
            private String collectionCount;
            private String commentCount;
            private String clickLikeCount;
            private int isCollect;
            private int isLike;
            private List<PostImgListsBean> postImgLists;
            public String getPostId() { return postId; }
            public String getUserId() { return userId; }
            public String getPhoto() { return photo; }
            public String getNickname() { return nickname; }
            public String getContent() { return content; }
            public String getCreateDate() { return createDate; }
            public String getViewCount() { return viewCount; }
            public String getCollectionCount() { return collectionCount; }
            /**
             * Only collectionCount, clickLikeCount, isCollect and isLike have setters, so these
             * four are the only post values that can change after parsing; code that updates a row
             * in place writes them here and the rest stay as received.
             */
            public void setCollectionCount(String collectionCount) { this.collectionCount = collectionCount; }
            public String getCommentCount() { return commentCount; }
            public String getClickLikeCount() { return clickLikeCount; }
            /**
             * Counts are Strings, so changing one means parse, adjust and write back: "12" becomes
             * "13" via Integer.parseInt and String.valueOf, and the parse throws on non-numeric
             * text.
             */
            public void setClickLikeCount(String clickLikeCount) { this.clickLikeCount = clickLikeCount; }
            public int getIsCollect() { return isCollect; }
            public void setIsCollect(int isCollect) { this.isCollect = isCollect; }
            public int getIsLike() { return isLike; }
            public void setIsLike(int isLike) { this.isLike = isLike; }
            public List<PostImgListsBean> getPostImgLists() { return postImgLists; }
            public static class PostImgListsBean {
                private String imgUrl;
                public String getImgUrl() { return imgUrl; }
            }
        }
    }
}
