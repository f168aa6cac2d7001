/*
 * Holds a message instead of a code, and a list of rows, each with an id, a name and a logo.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class SearchGridBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String name;
            private String logo;
            public String getId() { return id; }
            public String getName() { return name; }
            public String getLogo() { return logo; }
        }
    }
}
