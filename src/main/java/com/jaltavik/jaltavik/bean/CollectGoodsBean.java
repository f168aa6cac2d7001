/*
 * Holds collected goods under datas.rows. Each row has an id, list image, name, and lowPrice and
 * highPrice as doubles. Rows share those fields with GetGoodsListBean rows but have no sales
 * count, collection count or isCollection.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class CollectGoodsBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String listImg;
            private String name;
            private double lowPrice;
            private double highPrice;
            public String getId() { return id; }
            public String getListImg() { return listImg; }
            public String getName() { return name; }
            public double getLowPrice() { return lowPrice; }
            public double getHighPrice() { return highPrice; }
        }
    }
}
