/*
 * Holds user rows under datas.rows, with a code beside them. Each row has an id, nickName and
 * photo; note the camel-cased nickName, where other beans here use nickname.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class AddFriendBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String nickName;
            private String photo;
            public String getId() { return id; }
            public String getNickName() { return nickName; }
            public String getPhoto() { return photo; }
        }
    }
}
