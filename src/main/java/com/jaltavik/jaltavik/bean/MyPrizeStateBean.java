/*
 * Holds a code and one prize record: recipient name, phone and address, picture, prize name,
 * model, price, count, take time, and a single nested traces object with a context and a time.
 */
package com.jaltavik.jaltavik.bean;

public class MyPrizeStateBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String recName;
        private String phone;
        private String address;
        private String pic;
        private String prizeName;
        private String model;
        private String price;
        private String prizeNum;
        private String takeTime;
        /**
         * traces is one object, not a list, so only a single context and time pair can be held;
         * when it is unset, getTraces().getContext() throws NullPointerException.
         */
        private TracesBean traces;

        public String getRecName() { return recName; }
        public String getPhone() { return phone; }
        public String getAddress() { return address; }
        public String getPic() { return pic; }
        public String getPrizeName() { return prizeName; }
        public String getModel() { return model; }
        public String getPrice() { return price; }
        public String getPrizeNum() { return prizeNum; }
        public String getTakeTime() { return takeTime; }
        public TracesBean getTraces() { return traces; }

        public static class TracesBean {
            private String context;
            private String time;

            public String getContext() { return context; }
            public String getTime() { return time; }
        }
    }
}
