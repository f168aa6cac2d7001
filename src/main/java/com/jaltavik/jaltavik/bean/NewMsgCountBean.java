/*
 * Holds a code and one int, newSysMsgCount, which reads 0 when never set, so a missing field looks
 * like no new messages.
 */
package com.jaltavik.jaltavik.bean;

public class NewMsgCountBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private int newSysMsgCount;

        public int getNewSysMsgCount() { return newSysMsgCount; }
    }
}
