/*
 * Holds a code and a datas block with a single hasNewAct string, read through a getter.
 */
package com.jaltavik.jaltavik.bean;

public class HasNewActBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String hasNewAct;
        public String getHasNewAct() { return hasNewAct; }
    }
}
