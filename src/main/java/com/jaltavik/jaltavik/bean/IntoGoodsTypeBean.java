/*
 * Holds a two-level tree of types: datas wraps rows, and each row has an id, a name and a
 * childList of entries that carry only an id and a name.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class IntoGoodsTypeBean {
    private String message;
    private DatasBean datas;

    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String id;
            private String name;
            /**
             * The tree stops at two levels because ChildListBean has no list of its own; a row
             * whose childList was never set returns null here rather than an empty list.
             */
            private List<ChildListBean> childList;

            public String getId() { return id; }
            public String getName() { return name; }
            public List<ChildListBean> getChildList() { return childList; }

            public static class ChildListBean {
                private String id;
                private String name;

                public String getId() { return id; }
                public String getName() { return name; }
            }
        }
    }
}
