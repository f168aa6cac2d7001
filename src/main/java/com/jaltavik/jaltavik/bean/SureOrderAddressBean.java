/*
 * Models a response whose data block is a single name, phone and address, not a list; datas stays
 * null when absent, so readers must check it first.
 */
package com.jaltavik.jaltavik.bean;

/** 默认收货地址 */
public class SureOrderAddressBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String name;
        private String phone;
        private String address;
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getAddress() { return address; }
    }
}
