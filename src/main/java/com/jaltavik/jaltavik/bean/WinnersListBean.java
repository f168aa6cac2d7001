/*
 * Models a list of winner rows, each joining a user (userId, photo, nickName) with a prize (small
 * picture, name, model, type), a rankId and two states, receiveState and masterState.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 中奖名单 */
public class WinnersListBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String rankId;
            private String userId;
            private String photo;
            private String nickName;
            private String prizePicSmall;
            private String prizeName;
            private String prizeModel;
            /**
             * prizeType, receiveState and masterState are Strings, so any branch on them compares
             * text with equals, not numbers or enums; they are null when absent, so call equals on
             * the literal side.
             */
            private String prizeType;
            private String receiveState;
            private String masterState;
            public String getRankId() { return rankId; }
            public String getUserId() { return userId; }
            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
            public String getPrizePicSmall() { return prizePicSmall; }
            public String getPrizeName() { return prizeName; }
            public String getPrizeModel() { return prizeModel; }
            public String getPrizeType() { return prizeType; }
            public String getReceiveState() { return receiveState; }
            public String getMasterState() { return masterState; }
        }
    }
}
