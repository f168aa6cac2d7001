/*
 * Draws the value names of one attribute as text cells and highlights the single position stored
 * in mSelect. Every cell first gets a text color from its check flag. The mSelect branch then sets
 * both the background and the text color of every cell, so the final look comes from whether the
 * cell's index equals mSelect.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.GoodsDetailsBean;

import java.util.List;

public class ChooseErJiAdapter extends BaseAdapter {

    Context context;
    List<GoodsDetailsBean.DatasBean.AttributesBean.AttributeBean.ValueListBean> list;

    public ChooseErJiAdapter(Context context, List<GoodsDetailsBean.DatasBean.AttributesBean.AttributeBean.ValueListBean> list) {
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
        HorzontalViewHolder vh = null;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.chooseerjiadapter, null);
            vh = new HorzontalViewHolder();
            vh.choose_color_df_color2 = (TextView) convertView.findViewById(R.id.choose_color_df_color2);

            convertView.setTag(vh);

        } else {
            vh = (HorzontalViewHolder) convertView.getTag();
        }

        vh.choose_color_df_color2.setText(list.get(position).getValueName());

        if (list.get(position).isCheck()) {
            vh.choose_color_df_color2.setTextColor(Color.RED);
        } else {
            vh.choose_color_df_color2.setTextColor(Color.GREEN);
        }

        // With mSelect at -1 no cell matches, so every cell gets the normal background and the
        // user_center_normal color. After changeSelected(2), only cell 2 gets the selected
        // background and white text.
        if (mSelect == position) {
            vh.choose_color_df_color2.setBackgroundResource(R.mipmap.goods_detaails_type);
            vh.choose_color_df_color2.setTextColor(context.getResources().getColor(R.color.white));
        }
        else
        {
            vh.choose_color_df_color2.setBackgroundResource(R.mipmap.goods_details_type_nor);
            vh.choose_color_df_color2.setTextColor(context.getResources().getColor(R.color.user_center_normal));
        }
        return convertView;
    }

    class HorzontalViewHolder {
        private TextView choose_color_df_color2;
    }

    /**
     * Holds the index of the highlighted cell, or -1 when none is highlighted. changeSelected does
     * not check the index against the list size.
     */
    int mSelect = -1; //标记位，记录当前被选中项的位置

    /**
     * Redraws only when the index actually changes, so tapping the cell that is already selected
     * does nothing.
     */
    public void changeSelected(int positon) { //刷新方法
        if (positon != mSelect) {
            mSelect = positon;//记录当前被选中项
            notifyDataSetChanged();//通知listView刷新
        }
    }

}
