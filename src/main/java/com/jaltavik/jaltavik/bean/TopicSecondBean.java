/*
 * Models a direct list of topics reduced to topicId, name and logoImg, with no level or sort
 * field, so order is whatever the list holds.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 二级话题列表 */
public class TopicSecondBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String topicId;
        private String name;
        private String logoImg;
        public String getTopicId() { return topicId; }
        public String getName() { return name; }
        public String getLogoImg() { return logoImg; }
    }
}
