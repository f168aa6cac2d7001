/*
 * Wraps one int collectionNum under datas, which reads 0 when unset.
 */
package com.jaltavik.jaltavik.bean;

public class CollectNumBean {
    private String code;
    private DatasBean datas;
    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private int collectionNum;
        public int getCollectionNum() { return collectionNum; }
    }
}
