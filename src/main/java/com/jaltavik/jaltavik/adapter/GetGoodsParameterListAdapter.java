package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GoodsDetailsBean;

import java.util.List;

/**
 * 商品详情"参数"页: 每行一个参数名和参数值
 */
public class GetGoodsParameterListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsDetailsBean.DatasBean.GoodsParameterListBean> list;

    public GetGoodsParameterListAdapter(Context context, List<GoodsDetailsBean.DatasBean.GoodsParameterListBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.getgoodsparameterlistadapter, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.parameter_name);
        TextView value = (TextView) convertView.findViewById(R.id.parameter_value);
        name.setText(list.get(position).getName());
        value.setText(list.get(position).getValue());
        return convertView;
    }
}
