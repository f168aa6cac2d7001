/*
 * Lists the detail images of a carousel item, one row per relative image path in the list, each
 * loaded with Glide.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.ArrayList;

/**
 * 轮播图详情: 每行一张详情图
 */
public class CarouselFigureAdapter extends BaseListAdapter<String> {
    private Context context;

    public CarouselFigureAdapter(Context context, ArrayList<String> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only for new rows; recycled rows keep their view and just get a new image.
            convertView = View.inflate(context, R.layout.carouselfigureadapter, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.carousel_figure_image);
        // Each entry is a relative path appended to IMAGEPATH; the placeholder shows while Glide
        // loads it.
        Glide.with(context).load(UrlUtil.IMAGEPATH + mAddRessList.get(position)).placeholder(R.mipmap.goods_details_background).into(imageView);
        return convertView;
    }
}
