/*
 * Holds a code and a list of rows, each with type, money, photo, tradeDate, nickName and
 * serviceType.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class EDetailsBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String type;
            /**
             * money is an int, so it cannot hold a fractional amount such as 12.5, and a sum over
             * many rows can overflow past Integer.MAX_VALUE (2147483647).
             */
            private int money;
            private String photo;
            private String tradeDate;
            private String nickName;
            private String serviceType;
            public String getType() { return type; }
            public int getMoney() { return money; }
            public String getPhoto() { return photo; }
            public String getTradeDate() { return tradeDate; }
            public String getNickName() { return nickName; }
            public String getServiceType() { return serviceType; }
        }
    }
}
