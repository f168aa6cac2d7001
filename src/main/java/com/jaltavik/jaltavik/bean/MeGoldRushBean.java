/*
 * Holds a datas object with two ints, isPrize and edenNum, which read 0 when never set.
 */
package com.jaltavik.jaltavik.bean;

public class MeGoldRushBean {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private int isPrize;
        private int edenNum;

        public int getIsPrize() { return isPrize; }
        public int getEdenNum() { return edenNum; }
    }
}
