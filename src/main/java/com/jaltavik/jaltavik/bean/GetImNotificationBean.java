/*
 * Holds a code and a list of rows, each with id, senderUserId, senderPhoto, senderNickName,
 * description, state and sendTime as strings.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class GetImNotificationBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String senderUserId;
            private String senderPhoto;
            private String senderNickName;
            private String description;
            private String state;
            private String sendTime;
            public String getId() { return id; }
            public String getSenderUserId() { return senderUserId; }
            public String getSenderPhoto() { return senderPhoto; }
            public String getSenderNickName() { return senderNickName; }
            public String getDescription() { return description; }
            public String getState() { return state; }
            /**
             * state is the one field with a setter, so a row's state can be changed in place after
             * loading without replacing the row; every other field stays as loaded.
             */
            public void setState(String state) { this.state = state; }
            public String getSendTime() { return sendTime; }
        }
    }
}
