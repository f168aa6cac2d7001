/*
 * Holds a datas block with a count and a list of comment rows, each with nickName, createTime,
 * content, specifications, photo, a list of image strings and shopContent.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class GetGoodsCommentListBean {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        /**
         * count is stored apart from rows, and nothing here ties it to rows.size(), so the two can
         * differ.
         */
        private int count;
        private List<RowsBean> rows;
        public int getCount() { return count; }
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String nickName;
            private String createTime;
            private String content;
            private String specifications;
            private String photo;
            /**
             * imgs stays null, not empty, when it is never set, so check for null before
             * iterating.
             */
            private List<String> imgs;
            private String shopContent;
            public String getNickName() { return nickName; }
            public String getCreateTime() { return createTime; }
            public String getContent() { return content; }
            public String getSpecifications() { return specifications; }
            public String getPhoto() { return photo; }
            public List<String> getImgs() { return imgs; }
            public String getShopContent() { return shopContent; }
        }
    }
}
