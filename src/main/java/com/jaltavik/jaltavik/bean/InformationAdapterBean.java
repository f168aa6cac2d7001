/*
 * Defines only a nested DatasBean describing one message entry: who wrote it (id, nickname,
 * photo), who it targets, its text and its creation date. The outer class has no fields of its
 * own.
 */
package com.jaltavik.jaltavik.bean;

public class InformationAdapterBean {
    public static class DatasBean {
        private String userId;
        private String nickname;
        private String userPhoto;
        private String targetNickname;
        private String content;
        private String createDate;

        public String getUserId() { return userId; }
        public String getNickname() { return nickname; }
        public String getUserPhoto() { return userPhoto; }
        public String getTargetNickname() { return targetNickname; }
        public String getContent() { return content; }
        public String getCreateDate() { return createDate; }
    }
}
