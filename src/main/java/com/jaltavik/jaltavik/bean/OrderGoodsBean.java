/*
 * Holds a status code and a list of goods rows, each with a name, an image and two prices.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class OrderGoodsBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String name;
            private String img;
            /**
             * Both prices are primitive doubles, so an absent price reads as 0.0, which cannot be
             * told apart from a real zero.
             */
            private double price;
            private double oldPrice;

            public String getName() { return name; }
            public String getImg() { return img; }
            public double getPrice() { return price; }
            public double getOldPrice() { return oldPrice; }
        }
    }
}
