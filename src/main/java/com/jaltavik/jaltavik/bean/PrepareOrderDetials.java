/*
 * Holds a status code and one booking's detail: shop, contact, creation time, phone, status and
 * party size.
 */
package com.jaltavik.jaltavik.bean;

public class PrepareOrderDetials {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String shopName;
        private String contactName;
        private String createTime;
        /**
         * The party size is the only numeric field. As a primitive int it reads 0 when missing.
         */
        private int peopleNum;
        private String phone;
        private String status;
        public String getShopName() { return shopName; }
        public String getContactName() { return contactName; }
        public String getCreateTime() { return createTime; }
        public int getPeopleNum() { return peopleNum; }
        public String getPhone() { return phone; }
        public String getStatus() { return status; }
    }
}
