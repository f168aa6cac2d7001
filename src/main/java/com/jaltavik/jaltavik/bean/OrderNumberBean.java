/*
 * Models a response made of a string code, a message and a nested DatasBean of counts per order
 * status, all exposed through plain getters and setters. The field names match the keys in the
 * sample payload shown below, and the counts sit under the datas key.
 */
package com.jaltavik.jaltavik.bean;

public class OrderNumberBean {

    /**
     * code : "1"
     * message : ""
     * datas : {"waitPay":1,"returnOrder":1,"waitComment":1,"waitSendGoods":1,"waitRecipient":1}
     */

    private String code;
    private String message;
    /**
     * Stays null until setDatas is called, so callers of getDatas must handle a missing count
     * block.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Five int counters, one per order status; a counter that is never set reads as 0, and nothing
     * bounds the values, so a negative number is kept as given.
     */
    public static class DatasBean {
        /**
         * waitPay : 1
         * returnOrder : 1
         * waitComment : 1
         * waitSendGoods : 1
         * waitRecipient : 1
         */
        private int waitRecipient;
        private int waitSendGoods;
        private int returnOrder;
        private int waitComment;
        private int waitPay;

        public int getWaitRecipient() {
            return waitRecipient;
        }

        public void setWaitRecipient(int waitRecipient) {
            this.waitRecipient = waitRecipient;
        }

        public int getWaitSendGoods() {
            return waitSendGoods;
        }

        public void setWaitSendGoods(int waitSendGoods) {
            this.waitSendGoods = waitSendGoods;
        }

        public int getReturnOrder() {
            return returnOrder;
        }

        public void setReturnOrder(int returnOrder) {
            this.returnOrder = returnOrder;
        }

        public int getWaitComment() {
            return waitComment;
        }

        public void setWaitComment(int waitComment) {
            this.waitComment = waitComment;
        }

        public int getWaitPay() {
            return waitPay;
        }

        public void setWaitPay(int waitPay) {
            this.waitPay = waitPay;
        }
    }
}
