/*
 * Holds topics with datas as a direct list. Each topic has a topicId, level, name and logo image,
 * all Strings, so level must be parsed before numeric ordering.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class CommunityTopicBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String topicId;
        private String level;
        private String name;
        private String logoImg;
        public String getTopicId() { return topicId; }
        public String getLevel() { return level; }
        public String getName() { return name; }
        public String getLogoImg() { return logoImg; }
    }
}
