/*
 * A LinearLayoutManager that always reports it cannot scroll vertically; everything else,
 * horizontal scrolling included, is inherited.
 */
package com.jaltavik.jaltavik.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在列表头部里的 RecyclerView 用: 不自己滚动,高度随全部条目
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
