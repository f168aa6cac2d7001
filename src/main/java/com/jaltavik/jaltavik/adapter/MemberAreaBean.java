/*
 * Carries member-area redemption goods as nested data: a code, then datas wrapping a rows list,
 * where each row has an id, name, image and an int edenNum. There are no setters, so values come
 * only from whatever fills the private fields.
 */
package com.jaltavik.jaltavik.adapter;

import java.util.List;

/** 会员专区的兑换商品 */
public class MemberAreaBean {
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
            private String img;
            /**
             * An int, so it reads 0 when unset.
             */
            private int edenNum;
            public String getId() { return id; }
            public String getName() { return name; }
            public String getImg() { return img; }
            public int getEdenNum() { return edenNum; }
        }
    }
}
