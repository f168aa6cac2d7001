/*
 * Holds a code and a list of rows, each pairing an imgUrl with a jumpUrl string; either can be
 * null if left unset, so check it before loading or opening it.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class HomeCarouselBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String imgUrl;
            private String jumpUrl;
            public String getImgUrl() { return imgUrl; }
            public String getJumpUrl() { return jumpUrl; }
        }
    }
}
