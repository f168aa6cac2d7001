/*
 * Holds a response with a code string and one nested block of summary values (ownFlag,
 * secUserCount, diffEden, ownRank) plus a list of rows. Each row has a user's nickName and photo,
 * the prize fields, type, sumEden and masterState. Every field is private with only a getter, and
 * no constructor or setter assigns it, so each keeps its Java default (null, or 0 for ints) unless
 * code outside these classes fills it.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class CuurentListBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String ownFlag;
        private int secUserCount;
        private int diffEden;
        private int ownRank;
        /**
         * getRows returns this same list object rather than a copy, so any change made through it
         * shows up in the bean.
         */
        private List<RowsBean> rows;
        public String getOwnFlag() { return ownFlag; }
        public int getSecUserCount() { return secUserCount; }
        public int getDiffEden() { return diffEden; }
        public int getOwnRank() { return ownRank; }
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String nickName;
            private String photo;
            private String prizeName;
            private String prizeModel;
            private String prizePicSmall;
            private String type;
            private int sumEden;
            private String masterState;
            public String getNickName() { return nickName; }
            public String getPhoto() { return photo; }
            public String getPrizeName() { return prizeName; }
            public String getPrizeModel() { return prizeModel; }
            public String getPrizePicSmall() { return prizePicSmall; }
            public String getType() { return type; }
            public int getSumEden() { return sumEden; }
            public String getMasterState() { return masterState; }
        }
    }
}
