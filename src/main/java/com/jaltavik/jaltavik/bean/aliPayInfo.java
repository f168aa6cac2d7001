/*
 * Models an order-parameter reply with no code or message field: datas holds partner,
 * seller_email, out_trade_no, subject, body, total_fee, notify_url and key, all strings. Datas
 * stays null when absent, so success is judged by datas alone, and total_fee passes through as
 * text rather than a number.
 */
package com.jaltavik.jaltavik.bean;

/** 支付宝下单参数 */
public class aliPayInfo {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String partner;
        private String seller_email;
        private String out_trade_no;
        private String subject;
        private String body;
        private String total_fee;
        private String notify_url;
        private String key;
        public String getPartner() { return partner; }
        public String getSeller_email() { return seller_email; }
        public String getOut_trade_no() { return out_trade_no; }
        public String getSubject() { return subject; }
        public String getBody() { return body; }
        public String getTotal_fee() { return total_fee; }
        public String getNotify_url() { return notify_url; }
        public String getKey() { return key; }
    }
}
