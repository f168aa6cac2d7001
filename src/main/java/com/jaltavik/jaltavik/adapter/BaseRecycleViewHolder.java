/*
 * Base holder whose generic $ helper finds views inside its item view by id.
 */
package com.jaltavik.jaltavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BaseRecycleViewAdapter的ViewHolder基类, $(id) 在条目view里按id找控件
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // The cast is unchecked, so a wrong target type throws ClassCastException where the result
        // is assigned.
        return (T) itemView.findViewById(id);
    }
}
