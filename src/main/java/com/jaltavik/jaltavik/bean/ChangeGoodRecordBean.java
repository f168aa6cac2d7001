/*
 * Holds record rows under datas.rows. Each row has a company, size, phone, money and date, all
 * Strings, so money must be parsed before any arithmetic.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class ChangeGoodRecordBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String company;
            private String size;
            private String phone;
            private String money;
            private String date;
            public String getCompany() { return company; }
            public String getSize() { return size; }
            public String getPhone() { return phone; }
            public String getMoney() { return money; }
            public String getDate() { return date; }
        }
    }
}
