/*
 * Holds a message and a datas block listing rows, each with id, logo and name strings. getRows
 * returns the stored list itself, so a caller that edits it changes this bean.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class FindShopBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String logo;
            private String name;
            public String getId() { return id; }
            public String getLogo() { return logo; }
            public String getName() { return name; }
        }
    }
}
