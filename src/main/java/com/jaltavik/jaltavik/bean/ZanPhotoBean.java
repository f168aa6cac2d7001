/*
 * Models a direct list of users, each with userId, photo and nickname and nothing else, so any
 * count comes from the list size.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 点赞的人 */
public class ZanPhotoBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String userId;
        private String photo;
        private String nickname;
        public String getUserId() { return userId; }
        public String getPhoto() { return photo; }
        public String getNickname() { return nickname; }
    }
}
