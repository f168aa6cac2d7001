/*
 * Holds one datas block with status, className and failCause strings, all read through getters
 * only; unlike DoyenStatesBean it has no code field.
 */
package com.jaltavik.jaltavik.bean;

public class DoyenStateBean {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String status;
        private String className;
        private String failCause;
        public String getStatus() { return status; }
        public String getClassName() { return className; }
        public String getFailCause() { return failCause; }
    }
}
