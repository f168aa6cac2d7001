/*
 * Models a response whose datas is a direct list of topics, each with id, name, description,
 * logoImg, level and sortNum. Level and sortNum are strings here, unlike the int sortNum in
 * TalkTitleBean, so ordering needs a numeric parse: sorting the text puts "10" before "9".
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 一级话题列表 */
public class TopicOneBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String topicId;
        private String name;
        private String description;
        private String logoImg;
        private String level;
        private String sortNum;
        public String getTopicId() { return topicId; }
        public String getName() { return name; }
        public String getDescription() { return description; }
        public String getLogoImg() { return logoImg; }
        public String getLevel() { return level; }
        public String getSortNum() { return sortNum; }
    }
}
