/*
 * Holds a status code and a list of user rows, each with an id, a photo and a nickname.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class SearchFriendsBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String photo;
            private String nickName;
            public String getId() { return id; }
            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
        }
    }
}
