package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.OnLineBean;
import com.jaltavik.jaltavik.bean.OnLineDataBean;

import java.util.List;

/**
 * 在线调查的选项列表: 勾选状态记在同位置的OnLineDataBean里, 提交时由页面读取
 */
public class OnLineAdapter extends BaseAdapter {
    private Context context;
    private List<OnLineBean.DatasBean.OptionsBean> list;
    private List<OnLineDataBean> list2;

    public OnLineAdapter(Context context, List<OnLineBean.DatasBean.OptionsBean> list, List<OnLineDataBean> list2) {
        this.context = context;
        this.list = list;
        this.list2 = list2;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.onlineadapter, null);
        }
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.online_checkbox);
        OnLineBean.DatasBean.OptionsBean option = list.get(position);
        checkBox.setText(option.getSerial() + "." + option.getContent());
        checkBox.setChecked(list2.get(position).isBo());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list2.get(position).setBo(checkBox.isChecked());
            }
        });
        return convertView;
    }
}
