/*
 * The outer class and DatasBean declare no fields, only nesting. RowsBean is the only type that
 * carries data: user id, photo, nickName, creation date, content and targetUserName.
 */
package com.jaltavik.jaltavik.bean;

public class CommentListBean {
    public static class DatasBean {
        public static class RowsBean {
            private String userId;
            private String photo;
            private String nickName;
            private String createDate;
            private String content;
            private String targetUserName;
            public String getUserId() { return userId; }
            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
            public String getCreateDate() { return createDate; }
            public String getContent() { return content; }
            public String getTargetUserName() { return targetUserName; }
        }
    }
}
