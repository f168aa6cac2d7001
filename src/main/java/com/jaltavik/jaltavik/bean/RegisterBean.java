/*
 * Holds a registration reply: a status code and the new account's token, user id, phone and
 * profile summary.
 */
package com.jaltavik.jaltavik.bean;

public class RegisterBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String token;
        private String userId;
        private String upgradeValue;
        private String growthValue;
        private String marketCode;
        private String nickName;
        private String levelName;
        private String levelLogo;
        private String photo;
        private String phone;
        /**
         * Kept as received; nothing in this class decodes it, so the caller must decode it before
         * use.
         */
        private String base64;
        public String getToken() { return token; }
        public String getUserId() { return userId; }
        public String getUpgradeValue() { return upgradeValue; }
        public String getGrowthValue() { return growthValue; }
        public String getMarketCode() { return marketCode; }
        public String getNickName() { return nickName; }
        public String getLevelName() { return levelName; }
        public String getLevelLogo() { return levelLogo; }
        public String getPhoto() { return photo; }
        public String getPhone() { return phone; }
        public String getBase64() { return base64; }
    }
}
