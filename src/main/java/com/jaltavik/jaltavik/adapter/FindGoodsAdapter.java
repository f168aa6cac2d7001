/*
 * Shows goods in a RecyclerView, one inflated findgoodsadapter layout per row, filled from the row
 * bean at that position. The caller owns the list, and getItemCount reads its size on each call,
 * so changes appear once the caller notifies the adapter. Tapping a row's linear layout opens
 * GoodsDetailsActivity with that row's id under the "goodsId" extra.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.GoodsDetailsActivity;
import com.jaltavik.jaltavik.base.GetGoodsListBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class FindGoodsAdapter extends RecyclerView.Adapter<FindGoodsAdapter.FindGoodsHolder> {
    Context context;
    List<GetGoodsListBean.DatasBean.RowsBean> list;
    /**
     * Holds only the holder that onCreateViewHolder created most recently; each new holder
     * replaces the previous one.
     */
    private FindGoodsHolder findGoodsHolder;

    public FindGoodsAdapter(Context context, List<GetGoodsListBean.DatasBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public FindGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching it to the RecyclerView.
        findGoodsHolder = new FindGoodsHolder(LayoutInflater.from(context).inflate(R.layout.findgoodsadapter, parent, false));
        return findGoodsHolder;
    }

    @Override
    public void onBindViewHolder(FindGoodsHolder holder, final int position) {
        // Holders are not reused, so a row whose collection icon was switched below never carries
        // that icon into a row whose flag is not "1".
        holder.setIsRecyclable(false);
        // The image URL is IMAGEPATH followed by the row's listImg; the placeholder shows until
        // Glide finishes loading.
        Glide.with(context).load(UrlUtil.IMAGEPATH + list.get(position).getListImg()).placeholder(R.mipmap.findgoods_background).into(holder.findgoodsadapter_image);
        // Strike-through is added to the paint's existing flags.
        holder.findgoodsadapter_oldprice.setPaintFlags(holder.findgoodsadapter_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        // Concatenating with "" gives setText a string whatever type the price getter returns.
        holder.findgoodsadapter_oldprice.setText(list.get(position).getHighPrice() + "");
        holder.findgoodsadapter_nowprice.setText("¥" + list.get(position).getLowPrice());

        holder.findgoodsadapter_shopaname.setText(list.get(position).getName());
        // The count is wrapped in fixed text, so a count of 12 reads 月销量12件.
        holder.findgoodsadapter_sales.setText("月销量" + list.get(position).getSalesNum() + "件");
        holder.findgoodsadapter_collectnum.setText(list.get(position).getCollectionNum() + "");
        // Only the exact string "1" switches to the selected icon; any other value keeps the image
        // from the layout.
        if (list.get(position).getIsCollection().equals("1")) {
            holder.findgoodsadapter_collection.setImageResource(R.mipmap.collect_select);
        }
        holder.findgoodsadapter_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // The listener captured the bound position, so the id is read from the list entry
                // at that index when the tap happens.
                intent.putExtra("goodsId", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class FindGoodsHolder extends RecyclerView.ViewHolder {
        private final TextView findgoodsadapter_oldprice;
        private final LinearLayout findgoodsadapter_linearlayout;
        private final ImageView findgoodsadapter_image;

        private final TextView findgoodsadapter_shopaname;
        private final TextView findgoodsadapter_sales;
        private final TextView findgoodsadapter_collectnum;
        private final ImageView findgoodsadapter_collection;
        private final TextView findgoodsadapter_nowprice;

        public FindGoodsHolder(View itemView) {
            super(itemView);
            findgoodsadapter_oldprice = (TextView) itemView.findViewById(R.id.findgoodsadapter_oldprice);
            findgoodsadapter_linearlayout = (LinearLayout) itemView.findViewById(R.id.findgoodsadapter_linearlayout);
            findgoodsadapter_image = (ImageView) itemView.findViewById(R.id.findgoodsadapter_image);
            findgoodsadapter_shopaname = (TextView) itemView.findViewById(R.id.findgoodsadapter_shopaname);
            findgoodsadapter_sales = (TextView) itemView.findViewById(R.id.findgoodsadapter_sales);
            findgoodsadapter_collectnum = (TextView) itemView.findViewById(R.id.findgoodsadapter_collectnum);
            findgoodsadapter_collection = (ImageView) itemView.findViewById(R.id.findgoodsadapter_collection);
            findgoodsadapter_nowprice = (TextView) itemView.findViewById(R.id.findgoodsadapter_nowprice);

        }

    }
}
