/*
 * Holds a code and a datas object whose single isCollect value is a string, so test it with equals
 * rather than ==.
 */
package com.jaltavik.jaltavik.bean;

public class NewsCollectBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String isCollect;

        public String getIsCollect() { return isCollect; }
    }
}
