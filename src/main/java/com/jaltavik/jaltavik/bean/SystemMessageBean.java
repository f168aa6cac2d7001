/*
 * Models a notice list: a code plus rows, each with an id, icon, title, send time, content and
 * isShow. Every row field, isShow included, is a String, so sendTime needs parsing before it can
 * be compared or sorted, and isShow must be compared as text, not as a boolean.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 系统通知 */
public class SystemMessageBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String pushMsgId;
            private String icon;
            private String title;
            private String sendTime;
            private String msgContent;
            private String isShow;
            public String getPushMsgId() { return pushMsgId; }
            public String getIcon() { return icon; }
            public String getTitle() { return title; }
            public String getSendTime() { return sendTime; }
            public String getMsgContent() { return msgContent; }
            public String getIsShow() { return isShow; }
        }
    }
}
