/*
 * Holds a message and one datas block with logo and name, salesNum and collectionNum as ints,
 * address, telephone, an isCollection string, three doubles (accord, serviceNum, expressService),
 * an introduction and a list of image entries that each hold one imgUrl.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class GetMallShopBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String logo;
        private String name;
        private int salesNum;
        private int collectionNum;
        private String address;
        private String telephone;
        /**
         * isCollection is a string here while other beans use an int flag such as isCollect, so
         * code shared between them cannot compare the values directly.
         */
        private String isCollection;
        private double accord;
        private double serviceNum;
        private double expressService;
        private String introduction;
        private List<ShopImgListBean> shopImgList;
        public String getLogo() { return logo; }
        public String getName() { return name; }
        public int getSalesNum() { return salesNum; }
        public int getCollectionNum() { return collectionNum; }
        public String getAddress() { return address; }
        public String getTelephone() { return telephone; }
        public String getIsCollection() { return isCollection; }
        public double getAccord() { return accord; }
        public double getServiceNum() { return serviceNum; }
        public double getExpressService() { return expressService; }
        public String getIntroduction() { return introduction; }
        public List<ShopImgListBean> getShopImgList() { return shopImgList; }
        public static class ShopImgListBean {
            private String imgUrl;
            public String getImgUrl() { return imgUrl; }
        }
    }
}
