/*
 * Holds campus talent categories as a code plus datas wrapping a rows list of id and name pairs.
 * Without setters, the fields read null until something fills them.
 */
package com.jaltavik.jaltavik.base;

import java.util.List;

/** 校园达人分类 */
public class SchoolDersserBean {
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
