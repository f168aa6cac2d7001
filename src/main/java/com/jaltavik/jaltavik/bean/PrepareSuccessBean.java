/*
 * Holds a status code and the id of a newly created booking, kept as a string.
 */
package com.jaltavik.jaltavik.bean;

public class PrepareSuccessBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String bespeakId;
        public String getBespeakId() { return bespeakId; }
    }
}
