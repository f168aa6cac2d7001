/*
 * Gson model for a friend lookup by id: datas.rows holds entries with id, nickName and photo.
 * Fields are set by reflection, and a getter returns null when its key was missing from the reply.
 */
package com.hyphenate.easeui.bean;

import java.util.List;

/** 按 id 查到的好友资料 */
public class IdsBean {
    private DatasBean datas;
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
