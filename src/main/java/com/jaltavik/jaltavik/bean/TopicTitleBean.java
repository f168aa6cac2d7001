/*
 * Models a response whose datas is a direct list of posts, each carrying author fields, content,
 * counts, per-user flags, image URLs and label names. No code field is declared, so success can
 * only be judged from datas itself.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 标签下的帖子 */
public class TopicTitleBean {
    private List<DatasBean> datas;
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String postId;
        private String type;
        private String status;
        private String photo;
        private String userId;
        private String nickname;
        private String createDate;
        private String viewCount;
        private String content;
        private List<PostImgListsBean> postImgLists;
        private List<LabelsBean> labels;
        /**
         * isCollect and isLike are ints while every count field is a String, so the flags compare
         * numerically and the counts need parsing before any increment.
         */
        private int isCollect;
        private String collectionCount;
        private String commentCount;
        private int isLike;
        private String clickLikeCount;
        public String getPostId() { return postId; }
        public String getType() { return type; }
        public String getStatus() { return status; }
        public String getPhoto() { return photo; }
        public String getUserId() { return userId; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getViewCount() { return viewCount; }
        public String getContent() { return content; }
        public List<PostImgListsBean> getPostImgLists() { return postImgLists; }
        public List<LabelsBean> getLabels() { return labels; }
        public int getIsCollect() { return isCollect; }
        public String getCollectionCount() { return collectionCount; }
        public String getCommentCount() { return commentCount; }
        public int getIsLike() { return isLike; }
        public String getClickLikeCount() { return clickLikeCount; }
        /**
         * Images and labels are lists of one-field objects, so a caller maps them to imgUrl or
         * name strings before display.
         */
        public static class PostImgListsBean {
            private String imgUrl;
            public String getImgUrl() { return imgUrl; }
        }
        public static class LabelsBean {
            private String name;
            public String getName() { return name; }
        }
    }
}
