/*
 * Adds no behaviour to ViewGroupMembersAdapter: its only constructor passes the context and row
 * list straight to the superclass.
 */
package com.jaltavik.jaltavik.easechat.adapter;

import android.content.Context;

import com.hyphenate.easeui.bean.IdsBean;
import com.jaltavik.jaltavik.adapter.ViewGroupMembersAdapter;

import java.util.List;

/**
 * 全部好友列表: 每行头像和昵称, 与ViewGroupMembersAdapter相同
 */
public class ForwardMessageActivityTwoAdapter extends ViewGroupMembersAdapter {

    public ForwardMessageActivityTwoAdapter(Context context, List<IdsBean.DatasBean.RowsBean> list) {
        super(context, list);
    }
}
