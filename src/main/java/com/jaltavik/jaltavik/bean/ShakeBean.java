/*
 * Holds a message and one shake event's id, an isShake flag, start and end times and the remaining
 * count, all as strings.
 */
package com.jaltavik.jaltavik.bean;

public class ShakeBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String id;
        private String isShake;
        private String startTime;
        private String endTime;
        private String surplusNumber;
        public String getId() { return id; }
        public String getIsShake() { return isShake; }
        public String getStartTime() { return startTime; }
        public String getEndTime() { return endTime; }
        public String getSurplusNumber() { return surplusNumber; }
    }
}
