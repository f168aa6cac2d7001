/*
 * Holds a response with a message and a list of lesson summaries, each with lessonId, outerImage,
 * userPhoto, createDate, title and nickname as strings. The fields have only getters, and datas
 * stays null when unset, so callers should check it before iterating.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class DailyLessonListBean {
    private String message;
    private List<DatasBean> datas;
    public String getMessage() { return message; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String lessonId;
        private String outerImage;
        private String userPhoto;
        private String createDate;
        private String title;
        private String nickname;
        public String getLessonId() { return lessonId; }
        public String getOuterImage() { return outerImage; }
        public String getUserPhoto() { return userPhoto; }
        public String getCreateDate() { return createDate; }
        public String getTitle() { return title; }
        public String getNickname() { return nickname; }
    }
}
