/*
 * Models a wallet reply with rmbBalance as a double and balance and frozenBalance as ints, each
 * staying zero when the reply omits it.
 */
package com.jaltavik.jaltavik.bean;

public class WalletBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private double rmbBalance;
        private int balance;
        private int frozenBalance;
        public double getRmbBalance() { return rmbBalance; }
        public int getBalance() { return balance; }
        public int getFrozenBalance() { return frozenBalance; }
    }
}
