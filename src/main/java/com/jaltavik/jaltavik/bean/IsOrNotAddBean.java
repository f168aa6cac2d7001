/*
 * Holds a code and a datas object listing card rows, each with an id, bank name, card number, card
 * type and card image.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class IsOrNotAddBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String id;
            private String bankName;
            /**
             * cardNum is a string, so leading zeros and long digit runs keep their exact form.
             */
            private String cardNum;
            private String cardType;
            private String cardImg;

            public String getId() { return id; }
            public String getBankName() { return bankName; }
            public String getCardNum() { return cardNum; }
            public String getCardType() { return cardType; }
            public String getCardImg() { return cardImg; }
        }
    }
}
