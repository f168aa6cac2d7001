package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.ArrayList;

/**
 * 轮播图详情: 每行一张详情图
 */
public class CarouselFigureAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public CarouselFigureAdapter(Context context, ArrayList<String> list) {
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
            convertView = View.inflate(context, R.layout.carouselfigureadapter, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.carousel_figure_image);
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position)).placeholder(R.mipmap.goods_details_background).into(imageView);
        return convertView;
    }
}
