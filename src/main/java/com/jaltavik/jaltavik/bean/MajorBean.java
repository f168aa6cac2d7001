/*
 * Holds a code and a datas object whose rows list carries entries that hold only a name.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MajorBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        /**
         * Null when rows was never set.
         */
        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String name;

            public String getName() { return name; }
        }
    }
}
