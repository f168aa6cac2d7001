/*
 * Holds a response whose datas block has a list of rows, each giving a userId, photo, name and
 * school as strings. There is no code or message field, so the rows are all that can be read from
 * this type.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class DresserBean {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String userId;
            private String photo;
            private String name;
            private String school;
            public String getUserId() { return userId; }
            public String getPhoto() { return photo; }
            public String getName() { return name; }
            public String getSchool() { return school; }
        }
    }
}
