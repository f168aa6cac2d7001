/*
 * Holds a code and a list of rows, each with id, name, listImg, address, startTime and endTime as
 * strings, serviceNum and avgMoney as doubles, an isPreferential string and a preferentialList.
 * Each preferential entry pairs a consumptionMoney with a preferentialMoney, both doubles.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class FoodShopDetailListBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String name;
            private String listImg;
            private String address;
            /**
             * startTime and endTime are plain strings, so comparing or ordering them needs parsing
             * first.
             */
            private String startTime;
            private String endTime;
            private double serviceNum;
            private double avgMoney;
            /**
             * isPreferential is a string kept apart from preferentialList, and nothing here makes
             * them agree, so a reader should not assume from the flag alone that the list is
             * non-null or non-empty.
             */
            private String isPreferential;
            private List<PreferentialListBean> preferentialList;
            public String getId() { return id; }
            public String getName() { return name; }
            public String getListImg() { return listImg; }
            public String getAddress() { return address; }
            public String getStartTime() { return startTime; }
            public String getEndTime() { return endTime; }
            public double getServiceNum() { return serviceNum; }
            public double getAvgMoney() { return avgMoney; }
            public String getIsPreferential() { return isPreferential; }
            public List<PreferentialListBean> getPreferentialList() { return preferentialList; }
            public static class PreferentialListBean {
                private double consumptionMoney;
                private double preferentialMoney;
                public double getConsumptionMoney() { return consumptionMoney; }
                public double getPreferentialMoney() { return preferentialMoney; }
            }
        }
    }
}
