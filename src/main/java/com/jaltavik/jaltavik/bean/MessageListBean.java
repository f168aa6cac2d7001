/*
 * Holds a code and a flat list of comments, each with comment and user ids, a status, an
 * isRewardPost flag, author photo and nickname, date, content and the target's nickname.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MessageListBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String commentId;
        private String userId;
        private String status;
        /**
         * status and isRewardPost are strings, so checks must use equals or a parsed value;
         * comparing them with == tests reference identity, not text.
         */
        private String isRewardPost;
        private String userPhoto;
        private String nickname;
        private String createDate;
        private String content;
        private String targetNickname;

        public String getCommentId() { return commentId; }
        public String getUserId() { return userId; }
        public String getStatus() { return status; }
        public String getIsRewardPost() { return isRewardPost; }
        public String getUserPhoto() { return userPhoto; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getContent() { return content; }
        public String getTargetNickname() { return targetNickname; }
    }
}
