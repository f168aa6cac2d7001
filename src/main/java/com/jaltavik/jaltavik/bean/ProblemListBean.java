/*
 * Holds a status code and a flat list of questions, each with an id and a title.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class ProblemListBean {
    private String code;
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String questionId;
        private String title;
        public String getQuestionId() { return questionId; }
        public String getTitle() { return title; }
    }
}
