/*
 * Holds the detail of one activity. Here datas is a single object, not a list, with the activity's
 * id, first image, name, description, nickname, start and end time, sign-up counts, fee and a set
 * of state flags. Every field is a String, including counts, money and flags.
 */
package com.jaltavik.jaltavik.bean;

public class ActionDetailsBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String actId;
        private String firstImg;
        private String isCollect;
        private String actName;
        private String description;
        private String nickname;
        private String viewCount;
        private String startTime;
        private String endTime;
        /**
         * signUpNum and maxNum are Strings, so parse them before comparing. As text, "9" sorts
         * after "10".
         */
        private String signUpNum;
        private String maxNum;
        private String isFree;
        private String money;
        private String isSignUp;
        /**
         * isSignUp, isActEnd, isSignEnd and isSignStart are separate String flags. Nothing in this
         * type limits their values.
         */
        private String isActEnd;
        private String isSignEnd;
        private String isSignStart;
        public String getActId() { return actId; }
        public String getFirstImg() { return firstImg; }
        public String getIsCollect() { return isCollect; }
        public String getActName() { return actName; }
        public String getDescription() { return description; }
        public String getNickname() { return nickname; }
        public String getViewCount() { return viewCount; }
        public String getStartTime() { return startTime; }
        public String getEndTime() { return endTime; }
        public String getSignUpNum() { return signUpNum; }
        public String getMaxNum() { return maxNum; }
        public String getIsFree() { return isFree; }
        public String getMoney() { return money; }
        public String getIsSignUp() { return isSignUp; }
        public String getIsActEnd() { return isActEnd; }
        public String getIsSignEnd() { return isSignEnd; }
        public String getIsSignStart() { return isSignStart; }
    }
}
