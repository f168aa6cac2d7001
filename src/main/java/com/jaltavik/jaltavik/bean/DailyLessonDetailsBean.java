package com.jaltavik.jaltavik.bean;

public class DailyLessonDetailsBean {
    public static class DatasBean {
        public static class ContentListBean {
            private String type;
            private String content;
            private String img;
            public String getType() { return type; }
            public String getContent() { return content; }
            public String getImg() { return img; }
        }
    }
}
