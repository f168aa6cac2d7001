/*
 * Fills a horizontal strip of second-level categories, each item showing a name and a logo loaded
 * by Glide from a path under IMAGEPATH.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
public class GoodsTypeHorzontalListViewAdapter extends BaseListAdapter<GetMallOneCateGoryBean.DatasBean.RowsBean> {
    private Context context;

    public GoodsTypeHorzontalListViewAdapter(Context context, List<GetMallOneCateGoryBean.DatasBean.RowsBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for new items; recycled items have both text and logo reset below.
            convertView = View.inflate(context, R.layout.horzontallistviewadapter, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.HorzontalListViewAdapter_image);
        TextView text = (TextView) convertView.findViewById(R.id.HorzontalListViewAdapter_text);
        text.setText(mAddRessList.get(position).getName());
        // The logo path is relative and appended to IMAGEPATH; the men placeholder shows while it
        // loads.
        Glide.with(context).load(UrlUtil.IMAGEPATH + mAddRessList.get(position).getLogo()).placeholder(R.mipmap.men).into(image);
        return convertView;
    }
}
