/*
 * Holds a code and a datas object whose only value, isLike, is a string, so test it with equals.
 */
package com.jaltavik.jaltavik.bean;

public class NewsZanBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String isLike;

        public String getIsLike() { return isLike; }
    }
}
