/*
 * Lists the per-shop child orders of a PlayByPlayPayBean in a RecyclerView. Each row shows the
 * shop logo, name and total. It also nests a PlayByPlaySecondAdapter in a MyListView to list that
 * shop's goods.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.PlayByPlayPayBean;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.jaltavik.jaltavik.view.MyListView;

import java.util.List;

public class PlayByPalyAdapter extends RecyclerView.Adapter<PlayByPalyAdapter.MyHolder> {
    Context context;
    List<PlayByPlayPayBean.DatasBean.ChildOrderListBean> childlist;
    public PlayByPalyAdapter(Context context, List<PlayByPlayPayBean.DatasBean.ChildOrderListBean> childlist){
        this.context=context;
        this.childlist=childlist;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.playbyplaypayadapter,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // The logo path is appended to UrlUtil.IMAGEPATH. sca_shopping is shown while the image
        // loads, and the image is center-cropped to the view.
        Glide.with(context).load(UrlUtil.IMAGEPATH+childlist.get(i).getShopLogo()).centerCrop().placeholder(R.mipmap.sca_shopping).into(myHolder.molva_shopping);
        myHolder.molva_shopping_name.setText(childlist.get(i).getShopName());
        // Only the total comes from the bean; the freight part is fixed text. A totalMoney of 120
        // shows "合计：¥120(运费：¥15)".
        myHolder.molva_menoy.setText("合计：¥"+childlist.get(i).getTotalMoney()+"(运费：¥15)");
        // A new inner adapter is built on every bind, so the nested list shows the current child
        // order's detail list even when the holder is reused.
        PlayByPlaySecondAdapter myordersErJiListViewAdapter = new PlayByPlaySecondAdapter(context, childlist.get(i).getOrderDetailList());
        myHolder.molva_listview.setAdapter(myordersErJiListViewAdapter);
    }

    @Override
    public int getItemCount() {
        return childlist.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView molva_shopping_name,molva_menoy;
        ImageView molva_shopping;
        MyListView molva_listview;
        LinearLayout molva_linear;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            molva_shopping_name =itemView.findViewById(R.id.molva_shopping_name);
            molva_menoy =itemView.findViewById(R.id.molva_menoy);
            molva_shopping=itemView.findViewById(R.id.molva_shopping);
            molva_listview=itemView.findViewById(R.id.molva_listview);
            molva_linear=itemView.findViewById(R.id.molva_linear);
        }
    }
}
