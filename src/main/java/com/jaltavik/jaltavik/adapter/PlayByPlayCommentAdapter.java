/*
 * Shows a single ordered item from a PlayByPlaySendBean in a RecyclerView, using the same row
 * layout and view ids as PlayByPlaySecondAdapter.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class PlayByPlayCommentAdapter extends RecyclerView.Adapter<PlayByPlayCommentAdapter.MyHolder> {
    Context context;
    /**
     * A single detail bean rather than a list; it is the adapter's only data.
     */
    PlayByPlaySendBean.DatasBean.OrderDetailListBean childlist;
    public PlayByPlayCommentAdapter(Context context, PlayByPlaySendBean.DatasBean.OrderDetailListBean childlist){
        this.context=context;
        this.childlist=childlist;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.myorderserjilistviewadapter,viewGroup,false));
    }
    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // The position is ignored, and every bind reads the one bean held by the adapter.
        Glide.with(context).load(UrlUtil.IMAGEPATH+childlist.getBreviaryImg()).centerCrop().placeholder(R.mipmap.shop_car_background).into(myHolder.soeja_image);
        myHolder.soeja_goodsname.setText(childlist.getGoodsName());
        // Quantity and price are prefixed as text: goodsNum 2 shows "x2" and price 9.9 shows
        // "¥9.9".
        myHolder.moejlva_goodsNum.setText("x"+childlist.getGoodsNum());
        myHolder.soeja_goodsprice.setText("¥"+childlist.getPrice());
        myHolder.soeja_goodsspecifications.setText(childlist.getSpecifications());
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever the bean holds. A null bean passed to the constructor makes
        // binding throw.
        return 1;
    }
    public class MyHolder extends RecyclerView.ViewHolder{
        ImageView soeja_image;
        TextView soeja_goodsname, moejlva_goodsNum, soeja_goodsprice, soeja_goodsspecifications;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            soeja_image=itemView.findViewById(R.id.soeja_image);
            soeja_goodsname=itemView.findViewById(R.id.soeja_goodsname);
            moejlva_goodsNum=itemView.findViewById(R.id.moejlva_goodsNum);
            soeja_goodsprice=itemView.findViewById(R.id.soeja_goodsprice);
            soeja_goodsspecifications=itemView.findViewById(R.id.soeja_goodsspecifications);
        }
    }
}
