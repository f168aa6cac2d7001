package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GetMallOneCateGoryBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

/**
 * 商城一级分类页顶部的二级分类横条: 每项一个logo和名称
 */
public class GoodsTypeHorzontalListViewAdapter extends BaseAdapter {
    private Context context;
    private List<GetMallOneCateGoryBean.DatasBean.RowsBean> list;

    public GoodsTypeHorzontalListViewAdapter(Context context, List<GetMallOneCateGoryBean.DatasBean.RowsBean> list) {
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
            convertView = View.inflate(context, R.layout.horzontallistviewadapter, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.HorzontalListViewAdapter_image);
        TextView text = (TextView) convertView.findViewById(R.id.HorzontalListViewAdapter_text);
        text.setText(list.get(position).getName());
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getLogo()).placeholder(R.mipmap.men).into(image);
        return convertView;
    }
}
