/*
 * Holds a code and a datas object pairing two int totals, gainMoney and expendMoney, with a list
 * of rows, each with a photo, nickname, service type, trade date, type and money.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class NewDetialsBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private int gainMoney;
        private int expendMoney;
        private List<RowsBean> rows;

        public int getGainMoney() { return gainMoney; }
        public int getExpendMoney() { return expendMoney; }
        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String photo;
            private String nickName;
            private String serviceType;
            private String tradeDate;
            private String type;
            /**
             * Each row's money is a string while the totals are ints, so adding rows to check a
             * total means parsing each one: "12" and "8" give 20 only after parsing, and "128"
             * when joined as text.
             */
            private String money;

            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
            public String getServiceType() { return serviceType; }
            public String getTradeDate() { return tradeDate; }
            public String getType() { return type; }
            public String getMoney() { return money; }
        }
    }
}
