/*
 * Holds a code and a datas object pairing an int count with a list of goods rows, each with an
 * image, name, goods number, status, creation time and edenNum.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MyDuiHuanBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        /**
         * count is a separate int, and nothing here ties it to rows.size(), so the two may differ
         * and each should be read for its own use.
         */
        private int count;
        private List<RowsBean> rows;

        public int getCount() { return count; }
        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String goodsImg;
            private String goodsName;
            private String goodsNum;
            private String status;
            private String createTime;
            private String edenNum;

            public String getGoodsImg() { return goodsImg; }
            public String getGoodsName() { return goodsName; }
            public String getGoodsNum() { return goodsNum; }
            public String getStatus() { return status; }
            public String getCreateTime() { return createTime; }
            public String getEdenNum() { return edenNum; }
        }
    }
}
