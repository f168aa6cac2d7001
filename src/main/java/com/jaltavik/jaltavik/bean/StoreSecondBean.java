/*
 * Models a list response of rows with only id and name, the same shape as StoreLevelOneBean
 * without logo; rows stays null when absent, so check before iterating.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 周边二级分类 */
public class StoreSecondBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String name;
            public String getId() { return id; }
            public String getName() { return name; }
        }
    }
}
