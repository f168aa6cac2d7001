/*
 * Holds a response whose datas object wraps a list of rows; callers reach each row's title, image
 * and jump fields through getDatas and then getRows.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class IconHomeBean {
    private DatasBean datas;

    /**
     * Returns null when datas was never set, so a chained call such as getDatas().getRows() needs
     * a null check first.
     */
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String title;
            private String imgUrl;
            private String jumpType;
            private String jumpUrl;

            public String getTitle() { return title; }
            public String getImgUrl() { return imgUrl; }
            public String getJumpType() { return jumpType; }
            public String getJumpUrl() { return jumpUrl; }
        }
    }
}
