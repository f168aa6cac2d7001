/*
 * Holds saved addresses: code, message, and datas with both a total count and the rows list. Each
 * row pairs a name and phone with the address text, a details field, an isDefault string, and
 * id-name pairs for province, city and area.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class ChooseAddressBean {
    private String code;
    private String message;
    private DatasBean datas;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        /**
         * An int kept apart from rows. Nothing here ties it to rows.size().
         */
        private int total;
        private List<RowsBean> rows;
        public int getTotal() { return total; }
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String name;
            private String phone;
            private String address;
            private String isDefault;
            private String details;
            private String provinceId;
            private String provinceName;
            private String cityId;
            private String cityName;
            private String areaId;
            private String areaName;
            public String getId() { return id; }
            public String getName() { return name; }
            public String getPhone() { return phone; }
            public String getAddress() { return address; }
            public String getIsDefault() { return isDefault; }
            public String getDetails() { return details; }
            public String getProvinceId() { return provinceId; }
            public String getProvinceName() { return provinceName; }
            public String getCityId() { return cityId; }
            public String getCityName() { return cityName; }
            public String getAreaId() { return areaId; }
            public String getAreaName() { return areaName; }
        }
    }
}
