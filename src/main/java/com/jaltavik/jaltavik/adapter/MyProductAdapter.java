/*
 * Binds order goods rows into a RecyclerView through BaseRecycleViewAdapter, showing image, name,
 * current price and a struck-through old price. The base adapter supplies the data list, the
 * inflate helper and the holder's view lookup, and it calls onCreateItemViewHolder and onBindData.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.OrderGoodsBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.utils.glide.ImageLoadUtil;

import java.util.List;

public class MyProductAdapter extends BaseRecycleViewAdapter<OrderGoodsBean.DatasBean.RowsBean,MyProductAdapter.MyProductViewHolder> {

    /**
     * The raw List is passed to the base class; its elements are used as
     * OrderGoodsBean.DatasBean.RowsBean in onBindData.
     */
    public MyProductAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected MyProductViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyProductViewHolder(inflate(R.layout.goods_information_item));
    }

    @Override
    protected void onBindData(MyProductViewHolder holder, int position, int viewType) {
        OrderGoodsBean.DatasBean.RowsBean rowsBean = mDataList.get(position);
        // The image URL is UrlUtil.IMAGEPATH followed by the row's img path.
        ImageLoadUtil.imageLoad_Glide(holder.iv_goods_information_item, UrlUtil.IMAGEPATH + rowsBean.getImg());
        holder.order_goods_name.setText(rowsBean.getName());
        // For example, price 59.9 is shown as "￥：59.9".
        holder.tv_price.setText("￥："+String.valueOf(rowsBean.getPrice()));

        holder.tv_old_price.setText(String.valueOf(rowsBean.getOldPrice()));
        // OR-ing keeps the paint's existing flags and adds strike-through. Every bind sets it
        // again, so reused holders always show the old price crossed out.
        holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static class MyProductViewHolder extends BaseRecycleViewHolder{

        public ImageView iv_goods_information_item;
        public TextView order_goods_name;
        public TextView tv_price;
        public TextView tv_old_price;

        public MyProductViewHolder(View itemView) {
            super(itemView);
            // Each id is looked up once per holder, and the views are reused on later binds.
            iv_goods_information_item = (ImageView) $(R.id.iv_goods_information_item);
            order_goods_name = (TextView) $(R.id.order_goods_name);
            tv_price = (TextView) $(R.id.tv_price);
            tv_old_price = (TextView) $(R.id.tv_old_price);
        }

    }
}
