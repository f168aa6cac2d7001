/*
 * Holds a list of named labels; besides the read-only name, each label has two public fields that
 * callers write directly.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class LabelListBean {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String name;
        // 列表条目类型，选中页面把历史选中的标签重置为 0
        public int mItemType;
        // 是否已被选中
        public boolean mIsSelected;

        public String getName() { return name; }
    }
}
