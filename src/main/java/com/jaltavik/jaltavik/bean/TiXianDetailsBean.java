/*
 * Models a list of rows with status, takeTime, moneyNum, bankName and cardNum, all as strings.
 * Amounts and times therefore need parsing before any sum or sort, and datas or rows stays null
 * when absent, so check before iterating.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 提现明细 */
public class TiXianDetailsBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String status;
            private String takeTime;
            private String moneyNum;
            private String bankName;
            private String cardNum;
            public String getStatus() { return status; }
            public String getTakeTime() { return takeTime; }
            public String getMoneyNum() { return moneyNum; }
            public String getBankName() { return bankName; }
            public String getCardNum() { return cardNum; }
        }
    }
}
