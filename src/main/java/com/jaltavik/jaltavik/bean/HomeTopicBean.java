/*
 * Holds a code and a datas block with two lists, firstLevelList and secondLevelList, whose entries
 * each carry homeTopicId, name, logoImg and htmlUrl.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class HomeTopicBean {
    private String code;
    private DatasBean datas;

    public String getCode() { return code; }
    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private List<FirstLevelListBean> firstLevelList;
        /**
         * The two lists are separate fields and either can be null on its own, so check each one
         * before iterating.
         */
        private List<SecondLevelListBean> secondLevelList;

        public List<FirstLevelListBean> getFirstLevelList() { return firstLevelList; }
        public List<SecondLevelListBean> getSecondLevelList() { return secondLevelList; }

        public static class FirstLevelListBean {
            private String homeTopicId;
            private String name;
            private String logoImg;
            private String htmlUrl;

            public String getHomeTopicId() { return homeTopicId; }
            public String getName() { return name; }
            public String getLogoImg() { return logoImg; }
            public String getHtmlUrl() { return htmlUrl; }
        }

        /**
         * SecondLevelListBean has the same four fields as FirstLevelListBean but is a separate
         * type, so an item cannot move between the two lists without its fields being copied into
         * the other class.
         */
        public static class SecondLevelListBean {
            private String homeTopicId;
            private String name;
            private String logoImg;
            private String htmlUrl;

            public String getHomeTopicId() { return homeTopicId; }
            public String getName() { return name; }
            public String getLogoImg() { return logoImg; }
            public String getHtmlUrl() { return htmlUrl; }
        }
    }
}
