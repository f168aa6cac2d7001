/*
 * Carries a list of LabelListBean.DatasBean items in a public field that stays null until
 * assigned.
 */
package com.jaltavik.jaltavik.bean;

import java.util.List;

public class RxLabelListBean {
    private static final String TAG="RxLabelListBean";
    public List<LabelListBean.DatasBean> mCurrentSelectedItem;
}
