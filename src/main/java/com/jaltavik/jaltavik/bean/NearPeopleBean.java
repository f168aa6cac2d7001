/*
 * Holds a datas object listing people, each with an id, photo, nickname, sex, signature and a
 * showDistance string.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class NearPeopleBean {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String id;
            private String photo;
            private String nickName;
            private String sex;
            private String signature;
            /**
             * showDistance is text ready for display; sorting people by distance needs parsing,
             * which throws NumberFormatException on null or non-numeric text.
             */
            private String showDistance;

            public String getId() { return id; }
            public String getPhoto() { return photo; }
            public String getNickName() { return nickName; }
            public String getSex() { return sex; }
            public String getSignature() { return signature; }
            public String getShowDistance() { return showDistance; }
        }
    }
}
