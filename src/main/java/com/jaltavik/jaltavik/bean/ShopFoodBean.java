/*
 * Holds a status code and one shop's details: contact data, a collection flag, a service score, an
 * average spend, an offer flag, its image list and its list of offer tiers.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 周边商家详情 */
public class ShopFoodBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String name;
        private String address;
        private String telephone;
        private String isCollection;
        /**
         * A double, while avgMoney is an int, so avgMoney drops any fraction.
         */
        private double serviceNum;
        private int avgMoney;
        /**
         * A string flag that sits beside preferentialList; the two are separate fields, and
         * nothing here keeps them consistent.
         */
        private String isPreferential;
        private List<ShopImgListBean> shopImgList;
        private List<PreferentialListBean> preferentialList;
        public String getName() { return name; }
        public String getAddress() { return address; }
        public String getTelephone() { return telephone; }
        public String getIsCollection() { return isCollection; }
        public double getServiceNum() { return serviceNum; }
        public int getAvgMoney() { return avgMoney; }
        public String getIsPreferential() { return isPreferential; }
        public List<ShopImgListBean> getShopImgList() { return shopImgList; }
        public List<PreferentialListBean> getPreferentialList() { return preferentialList; }
        public static class ShopImgListBean {
            private String imgUrl;
            public String getImgUrl() { return imgUrl; }
        }
        /**
         * One offer tier pairing a spend amount with a discount amount, both whole ints; for
         * example, 100 and 10 would read as 10 off a spend of 100.
         */
        public static class PreferentialListBean {
            private int consumptionMoney;
            private int preferentialMoney;
            public int getConsumptionMoney() { return consumptionMoney; }
            public int getPreferentialMoney() { return preferentialMoney; }
        }
    }
}
