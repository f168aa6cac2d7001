/*
 * Models a response with a message and a data block of two int counters, continuousDay and
 * growthNum, which stay 0 unless the response sets them.
 */
package com.jaltavik.jaltavik.bean;

public class SignBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private int continuousDay;
        private int growthNum;
        public int getContinuousDay() { return continuousDay; }
        public int getGrowthNum() { return growthNum; }
    }
}
