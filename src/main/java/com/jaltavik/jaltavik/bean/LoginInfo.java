/*
 * Holds a code and a datas object with the user's session token, identity, profile, level, market
 * code, growth figures and a base64 string.
 */
package com.jaltavik.jaltavik.bean;

public class LoginInfo {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String token;
        private String userId;
        private String nickName;
        private String photo;
        private String phone;
        private String levelName;
        private String levelLogo;
        private String marketCode;
        /**
         * growthValue and upgradeValue arrive as strings, so comparing them numerically needs
         * parsing, which fails on null or non-numeric text.
         */
        private String growthValue;
        private String upgradeValue;
        /**
         * Held as plain text with no decoding here; a reader must decode it itself.
         */
        private String base64;

        public String getToken() { return token; }
        public String getUserId() { return userId; }
        public String getNickName() { return nickName; }
        public String getPhoto() { return photo; }
        public String getPhone() { return phone; }
        public String getLevelName() { return levelName; }
        public String getLevelLogo() { return levelLogo; }
        public String getMarketCode() { return marketCode; }
        public String getGrowthValue() { return growthValue; }
        public String getUpgradeValue() { return upgradeValue; }
        public String getBase64() { return base64; }
    }
}
