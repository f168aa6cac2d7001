/*
 * Holds a survey reply that, unlike most of these beans, has no code field. The payload carries
 * the survey's text and image data, an isHadSurvey flag kept as a string, and a list of answer
 * options.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class OnLineBean {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String surveyId;
        private String title;
        private String bgImg;
        private String isHadSurvey;
        private List<OptionsBean> options;

        public String getSurveyId() { return surveyId; }
        public String getTitle() { return title; }
        public String getBgImg() { return bgImg; }
        public String getIsHadSurvey() { return isHadSurvey; }
        /**
         * Returns the stored list itself, not a copy, so edits by the caller change this bean; it
         * is null if the field was never filled.
         */
        public List<OptionsBean> getOptions() { return options; }

        public static class OptionsBean {
            private String optionsId;
            private String serial;
            private String content;

            public String getOptionsId() { return optionsId; }
            public String getContent() { return content; }
            public String getSerial() { return serial; }
        }
    }
}
