/*
 * Holds community posts with datas as a direct list. Each DatasBean has author fields, type,
 * status, text, counts and an image list. Both DatasBean and PostImg implement Serializable, so a
 * post and its images can go through Java serialization, while the outer class cannot.
 */
package com.jaltavik.jaltavik.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityListBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    /**
     * Serialization also needs the runtime List behind postImgLists to be serializable. No
     * serialVersionUID is declared, so adding or removing fields changes the computed ID, and
     * copies serialized before such a change then fail to deserialize.
     */
    public static class DatasBean implements Serializable {
        private String postId;
        private String userId;
        private String type;
        private String status;
        private String isMaster;
        private String photo;
        private String nickname;
        private String createDate;
        private String viewCount;
        private String content;
        private String phoneModel;
        private int isCollect;
        private String collectionCount;
        private String commentCount;
        private int isLike;
        private String clickLikeCount;
        private List<PostImg> postImgLists;
        public String getPostId() { return postId; }
        public String getUserId() { return userId; }
        public String getType() { return type; }
        public String getStatus() { return status; }
        public String getIsMaster() { return isMaster; }
        public String getPhoto() { return photo; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getViewCount() { return viewCount; }
        public String getContent() { return content; }
        public String getPhoneModel() { return phoneModel; }
        public int getIsCollect() { return isCollect; }
        public String getCollectionCount() { return collectionCount; }
        public String getCommentCount() { return commentCount; }
        public int getIsLike() { return isLike; }
        public String getClickLikeCount() { return clickLikeCount; }
        public List<PostImg> getPostImgLists() { return postImgLists; }
    }
    /**
     * Declared beside DatasBean, not inside it, so it is referenced as CommunityListBean.PostImg.
     */
    public static class PostImg implements Serializable {
        private String imgUrl;
        public String getImgUrl() { return imgUrl; }
    }
}
