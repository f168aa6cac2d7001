/*
 * Holds a code and a list of rows, each with userId, nickName, photo, the prize fields (prizeName,
 * prizeModel, prizePicSmall), masterState and an int sumEden.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class HistoryBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        /**
         * This RowsBean shares most fields with CuurentListBean's row but adds userId and lacks
         * type; they are distinct types, so a list of one cannot be passed where the other is
         * expected.
         */
        public static class RowsBean {
            private String userId;
            private String nickName;
            private String photo;
            private String prizeName;
            private String prizeModel;
            private String prizePicSmall;
            private String masterState;
            private int sumEden;
            public String getUserId() { return userId; }
            public String getNickName() { return nickName; }
            public String getPhoto() { return photo; }
            public String getPrizeName() { return prizeName; }
            public String getPrizeModel() { return prizeModel; }
            public String getPrizePicSmall() { return prizePicSmall; }
            public String getMasterState() { return masterState; }
            public int getSumEden() { return sumEden; }
        }
    }
}
