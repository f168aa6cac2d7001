/*
 * Holds a status code and a list of rows, each pairing a goods item id with a string value.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class OneAttributeBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        /**
         * Both fields are strings, so any numeric value must be parsed by the caller.
         */
        public static class RowsBean {
            private String goodsItemId;
            private String value;

            public String getGoodsItemId() { return goodsItemId; }
            public String getValue() { return value; }
        }
    }
}
