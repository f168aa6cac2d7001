/*
 * Holds a status code and a single int count, which reads as 0 when absent.
 */
package com.jaltavik.jaltavik.bean;

public class PrepareNumBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private int bespeakNum;

        public int getBespeakNum() { return bespeakNum; }
    }
}
