/*
 * Lists the goods of one child order inside a ListView, one myorderserjilistviewadapter row per
 * detail bean, showing image, name, quantity, price and specifications. PlayByPalyAdapter creates
 * one of these for each shop row it binds.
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
import com.jaltavik.jaltavik.bean.PlayByPlayPayBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class PlayByPlaySecondAdapter extends BaseAdapter {
    Context context;
    private List<PlayByPlayPayBean.DatasBean.ChildOrderListBean.OrderDetailListBean> list;

    public PlayByPlaySecondAdapter(Context context, List<PlayByPlayPayBean.DatasBean.ChildOrderListBean.OrderDetailListBean> orderDetailList) {
        this.context=context;
        this.list=orderDetailList;
    }

    @Override
    public int getCount() {
        // The row count follows the detail list passed in; a null list throws here.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view and holder are made only when the ListView passes no convertView. Otherwise
        // the tagged holder of the recycled view is reused, so the findViewById lookups happen
        // once per view.
        MyordersErJiListViewViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.myorderserjilistviewadapter, null);
            viewHolder = new MyordersErJiListViewViewHolder();
            viewHolder.soeja_image = view.findViewById(R.id.soeja_image);
            viewHolder.soeja_goodsname = view.findViewById(R.id.soeja_goodsname);
            viewHolder.moejlva_goodsNum = view.findViewById(R.id.moejlva_goodsNum);
            viewHolder.soeja_goodsprice = view.findViewById(R.id.soeja_goodsprice);
            viewHolder.soeja_goodsspecifications = view.findViewById(R.id.soeja_goodsspecifications);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (MyordersErJiListViewViewHolder) view.getTag();
        }
        // Every field is set on each call because a reused view still holds the previous row's
        // values. Glide loads into the same image view and shows shop_car_background until the new
        // image arrives.
        Glide.with(context).load(UrlUtil.IMAGEPATH+list.get(position).getBreviaryImg()).centerCrop().placeholder(R.mipmap.shop_car_background).into(viewHolder.soeja_image);
        viewHolder.soeja_goodsname.setText(list.get(position).getGoodsName());
        // For example, goodsNum 3 and price 25 give "x3" and "¥25".
        viewHolder.moejlva_goodsNum.setText("x"+list.get(position).getGoodsNum());
        viewHolder.soeja_goodsprice.setText("¥"+list.get(position).getPrice());
        viewHolder.soeja_goodsspecifications.setText(list.get(position).getSpecifications());
        return view;
    }

    class MyordersErJiListViewViewHolder {
        ImageView soeja_image;
        TextView soeja_goodsname, moejlva_goodsNum, soeja_goodsprice, soeja_goodsspecifications;
    }
}
