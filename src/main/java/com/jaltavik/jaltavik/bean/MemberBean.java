/*
 * Holds a code and two int totals, edenTotal and secUserCount, each reading 0 when never set.
 */
package com.jaltavik.jaltavik.bean;

public class MemberBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private int edenTotal;
        private int secUserCount;

        public int getEdenTotal() { return edenTotal; }
        public int getSecUserCount() { return secUserCount; }
    }
}
