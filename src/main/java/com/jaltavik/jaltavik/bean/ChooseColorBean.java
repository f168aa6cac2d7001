/*
 * Holds option rows under datas.rows. Each row has a display value, a goodsItemId and an int
 * stockNum that reads 0 when unset.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class ChooseColorBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String value;
            private String goodsItemId;
            private int stockNum;
            public String getValue() { return value; }
            public String getGoodsItemId() { return goodsItemId; }
            public int getStockNum() { return stockNum; }
        }
    }
}
