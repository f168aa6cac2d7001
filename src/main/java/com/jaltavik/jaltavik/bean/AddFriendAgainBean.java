/*
 * Holds friend rows under datas.rows. Each row has a record id plus the friend's id, nickname and
 * photo. This type has no code field.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class AddFriendAgainBean {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String friendId;
            private String friendNickName;
            private String friendPhoto;
            public String getId() { return id; }
            public String getFriendId() { return friendId; }
            public String getFriendNickName() { return friendNickName; }
            public String getFriendPhoto() { return friendPhoto; }
        }
    }
}
