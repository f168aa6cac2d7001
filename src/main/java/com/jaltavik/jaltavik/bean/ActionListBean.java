/*
 * Holds an activity list whose datas is itself a list of summaries. Each summary has an id, first
 * image, name, sign-up count, type and status, all as Strings.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class ActionListBean {
    private String code;
    /**
     * There is no rows wrapper here, unlike the beans that nest rows inside a datas object.
     */
    private List<DatasBean> datas;
    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }
    public static class DatasBean {
        private String actId;
        private String firstImg;
        private String actName;
        private String signUpNum;
        private String actType;
        private String actStatus;
        public String getActId() { return actId; }
        public String getFirstImg() { return firstImg; }
        public String getActName() { return actName; }
        public String getSignUpNum() { return signUpNum; }
        public String getActType() { return actType; }
        public String getActStatus() { return actStatus; }
    }
}
