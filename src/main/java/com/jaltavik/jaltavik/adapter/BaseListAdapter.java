/*
 * Generic base for AdapterView adapters backed by a List it holds by reference. The count and
 * items come straight from that list, each item's id is its position, and subclasses build the row
 * views.
 */
package com.jaltavik.jaltavik.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public  abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mAddRessList;

    public BaseListAdapter(List<T> list) {
        this.mAddRessList = list;
    }

    @Override
    public int getCount() {
        return mAddRessList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddRessList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent) ;

}
