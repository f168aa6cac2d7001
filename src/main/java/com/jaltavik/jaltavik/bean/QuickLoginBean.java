/*
 * Holds a quick-login reply: a status code and the signed-in user's session token, user id and
 * profile summary.
 */
package com.jaltavik.jaltavik.bean;

public class QuickLoginBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String upgradeValue;
        private String growthValue;
        private String marketCode;
        /**
         * The token is only read here; nothing in this class stores or refreshes it.
         */
        private String token;
        private String userId;
        private String nickName;
        private String levelLogo;
        private String levelName;
        private String photo;
        public String getUpgradeValue() { return upgradeValue; }
        public String getGrowthValue() { return growthValue; }
        public String getMarketCode() { return marketCode; }
        public String getToken() { return token; }
        public String getUserId() { return userId; }
        public String getNickName() { return nickName; }
        public String getLevelLogo() { return levelLogo; }
        public String getLevelName() { return levelName; }
        public String getPhoto() { return photo; }
    }
}
