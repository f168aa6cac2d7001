/*
 * Models a version check reply with versionNo, max, isUpdate and downLoadUrl, all strings, so a
 * numeric comparison of versionNo or max needs parsing, since text order ranks "10" below "9".
 */
package com.jaltavik.jaltavik.bean;

/** 版本检查的返回 */
public class VertionNoBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private String versionNo;
        private String max;
        private String isUpdate;
        private String downLoadUrl;
        public String getVersionNo() { return versionNo; }
        public String getMax() { return max; }
        public String getIsUpdate() { return isUpdate; }
        public String getDownLoadUrl() { return downLoadUrl; }
    }
}
