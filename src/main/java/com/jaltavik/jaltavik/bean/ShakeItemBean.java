/*
 * Holds a status code and a list of rows, each with a user photo, a nickname and an int amount
 * that reads 0 when absent.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class ShakeItemBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String photo;
            private String nickName;
            private int edenNum;
            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
            public int getEdenNum() { return edenNum; }
        }
    }
}
