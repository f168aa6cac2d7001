/*
 * Holds mentions under datas.rows, with a code beside them. Each row combines push message fields
 * (id, sender id and photo, message text, send time) with post fields (first image, post content,
 * post id), all as Strings.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class AtMeBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String pushMsgId;
            private String fromUserId;
            private String fromUserPhoto;
            private String msgContent;
            private String sendTime;
            private String firstImage;
            private String postContent;
            private String postId;
            public String getPushMsgId() { return pushMsgId; }
            public String getFromUserId() { return fromUserId; }
            public String getFromUserPhoto() { return fromUserPhoto; }
            public String getMsgContent() { return msgContent; }
            public String getSendTime() { return sendTime; }
            public String getFirstImage() { return firstImage; }
            public String getPostContent() { return postContent; }
            public String getPostId() { return postId; }
        }
    }
}
