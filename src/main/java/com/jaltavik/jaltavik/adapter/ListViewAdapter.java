/*
 * Shows each category row's name and highlights one row, the one whose index is held in selected,
 * with its own text color and background. A screen calls changeSelected with a new index, and
 * every row is redrawn so the old and new highlights both update.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.SearchListBean;

import java.util.List;

/**
 * 分类页左侧一级分类列表, 选中的一项变色
 */
public class ListViewAdapter extends BaseListAdapter<SearchListBean.DatasBean.RowsBean> {
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any call. An index outside the list
     * highlights no row.
     */
    private int selected = 0;

    public ListViewAdapter(Context context, List<SearchListBean.DatasBean.RowsBean> list) {
        super(list);
        this.context = context;
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listviewadapter, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.listview_adapter_name);
        name.setText(mAddRessList.get(position).getName());
        // Both colors are set on every bind because a recycled row keeps the colors of the row it
        // last showed. For example, with selected 2, row 2 gets tabscolor text on white and every
        // other row gets newtext_color on first_background.
        boolean isSelected = position == selected;
        name.setTextColor(context.getResources().getColor(isSelected ? R.color.tabscolor : R.color.newtext_color));
        convertView.setBackgroundColor(context.getResources().getColor(isSelected ? R.color.white : R.color.first_background));
        return convertView;
    }
}
