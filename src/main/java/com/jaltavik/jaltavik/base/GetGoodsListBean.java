/*
 * Holds the mall goods list: a code plus datas with a rows list. Each row has an id, name, list
 * image, a low and a high price, sales and collection counts, and isCollection.
 */
package com.jaltavik.jaltavik.base;

import java.util.List;

/** 商城商品列表 */
public class GetGoodsListBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private String id;
            private String name;
            private String listImg;
            /**
             * Prices are doubles, so a range such as 9.9 to 19.9 keeps its fractions. Unset prices
             * read 0.0.
             */
            private double highPrice;
            private double lowPrice;
            private int salesNum;
            private int collectionNum;
            private String isCollection;
            public String getId() { return id; }
            public String getName() { return name; }
            public String getListImg() { return listImg; }
            public double getHighPrice() { return highPrice; }
            public double getLowPrice() { return lowPrice; }
            public int getSalesNum() { return salesNum; }
            public int getCollectionNum() { return collectionNum; }
            /**
             * A String, unlike the int isCollect fields in CollectPostBean and CommunityListBean,
             * so compare it as text.
             */
            public String getIsCollection() { return isCollection; }
        }
    }
}
