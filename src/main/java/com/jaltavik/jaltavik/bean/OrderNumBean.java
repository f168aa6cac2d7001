/*
 * Holds a status code and a payload of three money amounts, all doubles that default to 0.0 when
 * absent.
 */
package com.jaltavik.jaltavik.bean;

public class OrderNumBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private double consumptionMoney;
        private double preferentialMoney;
        private double money;

        public double getConsumptionMoney() { return consumptionMoney; }
        public double getPreferentialMoney() { return preferentialMoney; }
        public double getMoney() { return money; }
    }
}
