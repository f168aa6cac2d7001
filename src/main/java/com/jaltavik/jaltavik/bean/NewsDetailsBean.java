/*
 * Holds a code and one news item's title, index image, like and comment counts, and isLike and
 * isCollect flags.
 */
package com.jaltavik.jaltavik.bean;

public class NewsDetailsBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String title;
        private String indexImg;
        private String likeCount;
        private String commentCount;
        /**
         * These flags are strings here, while MinePostBean keeps isLike and isCollect as ints, so
         * the same check cannot be shared between them.
         */
        private String isLike;
        private String isCollect;

        public String getTitle() { return title; }
        public String getIndexImg() { return indexImg; }
        public String getLikeCount() { return likeCount; }
        public String getCommentCount() { return commentCount; }
        public String getIsLike() { return isLike; }
        public String getIsCollect() { return isCollect; }
    }
}
