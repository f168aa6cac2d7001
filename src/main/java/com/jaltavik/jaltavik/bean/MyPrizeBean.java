/*
 * Holds a code and a datas object listing prize rows, each with a rankId, name, model, picture,
 * status and date, all as strings.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MyPrizeBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            /**
             * rankId is a string, so if rankIds are digits, text order puts "10" before "9"; parse
             * them first for numeric order.
             */
            private String rankId;
            private String name;
            private String model;
            private String pic;
            private String status;
            private String date;

            public String getRankId() { return rankId; }
            public String getName() { return name; }
            public String getModel() { return model; }
            public String getPic() { return pic; }
            public String getStatus() { return status; }
            public String getDate() { return date; }
        }
    }
}
