/*
 * Binds a list of order-detail rows to a reusable row view that shows a product thumbnail, name,
 * quantity, price and specifications, and hands two taps back to a subclass. getView inflates a
 * row once, keeps its child views in a holder stored as the view's tag, and rebinds the fields on
 * every call. A tap on the comment view gathers the row's goods id, detail id, image, name and
 * specifications and passes them with the position to data. A tap on the details area passes the
 * position to intentPlay.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.OrdersBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public abstract class MyCommentSecondListAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so getCount follows this list's current size each time it runs.
     */
    private List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean.OrderDetailListBean> list;

    public MyCommentSecondListAdapter(Context context, List<OrdersBean.DatasBean.RowsBean.ChildOrderListBean.OrderDetailListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so rows reach callers only through the arguments of data and intentPlay.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyordersErJiListViewViewHolder viewHolder;
        if (convertView == null) {
            // findViewById runs only when a row is first built; a recycled row takes its views
            // from the holder in the tag instead.
            convertView = View.inflate(context, R.layout.mycommentsecondlistadapter, null);
            viewHolder = new MyordersErJiListViewViewHolder();
            viewHolder.soeja_image = (ImageView) convertView.findViewById(R.id.soeja_image);
            viewHolder.my_orders_comment_adapter_comment = (TextView) convertView.findViewById(R.id.my_orders_comment_adapter_comment);
            viewHolder.soeja_goodsname = (TextView) convertView.findViewById(R.id.soeja_goodsname);
            viewHolder.moejlva_goodsNum = (TextView) convertView.findViewById(R.id.moejlva_goodsNum);
            viewHolder.soeja_goodsprice = (TextView) convertView.findViewById(R.id.soeja_goodsprice);
            viewHolder.soeja_goodsspecifications = (TextView) convertView.findViewById(R.id.soeja_goodsspecifications);
            viewHolder.intentDetails = (LinearLayout) convertView.findViewById(R.id.intentDetails);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyordersErJiListViewViewHolder) convertView.getTag();
        }
        // The image URL is the shared image path prefix plus the row's thumbnail name; the
        // placeholder shows until the load finishes.
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getBreviaryImg()).centerCrop().placeholder(R.mipmap.shop_car_background).into(viewHolder.soeja_image);

        viewHolder.soeja_goodsname.setText(list.get(position).getGoodsName()
        );
        // A quantity of 3 shows as "x3" and a price of 12.5 as "¥12.5".
        viewHolder.moejlva_goodsNum.setText("x" + list.get(position).getGoodsNum());
        viewHolder.soeja_goodsprice.setText("¥" + list.get(position).getPrice());
        viewHolder.soeja_goodsspecifications.setText(list.get(position).getSpecifications()
        );
        // The listeners are replaced on every bind, so a recycled row calls back with the position
        // it now shows, not one it showed before.
        viewHolder.my_orders_comment_adapter_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read from the list when the tap happens, not when the row was
                // bound.
                String goodsId = list.get(position).getGoodsId();

                String orderDetailId = list.get(position).getId();

                String breviaryImg = list.get(position).getBreviaryImg();

                String goodsName = list.get(position).getGoodsName();

                String specifications = list.get(position).getSpecifications();
                data(goodsId, orderDetailId, breviaryImg, goodsName, specifications, position);

            }
        });


        viewHolder.intentDetails.setOnClickListener(v -> {

            intentPlay(position);
        });
        return convertView;
    }

    /**
     * Receives the position of the tapped details area.
     */
    public abstract void intentPlay(int posion);

    /**
     * orderDetailIds receives the row's own id, not its goods id.
     */
    public abstract void data(String goodsId, String orderDetailIds, String breviaryImg, String goodsName, String specifications, int position);

    /**
     * Caches one row's child views and is stored as that row's tag.
     */
    class MyordersErJiListViewViewHolder {
        LinearLayout intentDetails;
        ImageView soeja_image;
        TextView my_orders_comment_adapter_comment;
        TextView soeja_goodsname;
        TextView soeja_goodsspecifications;
        TextView moejlva_goodsNum;
        TextView soeja_goodsprice;
    }
}
