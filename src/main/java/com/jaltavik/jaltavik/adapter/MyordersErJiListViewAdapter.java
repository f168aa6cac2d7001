/*
 * Shows the goods lines of one child order in a ListView, filling each row's product image, name,
 * quantity, price and specifications from the OrderDetailListBean at that position. getView reuses
 * convertView and its tagged holder, so findViewById runs only when a row view is first inflated.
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
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class MyordersErJiListViewAdapter extends BaseAdapter {
    Context context;
    private List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean.OrderDetailListBean> list;

    public MyordersErJiListViewAdapter(Context context,
                                       List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean.OrderDetailListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, and its size is the row count.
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
        MyordersErJiListViewViewHolder viewHolder;
        // A new row is inflated and its five views are found once; the holder is stored in the tag
        // so later reuses skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.myorderserjilistviewadapter, null);

            viewHolder = new MyordersErJiListViewViewHolder();
            viewHolder.soeja_image = (ImageView) convertView
                    .findViewById(R.id.soeja_image);
            viewHolder.soeja_goodsname = (TextView) convertView
                    .findViewById(R.id.soeja_goodsname);
            viewHolder.moejlva_goodsNum = (TextView) convertView
                    .findViewById(R.id.moejlva_goodsNum);
            viewHolder.soeja_goodsprice = (TextView) convertView
                    .findViewById(R.id.soeja_goodsprice);
            viewHolder.soeja_goodsspecifications = (TextView) convertView
                    .findViewById(R.id.soeja_goodsspecifications);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyordersErJiListViewViewHolder) convertView.getTag();
        }

        // 图片地址
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getBreviaryImg()).centerCrop().placeholder(R.mipmap.shop_car_background).into(viewHolder.soeja_image);
        viewHolder.soeja_goodsname.setText(list.get(position).getGoodsName());
        // Quantity gets an x prefix and price a ¥ prefix, so goodsNum 2 and price 19.9 show x2 and
        // ¥19.9.
        viewHolder.moejlva_goodsNum.setText("x" + list.get(position).getGoodsNum());
        viewHolder.soeja_goodsprice.setText("¥" + list.get(position).getPrice());

        viewHolder.soeja_goodsspecifications.setText(list.get(position).getSpecifications());
        return convertView;
    }

    /**
     * Holds one row's views and lives in that row's tag.
     */
    class MyordersErJiListViewViewHolder {
        ImageView soeja_image;
        TextView soeja_goodsname;
        TextView moejlva_goodsNum;
        TextView soeja_goodsprice;
        TextView soeja_goodsspecifications;

    }
}
