/*
 * Models a response whose datas is a list directly, not a rows wrapper; each entry has a topicId,
 * a name and an int sortNum that stays 0 when absent.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 发帖时可选的话题 */
public class TalkTitleBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String topicId;
        private String name;
        private int sortNum;
        public String getTopicId() { return topicId; }
        public String getName() { return name; }
        public int getSortNum() { return sortNum; }
    }
}
