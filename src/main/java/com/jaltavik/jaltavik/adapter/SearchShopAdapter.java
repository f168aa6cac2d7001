/*
 * Displays shop categories in a RecyclerView: each cell shows a logo cropped to a circle and the
 * category name, and tapping the logo opens GoodsTypeSecondActivity for that category. The adapter
 * keeps the context and list it was given and reads that list on every bind, click and item count,
 * so it always reflects the list's current contents.
 */
package com.jaltavik.jaltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.activity.GoodsTypeSecondActivity;
import com.jaltavik.jaltavik.bean.SearchGridBean;
import com.jaltavik.jaltavik.utils.UrlUtil;

import java.util.List;

public class SearchShopAdapter extends RecyclerView.Adapter<SearchShopAdapter.MyHolder> {
    Context con;
    List<SearchGridBean.DatasBean.RowsBean> list;

    public SearchShopAdapter(Context con, List<SearchGridBean.DatasBean.RowsBean> list) {
        this.con=con;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = new MyHolder(LayoutInflater.from(con).inflate(R.layout.gridviewadapter, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
                // Glide decodes the logo to a Bitmap and center-crops it. The custom target
                // replaces setResource, so the bitmap is wrapped in a RoundedBitmapDrawable marked
                // circular before it is shown; shopping_moren stands in until loading ends.
                Glide.with(con)
                .load(UrlUtil.IMAGEPATH+list.get(position).getLogo())
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.shopping_moren)
                .into(new BitmapImageViewTarget(holder.shopsLogo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(con.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.shopsLogo.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.shopsName.setText(list.get(position).getName());
        // A new listener is set on each bind, replacing the one from the holder's previous row. It
        // uses the position captured at this bind and passes that row's name and id as the
        // "nameTwo" and "categoryTwoId" extras.
        holder.shopsLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in =new Intent(con, GoodsTypeSecondActivity.class);
                in.putExtra("nameTwo",list.get(position).getName());
                in.putExtra("categoryTwoId",list.get(position).getId());
                con.startActivity(in);
            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        ImageView shopsLogo;
        TextView  shopsName;

        public MyHolder(View itemView) {
            super(itemView);
            shopsLogo= (ImageView)itemView.findViewById(R.id.shopslogo);
            shopsName= (TextView)itemView.findViewById(R.id.shopsname);
        }
    }
}
