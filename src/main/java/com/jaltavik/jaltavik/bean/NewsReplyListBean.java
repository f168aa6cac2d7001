/*
 * Holds a code and a flat list of replies, each with comment and user ids, author photo and
 * nickname, an isMaster string, target nickname, content and creation date.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class NewsReplyListBean {
    private String code;
    private List<DatasBean> datas;

    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String commentId;
        private String userId;
        private String userPhoto;
        private String nickname;
        private String isMaster;
        /**
         * Reads null when never set, so display code that builds text around it must handle null.
         */
        private String targetNickname;
        private String content;
        private String createDate;

        public String getCommentId() { return commentId; }
        public String getUserId() { return userId; }
        public String getUserPhoto() { return userPhoto; }
        public String getNickname() { return nickname; }
        public String getIsMaster() { return isMaster; }
        public String getTargetNickname() { return targetNickname; }
        public String getContent() { return content; }
        public String getCreateDate() { return createDate; }
    }
}
