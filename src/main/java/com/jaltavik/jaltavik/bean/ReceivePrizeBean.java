/*
 * Holds a status code and one prize's large picture, name and price. The price is kept as a
 * string.
 */
package com.jaltavik.jaltavik.bean;

public class ReceivePrizeBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String prizePicBig;
        private String prizeName;
        private String prizePrice;
        public String getPrizePicBig() { return prizePicBig; }
        public String getPrizeName() { return prizeName; }
        public String getPrizePrice() { return prizePrice; }
    }
}
