/*
 * Holds a code and a datas object listing orders, each with ids, an order number, shop, list
 * image, status, two double amounts, an int edenNum and a creation time.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MyOfferOrederBean {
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
            private String shopId;
            private String shopName;
            private String listImg;
            private String status;
            /**
             * total and money are doubles, so a value such as 0.1 is stored as the nearest binary
             * fraction; summing 0.1 and 0.2 prints 0.30000000000000004 unless formatted to two
             * decimals.
             */
            private double total;
            private double money;
            /**
             * edenNum is an int here and reads 0 when unset, while the rows of
             * InvitationRecordBean and MyDuiHuanBean keep it as a string.
             */
            private int edenNum;
            private String createTime;

            public String getId() { return id; }
            public String getOrderNo() { return orderNo; }
            public String getShopId() { return shopId; }
            public String getShopName() { return shopName; }
            public String getListImg() { return listImg; }
            public String getStatus() { return status; }
            public double getTotal() { return total; }
            public double getMoney() { return money; }
            public int getEdenNum() { return edenNum; }
            public String getCreateTime() { return createTime; }
        }
    }
}
