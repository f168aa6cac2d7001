/*
 * Holds a code and a list of activity entries with the same six string fields as
 * MyActivitiesBean.DatasBean. They are declared separately, so one type cannot be passed where the
 * other is expected.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class MyCollectActivitiesBean {
    private String code;
    private List<DatasBean> datas;

    public String getCode() { return code; }
    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String actId;
        private String actName;
        private String actType;
        private String actStatus;
        private String firstImg;
        /**
         * signUpNum is text; parse it before comparing or adding.
         */
        private String signUpNum;

        public String getActId() { return actId; }
        public String getActName() { return actName; }
        public String getActType() { return actType; }
        public String getActStatus() { return actStatus; }
        public String getFirstImg() { return firstImg; }
        public String getSignUpNum() { return signUpNum; }
    }
}
