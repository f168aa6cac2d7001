/*
 * Models a response with a message and one double freight value, which stays 0.0 unless the
 * response sets it.
 */
package com.jaltavik.jaltavik.bean;

/** 运费 */
public class TotalFreightBean {
    private String message;
    private DatasBean datas;
    public String getMessage() { return message; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private double freight;
        public double getFreight() { return freight; }
    }
}
