/*
 * Models a profile response with a single data block rather than a list. Every field is a String,
 * including sex, authStatus, upgradeValue and growthValue, so any comparison, for example of
 * growthValue against upgradeValue, needs a numeric parse first; comparing the strings directly
 * ranks "900" above "1000".
 */
package com.jaltavik.jaltavik.bean;

/** 用户资料 */
public class UserCenterBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String userId;
        private String nickName;
        private String photo;
        private String school;
        private String sex;
        private String signature;
        private String authStatus;
        private String upgradeValue;
        private String growthValue;
        private String levelName;
        public String getUserId() { return userId; }
        public String getNickName() { return nickName; }
        public String getPhoto() { return photo; }
        public String getSchool() { return school; }
        public String getSex() { return sex; }
        public String getSignature() { return signature; }
        public String getAuthStatus() { return authStatus; }
        public String getUpgradeValue() { return upgradeValue; }
        public String getGrowthValue() { return growthValue; }
        public String getLevelName() { return levelName; }
    }
}
