/*
 * Holds a code and five counts, for acts, replies, shows, posts and collects, all kept as strings
 * rather than numbers.
 */
package com.jaltavik.jaltavik.bean;

public class MineNumberBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String actNum;
        private String replyNum;
        private String showNum;
        private String postNum;
        /**
         * Because these are strings, absent counts read null rather than 0, so display code must
         * handle null.
         */
        private String collectNum;

        public String getActNum() { return actNum; }
        public String getReplyNum() { return replyNum; }
        public String getShowNum() { return showNum; }
        public String getPostNum() { return postNum; }
        public String getCollectNum() { return collectNum; }
    }
}
