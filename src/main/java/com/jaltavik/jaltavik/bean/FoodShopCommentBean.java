/*
 * Holds a code and a datas block with a count and a list of comment rows, each with photo,
 * nickName, createTime, content, a float serviceNum, reply and a list of image strings.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class FoodShopCommentBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        /**
         * count is stored apart from rows, and nothing here ties it to rows.size(), so the two can
         * differ; rely on rows itself when iterating.
         */
        private int count;
        private List<RowsBean> rows;
        public int getCount() { return count; }
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String photo;
            private String nickName;
            private String createTime;
            private String content;
            private float serviceNum;
            private String reply;
            private List<String> imgs;
            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
            public String getCreateTime() { return createTime; }
            public String getContent() { return content; }
            public float getServiceNum() { return serviceNum; }
            public String getReply() { return reply; }
            public List<String> getImgs() { return imgs; }
        }
    }
}
