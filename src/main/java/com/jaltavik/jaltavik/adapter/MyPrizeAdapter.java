/*
 * Lists prize rows in a plain BaseAdapter, each with an image, name, model, status and date. Rows
 * reuse views through a ViewHolder kept in the view's tag. The holder also stores the status text
 * colors the layout had when first inflated, so a reused row whose status is not "待发货" gets those
 * colors back instead of keeping a highlight from an earlier row.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.MyPrizeBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

/**
 * 我的奖品
 */
public class MyPrizeAdapter extends BaseAdapter {

    Context context;
    /**
     * Prize rows indexed by position; getCount returns its size.
     */
    List<MyPrizeBean.DatasBean.RowsBean> list;

    public MyPrizeAdapter(Context context, List<MyPrizeBean.DatasBean.RowsBean> list) {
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
        ViewHolder vh;
        if (convertView == null) {
            // Inflated with no parent, so the view is created only on the first call for a slot
            // and reused afterwards.
            convertView = View.inflate(context, R.layout.my_prize_adapter, null);
            vh = new ViewHolder();
            vh.my_prize_adapter_goodName = (TextView) convertView.findViewById(R.id.my_prize_adapter_goodName);
            vh.my_prize_adapter_goodVersion = (TextView) convertView.findViewById(R.id.my_prize_adapter_goodVersion);
            vh.my_prize_adapter_goodType = (TextView) convertView.findViewById(R.id.my_prize_adapter_goodType);
            vh.my_prize_adapter_goodTime = (TextView) convertView.findViewById(R.id.my_prize_adapter_goodTime);
            vh.my_prize_adapter_goodImg = (ImageView) convertView.findViewById(R.id.my_prize_adapter_goodImg);
            // Saved once per inflated view; it is the reference color restored on every later bind
            // with a non-matching status.
            vh.my_prize_adapter_goodTypeColors = vh.my_prize_adapter_goodType.getTextColors();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The image URL is UrlUtil.IMAGEPATH with the row's pic path appended directly, with no
        // separator added here.
        ImageLoadUtil.imageLoad_GlideThree(vh.my_prize_adapter_goodImg, UrlUtil.IMAGEPATH + list.get(position).getPic());
        vh.my_prize_adapter_goodName.setText(list.get(position).getName());
        vh.my_prize_adapter_goodVersion.setText(list.get(position).getModel());
        vh.my_prize_adapter_goodType.setText(list.get(position).getStatus());
        // Only the status "待发货" is given newtext_color. All other statuses show the color the view
        // had when it was inflated.
        if ("待发货".equals(list.get(position).getStatus())){
            vh.my_prize_adapter_goodType.setTextColor(context.getResources().getColor(R.color.newtext_color));
        } else {
            // Restoring here is needed because convertView may come from a row that was painted
            // newtext_color.
            vh.my_prize_adapter_goodType.setTextColor(vh.my_prize_adapter_goodTypeColors);
        }
        vh.my_prize_adapter_goodTime.setText(list.get(position).getDate());
        return convertView;
    }

    class ViewHolder {
        TextView my_prize_adapter_goodName, my_prize_adapter_goodVersion, my_prize_adapter_goodType, my_prize_adapter_goodTime;
        ImageView my_prize_adapter_goodImg;
        ColorStateList my_prize_adapter_goodTypeColors;
    }
}
