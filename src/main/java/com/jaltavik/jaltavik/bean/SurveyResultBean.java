/*
 * Models survey results: a total allNum, a result list of option id, content and percent, and a
 * userOption list holding only option ids. A caller can mark the user's own choices by matching
 * optionsId between the two lists.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

/** 在线调查结果 */
public class SurveyResultBean {
    private DatasBean datas;
    public DatasBean getDatas() { return datas; }
    public static class DatasBean {
        private int allNum;
        private List<ResultBean> result;
        private List<UserOptionBean> userOption;
        public int getAllNum() { return allNum; }
        public List<ResultBean> getResult() { return result; }
        public List<UserOptionBean> getUserOption() { return userOption; }
        public static class ResultBean {
            private String optionsId;
            private String content;
            /**
             * Percent is a string, so any arithmetic on it needs a parse first.
             */
            private String percent;
            public String getOptionsId() { return optionsId; }
            public String getContent() { return content; }
            public String getPercent() { return percent; }
        }
        public static class UserOptionBean {
            private String optionsId;
            public String getOptionsId() { return optionsId; }
        }
    }
}
