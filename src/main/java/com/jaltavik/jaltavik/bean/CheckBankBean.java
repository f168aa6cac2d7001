/*
 * Holds a single datas object with a bank name and a card type, both Strings, next to code.
 */
package com.jaltavik.jaltavik.bean;

public class CheckBankBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String bankName;
        private String cardType;
        public String getBankName() { return bankName; }
        public String getCardType() { return cardType; }
    }
}
