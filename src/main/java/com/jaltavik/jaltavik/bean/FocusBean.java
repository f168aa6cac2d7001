/*
 * Holds a code and a datas block with one isFocus string.
 */
package com.jaltavik.jaltavik.bean;

public class FocusBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String isFocus;
        public String getIsFocus() { return isFocus; }
        /**
         * This is the only setter in the file, so isFocus can be changed in place after the bean
         * is loaded.
         */
        public void setIsFocus(String isFocus) { this.isFocus = isFocus; }
    }
}
