/*
 * Shows the goods lines of one order in a RecyclerView, one row per entry of the list passed to
 * the constructor. Each row gets a Glide-loaded thumbnail, the goods name, an "x"-prefixed
 * quantity, a "¥"-prefixed price and the specification text, all read from the entry at the bound
 * position.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.PlayByPlaySendBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class PlayByPlaySendAdapter extends RecyclerView.Adapter<PlayByPlaySendAdapter.MyHolder> {


    Context context;

    /**
     * Kept as the same list reference the caller passed in, so the item count and the bound rows
     * always reflect that list as it currently is; it must not be null.
     */
    List<PlayByPlaySendBean.DatasBean.OrderDetailListBean> childlist;



    public PlayByPlaySendAdapter( Context context, List<PlayByPlaySendBean.DatasBean.OrderDetailListBean> childlist) {
        this.context = context;
        this.childlist = childlist;
    }




    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false lets the row pick up the parent's layout params,
        // while RecyclerView itself attaches the row.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.myorderserjilistviewadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The thumbnail URL is UrlUtil.IMAGEPATH followed by the entry's relative image path; the
        // placeholder shows while loading and stays if the load fails.
        Glide.with(context)
                .load(UrlUtil.IMAGEPATH+childlist.get(position).getBreviaryImg())
                .centerCrop()
                .placeholder(R.mipmap.shop_car_background)
                .into(holder.soeja_image);
        holder.soeja_goodsname.setText(childlist.get(position).getGoodsName());
        // Quantity is shown with an "x" prefix, so a goods count of 3 displays as "x3".
        holder.moejlva_goodsNum.setText("x"+childlist.get(position).getGoodsNum());
        holder.soeja_goodsprice.setText("¥"+childlist.get(position).getPrice());
        holder.soeja_goodsspecifications.setText(childlist.get(position).getSpecifications());
    }

    @Override
    public int getItemCount() {
        return childlist.size();
    }

    /**
     * 自定义ViewHolder
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView soeja_image;
        TextView soeja_goodsname;
        TextView moejlva_goodsNum;
        TextView soeja_goodsprice;
        TextView soeja_goodsspecifications;


        /**
         * Each view is looked up once per holder, so binding only sets values on the cached views.
         */
        public MyHolder(View itemView) {
            super(itemView);
            soeja_image=(ImageView)itemView.findViewById(R.id.soeja_image);
            soeja_goodsname=(TextView) itemView.findViewById(R.id.soeja_goodsname);

            moejlva_goodsNum=(TextView)itemView.findViewById(R.id.moejlva_goodsNum);

            soeja_goodsprice=(TextView)itemView.findViewById(R.id.soeja_goodsprice);

            soeja_goodsspecifications=(TextView)itemView.findViewById(R.id.soeja_goodsspecifications);

        }
    }
}
