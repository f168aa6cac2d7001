/*
 * Holds a code and a datas object that pairs two integer totals, secUserCount and sumEdenMonth,
 * with a list of per-user rows (id, photo, nickname, type, isFriend, edenNum and date).
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class InvitationRecordBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        /**
         * As primitives, these totals read 0 when never set, and callers cannot tell that apart
         * from a real zero.
         */
        private int secUserCount;
        private int sumEdenMonth;
        private List<RowsBean> rows;

        public int getSecUserCount() { return secUserCount; }
        public int getSumEdenMonth() { return sumEdenMonth; }
        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String secUserId;
            private String photo;
            private String nickName;
            private String type;
            private String isFriend;
            /**
             * edenNum is a string here, unlike the int totals above, so summing rows needs
             * parsing, and Integer.parseInt throws on null or non-digit text.
             */
            private String edenNum;
            private String date;

            public String getSecUserId() { return secUserId; }
            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
            public String getType() { return type; }
            public String getIsFriend() { return isFriend; }
            public String getEdenNum() { return edenNum; }
            public String getDate() { return date; }
        }
    }
}
