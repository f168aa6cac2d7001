/*
 * Wraps an item view in a BaseRecycleViewHolder without adding fields or binding; all behaviour
 * comes from the base class.
 */
package com.jaltavik.jaltavik.utils;

import android.view.View;

import com.jaltavik.jaltavik.adapter.BaseRecycleViewHolder;

/**
 * RecyclerView 头部、尾部 view 的 ViewHolder
 */
public class HeadOrFootViewHolder extends BaseRecycleViewHolder {

    public HeadOrFootViewHolder(View itemView) {
        super(itemView);
    }
}
