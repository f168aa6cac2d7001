/*
 * Holds a code and a datas block whose single state string is read through a getter.
 */
package com.jaltavik.jaltavik.bean;

public class GetGiftStateBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String state;
        public String getState() { return state; }
    }
}
