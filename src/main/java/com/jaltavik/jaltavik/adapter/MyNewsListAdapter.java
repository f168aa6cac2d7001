/*
 * News-list adapter over the shared recycler base that takes a layout id and a data list;
 * onBindViewHolder and onBindData are both empty and do not call super, so binding sets nothing on
 * the rows.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.jaltavik.jaltavik.base.BaseRecyclerAdapter;

import java.util.List;

public class MyNewsListAdapter extends BaseRecyclerAdapter {


    public MyNewsListAdapter(int layoutId, Context context, List datas) {
        super(layoutId, context, datas);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindData(ViewHolder holder, Object item, int position) {

    }

}
