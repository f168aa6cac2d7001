/*
 * Holds collected lesson summaries with datas as a direct list. Each entry has a lessonId, outer
 * image, creation date, title, nickname and user photo, all Strings.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class CollecStudyBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String lessonId;
        private String outerImage;
        private String createDate;
        private String title;
        private String nickname;
        private String userPhoto;
        public String getLessonId() { return lessonId; }
        public String getOuterImage() { return outerImage; }
        public String getCreateDate() { return createDate; }
        public String getTitle() { return title; }
        public String getNickname() { return nickname; }
        public String getUserPhoto() { return userPhoto; }
    }
}
