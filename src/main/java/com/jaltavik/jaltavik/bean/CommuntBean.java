/*
 * Carries one commentCount, as a String, under datas next to code.
 */
package com.jaltavik.jaltavik.bean;

public class CommuntBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String commentCount;
        public String getCommentCount() { return commentCount; }
    }
}
