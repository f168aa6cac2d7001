/*
 * Supplies views for a horizontal list of mall categories, each showing a name and a logo. getView
 * reuses a passed-in convertView and its tagged holder, and inflates a new row only when none is
 * given. getItem and getItemId return fixed values, null and 0, so item data is read directly from
 * list inside getView.
 */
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

public class HorzontalListViewAdapter extends BaseAdapter{
    Context context;
    List<GetMallOneCateGoryBean.DatasBean.RowsBean> list;
    public HorzontalListViewAdapter(Context context,List<GetMallOneCateGoryBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorzontalViewHolder viewHolder = null;
        View view = null;
        // For a new row the views are looked up once and the holder is stored as the view's tag,
        // so reuse can skip findViewById.
        if(convertView == null){
            view = View.inflate(context, R.layout.horzontallistviewadapter,null);
            viewHolder = new HorzontalViewHolder();
            viewHolder.HorzontalListViewAdapter_image = (ImageView) view.findViewById(R.id.HorzontalListViewAdapter_image);
            viewHolder.HorzontalListViewAdapter_text = (TextView) view.findViewById(R.id.HorzontalListViewAdapter_text);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (HorzontalViewHolder) view.getTag();
        }
        // Text and logo are set on every call, new row or reused, so a reused row never keeps its
        // previous category.
        viewHolder.HorzontalListViewAdapter_text.setText(list.get(position).getName());
        // The men placeholder shows until the logo loads from UrlUtil.IMAGEPATH plus the relative
        // logo path.
        Glide.with(context).load(UrlUtil.IMAGEPATH+list.get(position).getLogo()).placeholder(R.mipmap.men).into(viewHolder.HorzontalListViewAdapter_image);
        return view;
    }
    class HorzontalViewHolder{
        private  ImageView HorzontalListViewAdapter_image;
        private  TextView HorzontalListViewAdapter_text;

    }



}
