/*
 * Holds a message and a datas object whose rows list carries entries that hold only a title
 * string.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class InvoiceMessageBean {
    private String message;
    private DatasBean datas;

    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        /**
         * Returns the list itself, so a caller that modifies it changes this bean.
         */
        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String title;

            public String getTitle() { return title; }
        }
    }
}
