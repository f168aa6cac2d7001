/*
 * Holds a code and a datas block carrying a single status string, both readable only through
 * getters.
 */
package com.jaltavik.jaltavik.bean;

public class DoyenStatesBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String status;
        public String getStatus() { return status; }
    }
}
