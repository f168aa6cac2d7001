/*
 * Holds a list of id and name rows. It has no code field, unlike SearchSchoolBean, which has the
 * same row shape.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class SearchListBean {
    private DatasBean datas;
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
