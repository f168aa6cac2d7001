/*
 * Fills a list of goods parameters, with one row per GoodsParameterListBean showing its name and
 * value.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GoodsDetailsBean;

import java.util.List;

/**
 * 商品详情"参数"页: 每行一个参数名和参数值
 */
public class GetGoodsParameterListAdapter extends BaseListAdapter<GoodsDetailsBean.DatasBean.GoodsParameterListBean> {
    private Context context;

    public GetGoodsParameterListAdapter(Context context, List<GoodsDetailsBean.DatasBean.GoodsParameterListBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for rows without a recycled view; recycled rows are refilled below.
            convertView = View.inflate(context, R.layout.getgoodsparameterlistadapter, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.parameter_name);
        TextView value = (TextView) convertView.findViewById(R.id.parameter_value);
        // Both texts are set on every call, so a recycled row never keeps the previous item's name
        // or value.
        name.setText(mAddRessList.get(position).getName());
        value.setText(mAddRessList.get(position).getValue());
        return convertView;
    }
}
