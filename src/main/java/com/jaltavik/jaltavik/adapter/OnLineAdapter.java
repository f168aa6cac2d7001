/*
 * Lists survey options as checkboxes and keeps each box's state in a second list, list2, at the
 * same index as its option. getView copies the stored state onto the box, and a click writes the
 * box's new state back, so list2 holds the checked answers.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.OnLineBean;
import com.jaltavik.jaltavik.bean.OnLineDataBean;

import java.util.List;

/**
 * 在线调查的选项列表: 勾选状态记在同位置的OnLineDataBean里, 提交时由页面读取
 */
public class OnLineAdapter extends BaseListAdapter<OnLineBean.DatasBean.OptionsBean> {
    private Context context;
    /**
     * Must have an entry at every option position, or getView throws IndexOutOfBoundsException.
     */
    private List<OnLineDataBean> list2;

    public OnLineAdapter(Context context, List<OnLineBean.DatasBean.OptionsBean> list, List<OnLineDataBean> list2) {
        super(list);
        this.context = context;
        this.list2 = list2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.onlineadapter, null);
        }
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.online_checkbox);
        OnLineBean.DatasBean.OptionsBean option = mAddRessList.get(position);
        // For example, serial 3 and content "Yes" give "3.Yes".
        checkBox.setText(option.getSerial() + "." + option.getContent());
        checkBox.setChecked(list2.get(position).isBo());
        // This is a click listener, not a checked-change listener, so the setChecked call above
        // never writes back. Replacing the listener on each bind stops a recycled box from
        // updating its former position.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list2.get(position).setBo(checkBox.isChecked());
            }
        });
        return convertView;
    }
}
