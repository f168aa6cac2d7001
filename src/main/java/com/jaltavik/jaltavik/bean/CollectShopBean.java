/*
 * Holds one reply that lists shops: a code string and a datas object whose rows give each shop's
 * id, type, image, logo, name and address. Nothing in these classes sets a field, so each field
 * stays null until other code fills it.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class CollectShopBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String shopId;
            private String type;
            private String shopImg;
            private String logo;
            private String name;
            private String address;
            public String getShopId() { return shopId; }
            public String getType() { return type; }
            public String getShopImg() { return shopImg; }
            public String getLogo() { return logo; }
            public String getName() { return name; }
            public String getAddress() { return address; }
        }
    }
}
