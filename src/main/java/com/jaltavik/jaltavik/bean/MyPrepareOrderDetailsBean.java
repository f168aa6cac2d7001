/*
 * Holds a code and a datas object listing orders, each with an id, order number, shop name,
 * status, an int peopleNum and a creation time.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MyPrepareOrderDetailsBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String id;
            private String orderNo;
            private String shopName;
            private String status;
            /**
             * peopleNum is the only numeric field in each row and reads 0 when unset, so a zero
             * cannot be told apart from a missing value.
             */
            private int peopleNum;
            private String createTime;

            public String getId() { return id; }
            public String getOrderNo() { return orderNo; }
            public String getShopName() { return shopName; }
            public String getStatus() { return status; }
            public int getPeopleNum() { return peopleNum; }
            public String getCreateTime() { return createTime; }
        }
    }
}
