/*
 * Holds one post's details: title, author nickname, date, view count and a contentList of blocks
 * that together make up the body in list order.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class LoveDetailsBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String title;
        private String nickname;
        private String createDate;
        private String viewNum;
        private List<ContentListBean> contentList;
        public String getTitle() { return title; }
        public String getNickname() { return nickname; }
        public String getCreateDate() { return createDate; }
        public String getViewNum() { return viewNum; }
        public List<ContentListBean> getContentList() { return contentList; }
        public static class ContentListBean {
            /**
             * Each block carries type, content and img side by side, and nothing here ties which
             * of them are filled to the type, so readers need to null-check both content and img.
             */
            private String type;
            private String content;
            private String img;

            public String getType() { return type; }
            public String getContent() { return content; }
            public String getImg() { return img; }
        }
    }
}
